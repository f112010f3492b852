package com.cynonix.proxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.Remote;
import java.rmi.server.RemoteObject;

/**
 * Stand-in for the proxy library's helper: stack traces as text, and objects as bytes. A remote
 * object is written as its RMI stub; through a tunnel it is exported until the tunnel's next request
 * completes.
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
		return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
	}
}
