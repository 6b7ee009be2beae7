/*
 * Starts ElasticMQ once for the class on a free loopback port, with an SQS client pointed at it,
 * and hands the plug-ins queue URLs built from that address. The subscriber test reads what it
 * sent and checks the OK and FAIL reports. The publisher test enqueues a message first, expects it
 * relayed as a notification, and then expects the queue to give nothing back.
 */
package COM.elrolix.fmeserver.plugin.sqs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.elasticmq.rest.sqs.SQSRestServer;
import org.elasticmq.rest.sqs.SQSRestServerBuilder;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.sqs.AmazonSQSClient;

import COM.elrolix.fmeserver.plugin.PluginTestBase;

/** The SQS plug-ins against ElasticMQ on loopback; the queue URL (a subscription or publication setting) points there. */
class SQSPluginsTest extends PluginTestBase
{
	static SQSRestServer elasticMQ;
	static AmazonSQSClient sqs;
	static String base;

	@BeforeAll
	static void startElasticMQ()
	{
		elasticMQ = SQSRestServerBuilder.withInterface("127.0.0.1").withPort(0).start();
		// waitUntilStarted gives the bound address, which holds the real port chosen for port 0.
		base = "http://127.0.0.1:" + elasticMQ.waitUntilStarted().localAddress().getPort();
		sqs = new AmazonSQSClient(new BasicAWSCredentials("k", "s"));
		sqs.setEndpoint(base);
	}

	@AfterAll
	static void stopElasticMQ() { sqs.shutdown(); elasticMQ.stopAndGetFuture().apply(); }

	/**
	 * The queue is created, then its URL is built from base and name in the form the plug-ins are
	 * given, rather than taken from the createQueue result.
	 */
	static String queue(String name)
	{
		sqs.createQueue(name);
		return base + "/000000000000/" + name;
	}

	@Test
	void subscriberSendsEachNotificationToTheQueueAndReports() throws Exception
	{
		String queue = queue("out");
		start(SQSSubscriberPlugin::main, "");
		server.push("STARTUP", subscriberConfig(Map.of("aws_access_key", "k", "aws_secret_key", "s", "sqs_queue", queue)));
		assertEquals("SUCCESS\0", server.push("NOTIFICATION", notification("IN", Map.of("job", "7"))));
		assertEquals("7", new JSONObject(sqs.receiveMessage(queue).getMessages().get(0).getBody()).getString("job"));
		assertEquals("success", published("OK").get("status"));

		// The queue none was never created, so the send fails and the plug-in reports failure on
		// FAIL.
		server.push("CONFIGURE", subscriberConfig(Map.of("aws_access_key", "k", "aws_secret_key", "s", "sqs_queue", base + "/000000000000/none")));
		server.push("NOTIFICATION", notification("IN", Map.of("job", "8")));
		assertEquals("failure", published("FAIL").get("status"));
		shutDown();
	}

	@Test
	void publisherRelaysEachMessageOfTheQueue() throws Exception
	{
		String queue = queue("in");
		// Enqueued before the plug-in starts, so the publisher must pick up a message that was
		// already waiting.
		sqs.sendMessage(queue, "hello");
		start(SQSPublisherPlugin::main, "");
		assertEquals("SUCCESS\0", server.push("STARTUP", publisherConfig(Map.of("aws_access_key", "k", "aws_secret_key", "s", "sqs_queue", queue))));
		assertEquals(Map.of("fns_type", "sqs_publisher", "sqs_publisher_content", "hello"), published("IN"));
		shutDown();
		// After shutdown no message comes back, so the relayed message was not left for another
		// receive.
		assertEquals(0, sqs.receiveMessage(queue).getMessages().size());
	}
}
