/*
 * Server-side implementation of the test operations, exported through UnicastRemoteObject. Each
 * method logs to standard output. callbackBytes drives traffic from server to client by calling
 * the caller's onCallback repeatedly with one prepared buffer.
 */
package com.cynonix.samples.rmi.test;

import com.cynonix.samples.interfaces.ITestCallback;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;

/**
 * Test Implementation
 * 
 */
public class TestImpl extends UnicastRemoteObject implements TestRmi {

	/**
	 * The implicit UnicastRemoteObject constructor exports this object, which is why it declares
	 * RemoteException.
	 */
	public TestImpl() throws RemoteException {
	}

	public long getServerTime() throws RemoteException {
		long time = System.currentTimeMillis();
		System.out.println(new Date(time));
		return time;
	}

	public byte[] echoBytes(byte[] bytes) throws RemoteException {
		// A null array throws NullPointerException here before anything is returned.
		System.out.println("[JProxy RMI Test] echoBytes: bytes: " + bytes.length);
		return bytes;
	}

	public void callbackBytes(Object caller, int numberOfBytes, int numberOfLoops) throws RemoteException {
		System.out.println("[JProxy RMI Test] callbackBytes: bytes: " + numberOfBytes + " loops: " + numberOfLoops);
		// A negative numberOfBytes throws NegativeArraySizeException; zero gives an empty buffer
		// that is still sent each loop.
		byte[] buf = new byte[numberOfBytes];
		for (int i = 0; i < numberOfBytes; i++) {
			// Fills a repeating 0 to 255 pattern, so index 300 holds 300 & 0xff = 44.
			buf[i] = (byte) (i & 0xff);
		}
		// The same buffer is sent on every loop. A caller that is not an ITestCallback fails with
		// ClassCastException, and zero loops sends nothing.
		for (int i = 0; i < numberOfLoops; i++) {
			((ITestCallback)caller).onCallback(buf);
		}
	}

}
