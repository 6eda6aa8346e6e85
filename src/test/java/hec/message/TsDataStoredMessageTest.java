/*
 * Sends a MapMessage on the "CWMS" topic through an in-memory ActiveMQ broker, wraps what arrives
 * in TsDataStoredMessage, and checks that each map key reaches its getter.
 */
package hec.message;

import static org.junit.jupiter.api.Assertions.*;

import javax.jms.Connection;
import javax.jms.MapMessage;
import javax.jms.MessageConsumer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.jupiter.api.Test;

class TsDataStoredMessageTest
{
	@Test
	void readsAMapMessageSentThroughABroker() throws Exception
	{
		Connection connection = new ActiveMQConnectionFactory("vm://wt11?broker.persistent=false&broker.useJmx=false").createConnection();
		try
		{
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// The consumer is made before the send because a topic delivers only to subscribers
			// present at that moment.
			MessageConsumer consumer = session.createConsumer(session.createTopic("CWMS"));
			MapMessage sent = session.createMapMessage();
			sent.setString(MessageConst.TYPE, "TSDataStored");
			sent.setLong(MessageConst.MILLIS, 2000L);
			sent.setString("ts_id", "Basin.Flow.Inst.1Hour.0.Obs");
			sent.setLong("start_time", 1000L);
			sent.setLong("end_time", 1500L);
			sent.setLong("original_millis", 1900L);
			sent.setString("replay_id", "r1");
			session.createProducer(session.createTopic("CWMS")).send(sent);

			// receive waits up to 10 seconds for the message.
			TsDataStoredMessage message = new TsDataStoredMessage((MapMessage) consumer.receive(10000));
			assertEquals("TSDataStored", message.getType());
			assertNull(message.getSubType());
			assertEquals("Basin.Flow.Inst.1Hour.0.Obs", message.getTsId());
			assertEquals(1000L, message.getStartTime());
			assertEquals(1500L, message.getEndTime());
			assertEquals(1900L, message.getOriginalCreationTime());
			assertEquals(2000L, message.getCreationTime());
			assertEquals("r1", message.getReplayId());
			// Seven entries: the type and millis keys plus the five set by name; no subtype was
			// set, so getSubType is null.
			assertEquals(7, message.getMap().size());
			assertEquals("TSDataStored", MessageWrapper.getClassType(TsDataStoredMessage.class));
		}
		finally
		{
			connection.close();
		}
	}
}
