package com.cynonix.samples;

import com.cynonix.proxy.server.ProxyServer;
import com.cynonix.samples.ejb.test.PerformanceClient;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Starts the server of the README once in the test JVM, captures the console, and runs programs
 * in their own JVM with the README's class path.
 */
public class ServerFixture {
	private static boolean started = false;
	private static ByteArrayOutputStream captured = new ByteArrayOutputStream();

	public static synchronized void start() throws Exception {
		if (!started) {
			ProxyServer.main(new String[0]);
			started = true;
		}
	}

	/** Runs the task with System.out and PerformanceClient.out going to one buffer, and returns what it printed. */
	public static String capture(Callable<?> task) throws Exception {
		ByteArrayOutputStream bytes = captured = new ByteArrayOutputStream();
		PrintStream console = System.out;
		PrintStream capture = new PrintStream(bytes, true);
		System.setOut(capture);
		PerformanceClient.out = capture;
		try {
			task.call();
		} finally {
			System.setOut(console);
			PerformanceClient.out = console;
		}
		console.print(bytes);
		return bytes.toString();
	}

	/** Within capture: waits up to 10 s until what was printed so far holds the part n times. */
	public static void await(String part, int n) throws InterruptedException {
		for (int i = 0; i < 200 && count(captured.toString(), part) < n; i++)
			Thread.sleep(50);
	}

	public static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	public static Process java(String mainClass, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes:target/lib/*", mainClass));
		command.addAll(Arrays.asList(args));
		return new ProcessBuilder(command).redirectErrorStream(true).start();
	}

	/** Waits for the program to end and returns its output followed by "exit=" and its exit code. */
	public static String finish(Process process) throws Exception {
		if (!process.waitFor(60, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			return new String(process.getInputStream().readAllBytes()) + "exit=none";
		}
		return new String(process.getInputStream().readAllBytes()) + "exit=" + process.exitValue();
	}
}
