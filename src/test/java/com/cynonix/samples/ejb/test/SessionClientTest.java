/*
 * Tests the EJB session clients over the proxy's JNDI provider. SessionClient finds the bean
 * through NamingContextFactory and SessionClientNoEJB reaches its object through a tunnel, and
 * both print the server time. The remaining tests check the exact messages that the session bean
 * and the message-driven bean give for bad arguments.
 */
package com.cynonix.samples.ejb.test;

import static com.cynonix.samples.ServerFixture.capture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cynonix.samples.ServerFixture;

import java.rmi.RemoteException;
import java.util.Properties;

import javax.naming.Context;

import org.junit.BeforeClass;
import org.junit.Test;

public class SessionClientTest {
	@BeforeClass
	public static void startServer() throws Exception {
		ServerFixture.start();
	}

	/** Counts of bytes and loops just outside the ranges that Test and TestMessageDrivenBean accept. */
	static final int[][] OUT_OF_RANGE = { { -1, 1 }, { 1000001, 1 }, { 1, -1 }, { 1, 1001 } };

	static String rejection(int[] counts) {
		// A pair whose bytes value is 1 is a loop error: {1, 1001} expects "wrong parameter:
		// numberOfLoops 1001". The other pairs name the bytes, so {-1, 1} expects "wrong
		// parameter: numberOfBytes -1".
		return "wrong parameter: numberOf" + (counts[0] == 1 ? "Loops " + counts[1] : "Bytes " + counts[0]);
	}

	static Properties env() {
		Properties env = new Properties();
		env.setProperty(Context.PROVIDER_URL, "localhost");
		// Lookups go through a tunnel to the server at localhost instead of a separate naming
		// server.
		env.setProperty(Context.INITIAL_CONTEXT_FACTORY, "com.cynonix.proxy.NamingContextFactory");
		return env;
	}

	@Test
	public void sessionClientPrintsTheServerTime() throws Exception {
		SessionClient client = new SessionClient();
		client.env = env();
		long before = System.currentTimeMillis();
		String out = capture(() -> {
			client.init();
			client.test();
			client.destroy();
			return null;
		});
		assertTrue(out, out.contains("<<<<<< Server Time: "));
		// The recorded server time must fall between the moments before and after the calls.
		assertTrue(client.time >= before && client.time <= System.currentTimeMillis());
	}

	@Test
	public void sessionClientNoEJBCreatesAndDestructsTheObjectThroughATunnel() throws Exception {
		SessionClientNoEJB client = new SessionClientNoEJB();
		client.env = new Properties();
		client.env.setProperty("java.naming.provider.url", "localhost");
		String out = capture(() -> {
			client.init();
			client.test();
			client.destroy();
			return null;
		});
		assertTrue(out, out.contains("<<<<<< Server Time: "));
		assertFalse(out, out.contains("Could not destroy object"));
		// A second destroy of the same object must fail on the server with "no object". The client
		// prints this rather than throwing.
		out = capture(() -> {
			client.destroy();
			return null;
		});
		assertTrue(out, out.contains("Could not destroy object. no object"));
	}

	@Test
	public void theBeanRejectsBadArgumentsWithItsRemoteException() throws Exception {
		SessionClient client = new SessionClient();
		client.env = env();
		client.init();
		try {
			// A null array is refused with the bean's own RemoteException text.
			client.session.echoBytes(null);
			fail();
		} catch (RemoteException e) {
			assertEquals("RemoteException test: wrong parameter: null", e.getMessage());
		}
		for (int[] counts : OUT_OF_RANGE) {
			try {
				client.session.callbackBytes(null, counts[0], counts[1]);
				fail();
			} catch (RemoteException e) {
				assertEquals(rejection(counts), e.getMessage());
			}
		}
		client.destroy();
	}

	@Test
	public void theMessageDrivenBeanRejectsOutOfRangeCounts() throws Exception {
		for (int[] counts : OUT_OF_RANGE) {
			try {
				new TestMessageDrivenBean().sendMessage(counts[0], counts[1]);
				fail();
			} catch (Exception e) {
				assertEquals(rejection(counts), e.getMessage());
			}
		}
	}
}
