package com.cynonix.samples.ejb.test;

import com.cynonix.samples.interfaces.ITest;
import com.cynonix.samples.interfaces.ITestCallback;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * <b>PerformanceClient</b> executes a performance test of JProxy or another technology running a number of threads
 * and a number of loops against a session object.
 * Client is implemented as an executable. Wrong parameters make it print usage on standard error.
 * The test mode selects the client class that is instantiated for each thread: EJBPerformanceClient,
 * SOAPPerformanceClient, JProxyPerformanceClient, CORBAPerformanceClient, RMIPerformanceClient
 * or JMSPerformanceClient; these classes are expected to extend this class.
 * Usage: 
 * <br>java -cp samples.jar;proxyclient.jar;j2api.jar [-Djava.properties] 
 * <br>com.cynonix.samples.ejb.test.PerformanceClient [mode=ejb | rmi | corba | soap ] [loops=1] [bytes=0] [threads=1] [url=localhost]
 * <br>Parameters:
 * <br>loops	- number of loops. Default 1
 * <br>bytes	- number of bytes send(received) to host in request. Default 0
 * <br>threads	- number of threads. Default 1
 * <br>url	- url of the host. Default localhost
 */
public class PerformanceClient implements Runnable, ITestCallback
{
	static final String JPROXY_PERFORMANCE = "JPROXY";
	static final String EJB_PERFORMANCE = "EJB";
	static final String RMI_PERFORMANCE = "RMI";
	static final String CORBA_PERFORMANCE = "CORBA";
	static final String SOAP_PERFORMANCE = "SOAP";
	static final String JMS_PERFORMANCE = "JMS";
/**
 * Polled by executeTest from the main thread. It is set at the end of test(), by onCallback once
 * all loops arrive, and in run()'s catch, so a failed thread also ends the wait.
 */
volatile boolean		isTestCompleted = false;
private static Boolean  sync = new Boolean( true );

public ITest 			session = null;
public boolean 			isInitialized = false; 
public String 			hostUrl = "localhost";
String 					mode = JPROXY_PERFORMANCE;	// current test mode
boolean 				isCallback = false; 		// run the callback (asynchronous) test
int    					bytes = 0; 					// number of bytes in each session.echoBytes() request
int    					loops = 1; 					// number of loops for each thread
int						loop = 0;
int						totalLoops = 0;
int 					index = 0;
float 					delay = 0;
float 					minDelay = Float.MAX_VALUE;
float 					maxDelay = 0;
long 					startTime = 0;
int 					threads = 1;				// number of threads
byte[]					buf = null;
/**
 * Each instance owns one worker thread running run(). executeTest sets the parameters first and
 * calls thread.start() last.
 */
Thread 					thread = new Thread( this );
String 					error = null;
public static PrintStream out = System.out;  
	
/**
 * Initializes this. Performs no action in this implementation. Inheriting classes must override this
 * method and create session. 
 */
public void init() throws Exception
{
}

/**
 * sets isInitialized=false. Inheriting classes must override this method 
 * and remove session. 
 */
public void destroy()
{
	isInitialized = false;
}

/**
 * Callback function. Raised by server.
 */
public Object onCallback( Object obj )
throws RemoteException 
{
    // Each server callback counts as one loop. The test ends when loop reaches loops, and the
    // total time is measured from the startTime set in testCallback.
    totalLoops++;
    loop++;
    // A callback's request time runs from the callback before it, or from startTime for the
    // first; until the test completes, delay holds the time up to the last callback.
    long tt = System.currentTimeMillis();
    float d = (float)((tt-startTime)/1000.0) - delay;
    delay += d;

    if (d < minDelay)
        minDelay = d;
    if (d > maxDelay)
        maxDelay = d;

    if (loop >= loops)
    {
    	delay = (float)((System.currentTimeMillis()-startTime)/1000.0);
    	isTestCompleted = true;
    }        
    return obj;
}

/**
 * Builds the echo payload, where byte i holds i & 0xFF; e.g. bytes=300 gives 0..255 then 0..43. A
 * negative count leaves buf null, and zero gives an empty array.
 */
void fillBuffer()
{
	if ( bytes < 0 )
	{
		buf = null;
		return;
	}
	buf = new byte[bytes];
    for (int i = 0; i < bytes; i++)
    	buf[i] = (byte)(i & 0xFF);
}
    
/**
 * Executes callback test. 
 */
public void testCallback()
throws Exception
{
	// Returns as soon as callbackBytes returns. Completion is signalled later by onCallback, not
	// here.
	isTestCompleted = false;
    startTime = System.currentTimeMillis();
	session.callbackBytes( this, bytes, loops );
}

/**
 * Executes test. 
 */
public void test()
throws Exception
{
	isTestCompleted = false;
    // The buffer is filled before startTime is taken, so the fill cost stays outside the total
    // time.
    fillBuffer();
    startTime = System.currentTimeMillis();
    for (int i = 0; i < loops; i++)
    {
        long tt = System.currentTimeMillis();
        session.echoBytes( buf );
        float d = (float)((System.currentTimeMillis()-tt)/1000.0);

        if (d < minDelay)
            minDelay = d;
        if (d > maxDelay)
            maxDelay = d;
        loop++;
    }
    delay = (float)((System.currentTimeMillis()-startTime)/1000.0);
    out.println( statistics());
    // Set after printing, so this thread's report comes before the summary from executeTest.
    isTestCompleted = true;
}

String statistics()
{
	// Per-thread report. index is the thread number assigned by executeTest.
	return 	"\r\n*******************************************************" +
	"\r\nThread number______________________________" + index +
	statistics( mode, isCallback, hostUrl, loops, bytes, threads, minDelay, maxDelay, (delay/(loops*threads)), delay ) + 
	"\r\n*******************************************************";
}

/**
 * Shared report body. The total byte count is bytes*threads*loops, e.g. 1000 bytes, 2 threads and
 * 5 loops give 10000.
 */
static String statistics( String mode, boolean isCallback, String hostUrl, int loops, int bytes, int threads, float minDelay, float maxDelay, float averageDelay, float delay  )
{
	String msg = 	
	"\r\nTest Mode__________________________________" + mode + 
	"\r\nCommunication type_________________________" + ( isCallback ? "Asynchronous" : "Synchronous" ) + 
	"\r\nURL________________________________________" + hostUrl +
	"\r\nNumber of loops____________________________" + loops +
	"\r\nNumber of sent and received bytes per req._" + bytes + 
	"\r\nTotal Number of sent and received bytes____" + (bytes*threads*loops) +
	"\r\nMin request time___________________________" + minDelay + " sec." +
	"\r\nMax request________________________________" + maxDelay + " sec." +
	"\r\nAverage request time_______________________" + averageDelay + " seconds" +
	"\r\nTotal time_________________________________" + delay + " seconds";

	return msg;
}

/**
 * Prints under the static sync lock so concurrent callers of this method write whole messages.
 */
static void println( Object msg )
{
	synchronized( sync )
	{
		System.out.println( msg );
	}
}

/**
 * Threads procedure calls init(), test(), destroy()
 */
public void run()
{
	// destroy runs when the test returns or fails. In callback mode that happens right after the
	// request is issued.
	try
	{
		init();
		if ( isCallback )
			testCallback();
		else
			test();
	}
	catch ( Throwable e )
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		e.printStackTrace();
		// The trace goes to the console and is also kept as text in error.
		e.printStackTrace( new PrintWriter( baos, true ) );
		error = new String( baos.toByteArray() );
		// Marked completed once error is set, so the polling loop in executeTest ends even for a
		// failed thread, and the non-null error makes it report the failure instead of statistics.
		isTestCompleted = true;
		out.println( "\r\n########### ERROR in thread " + index + "###########\r\n" + error );
	}
	finally
	{
		destroy();
	}
}

