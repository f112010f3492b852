/*
 * Drives PerformanceApplet without a user. typed() fills its three text fields, action(false) runs
 * the plain test and action(true) the callback test, and the assertions read the reports back from
 * the message area. replaceInString is checked on its own.
 */
package com.cynonix.samples.ejb.test;

import static com.cynonix.samples.ServerFixture.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cynonix.samples.ServerFixture;

import org.junit.BeforeClass;
import org.junit.Test;

/** Needs a display (the README runs the tests under xvfb-run). */
public class PerformanceAppletTest {
	@BeforeClass
	public static void startServer() throws Exception {
		ServerFixture.start();
	}

	/**
	 * The entries are raw strings, so text such as "3 " with a trailing space reaches the applet's
	 * own parsing.
	 */
	static PerformanceApplet typed(String threads, String loops, String bytes) {
		PerformanceApplet applet = new PerformanceApplet();
		applet.init();
		applet.numberOfThreads.setText(threads);
		applet.numberOfLoops.setText(loops);
		applet.numberOfBytes.setText(bytes);
		return applet;
	}

	@Test
	public void testAndTestCallbackWriteTheReportsIntoTheLog() {
		PerformanceApplet applet = typed("2", "3 ", "100");
		applet.action(false);
		String log = applet.message.getText();
		// Two threads give two "Thread number" reports but only one success summary.
		assertEquals(log, 1, count(log, PerformanceClientTest.SUCCESS));
		assertEquals(log, 2, count(log, "Thread number"));
		applet.action(true);
		log = applet.message.getText();
		// The second run adds to the same log, so the success count rises to two, and the log
		// shows JPROXY mode with asynchronous communication.
		assertEquals(log, 2, count(log, PerformanceClientTest.SUCCESS));
		assertTrue(log, log.contains("Test Mode__________________________________JPROXY\r\nCommunication type_________________________Asynchronous"));
	}

	@Test
	public void aBadEntryWritesItsMessage() {
		// Zero threads fails validation, so the message is written and no test runs, hence no
		// "Test Mode" line.
		PerformanceApplet applet = typed("0", "1", "0");
		applet.action(false);
		assertTrue(applet.message.getText(), applet.message.getText().contains("Wrong \"threads\" parameter! 0"));
		assertEquals(0, count(applet.message.getText(), "Test Mode"));
	}

	@Test
	public void replaceInStringReplacesEveryOccurrenceLeftToRight() {
		assertEquals("a+b+c", PerformanceApplet.replaceInString("a-b-c", "-", "+"));
		// Matches are replaced left to right without overlap: "aaaaa" yields two "aa" pairs plus a
		// final "a", giving "bba". Inserted text is not searched again, as the "aXa" case shows.
		assertEquals("bba", PerformanceApplet.replaceInString("aaaaa", "aa", "b"));
		assertEquals("aaXaa", PerformanceApplet.replaceInString("aXa", "a", "aa"));
		assertEquals("abc", PerformanceApplet.replaceInString("abc", "x", "y"));
	}
}
