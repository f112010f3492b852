/*
 * Calls the JProxyTest SOAP service through Axis. Every operation gets a fresh Call from
 * createCall, which fixes the endpoint, SOAP 1.1 encoding, the operation name in the urn:JProxy
 * namespace, an empty SOAPAction and the serializer pair for ITestCallback. The operation then
 * declares its parameters and return type and invokes with the arguments boxed in an Object array.
 * Results come back as Objects and are converted with JavaUtils.convert to the declared Java type.
 */
package com.cynonix.samples.soap.test;

/**
 * Axis client stub of the JProxyTest service (urn:JProxy, rpc/encoded); the ITestCallback
 * parameter is written by com.cynonix.proxy.CallbackSerializerFactory.
 */
public class JProxyTestSoapBindingStub extends org.apache.axis.client.Stub implements com.cynonix.samples.soap.test.ITest {
    /**
     * XML type name under which an ITestCallback argument is sent. createCall registers the
     * mapping under it and callbackBytes declares its first parameter with it, so both must use
     * this one name.
     */
    private static final javax.xml.namespace.QName callbackQName = new javax.xml.namespace.QName("urn:JProxy", "ITestCallback");

    public JProxyTestSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // With no service given, a default Axis Service is created so that _createCall has one to
        // work from.
        super.service = service == null ? new org.apache.axis.client.Service() : service;
        super.cachedEndpoint = endpointURL;
    }

    protected org.apache.axis.client.Call createCall(java.lang.String operation) throws java.rmi.RemoteException {
        try {
            org.apache.axis.client.Call _call = super._createCall();
            _call.setTargetEndpointAddress(super.cachedEndpoint);
            _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
            _call.setOperationName(new javax.xml.namespace.QName("urn:JProxy", operation));
            _call.setSOAPActionURI("");
            // The mapping is registered on every Call, so the callback serializers are available
            // to whichever operation is built.
            _call.registerTypeMapping(com.cynonix.samples.interfaces.ITestCallback.class, callbackQName,
                    com.cynonix.proxy.CallbackSerializerFactory.class, com.cynonix.proxy.CallbackDeserializerFactory.class, false);
            return _call;
        }
        catch (javax.xml.rpc.ServiceException e) {
            // A ServiceException from creating the call is rethrown as AxisFault, a
            // RemoteException, to fit the callers' throws clauses.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", e);
        }
    }

    public long getServerTime() throws java.rmi.RemoteException {
        org.apache.axis.client.Call _call = createCall("getServerTime");
        _call.setReturnType(org.apache.axis.encoding.XMLType.XSD_LONG, long.class);
        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {});
        // convert brings the response object to a Long before it is unboxed.
        return ((java.lang.Long) org.apache.axis.utils.JavaUtils.convert(_resp, long.class)).longValue();
    }

    public byte[] echoBytes(byte[] in0) throws java.rmi.RemoteException {
        org.apache.axis.client.Call _call = createCall("echoBytes");
        // Byte arrays travel as base64 text both ways.
        _call.addParameter("in0", org.apache.axis.encoding.XMLType.XSD_BASE64, byte[].class, javax.xml.rpc.ParameterMode.IN);
        _call.setReturnType(org.apache.axis.encoding.XMLType.XSD_BASE64, byte[].class);
        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {in0});
        return (byte[]) org.apache.axis.utils.JavaUtils.convert(_resp, byte[].class);
    }

    public void callbackBytes(java.lang.Object in0, int in1, int in2) throws java.rmi.RemoteException {
        org.apache.axis.client.Call _call = createCall("callbackBytes");
        // in0 is typed Object in the signature but declared here as ITestCallback, so the
        // registered callback serializer encodes it.
        _call.addParameter("in0", callbackQName, com.cynonix.samples.interfaces.ITestCallback.class, javax.xml.rpc.ParameterMode.IN);
        _call.addParameter("in1", org.apache.axis.encoding.XMLType.XSD_INT, int.class, javax.xml.rpc.ParameterMode.IN);
        _call.addParameter("in2", org.apache.axis.encoding.XMLType.XSD_INT, int.class, javax.xml.rpc.ParameterMode.IN);
        _call.setReturnType(org.apache.axis.encoding.XMLType.AXIS_VOID);
        // The int counts are boxed because invoke takes an Object array. The void response is
        // discarded.
        _call.invoke(new java.lang.Object[] {in0, new java.lang.Integer(in1), new java.lang.Integer(in2)});
    }

}
