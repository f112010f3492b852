/*
 * Exercises PerformanceClient against the in-JVM server for each transport: RMI, CORBA, EJB, the
 * JProxy tunnel, SOAP and JMS. run() starts a test with the console captured, waits until the
 * server has printed the expected line the expected number of times, then checks the client's
 * success and thread reports. Further tests cover timing statistics, a failing thread, argument
 * parsing and validation, command-line exit codes, destruction of a tunnel object and the refusal
 * of bytes that hold no callback stub.
 */
package com.cynonix.samples.ejb.test;

import static com.cynonix.samples.ServerFixture.capture;
import static com.cynonix.samples.ServerFixture.count;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cynonix.proxy.Helper;
import com.cynonix.samples.SampleInitializer;
import com.cynonix.samples.ServerFixture;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

public class PerformanceClientTest {
	/**
	 * Summary line that PerformanceClient prints after an error-free run; the text must match its
	 * output character for character.
	 */
	static final String SUCCESS = "Test executed seccessfully. No errors.";

	@BeforeClass
	public static void startServer() throws Exception {
		ServerFixture.start();
	}

	/**
	 * Runs the mode with 2 threads of 2 loops of 100 bytes, checks its reports, and waits for the
	 * server to log the line n times.
	 */
	static void run(String mode, boolean callback, String line, int n) throws Exception {
		// The server runs in this JVM, so its log lines land in the same buffer. Awaiting inside
		// capture matters because lines printed after capture restores the console would be
		// missed.
		String out = capture(() -> {
			PerformanceClient.executeTest(callback, mode, "localhost", 2, 100, 2);
			ServerFixture.await(line, n);
			return null;
		});
		assertEquals(out, 1, count(out, SUCCESS));
		if (!callback)
			assertEquals(out, 2, count(out, "Thread number"));
		assertEquals(out, n, count(out, line));
	}

	@Test
	public void serverStartsTheRmiAndCorbaSamples() {
		assertTrue(SampleInitializer.initializer.rmiMessage, SampleInitializer.initializer.isRMIInitialized);
		assertTrue(SampleInitializer.initializer.corbaMessage, SampleInitializer.initializer.isCORBAInitialized);
	}

	@Test
	public void rmi() throws Exception {
		// Two threads of two loops make four echo calls. In callback mode each thread makes one
		// callbackBytes call carrying the loop count, so the server logs two lines.
		run("RMI", false, "[JProxy RMI Test] echoBytes: bytes: 100", 4);
		run("RMI", true, "[JProxy RMI Test] callbackBytes: bytes: 100 loops: 2", 2);
	}

	@Test
	public void corba() throws Exception {
		run("CORBA", false, "[JProxy CORBA Test] echoBytes: bytes: 100", 4);
		run("CORBA", true, "[JProxy CORBA Test] callbackBytes: bytes: 100 loops: 2", 2);
		// bytes that hold no callback stub are refused before any object in them is made
		new com.cynonix.samples.corba.test.TestImpl().callbackBytes(Helper.serialize(new Plain(), null), 1, 1);
		assertEquals(0, Plain.made);
	}

