/*
 * Client-side factory for ITest proxies. Each request builds a new JProxyTestSoapBindingStub bound
 * to a URL and tags it with the current WSDD port name. The no-argument getter and the class-based
 * getPort use the fixed localhost address, while the QName-based getPort routes by local name.
 * Renaming the WSDD service name affects only stubs created afterwards.
 */
package com.cynonix.samples.soap.test;

public class ITestServiceLocator extends org.apache.axis.client.Service 
        implements com.cynonix.samples.soap.test.ITestService {

    // Use to get a proxy class for JProxyTest
    private final java.lang.String JProxyTest_address = "http://localhost/axis/services/JProxyTest";

    public java.lang.String getJProxyTestAddress() {
        return JProxyTest_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String JProxyTestWSDDServiceName = "JProxyTest";

    public java.lang.String getJProxyTestWSDDServiceName() {
        return JProxyTestWSDDServiceName;
    }

    public void setJProxyTestWSDDServiceName(java.lang.String name) {
        JProxyTestWSDDServiceName = name;
    }

    public com.cynonix.samples.soap.test.ITest getJProxyTest() throws javax.xml.rpc.ServiceException {
        java.net.URL endpoint;
        try {
            // The constant address is parsed on each call, and a MalformedURLException is
            // rewrapped so callers only ever see ServiceException.
            endpoint = new java.net.URL(JProxyTest_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getJProxyTest(endpoint);
    }

    public com.cynonix.samples.soap.test.ITest getJProxyTest(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            com.cynonix.samples.soap.test.JProxyTestSoapBindingStub _stub =
                    new com.cynonix.samples.soap.test.JProxyTestSoapBindingStub(portAddress, this);
            // The port name is read when the stub is created, so a later
            // setJProxyTestWSDDServiceName leaves this stub unchanged. An AxisFault from the
            // constructor becomes ServiceException below.
            _stub.setPortName(getJProxyTestWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
    }

    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Accepts ITest or any subtype of it; a wider interface such as java.rmi.Remote alone
            // is not accepted and reaches the error below.
            if (com.cynonix.samples.soap.test.ITest.class.isAssignableFrom(serviceEndpointInterface)) {
                com.cynonix.samples.soap.test.JProxyTestSoapBindingStub _stub =
                        new com.cynonix.samples.soap.test.JProxyTestSoapBindingStub(new java.net.URL(JProxyTest_address), this);
                _stub.setPortName(getJProxyTestWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " +
                (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface)
            throws javax.xml.rpc.ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so any namespace with local name JProxyTest returns a
        // stub named from the WSDD setting rather than from portName.
        if ("JProxyTest".equals(inputPortName)) {
            return getJProxyTest();
        }
        else {
            // Any other name still needs an interface accepted above; the returned stub then
            // carries the full requested QName as its port name.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("urn:JProxy", "ITestService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // The set is created lazily on the first call and holds one unqualified JProxyTest name.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("JProxyTest"));
        }
        return ports.iterator();
    }
}
