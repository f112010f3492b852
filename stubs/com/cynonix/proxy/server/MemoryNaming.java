package com.cynonix.proxy.server;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.server.RemoteObject;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.NoInitialContextException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;
import javax.naming.spi.InitialContextFactoryBuilder;

/**
 * Stand-in for the application server's naming: the JVM's default JNDI context, kept in memory
 * (bind, rebind, lookup, close; a name may hold '/'). A Remote object bound here is looked up as its
 * RMI stub. An environment that names java.naming.factory.initial gets that factory instead.
 */
public class MemoryNaming implements InitialContextFactoryBuilder, InitialContextFactory, InvocationHandler {
	private final Map<String, Object> names = new ConcurrentHashMap<String, Object>();
	/** The bound objects themselves: holding them keeps an exported one alive, as a remote naming's lease does. */
	private final Map<String, Object> bound = new ConcurrentHashMap<String, Object>();

	public InitialContextFactory createInitialContextFactory(Hashtable<?, ?> env) throws NamingException {
		Object factory = env == null ? null : env.get(Context.INITIAL_CONTEXT_FACTORY);
		if (factory == null)
			return this;
		try {
			return (InitialContextFactory) Class.forName((String) factory).getConstructor().newInstance();
		} catch (Exception e) {
			NamingException ne = new NoInitialContextException("cannot create " + factory);
			ne.setRootCause(e);
			throw ne;
		}
	}

	public Context getInitialContext(Hashtable<?, ?> env) {
		return (Context) Proxy.newProxyInstance(MemoryNaming.class.getClassLoader(), new Class[] { Context.class }, this);
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String name = args == null || args.length == 0 ? null : args[0].toString();
		switch (method.getName()) {
		case "bind":
			if (names.containsKey(name))
				throw new NameAlreadyBoundException(name);
		case "rebind":
			Object obj = args[1];
			if (obj instanceof Remote) {
				try {
					obj = RemoteObject.toStub((Remote) obj);
				} catch (NoSuchObjectException e) {
					// not exported: kept as it is
				}
			}
			names.put(name, obj);
			bound.put(name, args[1]);
			return null;
		case "lookup":
			if (!names.containsKey(name))
				throw new NameNotFoundException(name);
			return names.get(name);
		case "close":
			return null;
		default:
			throw new OperationNotSupportedException(method.getName());
		}
	}
}
