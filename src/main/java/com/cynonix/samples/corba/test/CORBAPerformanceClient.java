package com.cynonix.samples.corba.test;

import com.cynonix.proxy.Helper;
import com.cynonix.proxy.NamingContextFactory;
import com.cynonix.proxy.Tunnel;
import com.cynonix.proxy.TunnelInvocationHandler;
import com.cynonix.proxy.Tunnelizable;

import java.io.IOException;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

public class CORBAPerformanceClient extends com.cynonix.samples.ejb.test.PerformanceClient implements com.cynonix.samples.interfaces.ITest {
    Context context = null;
    Properties env = new Properties();
    com.cynonix.samples.corba.test.Test test = null;
    
	public long getServerTime() throws java.rmi.RemoteException {
		return test.getServerTime();
	}
	
	public byte[] echoBytes(byte[] bytes) throws java.rmi.RemoteException {
		return test.echoBytes(bytes);
	}

	/**
	 * The callback is serialized with the stub's tunnel and sent as bytes; the casts require test
	 * to be Tunnelizable with a TunnelInvocationHandler, and a ClassCastException would not be
	 * caught here.
	 */
	public void callbackBytes(Object callback, int numBytes, int loops) throws java.rmi.RemoteException {
		try {
			// -- register callback
		
        	Tunnel tunnel = ((TunnelInvocationHandler)((Tunnelizable)test).getTunnelInvocationHandler()).getTunnel();
        	byte[] objectBytes = Helper.serialize(callback, tunnel);
		
			test.callbackBytes(objectBytes, numBytes, loops);
			
		} catch (IOException e) {
			e.printStackTrace();
			// Wraps the IOException, keeping it as the cause, so it fits the RemoteException
			// signature of ITest.
			throw new java.rmi.RemoteException(e.getMessage(), e);
		}
		
	}

    public void init() throws Exception {
        env.put(Context.PROVIDER_URL, this.hostUrl);
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.cynonix.proxy.NamingContextFactory");

        // InitialContext
        env.put("com.cynonix.proxy.initial", "com.sun.jndi.cosnaming.CNCtxFactory");
        env.put("com.cynonix.proxy.provider.url", "iiop://localhost:1050");

        InitialContextFactory factory = new NamingContextFactory();
        context = factory.getInitialContext(env);
        
        try {
            test = (Test)context.lookup("test");
        } finally {
            // Only the context is closed; the stub obtained by the lookup stays in test.
            context.close();
        }
        
        // These inherited fields make the harness use this object as its session; they are set
        // only after the lookup succeeded.
        session = this;
        isInitialized = true;
    }
	
	
}
