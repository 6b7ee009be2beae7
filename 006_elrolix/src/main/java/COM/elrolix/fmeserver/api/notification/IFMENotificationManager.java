package COM.elrolix.fmeserver.api.notification;

import COM.elrolix.fmeserver.api.FMEServerException;

import java.util.List;
import java.util.Map;

/**
 * This interface represents the notification subscribers subsystem of FME server,
 * and exposes services to retrieve and manipulate this subsystem consisting of 
 * topics, subscriptions and subscribers.
 * 
 * @see COM.elrolix.fmeserver.api.notification.IFMENotification
 * @see COM.elrolix.fmeserver.api.notification.IFMETopic
 * @see COM.elrolix.fmeserver.api.notification.IFMESubscription
 * @see COM.elrolix.fmeserver.api.notification.IFMESubscriber
 */
public interface IFMENotificationManager {
	
    /**
     * Creates a topic object.  The properties of the topic are not published
     * to the FME server database until either <CODE>addTopic</CODE> or
     * <CODE>publishNotification</CODE> are called.
     * 
     * @see #addTopic(IFMETopic)
     * @see #publishNotification(IFMENotification)
     */
	public IFMETopic createTopic(String name, String description);
	
	/**
     * Creates a subscription object.
     * 
     * @param name            name of the subscription
     * @param subscriberName  the subscriber responsible for acting on this notification
     * @param assignedTopics  list storing the names of the topics to which this subscription is to be assigned
     */
	public IFMESubscription createSubscription(String name, String subscriberName, List<String> assignedTopics);
	
	/**
     * Creates a subscriber object.  The properties of the subscriber are not
     * published to the FME server database until either <CODE>updateSubscriber</CODE> or
     * <CODE>addSubscriber</CODE> are called.
     * 
     * @param name name of the subscriber
     * @param displayName the name to be displayed for the subscriber
     * @see #updateSubscriber(IFMESubscriber)
     * @see #addSubscriber(IFMESubscriber)
     */
	public IFMESubscriber createSubscriber(String name, String displayName);
	
	/**
     * Creates a notification object for publishing.
     * 
     * @param topicName the name of the topic associated with the notification
     * @param message   a map of (key, value) pairs specifying the content of the notification
     * @see #publishNotification(IFMENotification)
     */
	public IFMENotification createNotification(String topicName, Map<String, String> message);
	
	/**
     * Sends a notification request to the FME server.
     * 
     * @see #createNotification(String, Map)
     * @see #createTopic(String, String)
     */
	public void publishNotification(IFMENotification notification) throws FMEServerException;
	
	/**
     * Checks if a topic exists.
     * 
     * @param topicName name of the topic
     * @return true - if the topic exists or false - otherwise
     * @see #createTopic(String, String)
     */
	public boolean topicExists(String topicName) throws FMEServerException;

	/**
     * Retrieves topics matching a specific set of conditions.
     * 
     * @param filter   specifies the conditions and ordering that the topics should match
     * @return the requested topics sorted according to the filter
     * @see #getTopic(String)
     */
	public List<IFMETopic> getTopics(Map<String, String> filter) throws FMEServerException;
	
	/**
     * Retrieves the full count of topics matching the conditions
     * of the specified filter.
     * 
     * @param filter   specifies the conditions and ordering that the topics should match
     * @return full count of topics
     * @see #getTopics(Map)
     */
	public long getNumTopics(Map<String, String> filter) throws FMEServerException;
	
	/**
     * Retrieves the specified topic.
     * 
     * @param topicName   topic name value
     * @return matching topic
     * @see #getTopics(Map)
     */
	public IFMETopic getTopic(String topicName) throws FMEServerException;

	/**
     * Adds a new topic to FME Server.
     * 
     * @param topic   the topic to add
     * @see #createTopic(String, String)
     */
	public void addTopic(IFMETopic topic) throws FMEServerException;
	
	/**
     * Updates an existing topic.
     * 
     * @param topic   the topic to be updated
     * @see #addTopic(IFMETopic)
     */
	public void updateTopic(IFMETopic topic) throws FMEServerException;
	
	/**
     * Removes an existing topic.
     * 
     * @return true if the topic was removed, false otherwise
     * @see #addTopic(IFMETopic)
     */
	public boolean removeTopic(String topicName) throws FMEServerException;
	