/**
 * "-Xvalue" (a dash, but not -D) becomes key "-X" with the rest as value. Other arguments need
 * key=value, so "-Dname=val" is stored under "-Dname". Arguments without '=' are dropped, and a
 * repeated key keeps the last value.
 */
public static Properties parseArgs( String args[] )
{
	Properties res = new Properties();
	String s;
	for ( int i=0; i<args.length; i++ )
	{
		s = args[i];
		if ( s.startsWith("-") && s.length()>1 && !s.startsWith("-D") )
			res.setProperty( s.substring( 0, 2 ), s.substring( 2 ) );
		else
		{
			int n = s.indexOf("=");
			if ( n != -1 )
				res.setProperty( s.substring( 0, n ), s.substring( n+1 ) );
		}
	}
	return res; 
}

/**
 * Holds the -D arguments with the prefix stripped. It is static, so all instances share it.
 */
static Hashtable env = new Hashtable();

/**
 * Validates the parameters parsed from the command line. 
 */
public void validateArgs( Properties props )
throws Exception
{
	// Errors are collected so that every bad parameter is reported in one message.
	String errMsg = "";
	for ( Enumeration en=props.keys(); en.hasMoreElements(); )
	{
		String key = (String)en.nextElement();
		String val = props.getProperty( key ); 

		// -D keys go to env and skip all checks below.
		if ( key.startsWith( "-D" ) )
		{
			key = key.substring( 2 );
			env.put( key, val );
			System.out.println( "key = " + key + " val = " + val );
			continue;
		}
		else if ( key.equalsIgnoreCase( "loops" ) )
		{
			try
			{
				loops = Integer.parseInt( val );
				// Accepted range is 1..1000, the same as MAX_LOOPS in Test. Non-numeric text fails
				// in parseInt and is reported the same way.
				if ( loops<=0 || loops > 1000 ) throw new Exception();
			}
			catch ( Exception e )
			{
				errMsg += "Wrong \"loops\" parameter! " + val + "\r\n";
			}
		}

		if ( key.equalsIgnoreCase( "bytes" ) )
		{
			try
			{
				bytes = Integer.parseInt( val );
				// Accepted range is 0..1000000, the same as MAX_BYTES in Test.
				if ( bytes<0 || bytes > 1000000 ) throw new Exception();
			}
			catch ( Exception e )
			{
				errMsg += "Wrong \"bytes\" parameter! " + val + "\r\n";
			}
		}

		if ( key.equalsIgnoreCase( "threads" ) )
		{
			try
			{
				threads = Integer.parseInt( val );
				// Accepted range is 1..10.
				if ( threads<=0 || threads > 10 ) throw new Exception();
			}
			catch ( Exception e )
			{
				errMsg += "Wrong \"threads\" parameter! " + val + "\r\n";
			}
		}

		if ( key.equalsIgnoreCase( "url" ) )
		{
			hostUrl = val;
		}

		if ( key.equalsIgnoreCase( "mode" ) )
		{
			// Upper-cased to match the mode constants. An unknown mode makes executeTest return
			// without running anything.
			mode = val.toUpperCase();
		}
		
		if ( key.equalsIgnoreCase( "callback" ) )
		{
			// "true" in any case gives true; any other value gives false.
			this.isCallback = new Boolean( val.toUpperCase() ).booleanValue();
		}
	}
	if ( errMsg.length() > 0 )
		throw new Exception( errMsg );
}

