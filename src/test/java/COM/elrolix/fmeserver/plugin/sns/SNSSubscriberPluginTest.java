/*
 * Runs the SNS subscriber plug-in against a local SNS service on a free port and checks the
 * Publish it receives for a notification, then the failure reported for an unknown topic ARN.
 */
package COM.elrolix.fmeserver.plugin.sns;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import COM.elrolix.fmeserver.plugin.PluginTestBase;
import snsstandin.SnsServer;

class SNSSubscriberPluginTest extends PluginTestBase
{
	@Test
	void publishesEachNotificationToTheSubscriptionsTopicAndReports() throws Exception
	{
		try (SnsServer sns = new SnsServer(0))
		{
			// The endpoint is set before the plug-in starts and cleared in the finally block, so
			// later tests in the same JVM do not see it.
			System.setProperty("snsstandin.endpoint", sns.getEndpoint());
			String arn = sns.createTopic("us-west-2", "alerts");
			start(SNSSubscriberPlugin::main, "");
			assertEquals("SUCCESS\0", server.push("STARTUP", subscriberConfig(Map.of("aws_access_key", "k", "aws_secret_key", "s", "sns_topic_arn", arn, "sns_subject", "Job"))));
			assertEquals("SUCCESS\0", server.push("NOTIFICATION", notification("IN", Map.of("job", "7"))));
			// Read without waiting, so the test relies on the publish having happened before the
			// NOTIFICATION reply.
			Map<String, String> sent = sns.received_.get(0);
			assertEquals(arn, sent.get("TopicArn"));
			assertEquals("Job", sent.get("Subject"));
			assertEquals("7", new JSONObject(sent.get("Message")).getString("job"));
			assertEquals(Map.of("subscription", "sub", "status", "success", "msg", "success"), published("OK"));

			// a topic the service does not know: the failure goes to the failure topics
			server.push("CONFIGURE", subscriberConfig(Map.of("aws_access_key", "k", "aws_secret_key", "s", "sns_topic_arn", "arn:aws:sns:us-west-2:0:none")));
			server.push("NOTIFICATION", notification("IN", Map.of("job", "8")));
			assertTrue(published("FAIL").get("msg").contains("Topic does not exist"));
			shutDown();
		}
		finally
		{
			System.clearProperty("snsstandin.endpoint");
		}
	}
}
