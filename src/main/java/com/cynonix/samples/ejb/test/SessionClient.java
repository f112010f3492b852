package com.cynonix.samples.ejb.test;

import com.cynonix.samples.interfaces.ITest;

import java.security.Provider;
import java.security.Security;
import java.util.Date;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * <code><b>SessionClient</b></code> executes test using jproxy-RPC calls. 
 * Client is implemented as an executable.
 * Program calls session.getServerTime() then prints the value. Output looks like:
 * <code>
 * &lt;&lt;&lt;&lt;&lt;&lt; Server Time: [date] &gt;&gt;&gt;&gt;&gt;
 * </code>
 */
public class SessionClient
{
	public String				hostUrl = "localhost";
	public ITest	session 	= null;
/**
 * reference to Context object
 */
	public InitialContext 		context = null;
	public Properties 			env		= new Properties();
/**
 * true once the session has been created
 */
	public boolean				isInitialized = false;
	
	long time = 0;
/**
 * The method looks up the TestSessionBean home object using InitialContext
 * and creates the session from it.
 */
	public void init() throws Exception
	{
		// Replaces the default with the provider URL from env, which may be null.
		hostUrl = env.getProperty(Context.PROVIDER_URL);
		if ( hostUrl!=null && hostUrl.toLowerCase().startsWith("https://") )
		{
	        // For an https URL, the SSL provider is loaded by name and registered before the
	        // InitialContext is created.
	        Provider provider = (Provider)Class.forName("com.sun.net.ssl.internal.ssl.Provider").newInstance();
	        Security.addProvider( provider );
		}
		context = new InitialContext( env );
		// obtain home interface
		ISessionHome sessionHome;
		// The context is closed right after the lookup, or when it fails; the home object obtained
		// from it is still used below.
		try
		{
			sessionHome = (ISessionHome)context.lookup( "TestSessionBean" );
		}
		finally
		{
			context.close();
		}
		// create Session bean
		session = sessionHome.create();
		isInitialized = true;
	}
    
	public void test()
	throws Exception
	{
    	time = session.getServerTime();
    	System.out.println("\r\n<<<<<< Server Time: " + new Date(time) + " >>>>>\r\n" );
	}
/**
 * Removes the session bean, errors are ignored.
 */	
	public void destroy()
	{
		isInitialized = false;
		try
		{
			// Only an ISession gets remove(); any other session is just dropped.
			if ( session instanceof ISession )
				((ISession)session).remove();
		}
		catch ( Exception e )
		{
		}
	}
	
    public static void main(String[] args)
    {
    	SessionClient client = new SessionClient();
    	// System properties serve as the JNDI environment. The defaults below are set only when a
    	// value is missing.
    	client.env = System.getProperties();
        if ( client.env.getProperty(Context.PROVIDER_URL) == null )
        	client.env.setProperty( Context.PROVIDER_URL, "localhost" );
        if ( client.env.getProperty(Context.INITIAL_CONTEXT_FACTORY) == null )
        	client.env.setProperty( Context.INITIAL_CONTEXT_FACTORY, "com.cynonix.proxy.NamingContextFactory" );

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
