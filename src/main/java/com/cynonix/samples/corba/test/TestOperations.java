/*
 * Operations implemented by TestImpl and dispatched by the TestPOA skeleton.
 */
package com.cynonix.samples.corba.test;

public interface TestOperations {
	byte[] echoBytes(byte[] value);
	long getServerTime();
	void callbackBytes(byte[] callback, int numberOfBytes, int numberOfLoops);
}
