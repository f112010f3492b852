package com.cynonix.proxy;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Stand-in for the proxy server's side of the tunnel. A result that is Serializable and neither an
 * RMI nor a CORBA object travels by value; any other stays in this server's table and the client
 * gets a reference (session id, object id, interface names).
 */
public class TunnelServer extends UnicastRemoteObject implements TunnelEndpoint {
	private static final long serialVersionUID = 1L;

	private final Map<String, Object> objects = new ConcurrentHashMap<String, Object>();
	private final AtomicLong ids = new AtomicLong();
	private ORB orb = null;

	public TunnelServer() throws RemoteException {
	}

	public Object execute(String sessionId, Marshalable request) throws Exception {
		Object[] v = request.values;
		if (request.kind.equals("lookup"))
			return result(sessionId, lookup((String) v[0], (Hashtable) v[1]));
		if (request.kind.equals("newInstance"))
			return reference(sessionId, Class.forName((String) v[0]).getConstructor((Class[]) v[2]).newInstance((Object[]) v[3]), (String[]) v[1]);
		if (request.kind.equals("destruct")) {
			if (objects.remove(v[0] + "/" + v[1]) == null)
				throw noObject(v);
			return null;
		}
		Object target = objects.get(v[0] + "/" + v[1]);
		if (target == null)
			throw noObject(v);
		Method method = target.getClass().getMethod((String) v[2], (Class[]) v[3]);
		return result(sessionId, method.invoke(target, (Object[]) v[4]));
	}

	/** Wrapped as a target's exception is, so that RMI hands it to the client as it is. */
	private static InvocationTargetException noObject(Object[] v) {
		return new InvocationTargetException(new NoSuchObjectException("no object " + v[1] + " in session " + v[0]));
	}

	/**
	 * "com.cynonix.proxy.initial" and "com.cynonix.proxy.provider.url" of the caller's environment
	 * choose the naming; a CORBA object found is narrowed through the Helper of its IDL type.
	 */
	Object lookup(String name, Hashtable env) throws Exception {
		Hashtable<String, Object> naming = new Hashtable<String, Object>();
		if (env.get("com.cynonix.proxy.initial") != null)
			naming.put(Context.INITIAL_CONTEXT_FACTORY, env.get("com.cynonix.proxy.initial"));
		if (env.get("com.cynonix.proxy.provider.url") != null) {
			naming.put(Context.PROVIDER_URL, env.get("com.cynonix.proxy.provider.url"));
			naming.put("java.naming.corba.orb", orb());
		}
		InitialContext context = new InitialContext(naming);
		Object obj = context.lookup(name);
		context.close();
		if (!(obj instanceof ObjectImpl))
			return obj;
		OutputStream out = orb().create_output_stream();
		out.write_Object((ObjectImpl) obj);
		String id = out.create_input_stream().read_string();
		try {
			Class<?> helper = Class.forName(id.substring(id.indexOf(':') + 1, id.lastIndexOf(':')).replace('/', '.') + "Helper");
			return helper.getMethod("narrow", org.omg.CORBA.Object.class).invoke(null, obj);
		} catch (ClassNotFoundException e) {
			return obj;
		}
	}

	private synchronized ORB orb() {
		if (orb == null)
			orb = ORB.init(new String[0], null);
		return orb;
	}

	private Object result(String sessionId, Object obj) {
		if (obj == null || obj instanceof Serializable && !(obj instanceof Remote) && !(obj instanceof org.omg.CORBA.Object))
			return obj;
		return reference(sessionId, obj, null);
	}

	private Marshalable reference(String sessionId, Object obj, String[] interfaces) {
		if (interfaces == null) {
			Set<String> names = new LinkedHashSet<String>();
			for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass())
				for (Class<?> i : c.getInterfaces())
					if (Modifier.isPublic(i.getModifiers()))
						names.add(i.getName());
			interfaces = names.toArray(new String[0]);
		}
		long objectId = ids.incrementAndGet();
		objects.put(sessionId + "/" + objectId, obj);
		return new Marshalable("reference", sessionId, objectId, interfaces);
	}
}
