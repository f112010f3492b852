package com.cynonix.samples.ejb.test;

import com.cynonix.proxy.Marshalable;
import com.cynonix.proxy.Tunnel;
import com.cynonix.proxy.TunnelInvocationHandler;
import com.cynonix.proxy.Tunnelizable;

import java.security.Provider;
import java.security.Security;
import java.util.Date;
import java.util.Properties;

import javax.naming.InitialContext;

/**
 * <b>SessionClientNoEJB</b> executes test using jproxy-RPC calls.
 * It does not use the session bean home interface; instead it creates the
 * server-side Test session bean object directly through a Tunnel obtained with
 * Tunnel.createTunnel().
 * Program calls session.getServerTime() then prints the value. Output looks like:
 * <br><code>&lt;&lt;&lt;&lt;&lt;&lt; Server Time: [date] &gt;&gt;&gt;&gt;&gt;</code>
 * The latter string uses Date.toString() method to display time as date+time.
 */
public class SessionClientNoEJB
{
	public String				hostUrl = "localhost";
	public ISession	session 	= null;
/**
 * reference to Context object
 */
	public InitialContext 		context = null;
	public Properties 			env		= new Properties();
	
	long time = 0;
/**
 * Creates the Test session bean object on the server through a Tunnel and
 * stores its ISession proxy.
 */	
	public void init() throws Exception
	{
		hostUrl = env.getProperty( "java.naming.provider.url" );
		if ( hostUrl!=null && hostUrl.toLowerCase().startsWith("https://") )
		{
	        Provider provider = (Provider)Class.forName("com.sun.net.ssl.internal.ssl.Provider").newInstance();
	        Security.addProvider( provider );
		}

		// A failure is printed and swallowed, leaving session null. test() then fails, and main
		// catches that.
		try
		{
			Tunnel tunnel = Tunnel.createTunnel( hostUrl );
			// Asks the server to create Test by class name behind an ISession proxy. The
			// empty Class and Object arrays select the no-arg constructor.
			session = (ISession)tunnel.newInstance(
				Test.class.getName(), new String[]{ ISession.class.getName() },
				new Class[]{},
				new Object[]{} );
		}
		catch ( Throwable e )
		{
			e.printStackTrace();
		}
	}
    
	public void test()
	throws Exception
	{
    	time = session.getServerTime();
    	System.out.println("\r\n<<<<<< Server Time: " + new Date(time) + " >>>>>\r\n" );
	}
/**
 * Sends a destruct request for the server-side object.
 */
	public void destroy()
	{
		// first get handler. Then extract tunnel. Then sessionId and objectId. 
		TunnelInvocationHandler handler = (TunnelInvocationHandler)((Tunnelizable)session).getTunnelInvocationHandler();
		// The casts above assume session is the proxy returned by tunnel.newInstance.
		Tunnel tunnel = handler.getTunnel();
		// The session id and object id identify the server-side object to destruct.
		Marshalable data = tunnel.createDestructRequest( handler.getSessionId(), handler.getObjectId() );
		try
		{
			// invoke destructor
			tunnel.invokeRequest( data );
		}
		catch ( Throwable e )
		{
			// A failed destruct is reported and not rethrown.
			System.out.println( "Could not destroy object. " + e.getMessage() );
		}
	}
	
    public static void main(String[] args)
    {
		SessionClientNoEJB client = new SessionClientNoEJB();
    	client.env = System.getProperties();
        if ( client.env.getProperty("java.naming.provider.url") == null )
        	client.env.setProperty( "java.naming.provider.url", "localhost" );
        if ( client.env.getProperty("java.naming.factory.initial") == null )
        	client.env.setProperty( "java.naming.factory.initial", "com.cynonix.proxy.NamingContextFactory" );

		try
		{
			client.init();
			client.test();
			client.destroy();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
    }
}
