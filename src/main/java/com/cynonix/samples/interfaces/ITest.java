/*
 * Declares the remote test operations: server time, byte echo and byte callbacks.
 */
package com.cynonix.samples.interfaces;

import java.rmi.RemoteException;

public interface ITest {

	long getServerTime() throws RemoteException;

	byte[] echoBytes(byte[] bytes) throws RemoteException;

	void callbackBytes(Object caller, int numberOfBytes, int loops) throws RemoteException;

}