	/**
     * Checks if a subscription exists.
     * 
     * @param subscriptionName name of the subscription
     * @return true - if the subscription exists or false - otherwise
     * @see #createSubscription(String, String, List)
     */
	public boolean subscriptionExists(String subscriptionName) throws FMEServerException;

	/**
     * Retrieves subscriptions matching a specific set of conditions.
     * 
     * @param filter   specifies the conditions and ordering that the subscriptions should match
     * @return the requested subscriptions sorted according to the filter
     * @see #getSubscription(String)
     */
	public List<IFMESubscription> getSubscriptions(Map<String, String> filter) throws FMEServerException;
	
	/**
     * Retrieves the full count of subscriptions matching the conditions
     * of the specified filter.
     * 
     * @param filter   specifies the conditions and ordering that the subscriptions should match
     * @return full count of subscriptions
     * @see #getSubscriptions(Map)
     */
	public long getNumSubscriptions(Map<String, String> filter) throws FMEServerException;
	
	/**
     * Retrieves a subscription.
     * 
     * @param subscriptionName   the subscription name
     * @return requested subscription
     * @see #getSubscriptions(Map)
     */
	public IFMESubscription getSubscription(String subscriptionName) throws FMEServerException;
	
	/**
     * Adds a new subscription to FME Server.
     * 
     * @param subscription  the subscription to add
     * @see #createSubscription(String, String, List)
     */
	public void addSubscription(IFMESubscription subscription) throws FMEServerException;
	
	/**
     * Updates an existing subscription.
     * 
     * @param subscription    the subscription to be updated
     * @see #addSubscription(IFMESubscription)
     */
	public void updateSubscription(IFMESubscription subscription) throws FMEServerException;
	
	/**
     * Removes an existing subscription.
     * 
     * @param subscriptionName    the subscription name
     * @return true if the subscription was removed, false otherwise
     * @see #addSubscription(IFMESubscription)
     */
	public boolean removeSubscription(String subscriptionName) throws FMEServerException;
	
	/**
     * Checks if a subscriber exists.
     * 
     * @param subscriberName name of the subscriber
     * @return true if the subscriber exists or false otherwise
     * @see #createSubscriber(String, String)
     */
	public boolean subscriberExists(String subscriberName) throws FMEServerException;

	/**
     * Retrieves subscribers matching a specific set of conditions.
     * 
     * @param filter   specifies the conditions and ordering that the subscribers should match
     * @return the requested subscribers sorted according to the filter
     * @see #getSubscriber(String)
     */
	public List<IFMESubscriber> getSubscribers(Map<String, String> filter) throws FMEServerException;
	
	/**
     * Retrieves the full count of subscribers matching the conditions
     * of the specified filter.
     * 
     * @param filter   specifies the conditions and ordering that the subscribers should match
     * @return full count of subscribers
     * @see #getSubscribers(Map)
     */
	public long getNumSubscribers(Map<String, String> filter) throws FMEServerException;

	/**
     * Retrieves an existing subscriber.
     * 
     * @param subscriberName   subscriber name
     * @return the subscriber
     * @see #getSubscribers(Map)
     */
	public IFMESubscriber getSubscriber(String subscriberName) throws FMEServerException;
	
	/**
     * Adds a new subscriber to FME Server.
     * 
     * @param subscriber the subscriber to add
     * @see #createSubscriber(String, String)
     */
	public void addSubscriber(IFMESubscriber subscriber) throws FMEServerException;
	
	/**
     * Updates an existing subscriber.
     * 
     * @param subscriber the subscriber to be updated
     * @see #createSubscriber(String, String)
     */
	public void updateSubscriber(IFMESubscriber subscriber) throws FMEServerException;

	/**
     * Removes an existing subscriber.
     * 
     * @param subscriberName   name of the subscriber
     * @return true if the subscriber was removed or false otherwise
     * @see #createSubscriber(String, String)
     */
	public boolean removeSubscriber(String subscriberName) throws FMEServerException;
	
	/**
     * Queries FME Server to test a subscription.
     * 
     * @param subscription   the subscription to be tested
     * @see #createSubscription(String, String, List)
     */
	public IFMESubscriptionStatus testSubscription(IFMESubscription subscription) throws FMEServerException;
}
