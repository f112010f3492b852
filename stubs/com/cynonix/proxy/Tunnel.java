package com.cynonix.proxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the proxy library's tunnel: Java RMI to the TunnelEndpoint in the RMI registry at
 * hostUrl ("host", "host:port" or "scheme://host[:port]/...", port 1099 when none is given).
 * A Remote argument that is not a stub is exported for the request that passes it and unexported
 * when that request completes; a reference that comes back becomes a Tunnelizable proxy.
 */
public class Tunnel {
	static {
		if (System.getProperty("java.rmi.server.hostname") == null)
			System.setProperty("java.rmi.server.hostname", "localhost");
	}

	/** Objects this library exported, each with the tunnel whose next request completion releases it. */
	private static final Map<Remote, Tunnel> exported = new IdentityHashMap<Remote, Tunnel>();

	private final TunnelEndpoint endpoint;
	private final String sessionId = UUID.randomUUID().toString();

	Tunnel(TunnelEndpoint endpoint) {
		this.endpoint = endpoint;
	}

	public static Tunnel createTunnel(String hostUrl) throws Exception {
		String host = hostUrl == null ? "localhost" : hostUrl.replaceFirst("^[A-Za-z]+://", "").replaceFirst("/.*", "");
		int port = Registry.REGISTRY_PORT;
		int colon = host.indexOf(':');
		if (colon != -1) {
			port = Integer.parseInt(host.substring(colon + 1));
			host = host.substring(0, colon);
		}
		return new Tunnel((TunnelEndpoint) LocateRegistry.getRegistry(host, port).lookup(TunnelEndpoint.NAME));
	}

	public static Object newInstance(String hostUrl, String className, String[] interfaces, Class[] types, Object[] args) throws Exception {
		return createTunnel(hostUrl).newInstance(className, interfaces, types, args);
	}

	/**
	 * Creates className on the server with the constructor of the given types; the proxy implements
	 * the named interfaces.
	 */
	public Object newInstance(String className, String[] interfaces, Class[] types, Object[] args) throws Exception {
		return invokeRequest(new Marshalable("newInstance", className, interfaces, types, export(args)));
	}

	Object lookup(String name, Hashtable env) throws Exception {
		return invokeRequest(new Marshalable("lookup", name, env));
	}

	public Marshalable createDestructRequest(String sessionId, long objectId) {
		return new Marshalable("destruct", sessionId, objectId);
	}

	/**
	 * Sends the request; the server's own exception is thrown as it is.
	 */
	public Object invokeRequest(Marshalable request) throws Exception {
		try {
			Object result = endpoint.execute(sessionId, request);
			if (!(result instanceof Marshalable))
				return result;
			Object[] reference = ((Marshalable) result).values;
			Set<Class<?>> types = new LinkedHashSet<Class<?>>();
			for (String name : (String[]) reference[2]) {
				try {
					types.add(Class.forName(name, false, Tunnel.class.getClassLoader()));
				} catch (ClassNotFoundException e) {
					// an interface this side does not know is left out
				}
			}
			types.add(Tunnelizable.class);
			return Proxy.newProxyInstance(Tunnel.class.getClassLoader(), types.toArray(new Class[0]),
					new TunnelInvocationHandler(this, (String) reference[0], (Long) reference[1]));
		} catch (InvocationTargetException e) {
			if (e.getTargetException() instanceof Error)
				throw (Error) e.getTargetException();
			throw (Exception) e.getTargetException();
		} finally {
			release(this);
		}
	}

	Object[] export(Object[] args) throws RemoteException {
		if (args == null)
			return null;
		Object[] res = args.clone();
		for (int i = 0; i < res.length; i++)
			if (res[i] instanceof Remote)
				res[i] = export((Remote) res[i]);
		return res;
	}

	Remote export(Remote obj) throws RemoteException {
		try {
			return RemoteObject.toStub(obj);
		} catch (NoSuchObjectException e) {
			UnicastRemoteObject.exportObject(obj, 0);
			synchronized (exported) {
				exported.put(obj, this);
			}
			return RemoteObject.toStub(obj);
		}
	}

	private static void release(Tunnel owner) {
		synchronized (exported) {
			exported.entrySet().removeIf(e -> (owner == null || e.getValue() == owner) && unexport(e.getKey()));
		}
	}

	private static boolean unexport(Remote obj) {
		try {
			UnicastRemoteObject.unexportObject(obj, true);
		} catch (NoSuchObjectException e) {
			// already unexported
		}
		return true;
	}

	/**
	 * Releases whatever the library still holds exported.
	 */
	public static void init() {
		release(null);
	}
}
