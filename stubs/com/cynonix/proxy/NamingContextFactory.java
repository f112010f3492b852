package com.cynonix.proxy;

import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * Stand-in for the proxy library's JNDI provider: a context whose lookups go through a tunnel to
 * java.naming.provider.url and are answered by the server's naming, with the caller's environment.
 */
public class NamingContextFactory implements InitialContextFactory {
	public Context getInitialContext(Hashtable env) throws NamingException {
		Tunnel tunnel;
		try {
			tunnel = Tunnel.createTunnel((String) env.get(Context.PROVIDER_URL));
		} catch (Exception e) {
			NamingException ne = new NamingException("no tunnel to " + env.get(Context.PROVIDER_URL));
			ne.setRootCause(e);
			throw ne;
		}
		Hashtable environment = new Hashtable(env);
		return (Context) Proxy.newProxyInstance(NamingContextFactory.class.getClassLoader(), new Class[] { Context.class }, (proxy, method, args) -> {
			if (method.getName().equals("lookup"))
				return tunnel.lookup(args[0].toString(), environment);
			if (method.getName().equals("close"))
				return null;
			throw new OperationNotSupportedException(method.getName());
		});
	}
}
