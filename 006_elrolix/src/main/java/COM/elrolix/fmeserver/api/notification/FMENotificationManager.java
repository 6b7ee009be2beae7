package COM.elrolix.fmeserver.api.notification;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.FMEServerResourceHelper;
import COM.elrolix.fmeserver.api.IFMEProperty;
import COM.elrolix.fmeserver.api.IFMEServerChannel;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;
import COM.elrolix.fmeserver.api.IFMEServerRequestMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <b>The FME Server notification manager.</b>
 * <p>
 * This manager provides access to the notification system of FME Server.
 * It is used to create publishers (topics), subscribers, subscriptions,
 * and notifications.  All objects created using this manager are fully
 * functional local instances.  They may be used to modify or create their
 * equivalents on FME Server by passing them back to one of the manager
 * methods (such as {@link #addTopic(IFMETopic)}).
 */
public class FMENotificationManager implements IFMENotificationManager,
        IFMEServerMessageConstants, IFMENotificationConstants {

    // class member variables
    private IFMEServerChannel channel_ = null;

    /**
     * This supplies the QSInvalidParameter text for argument errors. Requests themselves go only
     * through channel_.
     */
    private FMEServerResourceHelper resourceHelper_ = null;

    /**
     * <b>Construct an instance of the FME Server notification manager.</b>
     * <p>
     * This is an internal constructor used to create an FMENotificationManager
     * object.
     *
     * @param resourceHelper the resource helper object
     * @param channelHelper channel helper object
     *
     * @throw FMEServerException
     */
    public FMENotificationManager(FMEServerResourceHelper resourceHelper,
            IFMEServerChannel channelHelper) throws FMEServerException {
        resourceHelper_ = resourceHelper;
        channel_ = channelHelper;
    }

    /**
     * <b>Create a notification topic object.</b>
     * <p>
     * This is a factory method used to create an FMETopic object.  This new topic object is a
     * local copy and is not known by FME Server.  This object may be used as an in-parameter
     * in the API methods.
     *
     * @param name the name of the topic object (without the leading '/')
     * @param description the description of the topic object
     *
     * @return the newly-created topic object
     */
    @Override
    public IFMETopic createTopic(String name, String description) {
        return new FMETopic(name, description);
    }

    /**
     * <b>Create a notification subscription object.</b>
     * <p>
     * This is a factory method used to create an FMESubscription object.  This new subscription
     * object is a local copy and is not known by FME Server.  This object may be used as an
     * in-parameter in the API methods.
     *
     * @param name the name of the subscription object (without the leading '/')
     * @param subscriberName the subscriber associated to this subscription
     * @param assignedTopics the list of topics (represented as strings) associated to this
     *                       subscription
     *
     * @return the newly-created subscription object
     */
    @Override
    public IFMESubscription createSubscription(String name, String subscriberName,
            List<String> assignedTopics) {
        // The two trailing lists start empty. Only the name, subscriber name and assigned topics
        // come from the caller.
        return new FMESubscription(name, subscriberName, assignedTopics, new ArrayList(),
                new ArrayList());
    }

    /**
     * <b>Create a notification subscriber object.</b>
     * <p>
     * This is a factory method used to create an FMESubscriber object.  This new subscriber
     * object is a local copy and is not known by FME Server.  This object may be used as an
     * in-parameter in the API methods.
     *
     * @param name the name of the subscriber object (without the leading '/')
     * @param displayName the display name of the subscriber object
     *
     * @return the newly-created subscriber object
     */
    @Override
    public IFMESubscriber createSubscriber(String name, String displayName) {
        return new FMESubscriber(name, displayName);
    }

    /**
     * <b>Create a notification object.</b>
     * <p>
     * This is a factory method used to create an FMENotification object.  This new notification
     * object is a local copy and is not known by FME Server.  This object may be used as an
     * in-parameter in the API methods.
     *
     * @param topicName the name of the topic object associated to this notification
     * @param message the message associated to this notification
     *
     * @return the newly-created notification object
     */
    @Override
    public IFMENotification createNotification(String topicName, Map<String, String> message) {
        return new FMENotification(topicName, message);
    }

    /**
     * <b>Publish notification to subscribers.</b>
     * <p>
     * Sends the given notification object to FME Server for publishing.
     *
     * @param notification notification object to send
     *
     * @throw FMEServerException
     */
    @Override
    public void publishNotification(IFMENotification notification) throws FMEServerException {
        // The rejected value is placed in the error text, and here it is always null.
        if (notification == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString("QSInvalidParameter",
                            new Object[] { "notification", notification }));
        }
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_PUBLISH");
        request.appendNotification("notificationObject", notification);
        channel_.genericRequest(request);
    }

    /**
     * <b>Check if a topic exists on FME Server.</b>
     * <p> Check if topic with specified name exists
     *
     * @param name topic name
     * @return true if found topic
     * false if not found
     *
     * @throw FMEServerException
     */
    @Override
    public boolean topicExists(String name) throws FMEServerException {
        // Null and empty names are both rejected before any request is built.
        if (name == null || name.length() == 0) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString("QSInvalidParameter",
                            new Object[] { "name", name }));
        }
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_TOPIC_EXISTS");
        request.appendString("topicName", name);
        return channel_.genericRequest(request).getBoolean();
    }

    /**
     * <b>Retrieve the list of topics known to FME Server.</b>
     * <p>
     * This method retrieves the list of topics known to FME Server and returns them as a
     * collection.
     *
     * @param directives directives
     *
     * @return a collection of IFMETopic objects
     *
     * @throw FMEServerException
     *
     * @see IFMETopic
     */
    @Override
    public List<IFMETopic> getTopics(Map<String, String> directives) throws FMEServerException {
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_GET_TOPICS");
        // A null directives map asks for every topic by sending an empty topicLimit. A non-null
        // map must hold TOPIC_LIMIT, and any other keys are ignored.
        if (directives == null) {
            //retrieve all
            request.appendString("topicLimit", "");
        } else {
            //retrieve topic list, with directive
            if (!directives.containsKey("TOPIC_LIMIT")) {
                throw new FMEServerException(
                        resourceHelper_.getMessageResourceString("QSInvalidParameter",
                                new Object[] { "directives", directives }));
            } else {
                String directiveValue = directives
                        .get("TOPIC_LIMIT");
                // containsKey alone lets through a key mapped to null, so the value itself is
                // checked as well.
                if (directiveValue == null) {
                    throw new FMEServerException(
                            resourceHelper_.getMessageResourceString("QSInvalidParameter",
                                    new Object[] { "directives", directives }));
                }
                request.appendString("topicLimit", directiveValue);
            }
        }
        return channel_.genericRequest(request).getTopics();
    }

    /**
     * The request carries only its name, and the reply is read as a number.
     */
    @Override
    public long getNumTopics(Map<String, String> directives) throws FMEServerException {
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_GET_NUMTOPICS");
        //we don't need any more informations in request. its return count of topics
        return channel_.genericRequest(request).getNumber();
    }

    /**
     * <b>Retrieve a topic object from FME Server.</b>
     *
     * @param name the name of the topic object to retrieve
     *
     * @return the topic object specified by name
     *
     * @throw FMEServerException
     *
     * @see IFMETopic
     */
    @Override
    public IFMETopic getTopic(String name) throws FMEServerException {
        // Only null is rejected here. An empty name is sent as is, unlike in topicExists and
        // removeTopic.
        if (name == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString("QSInvalidParameter",
                            new Object[] { "name", name }));
        }
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_GET_TOPIC");
        // append in topic name.
        request.appendString("topicName", name);

        // received reply - pick out the returned topic
        // There may be no topics.
        IFMETopic topic = channel_.genericRequest(request).getTopic();
        return topic;
    }

    /**
     * <b>Add a new notification topic to FME Server.</b>
     *
     * @param topic topic object to add
     *
     * @throw FMEServerException
     *
     * @see IFMETopic
     */
    @Override
    public void addTopic(IFMETopic topic) throws FMEServerException {
        if (topic == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString("QSInvalidParameter",
                            new Object[] { "topic", topic }));
        }
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_ADD_TOPIC");
        request.appendTopic("topicObject", topic);
        // The reply is discarded. Only an exception from genericRequest signals a problem to the
        // caller.
        channel_.genericRequest(request);

    }

    /**
     * <b>Update an existing notification topic on FME Server.</b>
     *
     * @param topic topic object to update
     *
     * @throw FMEServerException
     */
    @Override
    public void updateTopic(IFMETopic topic) throws FMEServerException {
        if (topic == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString("QSInvalidParameter",
                            new Object[] { "topic", topic }));
        }
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_UPDATE_TOPIC");
        request.appendTopic("topicObject", topic);
        channel_.genericRequest(request);
    }

    /**
     * <b>Remove an existing notification topic from FME Server.</b>
     * <p>
     * This method removes an existing topic from FME Server, specified by name.
     *
     * @param name name of the topic object to remove
     *
     * @return true if operation succeeded
     *
     * @throw FMEServerException
     */
    @Override
    public boolean removeTopic(String name) throws FMEServerException {
        if (name == null || name.length() == 0) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString("QSInvalidParameter",
                            new Object[] { "name", name }));
        }
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_REMOVE_TOPIC");
        // append in topic name
        request.appendString("topicName", name);

        return channel_.genericRequest(request).getBoolean();
    }

    /**
     * Check if subscription exist or not. check the subscription name of
     * the subscription on FME Server and returns it.
     *
     * @param name subscription name
     *
     * @return true if found the subscription otherwise false
     *
     * @throw FMEServerException
     */
    @Override
    public boolean subscriptionExists(String name) throws FMEServerException {
        if (name == null || name.length() == 0) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString("QSInvalidParameter",
                            new Object[] { "name", name }));
        }

        // Subscriptions travel under CONFIG names. The request is NM_CONFIG_EXISTS and the
        // argument key is configName.
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_CONFIG_EXISTS");
        request.appendString("configName", name);
        return channel_.genericRequest(request).getBoolean();

    }

    /**
     * <b>Retrieve the list of subscriptions known to FME Server.</b>
     * <p>
     * This method retrieves the list of notification subscriptions known to FME Server and
     * returns them as a collection.
     *
     * @param directives directives
     *
     * @return a collection of IFMESubscription objects
     *
     * @throw FMEServerException
     */
    @Override
    public List<IFMESubscription> getSubscriptions(Map<String, String> directives)
            throws FMEServerException {
        // append directive in request message and get result.
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_GET_CONFIGS");
        // This uses the same directive rules as getTopics: null means all, and otherwise
        // CONFIG_LIMIT must be present with a non-null value.
        if (directives == null) {
            request.appendString("configLimit", "");// retrieve all
        } else {
            if (!directives.containsKey("CONFIG_LIMIT")) {
                throw new FMEServerException(
                        resourceHelper_.getMessageResourceString("QSInvalidParameter",
                                new Object[] { "directives", directives }));
            } else {
                String directiveValue = directives
                        .get("CONFIG_LIMIT");
                if (directiveValue == null) {
                    throw new FMEServerException(
                            resourceHelper_.getMessageResourceString("QSInvalidParameter",
                                    new Object[] { "directives", directives }));
                }
                request.appendString("configLimit", directiveValue);
            }
        }

        return channel_.genericRequest(request).getSubscriptions();
    }

    /**
     * The request carries only its name, and the reply is read as a number.
     */
    @Override
    public long getNumSubscriptions(Map<String, String> directives) throws FMEServerException {
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_GET_NUMCONFIGS");
        //we don't need any more informations in request. its return count of subscriptions
        return channel_.genericRequest(request).getNumber();
    }

    /**
     * <b>Retrieve a subscription object from FME Server.</b>
     *
     * @param name the name of the subscription object to retrieve
     *
     * @return the subscription object specified by name
     *
     * @throw FMEServerException
     *
     * @see IFMESubscription
     */
    @Override
    public IFMESubscription getSubscription(String name) throws FMEServerException {
        // Only null is rejected here. An empty name is sent as is, unlike in subscriptionExists
        // and removeSubscription.
        if (name == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString("QSInvalidParameter",
                            new Object[] { "name", name }));
        }
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_GET_CONFIG");
        // append subscription name in request message and get result.
        request.appendString("configName", name);
        // pick the returned subscription
        IFMESubscription subscription = channel_.genericRequest(request).getSubscription();

        return subscription;
    }

    /**
     * <b>Add a new notification subscription to FME Server</b>
     * <p>
     *
     * @param subscription configuration data which need to be saved
     *
     * @throw FMEServerException
     *
     * @see IFMESubscription
     */
    @Override
    public void addSubscription(IFMESubscription subscription) throws FMEServerException {
        // The error text names the argument "configuration", where the other subscription methods
        // use "subscription".
        if (subscription == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString("QSInvalidParameter",
                            new Object[] { "configuration", subscription }));
        }

        // Check if property value for this property type name is defined
        List<IFMEProperty> props = subscription.getPropertyAccessor()
                .getAllPropertyObjects("FMESUBSCRIBERDATA");
        // Each FILE_UPLOAD property in the FMESUBSCRIBERDATA set is uploaded before NM_ADD_CONFIG
        // is sent, so the configuration serialized below already carries the rewritten value. The
        // caller's property objects are changed in place.
        for (IFMEProperty prop : props) {
            // Each upload is its own request. If one throws, earlier files have already been sent
            // and their properties already rewritten, and NM_ADD_CONFIG is never sent.
            String propName = prop.getName();
            // Upload the file associated to this property if the property is of type FILE_UPLOAD
            if (prop.getAttribute("gui_type")
                    .equalsIgnoreCase("FILE_UPLOAD")) {
                // Upload this file value
                String subscriptionFilePath = prop.getValue();
                // A null file name makes the upload keep the local file's own name. Passing "true"
                // turns CRC checking on for the transfer.
                String subscriptionFileName = addSubscriptionPropertyDataFile(
                        subscription.getName(), propName, null, subscriptionFilePath, "true");
                // Null means nothing was uploaded (empty value, missing path or not a regular
                // file), and the property keeps its local value. Otherwise /data/roads.csv becomes
                // $(FME_SUBSCRIPTION_DIR)roads.csv, with no separator inserted.
                if (subscriptionFileName != null) {
                    // add $(FME_SUBSCRIPTION_DIR) to the property value
                    prop.setValue("$(FME_SUBSCRIPTION_DIR)"
                            + subscriptionFileName);
                }
            }
        }

        // This is sent only after every upload above has returned.
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_ADD_CONFIG");
        request.appendConfiguration("configObject", subscription);
        channel_.genericRequest(request);
    }

    /**
     * <b>Update an existing notification subscription on FME Server.</b>
     *
     * @param subscription subscription object to update
     *
     * @throw FMEServerException
     *
     * @see IFMESubscription
     */
    @Override
    public void updateSubscription(IFMESubscription subscription) throws FMEServerException {
        if (subscription == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString("QSInvalidParameter",
                            new Object[] { "subscription", subscription }));
        }

        // Check if property value for this property type name is defined
        List<IFMEProperty> props = subscription.getPropertyAccessor()
                .getAllPropertyObjects("FMESUBSCRIBERDATA");
        // This follows the same upload-then-rewrite sequence as addSubscription. Keep the two
        // loops in step so added and updated subscriptions store file values the same way.
        for (IFMEProperty prop : props) {
            String propName = prop.getName();
            // Upload the file associated to this property if the property is of type FILE_UPLOAD
            if (prop.getAttribute("gui_type")
                    .equalsIgnoreCase("FILE_UPLOAD")) {
                // Upload this file value
                String subscriptionFilePath = prop.getValue();
                String subscriptionFileName = addSubscriptionPropertyDataFile(
                        subscription.getName(), propName, null, subscriptionFilePath, "true");
                if (subscriptionFileName != null) {
                    // add $(FME_SUBSCRIPTION_DIR) to the property value
                    prop.setValue("$(FME_SUBSCRIPTION_DIR)"
                            + subscriptionFileName);
                }
            }
        }

        // This is sent only after every upload above has returned, so the update carries the
        // rewritten values.
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_UPDATE_CONFIG");
        request.appendConfiguration("configObject", subscription);
        channel_.genericRequest(request);

    }

    /**
     * <b>Remove an existing notification subscription from FME Server.</b>
     * <p>
     * This method removes an existing subscription from FME Server, specified by name.
     *
     * @param name name of the subscription object to remove
     *
     * @return true if operation succeeded
     *
     * @throw FMEServerException
     */
    @Override
    public boolean removeSubscription(String name) throws FMEServerException {
        if (name == null || name.length() == 0) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString("QSInvalidParameter",
                            new Object[] { "name", name }));
        }
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_REMOVE_CONFIG");
        // append subscription name.
        request.appendString("configName", name);
        return channel_.genericRequest(request).getBoolean();
    }

    // ** subscriber ** //

    /**
     * Check if subscriber exist or not. check the subscriber name of
     * the subscriber on FME Server and returns it.
     *
     * @param name subscriber name
     *
     * @return true if found the subscriber otherwise false
     *
     * @throw FMEServerException
     */
    @Override
    public boolean subscriberExists(String name) throws FMEServerException {
        if (name == null || name.length() == 0) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString("QSInvalidParameter",
                            new Object[] { "name", name }));
        }

        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_SUBSCRIBER_EXISTS");
        request.appendString("subscriberName", name);
        return channel_.genericRequest(request).getBoolean();

    }

    /**
     * <b>Retrieve the list of subscribers known to FME Server.</b>
     * <p>
     * This method retrieves the list of subscribers known to FME Server and returns them
     * as a collection.
     *
     * @param directives directives
     *
     * @return a collection of IFMESubscriber objects
     *
     * @throw FMEServerException
     */
    @Override
    public List<IFMESubscriber> getSubscribers(Map<String, String> directives)
            throws FMEServerException {
        // append directive in request message and get result.
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_GET_SUBSCRIBERS");

        // This uses the same directive rules as getTopics: null means all, and otherwise
        // SUBSCRIBER_LIMIT must be present with a non-null value.
        if (directives == null) {
            request.appendString("subscriberLimit", "");
        } else {
            if (!directives.containsKey("SUBSCRIBER_LIMIT")) {
                throw new FMEServerException(
                        resourceHelper_.getMessageResourceString("QSInvalidParameter",
                                new Object[] { "directives", directives }));
            } else {
                String directiveValue = directives
                        .get("SUBSCRIBER_LIMIT");
                if (directiveValue == null) {
                    throw new FMEServerException(
                            resourceHelper_.getMessageResourceString("QSInvalidParameter",
                                    new Object[] { "directives", directives }));
                }
                request.appendString("subscriberLimit", directiveValue);
            }
        }

        return channel_.genericRequest(request).getSubscribers();
    }

    /**
     * The request carries only its name, and the reply is read as a number.
     */
    @Override
    public long getNumSubscribers(Map<String, String> directives) throws FMEServerException {
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_GET_NUMSUBSCRIBERS");
        //we don't need any more informations in request. its return count of subscribers.
        return channel_.genericRequest(request).getNumber();
    }

    /**
     * <b>Retrieve a subscriber object from FME Server.</b>
     *
     * @param name the name of the subscriber object to retrieve
     *
     * @return the subscriber object specified by name
     *
     * @throw FMEServerException
     *
     * @see IFMESubscriber
     */
    @Override
    public IFMESubscriber getSubscriber(String name) throws FMEServerException {
        // Only null is rejected here. An empty name is sent as is, unlike in subscriberExists and
        // removeSubscriber.
        if (name == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString("QSInvalidParameter",
                            new Object[] { "name", name }));
        }
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_GET_SUBSCRIBER");
        // append subscriber name in request message and get result.
        request.appendString("subscriberName", name);
        // pick the returned subscriber
        IFMESubscriber subscriber = channel_.genericRequest(request).getSubscriber();

        return subscriber;
    }

    /**
     * <b>Add a new notification subscriber to FME Server.</b>
     *
     * @param subscriber subscriber object to add
     *
     * @throw FMEServerException
     *
     * @see IFMESubscriber
     */
    @Override
    public void addSubscriber(IFMESubscriber subscriber) throws FMEServerException {
        if (subscriber == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString("QSInvalidParameter",
                            new Object[] { "subscriber", subscriber }));
        }
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_ADD_SUBSCRIBER");
        request.appendSubscriber("subscriberObject", subscriber);
        // The reply is discarded. Only an exception from genericRequest signals a problem to the
        // caller.
        channel_.genericRequest(request);
    }

    /**
     * <b>Update an existing notification subscriber on FME Server.</b>
     *
     * @param subscriber subscriber object to update
     *
     * @throw FMEServerException
     */
    @Override
    public void updateSubscriber(IFMESubscriber subscriber) throws FMEServerException {
        if (subscriber == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString("QSInvalidParameter",
                            new Object[] { "subscriber", subscriber }));
        }
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_UPDATE_SUBSCRIBER");
        request.appendSubscriber("subscriberObject", subscriber);
        channel_.genericRequest(request);
    }

    /**
     * <b>Remove an existing notification subscriber from FME Server.</b>
     * <p>
     * This method removes an existing subscriber from FME Server, specified by name.
     *
     * @param name  name of the subscriber object to remove
     *
     * @return true if operation succeeded
     *
     * @throw FMEServerException
     */
    @Override
    public boolean removeSubscriber(String name) throws FMEServerException {
        if (name == null || name.length() == 0) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString("QSInvalidParameter",
                            new Object[] { "name", name }));
        }
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_REMOVE_SUBSCRIBER");
        // append subscriber name.
        request.appendString("subscriberName", name);
        return channel_.genericRequest(request).getBoolean();
    }

    /**
     * Unlike add and update, no FILE_UPLOAD property is uploaded or rewritten here. The
     * configuration is sent for testing with its values as they are.
     */
    @Override
    public IFMESubscriptionStatus testSubscription(IFMESubscription subscription)
            throws FMEServerException {
        if (subscription == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString("QSInvalidParameter",
                            new Object[] { "subscription", subscription }));
        }
        IFMEServerRequestMessage request = channel_.createRequestMessage("NM_TEST_CONFIG");
        // append subscription object
        request.appendConfiguration("configObject", subscription);

        return channel_.genericRequest(request).getSubscriptionStatus();
    }

    /**
     * This uploads one local file for a subscription property. It returns the name the file was
     * sent under, or null when no request was made.
     */
    private String addSubscriptionPropertyDataFile(String subscriptionName,
            String subscriptionPropertyName, String subscriptionFileName,
            String subscriptionFilePath, String subscriptionFileCRCCheckingEnabled)
            throws FMEServerException {
        // ignore empty value
        if (subscriptionFilePath == null || subscriptionFilePath.length() <= 0){
            // A null or empty path means no upload.
            return null;
        }
        // ignore missing or non-regular file
        File subscriptionFile = new File(subscriptionFilePath);
        // A missing path or a directory is skipped with a null result, not reported as an error.
        if (!subscriptionFile.exists() || !subscriptionFile.isFile()) {
            return null;
        }

        // define property file name
        if (subscriptionFileName == null) {
            // This defaults to the last path element, so /data/roads.csv gives roads.csv.
            subscriptionFileName = subscriptionFile.getName();
        }
        // populate request
        IFMEServerRequestMessage request = channel_
                .createRequestMessage("NM_ADD_CONFIGPROPDATAFILE");
        request.appendString("subscriptionName", subscriptionName);
        request.appendString("subscriptionPropertyName", subscriptionPropertyName);
        request.appendString("subscriptionFileName", subscriptionFileName);
        // The flag is sent as a string argument and also sets CRC checking on the request itself.
        // Only the exact string "true" enables it.
        request.appendString("subscriptionFileCRCCheckingEnabled", subscriptionFileCRCCheckingEnabled);
        request.setCRCChecking("true".equals(subscriptionFileCRCCheckingEnabled));
        // The file is attached in the SEND direction next to the string arguments above.
        request.appendFile(IFMEServerRequestMessage.FileDirection.SEND, subscriptionFile);
        channel_.genericRequest(request);
        // This is reached only when genericRequest returned without throwing.
        return subscriptionFileName;
    }
}
