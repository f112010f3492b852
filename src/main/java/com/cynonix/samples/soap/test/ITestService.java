/*
 * JAX-RPC service view that exposes the JProxyTest endpoint address and hands out ITest proxies,
 * either for that address or for a given URL.
 */
package com.cynonix.samples.soap.test;

public interface ITestService extends javax.xml.rpc.Service {
    public java.lang.String getJProxyTestAddress();

    public com.cynonix.samples.soap.test.ITest getJProxyTest() throws javax.xml.rpc.ServiceException;

    public com.cynonix.samples.soap.test.ITest getJProxyTest(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