	/**
	 * Serializable class whose readObject counts every instance that deserialization builds; the
	 * static count lets the CORBA test see that none was made.
	 */
	static class Plain implements Serializable {
		static int made = 0;

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			in.defaultReadObject();
			made++;
		}
	}

	@Test
	public void ejb() throws Exception {
		run("EJB", false, "[JProxy EJB Test] echoBytes: bytes: 100", 4);
		// The EJB bean logs each callback result, so callback mode also expects 2 × 2 = 4 lines.
		run("EJB", true, "[JProxy EJB Test] callbackBytes: result from callback: 100 bytes", 4);
	}

	@Test
	public void jproxy() throws Exception {
		run("JPROXY", false, "[JProxy EJB Test] echoBytes: bytes: 100", 4);
		run("JPROXY", true, "[JProxy EJB Test] callbackBytes: result from callback: 100 bytes", 4);
		// A client built directly checks that destroy removes the server-side object: a later call
		// through the same proxy must fail with NoSuchObjectException.
		JProxyPerformanceClient client = new JProxyPerformanceClient();
		client.init();
		client.session.getServerTime();
		client.destroy();
		try {
			client.session.getServerTime();
			fail();
		} catch (java.rmi.NoSuchObjectException e) {
			// destructed on the server
		}
	}

	@Test
	public void soap() throws Exception {
		run("SOAP", false, "[JProxy SOAP Test] echoBytes: bytes: 100", 4);
		run("SOAP", true, "[JProxy SOAP Test] callbackBytes: bytes: 100 loops: 2", 2);
	}

	@Test
	public void jms() throws Exception {
		String echo = "[JProxy JMS Test] onMessage: echoBytes: bytes: 30";
		String out = capture(() -> {
			// Three threads of one loop each give three echo lines to await.
			PerformanceClient.executeTest(false, "JMS", "localhost", 3, 30, 1);
			ServerFixture.await(echo, 3);
			return null;
		});
		assertEquals(out, 1, count(out, SUCCESS));
		assertEquals(out, 3, count(out, echo));
		// the reply that completes the callback is the bean's, with its 20 bytes
		JMSPerformanceClient client = new JMSPerformanceClient();
		((PerformanceClient)client).bytes = 20;
		client.init();
		assertTrue(client.getServerTime() > 0);
		client.testCallback();
		// Polls up to 100 × 100 ms, about 10 s, for the asynchronous reply to complete the test.
		for (int i = 0; i < 100 && !client.isTestCompleted; i++)
			Thread.sleep(100);
		client.destroy();
		client.fillBuffer();
		assertTrue(client.isTestCompleted);
		assertArrayEquals(client.buf, client.bytes);
	}

	@Test
	public void requestTimesAreReported() throws Exception {
		// a callback's request time runs from the callback before it, or from the start
		PerformanceClient client = new PerformanceClient();
		client.loops = 2;
		// Start is set 2 s in the past, so the first callback measures about 2 s and becomes the
		// max. The second, after about 50 ms, becomes the min, between 0.04 and 1. Two callbacks
		// match loops = 2 and complete the test.
		client.startTime = System.currentTimeMillis() - 2000;
		client.onCallback(null);
		Thread.sleep(50);
		client.onCallback(null);
		assertTrue(client.isTestCompleted);
		assertTrue(client.minDelay + " " + client.maxDelay, client.minDelay > 0.04 && client.minDelay < 1 && client.maxDelay >= 2);
		// with one loop a thread, a report's min is its max; the summary, last, takes the extremes
		String out = capture(() -> {
			// A million bytes per request makes each call take measurable time. One thread report
			// per thread plus the summary gives three min matches.
			PerformanceClient.executeTest(false, "RMI", "localhost", 1, 1000000, 2);
			return null;
		});
		List<Float> min = times(out, "Min request time"), max = times(out, "Max request");
		assertEquals(out, 3, min.size());
		assertEquals(out, min.get(0), max.get(0));
		assertEquals(out, min.get(1), max.get(1));
		// Delta 0: the summary's extremes must equal exactly one of the per-thread values as
		// printed.
		assertEquals(out, Math.min(min.get(0), min.get(1)), min.get(2), 0);
		assertEquals(out, Math.max(max.get(0), max.get(1)), max.get(2), 0);
	}

	static List<Float> times(String out, String label) {
		List<Float> times = new ArrayList<Float>();
		// Collects the number between the label's run of underscores and " sec."; for example "Min
		// request time___0.05 sec." gives 0.05.
		for (Matcher m = Pattern.compile(label + "_+(\\S+) sec\\.").matcher(out); m.find(); )
			times.add(Float.valueOf(m.group(1)));
		return times;
	}

	@Test
	public void aThreadThatFailsIsReported() throws Exception {
		String out = capture(() -> {
			// Nothing is expected to answer on port 1, so the thread's call fails and the run
			// prints an error instead of the success line.
			PerformanceClient.executeTest(false, "RMI", "localhost:1", 1, 10, 1);
			return null;
		});
		assertTrue(out, out.contains("Error during test execution!"));
		assertEquals(out, 0, count(out, SUCCESS));
	}

	@Test
	public void argumentsAreParsedAndValidated() throws Exception {
		// "-Dkey=value" keeps "-Dkey" as its key, "-Xyz" is stored as "-X" with value "yz", a word
		// without "=" is dropped, and the repeated loops key keeps its last value, 8. validateArgs
		// then accepts "corba" as CORBA and "TRUE" as true.
		Properties props = PerformanceClient.parseArgs(new String[] { "mode=corba", "loops=7", "bytes=0", "threads=3",
				"callback=TRUE", "url=host:1", "-Dkey=value", "-Xyz", "ignored", "loops=8" });
		assertEquals("value", props.getProperty("-Dkey"));
		assertEquals("yz", props.getProperty("-X"));
		assertEquals(null, props.getProperty("ignored"));
		PerformanceClient client = new PerformanceClient();
		client.validateArgs(props);
		assertEquals("CORBA", client.mode);
		assertEquals(8, client.loops);
		assertEquals(0, client.bytes);
		assertEquals(3, client.threads);
		assertTrue(client.isCallback);
		assertEquals("host:1", client.hostUrl);

		// All three bad values appear in one exception message, so validation collects every error
		// instead of stopping at the first.
		props = PerformanceClient.parseArgs(new String[] { "loops=1001", "bytes=-1", "threads=0", "mode=RMI" });
		try {
			new PerformanceClient().validateArgs(props);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Wrong \"loops\" parameter! 1001"));
			assertTrue(e.getMessage(), e.getMessage().contains("Wrong \"bytes\" parameter! -1"));
			assertTrue(e.getMessage(), e.getMessage().contains("Wrong \"threads\" parameter! 0"));
		}
	}

	@Test
	public void commandLineExitsWhenDoneAndOnBadArguments() throws Exception {
		// Run as separate JVMs to see real exit codes: a completed run exits 0, while threads=11
		// is rejected with the usage text and exit code 1.
		String out = ServerFixture.finish(ServerFixture.java(PerformanceClient.class.getName(), "mode=RMI", "loops=2", "bytes=10", "callback=true"));
		assertTrue(out, out.contains(SUCCESS) && out.endsWith("exit=0"));
		out = ServerFixture.finish(ServerFixture.java(PerformanceClient.class.getName(), "threads=11"));
		assertTrue(out, out.contains("Wrong \"threads\" parameter! 11") && out.contains("usage:") && out.endsWith("exit=1"));
	}
}
