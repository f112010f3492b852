/*
 * Server-side implementation behind the skeleton. Each call is logged to standard output and
 * answered directly: echoBytes returns the caller's own array, and callbackBytes pushes a
 * generated buffer through the supplied callback.
 */
package com.cynonix.samples.soap.test;

import java.util.Date;

public class JProxyTestSoapBindingImpl implements com.cynonix.samples.soap.test.ITest {

    public long getServerTime() throws java.rmi.RemoteException {
        long t = System.currentTimeMillis();
        System.out.println(new Date(t));
        return t;
    }

    public byte[] echoBytes(byte[] in0) throws java.rmi.RemoteException {
        if (in0 == null)
            throw new java.rmi.RemoteException("RemoteException echoBytes: wrong parameter: null");

        System.out.println("[JProxy SOAP Test] echoBytes: bytes: " + in0.length);
        return in0;
    }

    public void callbackBytes(java.lang.Object in0, int in1, int in2) throws java.rmi.RemoteException {
        System.out.println("[JProxy SOAP Test] callbackBytes: bytes: " + in1 + " loops: " + in2);

        // Byte values repeat every 256. For in1 = 300, index 256 holds 0. A negative in1 fails at
        // this allocation.
        byte[] bytes = new byte[in1];
        for (int i = 0; i < in1; i++)
            bytes[i] = (byte)(i & 0xFF);

        // The cast happens on each pass, so an in0 of the wrong type fails only when in2 > 0, and
        // in2 <= 0 sends nothing.
        for (int i = 0; i < in2; i++)
            ((com.cynonix.samples.interfaces.ITestCallback) in0).onCallback(bytes);
    }

}