/**
 * The client class is chosen by mode and created by reflection, so it must extend this class and
 * have a public no-arg constructor.
 */
public static void executeTest( boolean isCallback, String mode, String hostUrl, int loops, int bytes, int threads )
{
	String className = null;
	if ( mode.equals( EJB_PERFORMANCE ) )
		className = "com.cynonix.samples.ejb.test.EJBPerformanceClient";
	else if ( mode.equals( SOAP_PERFORMANCE ) )
		className = "com.cynonix.samples.soap.test.SOAPPerformanceClient";
	else if ( mode.equals( CORBA_PERFORMANCE ) )
		className = "com.cynonix.samples.corba.test.CORBAPerformanceClient";
	else if ( mode.equals( RMI_PERFORMANCE ) )
		className = "com.cynonix.samples.rmi.test.RMIPerformanceClient";
	else if ( mode.equals( JMS_PERFORMANCE ) )
		className = "com.cynonix.samples.ejb.test.JMSPerformanceClient";
	else if ( mode.equals( JPROXY_PERFORMANCE ) )
		className = "com.cynonix.samples.ejb.test.JProxyPerformanceClient";
	else
		return;
    try
    {
        Class clientClass = Class.forName( className );
		PerformanceClient clients[] = new PerformanceClient[threads];
		long time = System.currentTimeMillis();
		for ( int t=0; t<threads; t++ )
		{
			clients[t] = (PerformanceClient)clientClass.newInstance();
			clients[t].isCallback = isCallback;
			clients[t].mode = mode;
			clients[t].hostUrl = hostUrl;
			clients[t].loops = loops;
			clients[t].bytes = bytes;
			clients[t].isTestCompleted = false;
			clients[t].index = t;
			clients[t].thread.start();
		}
		// Waits in 1 ms steps until every client is flagged completed. There is no timeout, so a
		// callback test that misses callbacks never ends.
		boolean isCompleted = false;
		while ( !isCompleted )
		{
			isCompleted = true;
			for ( int t=0; t<threads; t++ )
				if ( !clients[t].isTestCompleted )
					isCompleted = false;
			Thread.currentThread().sleep( 1 );
		}

        // Covers thread start, init, the test and destroy for all threads.
        float totalTime = (float)((System.currentTimeMillis()-time)/1000.0);
		// Only the first failing thread's error is printed.
		int errorIndex = -1;
		for ( int t=0; t<threads; t++ )
		{
			if ( clients[t] != null && clients[t].error != null )
			{
				errorIndex = t;
				break;
			}
		}
			
		if ( errorIndex == -1 )
		{
			float minDelay = Float.MAX_VALUE;
			float maxDelay = 0;
			float averageDelay = 0;

			for ( int t=0; t<threads; t++ )
			{
				if ( minDelay > clients[t].minDelay )	// min
					minDelay = clients[t].minDelay;
				if ( maxDelay < clients[t].maxDelay )
					maxDelay = clients[t].maxDelay;
				// Mean over threads of delay/loops; e.g. delays of 2.0 and 3.0 s with 10 loops
				// give (0.2+0.3)/2 = 0.25 s.
				averageDelay += clients[t].delay / loops;
			}
			averageDelay /= threads;

			// compose message
			String msg =
			"\r\n*****************************************************"+ 
			"\r\nTest executed seccessfully. No errors." +
			"\r\nNumber of threads____________________________" + threads + 
			statistics( mode, isCallback, hostUrl, loops, bytes, threads, minDelay, maxDelay, averageDelay, totalTime ) + 
			"\r\n*****************************************************";
			out.println( msg );
		}
		else
		{
			out.println( "Error during test execution!\r\n" + clients[errorIndex].error ); 
		}
    }
    catch ( Exception e )
    {
    	e.printStackTrace();
    }
}

public static void main(String[] args)
{
	Properties props = parseArgs( args );
	PerformanceClient client = new PerformanceClient();
	try
	{
		// The -D provider URL is applied first, so a url= argument handled in validateArgs
		// overrides it.
		String url = props.getProperty( "-Djava.naming.provider.url" );
		if ( url != null )
			client.hostUrl = url;
		client.validateArgs( props );
	}
	catch ( Exception e )
	{
		System.err.println( e.getMessage() +
			"usage: \r\n" +
			"java -cp samples.jar;proxyclient.jar;j2api.jar [-Djava.properties] " +
			"com.cynonix.samples.ejb.test.PerformanceClient " +
			"[mode=EJB | RMI | CORBA | SOAP ] [loops=1] [bytes=0] [threads=1] [url=localhost]" +
			"\r\nloops - number of loops. Default 1" +
			"\r\nbytes - number of bytes send(received) to host in request. Default 0" + 
			"\r\nthreads - number of threads. Default 1" +
			"\r\nWill try \"localhost\" ..." );
		System.exit(1);
	}
	// executeTest creates fresh instances for the threads; this client only carries the parsed
	// values.
	executeTest( client.isCallback, client.mode, client.hostUrl, client.loops, client.bytes, client.threads );
    }
}
