package com.cynonix.proxy.server;

import com.cynonix.proxy.TunnelEndpoint;
import com.cynonix.proxy.TunnelServer;
import com.cynonix.samples.SampleInitializer;
import com.cynonix.samples.ejb.test.ISessionHome;
import com.cynonix.samples.ejb.test.Test;
import com.cynonix.samples.ejb.test.TestMessageDrivenBean;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.registry.LocateRegistry;

import javax.jms.Session;
import javax.jms.TopicConnection;
import javax.naming.InitialContext;
import javax.naming.spi.NamingManager;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQTopic;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;

import com.sun.corba.ee.impl.naming.cosnaming.TransientNameServer;

/**
 * Stand-in for the proxy server and the application server that host the samples, in one JVM:
 * in-memory default naming, the tunnel endpoint in the RMI registry on 1099, the CORBA naming
 * service on 1050, an ActiveMQ broker on 61616 with the message-driven bean, the TestSessionBean
 * home, the JProxyTest SOAP service on port 80, then SampleInitializer.
 */
public class ProxyServer {
	static final String JMS_URL = "tcp://localhost:61616";

	public static void main(String[] args) throws Exception {
		if (System.getProperty("java.rmi.server.hostname") == null)
			System.setProperty("java.rmi.server.hostname", "localhost");
		NamingManager.setInitialContextFactoryBuilder(new MemoryNaming());
		LocateRegistry.createRegistry(1099).rebind(TunnelEndpoint.NAME, new TunnelServer());

		Thread naming = new Thread(() -> TransientNameServer.main(new String[] { "-ORBInitialPort", "1050" }), "CORBA naming");
		naming.setDaemon(true);
		naming.start();
		while (!listening(1050))
			Thread.sleep(100);
		// the name server leaves these in the system properties, where they would make every later ORB of this JVM claim its port
		System.clearProperty("com.sun.corba.ee.POA.ORBPersistentServerPort");
		System.clearProperty("org.omg.CORBA.ORBServerId");

		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector(JMS_URL);
		broker.start();
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(JMS_URL);
		ActiveMQTopic topic = new ActiveMQTopic("TestMessageDrivenBean");
		InitialContext context = new InitialContext();
		context.rebind("ConnectionFactory", factory);
		context.rebind("topic/TestMessageDrivenBean", topic);
		TestMessageDrivenBean bean = new TestMessageDrivenBean();
		bean.setMessageDrivenContext(null);
		bean.ejbCreate();
		TopicConnection connection = factory.createTopicConnection();
		connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE).createSubscriber(topic).setMessageListener(bean);
		connection.start();

		context.rebind("TestSessionBean", SessionContainer.home(ISessionHome.class, Test.class));
		context.close();

		SimpleAxisServer axis = new SimpleAxisServer();
		axis.setMyConfig(new FileProvider(SampleInitializer.class.getResourceAsStream("soap/test/deploy.wsdd")));
		axis.setServerSocket(new ServerSocket(80, 50, InetAddress.getLoopbackAddress()));
		// one request at a time: Axis 1.4 sorts an operation's shared list on each request, which on
		// this Java throws ConcurrentModificationException when two requests overlap
		axis.setDoThreads(false);
		new Thread(axis, "SOAP").start();

		SampleInitializer.main(args);
		System.out.println("Server ready: RMI registry 1099, CORBA naming 1050, JMS 61616, SOAP http://localhost/axis/services/JProxyTest");
	}

	static boolean listening(int port) {
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
