package COM.elrolix.fmeserver.api.notification;

import COM.elrolix.fmeserver.api.IFMEPropertyAccessor;

import java.util.List;

/**
 * This interface represents a subscription,
 * which declares a link between a subscriber and one or more topics.
 * A subscription configures the behaviour of a subscriber based on
 * incoming notification messages on a given topic.
 * 
 * @see COM.elrolix.fmeserver.api.notification.IFMENotification
 */
public interface IFMESubscription {
    /**
     * Returns the name of the subscription.
     */
    public String getName();
    
    /**
     * Returns the name of the subscriber for this subscription.
     */
    public String getSubscriberName();
    
    /**
     * Returns a list of names of the topics to which this subscription is assigned.
     */
    public List<String> getAssignedTopics();

    /**
     * Sets the list of topics to which this subscription is assigned.
     * 
     * @param assignedTopics   a list storing the names of the topic to which
     *                         this subscription is to be assigned
     */
    public void setAssignedTopics(List<String> assignedTopics);

    /**
     * Returns the property accessor that stores the details of this subscription.
     */
    public IFMEPropertyAccessor getPropertyAccessor();

    /**
     * Returns the list of topics that will be notified if a job that invoked this
     * subscription completes successfully.
     */
    public List<String> getTopicsToNotifyOnSuccess();

    /**
     * Sets the list of topics that will be notified if a job that invoked this
     * subscription completes successfully.
     * 
     * @param successTopics a list storing the names of the topics to be notified
     */
    public void setTopicsToNotifyOnSuccess(List<String> successTopics);

    /**
     * Returns the list of topics that will be notified if a job that invoked this
     * subscription fails to complete.
     */
    public List<String> getTopicsToNotifyOnFailure();

    /**
     * Sets the list of topics that will be notified if a job that invoked this
     * subscription fails to complete.
     * 
     * @param failureTopics a list storing the names of the topics to be notified
     */
    public void setTopicsToNotifyOnFailure(List<String> failureTopics);
}
