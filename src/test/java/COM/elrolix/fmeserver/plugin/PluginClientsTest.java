/*
 * Tests the plugin side: clients that publish notifications and submit jobs back to the server,
 * the server logger's message keys, and how a subscriber plugin base reports failures. Failures
 * come from a missing notifier connection, from failing SNS and SQS clients, and from a wrong
 * password. Log text is read from the plugin log file under the test folder, and published
 * notifications and jobs are read from the test server's records.
 */
package COM.elrolix.fmeserver.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.notification.FMESubscription;
import COM.elrolix.fmeserver.plugin.sns.SNSClient;
import COM.elrolix.fmeserver.plugin.sns.SNSConfiguration;
import COM.elrolix.fmeserver.plugin.sqs.SQSClient;
import COM.elrolix.fmeserver.plugin.sqs.SQSConfiguration;
import COM.elrolix.fmeserver.plugin.util.ServerLogger;
import COM.elrolix.ioutil.PropertyLoader;
import COM.elrolix.utility.MessageLogger;

/** The clients that talk back to the server, the server logger, and the failure reports of the bases and clients. */
class PluginClientsTest extends PluginTestBase
{
	/**
	 * The logger is built by the plugin factory from loaded properties; log() below reads the file
	 * this logger writes.
	 */
	MessageLogger logger() throws Exception { return FMESubscriberPluginFactory.createLogger(PropertyLoader.load(properties(""))); }

	String log() throws Exception { return Files.readString(dir.resolve("current/plugin.log")); }

	@Test
	void notificationClientPublishesToTopics() throws Exception
	{
		FMENotificationClient client = new FMENotificationClient(null, 600, dir.toString(), "admin", "admin", "localhost", jobServer.getPort());
		client.submitNotification("IN", Map.of("job", "7"));
		// A null topic is accepted without an exception; only the payload sent to IN is checked.
		client.submitNotification((String) null, Map.of("job", "8"));
		assertEquals(Map.of("job", "7"), published("IN"));
		// The topics are sent in list order, so OK is published before NO_TOPIC fails and throws.
		assertThrows(FMEServerException.class, () -> client.submitNotification(List.of("OK", "NO_TOPIC"), Map.of("job", "9")));
		assertEquals(Map.of("job", "9"), published("OK"));
	}

	@Test
	void transformationClientSubmitsJobs() throws Exception
	{
		FMETransformationClient client = new FMETransformationClient(null, 600, dir.toString(), "admin", "admin", "localhost", jobServer.getPort());
		long id = client.submitJob("fmejobsubmitter", "Samples", "austin.fmw", new HashMap<String, Object>(), Map.of(), Map.of("CITY", "Austin"));
		assertTrue(id > 0);
		// The server's job record must name the workspace and carry the CITY parameter; the record
		// list is the failure message.
		assertTrue(server.jobs().stream().anyMatch(r -> r.contains("austin.fmw") && r.contains("CITY")), server.jobs().toString());
		// Passing null for the third map argument is expected to end in an FMEServerException.
		assertThrows(FMEServerException.class, () -> client.submitJob("fmejobsubmitter", "Samples", "austin.fmw", null, Map.of(), Map.of()));
	}

	@Test
	void serverLoggerMapsKeysAndSkipsKeyOne() throws Exception
	{
		// Key 2 is remapped through the given map, key 1 is expected never to be logged, and the
		// test expects keyed messages to get the text Invalid URL or Invalid topic before the
		// argument, while warn writes plain text as given.
		ServerLogger logger = new ServerLogger(logger(), Map.of(2, 5));
		logger.inform(1, "sent");
		logger.error(2, "http://x");
		logger.error(4, "arn");
		logger.warn("plain text");
		String log = log();
		assertFalse(log.contains("sent"));
		assertTrue(log.contains("Invalid URL http://x") && log.contains("Invalid topic arn") && log.contains("plain text"), log);
	}

	@Test
	void failuresAreLoggedAndReportedToTheFailureTopics() throws Exception
	{
		FMESubscriberPluginBase plugin = new FMESubscriberPluginBase();
		plugin.messageLogger_ = logger();
		plugin.resourcePath_ = dir.toString();
		plugin.addSubscriptionToDicts(new FMESubscription("sub", "test", List.of("IN"), List.of("OK"), List.of("FAIL")));
		// No notifier connection has been set yet, so the report cannot be sent and is only
		// logged.
		plugin.submitFailureNotification("sub");
		assertTrue(log().contains("Notification client parameters not set"));

		plugin.setNotifierConnection("admin", "admin", "localhost", jobServer.getPort());
		// Both clients fail, one on a topic ARN with nothing after the service part and one on a
		// malformed queue URL, and each reports the failure through the plugin to the
		// subscription's FAIL topic.
		new SNSClient(new SNSConfiguration("k", "s", "arn:aws:sns:", "", "m"), new ServerLogger(plugin.messageLogger_), "sub", plugin).run();
		new SQSClient(new SQSConfiguration("k", "s", "no url", "m"), new ServerLogger(plugin.messageLogger_), "sub", plugin).run();
		assertTrue(log().contains("Invalid topic arn:aws:sns:") && log().contains("Invalid URL no url") && log().contains("Subscription sub not delivered to no url"));
		// The two reports may reach the server after run returns, so the test waits until both
		// FAIL notifications are recorded.
		waitFor(() -> server.published().stream().filter(n -> n.contains("topic=\"FAIL\"")).count() == 2);
	}

	@Test
	void aNewNotifierConnectionIsTakenByTheNextReport() throws Exception
	{
		FMESubscriberPluginBase plugin = new FMESubscriberPluginBase();
		plugin.messageLogger_ = logger();
		plugin.resourcePath_ = dir.toString();
		plugin.addSubscriptionToDicts(new FMESubscription("sub", "test", List.of("IN"), List.of("OK"), List.of("FAIL")));
		plugin.setNotifierConnection("admin", "wrong", "localhost", jobServer.getPort());
		plugin.submitFailureNotification("sub");
		// The wrong password fails the login, and the report is logged instead of published.
		assertTrue(log().contains("invalid user name"), log());
		// Replacing the connection is enough: the next report is expected to log in with the new
		// credentials and publish a failure status.
		plugin.setNotifierConnection("admin", "admin", "localhost", jobServer.getPort());
		plugin.submitFailureNotification("sub");
		assertEquals("failure", published("FAIL").get("status"));
	}
}
