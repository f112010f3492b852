/*
 * Runs the performance test over JMS instead of a session bean. init looks up a topic connection
 * factory and a topic through the proxy naming factory, opens one session with a publisher and a
 * filtered subscriber on that topic, and stores this object as the session. echoBytes and
 * callbackBytes reuse one MapMessage tagged with this client's id. callbackBytes starts the
 * connection, publishes, then waits until onMessage records a reply and notifies, or ten seconds
 * pass. gotResponse, bytes and callback are shared between the calling thread and the listener
 * thread.
 */
package com.cynonix.samples.ejb.test;

import com.cynonix.proxy.NamingContextFactory;
import com.cynonix.samples.interfaces.ITest;
import com.cynonix.samples.interfaces.ITestCallback;

import java.rmi.RemoteException;
import java.util.Properties;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

public class JMSPerformanceClient extends PerformanceClient  implements ITest, MessageListener {
    /**
     * Set by callbackBytes and used by onMessage to pass each received byte array on.
     */
    ITestCallback callback = null;
    Context        context = null;
    Properties     env     = new Properties();

    /**
     * Answers getServerTime locally; that call never goes through JMS.
     */
    Test test = new Test();

    byte[]                  bytes               = null;
	TopicConnectionFactory  connectionFactory   = null;
    TopicConnection         connection          = null;
    Topic                   topic               = null;
    TopicSession            topicSession        = null;
    TopicPublisher          publisher           = null;
    TopicSubscriber         subscriber          = null;
    /**
     * Single message reused for every publish; clientId is set on it once in init, while
     * isCallback and the body entries are overwritten on each call.
     */
    MapMessage              message             = null;
    /**
     * Set by onMessage even when reading the body fails, and checked by callbackBytes under this
     * object's monitor to decide whether to wait.
     */
    boolean                 gotResponse         = false;

    /**
     * Random decimal number from 0 to Integer.MAX_VALUE - 1 used to tag messages with this client;
     * for example, Math.random() returning 0.5 gives 1073741823.
     */
    String                  clientId            = "" + (int)(Math.random() * Integer.MAX_VALUE);

    /**
     * Receives the messages that pass the subscriber filter and stores their bytes entry. The
     * finally block then wakes the waiting callbackBytes and forwards the bytes, so the waiter is
     * released even when the message cannot be read.
     */
    public void onMessage(Message msg) {
        try {
            MapMessage message = (MapMessage)msg;
            bytes = message.getBytes("bytes");
        }
        catch (JMSException e) {
            e.printStackTrace();
        }
        finally {
            // Setting the flag before notifyAll means a thread that reaches the synchronized block
            // in callbackBytes later skips the wait altogether.
            gotResponse = true;
            synchronized (this) {
                notifyAll();
            }
            try {
                // If reading failed, bytes still holds the null set by callbackBytes, and the
                // callback receives that null.
                callback.onCallback(bytes);
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public long getServerTime() throws RemoteException {
        return test.getServerTime();
    }

    public byte[] echoBytes(byte[] bytes) throws RemoteException {
        try {
            connection.stop();
            // The stopped connection keeps this "false" message, which the filter takes, from
            // onMessage. The method returns the input array without waiting for any reply.
            message.setStringProperty("isCallback", "false");
            message.setBytes("bytes", bytes);
            publisher.publish(message);
            return bytes;
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new RemoteException(e.getMessage());
        }

    }
    public void callbackBytes(Object callback, int numberOfBytes, int numberOfLoops) throws RemoteException {
        // Resets the shared state before publishing so that a reply to an earlier call is not
        // taken for this one.
        this.bytes = null;
        gotResponse = false;
        this.callback = (ITestCallback)callback;

        try {
            // Starting the connection lets the subscriber deliver to onMessage; echoBytes stops it
            // again.
            connection.start();

            message.setStringProperty("isCallback", "true");

            // The request carries only sizes and a loop count; the data itself comes back through
            // onMessage.
            message.setInt("numberOfBytes", numberOfBytes);
            message.setInt("numberOfLoops", numberOfLoops);

            publisher.publish(message);

            // wait up to 10 seconds for the asynchronous reply in onMessage, unless it came already
            synchronized (this) {
                if (!gotResponse)
                    wait(10000);
            }
            // After a timeout gotResponse is still false, and the method returns normally without
            // a reply.
            if (gotResponse) {
                System.out.println("[JMSPerformanceClient] callbackBytes: got asynchronous response");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new RemoteException(e.getMessage());
        }

    }
    public void init() throws Exception {
        env.put(Context.PROVIDER_URL, hostUrl);
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.cynonix.proxy.NamingContextFactory");

        InitialContextFactory factory = new NamingContextFactory();
        context = factory.getInitialContext(env);

        System.out.println("Context.lookup(\"ConnectionFactory\");");
      	TopicConnectionFactory connectionFactory = (TopicConnectionFactory)context.lookup("ConnectionFactory");
        System.out.println("TopicConnectionFactory.createTopicConnection();");
        connection = connectionFactory.createTopicConnection();
        System.out.println("Context.lookup(\"topic/TestMessageDrivenBean\");");
        topic = (Topic)context.lookup("topic/TestMessageDrivenBean");
        // The context is closed once both lookups are done; the factory and topic already obtained
        // stay in use.
        context.close();

        System.out.println("TopicConnection.createTopicSession(false, javax.jms.Session.DUPS_OK_ACKNOWLEDGE);");
        // A non-transacted session with DUPS_OK_ACKNOWLEDGE, under which the provider may
        // acknowledge lazily and redeliver duplicates.
        topicSession = connection.createTopicSession(false, javax.jms.Session.DUPS_OK_ACKNOWLEDGE);
        System.out.println("TopicSession.createPublisher(" + topic + ");");
        publisher = topicSession.createPublisher(topic);

        // only receive callback replies addressed to this client
        String filter = "clientId LIKE '" + clientId + "' AND isCallback LIKE 'false'";
        // Passing false as noLocal lets messages published on this same connection reach this
        // subscriber, subject to the filter.
        subscriber = topicSession.createSubscriber(topic, filter, false);
        System.out.println("TopicSession.createSubscriber(" + topic + ");");
        subscriber.setMessageListener(this);

        message = topicSession.createMapMessage();
        message.setStringProperty("clientId", clientId);

        // This object itself is stored as the session, in place of a remote bean.
        session = this;
        isInitialized = true;
    }
    public void destroy() {
        if (!isInitialized) {
            return;
        }
        // destroy does not reset isInitialized, so this null check is what makes a second call
        // return without closing again.
        if (connection == null) {
            return;
        }
        try {
            connection.close();
        }
        catch (JMSException e) {
        }
        connection = null;
    }

}
