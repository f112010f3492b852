/*
 * Remote contract for the SOAP test operations: reading the server time, echoing a byte array and
 * requesting byte callbacks.
 */
package com.cynonix.samples.soap.test;

public interface ITest extends java.rmi.Remote, com.cynonix.samples.interfaces.ITest {
    public long getServerTime() throws java.rmi.RemoteException;
    public byte[] echoBytes(byte[] in0) throws java.rmi.RemoteException;
    public void callbackBytes(java.lang.Object in0, int in1, int in2) throws java.rmi.RemoteException;
}
