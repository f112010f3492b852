package com.cynonix.proxy;

import java.rmi.Remote;

/**
 * Stand-in for the proxy library's transport: the remote endpoint that the server binds in its RMI
 * registry; a Tunnel sends each request to it with the tunnel's session id.
 */
public interface TunnelEndpoint extends Remote {
	String NAME = "com.cynonix.proxy.TunnelEndpoint";

	Object execute(String sessionId, Marshalable request) throws Exception;
}
