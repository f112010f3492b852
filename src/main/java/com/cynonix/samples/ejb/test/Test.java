/*
 * Server-side object behind the ITest calls. It returns the current time, echoes a byte array
 * back, and drives callbacks. callbackBytes checks its limits and builds one buffer. It then calls
 * onCallback(Object) by reflection once per loop, passing the same buffer each time and logging
 * what each call returns.
 */
package com.cynonix.samples.ejb.test;

import com.cynonix.samples.interfaces.ITest;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Date;

/**
 * <b>Test</b> implements functionality of session bean object
 */
public class Test extends Base implements ITest
{
	byte buf[] = null;

	/**
	 * These limits match the bytes and loops ranges that PerformanceClient.validateArgs accepts,
	 * so any request that passed client validation also passes here.
	 */
	private static final int MAX_BYTES = 1000000;
	private static final int MAX_LOOPS = 1000;
		
	public long getServerTime() throws RemoteException
	{
		long time = System.currentTimeMillis();
		System.out.println( new Date( time ) );
		return time;
	}
/**
 * Performance of EJB requests were tested using this method. It echoes
 * byte buffer passed to it.
 */
	public byte[] echoBytes( byte[] bytes ) throws RemoteException 
	{
		// Only null is rejected; an empty array is echoed back unchanged.
		if ( bytes == null )
			throw new RemoteException("RemoteException test: wrong parameter: null");
		System.out.println("[JProxy EJB Test] echoBytes: bytes: " + bytes.length );
		return bytes;
	}
/**
 * Callback mechanism was tested via this method.
 * It calls onCallback( Object ) of the callback object by reflection.
 */
	public void callbackBytes( Object callback, int numberOfBytes, int numberOfLoops ) throws RemoteException
	{
		System.out.println("[JProxy EJB Test] callbackBytes: bytes: " + numberOfBytes + " loops: " + numberOfLoops );
		if ( numberOfBytes < 0 || numberOfBytes > MAX_BYTES )
			throw new RemoteException("wrong parameter: numberOfBytes " + numberOfBytes);
		// Zero loops passes the check and simply makes no callback.
		if ( numberOfLoops < 0 || numberOfLoops > MAX_LOOPS )
			throw new RemoteException("wrong parameter: numberOfLoops " + numberOfLoops);
        // Byte i holds i mod 256, so a 300-byte buffer ends with 0, 1, ... 43 after reaching 255.
        byte[] buf = new byte[numberOfBytes];
        for (int i = 0; i < numberOfBytes; i++)
            buf[i] = (byte)(i & 0xFF);

		for ( int i=0; i<numberOfLoops; i++ )
		{
	        System.out.println("[JProxy EJB Test] callbackBytes: loop: " + i + " sending to client " + numberOfBytes + " bytes ..." );
	        try
	        {
	            // The method is looked up again on every loop. A failure in one callback is
	            // printed and the loop goes on to the next one.
	            Method method = callback.getClass().getMethod( "onCallback", new Class[]{ Object.class } );
                Object res = method.invoke( callback, new Object[]{ buf } );
			    if ( res != null )
			    {
				    String resultMessage = res instanceof byte[] ? ( ( (byte[])res ).length + " bytes" ) : ( res.getClass().getName() + " " + res.toString() );
				    System.out.println("[JProxy EJB Test] callbackBytes: result from callback: " + resultMessage );
			    }
            }
            catch ( Throwable e )
            {
                e.printStackTrace();
            }
		}
	}
	
}
