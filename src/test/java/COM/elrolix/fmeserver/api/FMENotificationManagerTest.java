/*
 * Walks the notification manager through topics, subscribers and subscriptions, and the relay
 * manager through publishers and publications. For each it checks add, read, update, count, test,
 * publish or relay, and remove.
 */
package COM.elrolix.fmeserver.api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import COM.elrolix.fmeserver.api.notification.IFMENotificationManager;
import COM.elrolix.fmeserver.api.notification.IFMESubscription;
import COM.elrolix.fmeserver.api.notification.IFMETopic;
import COM.elrolix.fmeserver.api.relay.IFMEPublication;
import COM.elrolix.fmeserver.api.relay.IFMERelayManager;

class FMENotificationManagerTest extends ServerTestBase
{
	@Test
	void keepsTopicsSubscribersAndSubscriptionsAndPublishes() throws Exception
	{
		IFMENotificationManager nm = session.getNotificationManager();
		nm.addTopic(nm.createTopic("JOB_DONE", "jobs that finished"));
		IFMETopic topic = nm.getTopic("JOB_DONE");
		assertEquals("jobs that finished", topic.getDescription());
		// updateTopic with a new object of the same name replaces the stored description.
		nm.updateTopic(nm.createTopic("JOB_DONE", "finished jobs"));
		assertEquals("finished jobs", nm.getTopics(null).get(0).getDescription());
		assertEquals(1, nm.getNumTopics(null));

		nm.addSubscriber(nm.createSubscriber("Email", "Email"));
		assertTrue(nm.subscriberExists("Email"));
		assertEquals("Email", nm.getSubscriber("Email").getDisplayName());
		IFMESubscription mail = nm.createSubscription("mail-admin", "Email", Collections.singletonList("JOB_DONE"));
		nm.addSubscription(mail);
		assertEquals(Collections.singletonList("JOB_DONE"), nm.getSubscription("mail-admin").getAssignedTopics());
		assertEquals(1, nm.getNumSubscriptions(null));
		// Testing an unknown subscriber returns an unsuccessful result rather than throwing.
		assertTrue(nm.testSubscription(mail).isSuccess());
		assertFalse(nm.testSubscription(nm.createSubscription("x", "NoSuchSubscriber", Collections.<String>emptyList())).isSuccess());

		nm.publishNotification(nm.createNotification("JOB_DONE", Collections.singletonMap("job", "7")));
		// Publishing to a topic that was never added throws FMEServerException.
		assertThrows(FMEServerException.class, () -> nm.publishNotification(nm.createNotification("NO_TOPIC", Collections.singletonMap("a", "b"))));

		// Removal runs in the reverse order of creation: subscription, then subscriber, then
		// topic.
		assertTrue(nm.removeSubscription("mail-admin"));
		assertTrue(nm.removeSubscriber("Email"));
		assertTrue(nm.removeTopic("JOB_DONE"));
		assertFalse(nm.topicExists("JOB_DONE"));
	}

	@Test
	void keepsPublishersAndPublicationsAndRelays() throws Exception
	{
		IFMERelayManager relay = session.getRelayManager();
		relay.addPublisher(relay.createPublisher("Email", "Email"));
		assertTrue(relay.publisherExists("Email"));
		assertEquals(1, relay.getNumPublishers(null));
		// The publication ties the name inbox to publisher Email and the single topic MAIL_IN.
		IFMEPublication inbox = relay.createPublication("inbox", "Email", Collections.singletonList("MAIL_IN"));
		relay.addPublication(inbox);
		assertEquals("Email", relay.getPublication("inbox").getPublisherName());
		assertEquals(1, relay.getPublications(null).size());
		assertTrue(relay.testPublication(inbox).isSuccess());
		// A relay message is built for publisher Email and carries one key-value pair.
		relay.relayMessage(relay.createRelay("Email", Collections.singletonMap("subject", "hi")));
		assertTrue(relay.removePublication("inbox"));
		assertTrue(relay.removePublisher("Email"));
		assertFalse(relay.publicationExists("inbox"));
	}
}
