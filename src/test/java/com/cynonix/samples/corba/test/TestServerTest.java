/*
 * Checks that a TestServer started in its own JVM on ORB port 1050 serves CORBA clients in place
 * of the in-process servant bound as "test". The object bound to that name is looked up first and
 * rebound in finally, after the process is killed, so later tests reach the in-process servant
 * again.
 */
package com.cynonix.samples.corba.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cynonix.samples.ServerFixture;
import com.cynonix.samples.ejb.test.PerformanceClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.BeforeClass;
import org.junit.Test;

public class TestServerTest {
	@BeforeClass
	public static void startServer() throws Exception {
		ServerFixture.start();
	}

	@Test
	public void corbaClientsReachTheServantOfTestServer() throws Exception {
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.cosnaming.CNCtxFactory");
		env.put(Context.PROVIDER_URL, "iiop://localhost:1050");
		InitialContext naming = new InitialContext(env);
		Object samples = naming.lookup("test");
		Process server = ServerFixture.java(TestServer.class.getName(), "-ORBInitialPort", "1050");
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
			// Reads the child's merged output until its startup line appears, so no client call is
			// made before the new servant is bound.
			for (String line = out.readLine(); !line.startsWith("Server started."); line = out.readLine())
				;
			PerformanceClient.executeTest(false, "CORBA", "localhost", 3, 10, 1);
			// Three threads of one loop each send one 10-byte echo, so the test reads the child's
			// output until three matching lines have appeared.
			for (int echoes = 0; echoes < 3; )
				if (out.readLine().equals("[JProxy CORBA Test] echoBytes: bytes: 10"))
					echoes++;
		} finally {
			server.destroy();
			naming.rebind("test", samples);
			naming.close();
		}
	}
}
