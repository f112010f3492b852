/*
 * Carries out the three operations that TestPOA dispatches: echoing an array back, returning the
 * current time in milliseconds, and repeatedly invoking a callback that the client sent in
 * serialized form.
 */
package com.cynonix.samples.corba.test;

import com.cynonix.proxy.Helper;
import com.cynonix.samples.interfaces.ITestCallback;

import org.omg.CORBA.ORB;

/**
 * Servant implementation of the CORBA test service.
 */
public class TestImpl extends TestPOA {
	private ORB orb;

	public void setORB(ORB orb_val) {
		orb = orb_val;
	}

	public byte[] echoBytes(byte[] value) {
		// print to console
		System.out.println("[JProxy CORBA Test] echoBytes: bytes: " + value.length);

		return value;
	}

	public long getServerTime() {
		long time = System.currentTimeMillis();

		System.out.println(new java.util.Date(time));

		return time;
	}
	
	/**
	 * The payload byte at index i is i & 0xFF, so 300 bytes give 0..255 then 0..43. The callback
	 * is deserialized again on every loop. Any exception ends the remaining loops, but the method
	 * still returns normally. If loops is zero or less, the callback is never invoked.
	 */
	public void callbackBytes(byte[] callbackBytes, int numBytes, int loops) {
		System.out.println("[JProxy CORBA Test] callbackBytes: bytes: " + numBytes + " loops: " + loops);

		byte[] bytes = new byte[numBytes];

		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte)(i & 0xFF);

		for (int i = 0; i < loops; i++) {
			try {
				// deserialize object
				ITestCallback callback = (ITestCallback)Helper.deserialize(callbackBytes);
				
				callback.onCallback(bytes);
				
			} catch (Exception e) {
				e.printStackTrace();
				
				break;
			}
		}
	}
	
}
