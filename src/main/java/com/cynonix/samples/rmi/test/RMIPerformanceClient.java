/*
 * Connects the inherited performance client to the remote test object. It puts the inherited host
 * URL and this library's naming factory into the environment and opens a context. It looks up the
 * object bound as "test" as the ITest session, then closes the context.
 */
package com.cynonix.samples.rmi.test;

import com.cynonix.proxy.NamingContextFactory;
import com.cynonix.samples.ejb.test.PerformanceClient;
import com.cynonix.samples.interfaces.ITest;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

/**
 * Performance Test Client
 * 
 */
public class RMIPerformanceClient extends PerformanceClient {
	
	Context context = null;
	Properties env = new Properties();
	
	/**
	 * Init
	 * 
	 * @throws Exception
	 */
	public void init() throws Exception {
		env.put(Context.PROVIDER_URL, hostUrl);
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.cynonix.proxy.NamingContextFactory");
		InitialContextFactory factory = new NamingContextFactory();
		context = factory.getInitialContext(env);
		try {
			session = (ITest) context.lookup("test");
		} finally {
			// The context is closed whether or not the lookup succeeds, so a failed lookup does
			// not leave it open.
			context.close();
		}
		// This is reached only after a successful lookup, because an exception from lookup skips
		// it.
		isInitialized = true;
	}

}
