/*
 * Runs each JMS plug-in in its own thread against an embedded broker, which each test starts on a
 * free loopback port and stops afterwards, and drives the plug-in with the server's STARTUP,
 * CONFIGURE, NOTIFICATION and SHUTDOWN pushes. The same JNDI text is passed to the plug-in as
 * extra start properties and loaded into the JMSConnectionInfo that test-side JMSClient instances
 * connect with, so both sides reach the same queues. Subscriber checks read the queue and the OK
 * and FAIL reports. Publisher checks read the notifications the job server receives. The last test
 * drives JMSConsumerConnectionTask directly through a broker outage.
 */
package COM.elrolix.fmeserver.plugin.jms;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.dom4j.Element;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import COM.elrolix.fmeserver.plugin.PluginTestBase;

/** The JMS plug-ins and clients against an embedded ActiveMQ broker on loopback, reached through the JNDI settings. */
class JMSPluginsTest extends PluginTestBase
{
	/**
	 * Replaced by a new broker on the same URL in the reconnect test, so stopBroker stops
	 * whichever broker is current.
	 */
	BrokerService broker;
	String url;

	/**
	 * Non-persistent and without JMX, so a test writes no broker store and registers no management
	 * beans; waitUntilStarted returns only once the connector is bound, so its URI can be read.
	 */
	BrokerService broker(String uri) throws Exception
	{
		BrokerService b = new BrokerService();
		b.setPersistent(false);
		b.setUseJmx(false);
		b.addConnector(uri);
		b.start();
		b.waitUntilStarted();
		return b;
	}

	@BeforeEach
	void startBroker() throws Exception
	{
		// Port 0 lets the OS pick a free port; the next line reads the bound connect URI, so url
		// carries the real port, which the reconnect test reuses.
		broker = broker("tcp://127.0.0.1:0");
		url = broker.getTransportConnectors().get(0).getConnectUri().toString();
	}

	@AfterEach
	void stopBroker() throws Exception { broker.stop(); }

	String jndi()
	{
		// ActiveMQ's JNDI context creates a queue for each queue.<name> entry, so the JNDI names
		// out and in resolve to the physical queues plugin.out and plugin.in.
		return "java.naming.factory.initial=org.apache.activemq.jndi.ActiveMQInitialContextFactory\njava.naming.provider.url=" + url
				+ "\nqueue.out=plugin.out\nqueue.in=plugin.in\n";
	}

	JMSConnectionInfo connection() throws Exception
	{
		JMSConnectionInfo info = new JMSConnectionInfo();
		info.properties_.load(new java.io.StringReader(jndi()));
		// ConnectionFactory is the JNDI name under which ActiveMQ's initial context binds its
		// connection factory.
		info.connectionFactory_ = "ConnectionFactory";
		return info;
	}

	@Test
	void subscriberSendsEachNotificationToTheDestinationAndReports() throws Exception
	{
		start(JMSSubscriberPlugin::main, jndi());
		server.push("STARTUP", subscriberConfig(Map.of("jms_destination", "out")));
		assertEquals("SUCCESS\0", server.push("NOTIFICATION", notification("IN", Map.of("job", "7"))));
		JMSClient client = new JMSClient();
		client.connect(connection());
		// receive waits up to five seconds; the queued text is the notification's message as JSON,
		// so its job field is the 7 pushed above.
		assertEquals("7", new JSONObject(((TextMessage) client.getConsumer("out").receive(5000)).getText()).getString("job"));
		client.close();
		assertEquals("success", published("OK").get("status"));

		// The name none is not bound in the JNDI properties, so the lookup fails and the plug-in
		// reports it on FAIL.
		server.push("CONFIGURE", subscriberConfig(Map.of("jms_destination", "none")));
		server.push("NOTIFICATION", notification("IN", Map.of("job", "8")));
		assertTrue(published("FAIL").get("msg").startsWith("LookupExceptionThrown"));
		shutDown();
	}

