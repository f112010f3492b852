/*
 * Server-side Axis skeleton that forwards each ITest call unchanged to a delegate implementation.
 * A static initializer describes the three SOAP operations once per class load. Each OperationDesc
 * is recorded both in declaration order and in a map of lists keyed by name, and the two static
 * accessors return these. Instances hold only the delegate, so all of them share the descriptions.
 */
package com.cynonix.samples.soap.test;

public class JProxyTestSoapBindingSkeleton implements com.cynonix.samples.soap.test.ITest, org.apache.axis.wsdl.Skeleton {
    private com.cynonix.samples.soap.test.ITest impl;
    /**
     * Maps an operation name to the list of descriptions with that name, so overloads could share
     * one key. Hashtable rejects null keys.
     */
    private static java.util.Map _myOperations = new java.util.Hashtable();
    private static java.util.Collection _myOperationsList = new java.util.ArrayList();

    /**
    * Returns List of OperationDesc objects with this name
    */
    public static java.util.List getOperationDescByName(java.lang.String methodName) {
        // Returns null, not an empty list, for a name that was never registered.
        return (java.util.List) _myOperations.get(methodName);
    }

    /**
    * Returns Collection of OperationDescs
    */
    public static java.util.Collection getOperationDescs() {
        // The live collection is returned, in the order added below: getServerTime, echoBytes,
        // callbackBytes.
        return _myOperationsList;
    }

    static {
        org.apache.axis.description.OperationDesc _oper;
        org.apache.axis.description.ParameterDesc[] _params;
        _params = new org.apache.axis.description.ParameterDesc[0];
        _oper = new org.apache.axis.description.OperationDesc("getServerTime", _params, new javax.xml.namespace.QName("", "getServerTimeReturn"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "long"));
        _oper.setElementQName(new javax.xml.namespace.QName("urn:JProxy", "getServerTime"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        // The get-then-put creates the list on first use of a name, so a second operation with the
        // same name would be appended rather than replace the first.
        if (_myOperations.get("getServerTime") == null) {
            _myOperations.put("getServerTime", new java.util.ArrayList());
        }
        ((java.util.List) _myOperations.get("getServerTime")).add(_oper);

        // echoBytes takes and returns xsd:base64Binary mapped to byte[]. The two false flags mark
        // the parameter as not carried in a SOAP header.
        _params = new org.apache.axis.description.ParameterDesc[] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false)};
        _oper = new org.apache.axis.description.OperationDesc("echoBytes", _params, new javax.xml.namespace.QName("", "echoBytesReturn"));
        _oper.setReturnType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"));
        _oper.setElementQName(new javax.xml.namespace.QName("urn:JProxy", "echoBytes"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        if (_myOperations.get("echoBytes") == null) {
            _myOperations.put("echoBytes", new java.util.ArrayList());
        }
        ((java.util.List) _myOperations.get("echoBytes")).add(_oper);

        // in0 is declared with the urn:JProxy ITestCallback schema type, while the Java method
        // receives it as Object and the delegate casts it.
        _params = new org.apache.axis.description.ParameterDesc[] {
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("urn:JProxy", "ITestCallback"), com.cynonix.samples.interfaces.ITestCallback.class, false, false), 
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in1"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false), 
            new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in2"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false)};
        // A null return QName with no setReturnType describes a void operation.
        _oper = new org.apache.axis.description.OperationDesc("callbackBytes", _params, null);
        _oper.setElementQName(new javax.xml.namespace.QName("urn:JProxy", "callbackBytes"));
        _oper.setSoapAction("");
        _myOperationsList.add(_oper);
        if (_myOperations.get("callbackBytes") == null) {
            _myOperations.put("callbackBytes", new java.util.ArrayList());
        }
        ((java.util.List) _myOperations.get("callbackBytes")).add(_oper);
    }

    /**
     * Without an argument, the skeleton builds its own JProxyTestSoapBindingImpl.
     */
    public JProxyTestSoapBindingSkeleton () {
        this.impl = new com.cynonix.samples.soap.test.JProxyTestSoapBindingImpl();
    }

    /**
     * A null delegate is not rejected here and fails on the first forwarded call.
     */
    public JProxyTestSoapBindingSkeleton (com.cynonix.samples.soap.test.ITest impl) {
        this.impl = impl;
    }
    public long getServerTime() throws java.rmi.RemoteException
    {
        long ret = impl.getServerTime();
        return ret;
    }

    public byte[] echoBytes(byte[] in0) throws java.rmi.RemoteException
    {
        byte[] ret = impl.echoBytes(in0);
        return ret;
    }

    public void callbackBytes(java.lang.Object in0, int in1, int in2) throws java.rmi.RemoteException
    {
        impl.callbackBytes(in0, in1, in2);
    }

}
