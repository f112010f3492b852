/*
 * Builds a SOAP client session with initStandardWay and checks two things: echoBytes returns bytes
 * including 0 and 255 unchanged, and getServerTime falls within the call's time window.
 */
package com.cynonix.samples.soap.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.cynonix.samples.ServerFixture;

import org.junit.BeforeClass;
import org.junit.Test;

public class SOAPPerformanceClientTest {
	@BeforeClass
	public static void startServer() throws Exception {
		ServerFixture.start();
	}

	@Test
	public void aSessionFromTheWsdlAnswers() throws Exception {
		SOAPPerformanceClient client = new SOAPPerformanceClient();
		client.initStandardWay();
		byte[] bytes = { 0, 1, 2, (byte) 255, 42 };
		assertArrayEquals(bytes, client.session.echoBytes(bytes));
		long before = System.currentTimeMillis();
		long time = client.session.getServerTime();
		assertTrue(time >= before && time <= System.currentTimeMillis());
	}
}
