package com.cynonix.proxy;

/**
 * Stand-in for the proxy library's JAX-RPC service factory: Axis's own factory creates the service
 * from its WSDL.
 */
public class JProxyServiceFactory extends org.apache.axis.client.ServiceFactory {
}
