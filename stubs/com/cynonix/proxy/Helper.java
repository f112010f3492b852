package com.cynonix.proxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteObjectInvocationHandler;

/**
 * Stand-in for the proxy library's helper: stack traces as text, and objects as bytes. A remote
 * object is written as its RMI stub; through a tunnel it is exported until the tunnel's next request
 * completes. Bytes from a remote caller are read back only as such a stub, a proxy whose handler
 * is RMI's; any other class in them is rejected before it is made.
 */
public class Helper {
	public static String getStackTrace(Throwable e) {
		StringWriter text = new StringWriter();
		e.printStackTrace(new PrintWriter(text));
		return text.toString();
	}

	public static byte[] serialize(Object obj, Tunnel tunnel) throws IOException {
		if (obj instanceof Remote)
			obj = tunnel == null ? RemoteObject.toStub((Remote) obj) : tunnel.export((Remote) obj);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(obj);
		out.close();
		return bytes.toByteArray();
	}

	public static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
		in.setObjectInputFilter(info -> info.serialClass() == null || info.serialClass().isInterface() || Proxy.isProxyClass(info.serialClass())
				|| info.serialClass() == Proxy.class || info.serialClass() == RemoteObjectInvocationHandler.class || info.serialClass() == RemoteObject.class
				? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED);
		return in.readObject();
	}
}
