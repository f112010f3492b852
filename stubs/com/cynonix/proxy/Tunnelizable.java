package com.cynonix.proxy;

import java.lang.reflect.InvocationHandler;

/**
 * Stand-in for the proxy library's marker of a tunnel proxy: every proxy that Tunnel hands out
 * implements it, and it gives the TunnelInvocationHandler behind the proxy.
 */
public interface Tunnelizable {
	InvocationHandler getTunnelInvocationHandler();
}
