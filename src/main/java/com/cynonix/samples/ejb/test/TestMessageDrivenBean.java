/*
 * Message-driven bean that receives MapMessages. A message whose "isCallback" property is "false"
 * is only logged by its byte count. Any other value makes it publish numberOfLoops MapMessages to
 * "topic/TestMessageDrivenBean", each carrying the same numberOfBytes buffer and the incoming
 * clientId. The topic connection, session and publisher are created by init on the first publish
 * and kept for later messages; ejbRemove closes the connection.
 */
package com.cynonix.samples.ejb.test;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.InitialContext;

public class TestMessageDrivenBean implements MessageDrivenBean, MessageListener
{
	private MessageDrivenContext mContext;
	
	private Context context = null;
	private TopicConnectionFactory connectionFactory = null;
	private TopicConnection connection = null;
	private Topic topic = null;
	private TopicSession topicSession = null;
	private TopicPublisher publisher = null;
	/**
	 * Set from each incoming message and read by sendMessage(byte[]), so replies carry the id of
	 * the message being handled; a missing id is sent as the text "null".
	 */
	private String clientId = null;

	private static final int MAX_BYTES = 1000000;
	private static final int MAX_LOOPS = 1000;
	
	public void onMessage( Message message )
	{
		System.out.println("############# TestMessageDrivenBean.onMessage()" );
		try
		{
			MapMessage msg = (MapMessage)message;
			clientId = msg.getStringProperty( "clientId" );
			// A message without an "isCallback" property makes equals throw, and the catch below
			// only prints it.
			if ( msg.getStringProperty( "isCallback" ).equals( "false" ) )
			{
				byte[] bytes = msg.getBytes( "bytes" );
				System.out.println("[JProxy JMS Test] onMessage: echoBytes: bytes: " + bytes.length );
			}
			else
			{
				int numberOfBytes = msg.getInt( "numberOfBytes" );
				int numberOfLoops = msg.getInt( "numberOfLoops" );
				System.out.println("[JProxy JMS Test] onMessage: callbackBytes: numberOfBytes: " + numberOfBytes + " numberOfLoops: " + numberOfLoops );
				sendMessage( numberOfBytes, numberOfLoops );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	void sendMessage( int numberOfBytes, int numberOfLoops ) throws Exception
	{
		System.out.println("[JProxy JMS Test] callbackBytes: bytes: " + numberOfBytes + " loops: " + numberOfLoops );
		// These exceptions reach onMessage's catch, so out-of-range requests publish nothing.
		if ( numberOfBytes < 0 || numberOfBytes > MAX_BYTES )
			throw new Exception( "wrong parameter: numberOfBytes " + numberOfBytes );
		if ( numberOfLoops < 0 || numberOfLoops > MAX_LOOPS )
			throw new Exception( "wrong parameter: numberOfLoops " + numberOfLoops );
        byte[] buf = new byte[numberOfBytes];
        for (int i = 0; i < numberOfBytes; i++)
            buf[i] = (byte)(i & 0xFF);
		// Loop i publishes one message. For example, loops=3 with bytes=10 sends three messages,
		// each with the same 10-byte array.
		for (int i=0; i<numberOfLoops; i++)
		{
			System.out.println("[JProxy JMS Test] callbackBytes: sending ObjectMessage. loop: " + i );
			sendMessage( buf );
		}
	}
	
	void sendMessage( byte[] bytes ) throws Exception
	{
		// A null connection means init has not run yet, or ejbRemove has cleared it.
		if ( connection == null )
			init();
		MapMessage message = topicSession.createMapMessage();
		message.setStringProperty( "clientId", "" + clientId );
		// Replies use the echo form, so a listener applying onMessage's rules takes the logging
		// branch for them.
		message.setStringProperty( "isCallback", "false" );
		message.setBytes( "bytes", bytes );
		publisher.publish( message );
	}
	
	public void init()  throws Exception
	{
		// look up the connection factory and the topic, then create the publisher
		context = new InitialContext();
		System.out.println("Context.lookup(\"ConnectionFactory\");" );
		TopicConnectionFactory connectionFactory = (TopicConnectionFactory)context.lookup( "ConnectionFactory" );

		System.out.println("TopicConnectionFactory.createTopicConnection();" );
		connection = connectionFactory.createTopicConnection();

		System.out.println("Context.lookup(\"topic/TestMessageDrivenBean\");" );
		topic = (Topic)context.lookup( "topic/TestMessageDrivenBean" );
		// The context is closed once both lookups are done; the connection and topic obtained
		// through it stay in use.
		context.close();

		System.out.println("TopicConnection.createTopicSession(false, javax.jms.Session.DUPS_OK_ACKNOWLEDGE);" );
		// The session is not transacted and allows lazy acknowledgement, so duplicate deliveries
		// are tolerated.
		topicSession = connection.createTopicSession( false, Session.DUPS_OK_ACKNOWLEDGE );

		System.out.println("TopicSession.createPublisher(" + topic + ");" );
		publisher = topicSession.createPublisher( topic );
	}

	public void ejbCreate()
	{
	}
	
	public String toString()
	{
		return "TestMessageDrivenBean [  ]";
	}

	public void setMessageDrivenContext( MessageDrivenContext aContext )
	throws EJBException
	{
		mContext = aContext;
	}

	//
	// Cleanup.
	//    
	public void ejbRemove()
	{
		// Nothing needs closing when no message was ever published.
		if ( connection == null )
			return;
		try
		{
			connection.close();
		}
		catch ( JMSException e )
		{
		}
		// Cleared so that a later publish would run init again.
		connection = null;
	}
}