	@Test
	void publisherRelaysEachMessageOfTheDestinationAndFollowsAReconfigure() throws Exception
	{
		JMSClient client = new JMSClient();
		client.connect(connection());
		// Sent before the plug-in starts; the message waits in the queue and is relayed once
		// STARTUP connects the publisher.
		client.sendMessage("hello", "in", DeliveryMode.NON_PERSISTENT);
		start(JMSPublisherPlugin::main, jndi());
		assertEquals("SUCCESS\0", server.push("STARTUP", publisherConfig(Map.of("jms_destination", "in"))));
		assertEquals(Map.of("fns_type", "jms_publisher", "jms_publisher_content", "hello"), published("IN"));

		// The reconfigured publication relays to OK, so the next message must show up there rather
		// than on IN.
		assertEquals("SUCCESS\0", server.push("CONFIGURE", publisherConfig("OK", Map.of("jms_destination", "in"))));
		client.sendMessage("again", "in", DeliveryMode.NON_PERSISTENT);
		assertEquals("again", published("OK").get("jms_publisher_content"));
		shutDown();
		client.close();
	}

	@Test
	void publisherTakesTheNotifierConnectionOfAReconfigure() throws Exception
	{
		JMSClient client = new JMSClient();
		client.connect(connection());
		Element refused = publisherConfig(Map.of("jms_destination", "in"));
		((Element) refused.selectSingleNode("PUBLISHER/PROPERTY[@name='PASSWORD']")).addAttribute("value", "wrong");
		start(JMSPublisherPlugin::main, jndi());
		assertEquals("SUCCESS\0", server.push("STARTUP", refused));
		client.sendMessage("refused", "in", DeliveryMode.NON_PERSISTENT);
		// The log file may not exist yet, so a read failure counts as not yet rather than failing
		// the wait.
		waitFor(() -> { try { return Files.readString(dir.resolve("current/plugin.log")).contains("invalid user name"); } catch (Exception e) { return false; } });

		assertEquals("SUCCESS\0", server.push("CONFIGURE", publisherConfig(Map.of("jms_destination", "in"))));
		client.sendMessage("again", "in", DeliveryMode.NON_PERSISTENT);
		// published returns the first IN notification, so this passes only if the refused message
		// was never published to IN.
		assertEquals("again", published("IN").get("jms_publisher_content"));
		shutDown();
		client.close();
	}

	@Test
	void publisherReportsANonTextMessageAsAFailure() throws Exception
	{
		start(JMSPublisherPlugin::main, jndi());
		assertEquals("SUCCESS\0", server.push("STARTUP", publisherConfig(Map.of("jms_destination", "in"))));
		// A raw ActiveMQ connection addresses the physical queue plugin.in directly to send a
		// bytes message, which the text sends of JMSClient cannot produce.
		Connection connection = new ActiveMQConnectionFactory(url).createConnection();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		session.createProducer(session.createQueue("plugin.in")).send(session.createBytesMessage());
		assertEquals("Received a JMS message that is not a text message", published("FAIL").get("msg"));
		shutDown();
		connection.close();
	}

	@Test
	void consumerTaskReconnectsAfterTheProviderFails() throws Exception
	{
		List<String> received = new ArrayList<String>(), events = new ArrayList<String>();
		JMSClient client = new JMSClient();
		JMSConsumerConnectionTask task = new JMSConsumerConnectionTask();
		// The proxy records the name of each logger method the task calls, in order, so the test
		// can wait on them; the list is locked because the task's thread writes it.
		IConsumerLogger logger = (IConsumerLogger) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IConsumerLogger.class }, (p, m, a) -> { synchronized (events) { events.add(m.getName()); } return null; });
		task.init(client, connection(), m -> received.add(String.valueOf(m)), logger, "in");
		Thread thread = new Thread(task);
		thread.start();
		waitFor(() -> events.contains("onMessageListenerAdded"));

		broker.stop();
		broker.waitUntilStopped();
		waitFor(() -> !client.isConnected());
		thread.interrupt();
		// Each interrupt moves the task's thread on; the waits that follow check logged events
		// rather than timing.
		waitFor(() -> events.contains("onFailedProviderConnection"));

		// The restarted broker binds the same URL, so the task's connection settings reach it
		// again.
		broker = broker(url);
		thread.interrupt();
		// Passes only once a listener is added after the first failure: for events added, failed,
		// added, lastIndexOf gives 2 and indexOf gives 1.
		waitFor(() -> events.lastIndexOf("onMessageListenerAdded") > events.indexOf("onFailedProviderConnection"));
		JMSClient sender = new JMSClient();
		sender.connect(connection());
		sender.sendMessage("again", "in", DeliveryMode.NON_PERSISTENT);
		// The task hands each message to the consumer, which stores its String.valueOf, so the
		// check looks for the text inside it.
		waitFor(() -> received.size() == 1 && received.get(0).contains("again"));
		task.abort();
		thread.interrupt();
		sender.close();
		client.close();
	}
}
