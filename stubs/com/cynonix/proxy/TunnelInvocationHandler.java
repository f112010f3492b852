package com.cynonix.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Stand-in for the proxy library's client handler: turns each call on a tunnel proxy into an invoke
 * request for the server object (session id, object id) it stands for.
 */
public class TunnelInvocationHandler implements InvocationHandler {
	private final Tunnel tunnel;
	private final String sessionId;
	private final long objectId;

	TunnelInvocationHandler(Tunnel tunnel, String sessionId, long objectId) {
		this.tunnel = tunnel;
		this.sessionId = sessionId;
		this.objectId = objectId;
	}

	public Tunnel getTunnel() {
		return tunnel;
	}

	public String getSessionId() {
		return sessionId;
	}

	public long getObjectId() {
		return objectId;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Tunnelizable.class)
			return this;
		if (method.getDeclaringClass() == Object.class)
			return method.invoke(this, args);
		return tunnel.invokeRequest(new Marshalable("invoke", sessionId, objectId, method.getName(), method.getParameterTypes(),
				tunnel.export(args)));
	}
}
