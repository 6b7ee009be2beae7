/*
 * Base class for a subscriber plug-in. init loads the property file named by the first argument,
 * builds the logger and registers with the subscriber manager on the notifier registration port.
 * configure replaces the subscription tables and the notifier credentials from a config. The
 * success and failure submitters lazily build one FMENotificationClient and publish to the topics
 * that each subscription names. Credentials must arrive through configure or setNotifierConnection
 * before any submit, and the named subscription must be in the tables.
 */
package COM.elrolix.fmeserver.plugin;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.IFMEProperty;
import COM.elrolix.fmeserver.api.IFMEPropertyAccessor;
import COM.elrolix.fmeserver.api.notification.IFMESubscription;
import COM.elrolix.fmeserver.api.notification.subscriber.FMESubscriberManager;
import COM.elrolix.fmeserver.api.notification.subscriber.IFMESubscriberConfig;
import COM.elrolix.fmeserver.api.notification.subscriber.IFMESubscriberConstants;
import COM.elrolix.fmeserver.api.notification.subscriber.IFMESubscriberListener;
import COM.elrolix.fmeserver.api.notification.subscriber.IFMESubscriberManagerConnectionInfo;
import COM.elrolix.fmeserver.api.notification.subscriber.IFMESubscriberManagerSession;
import COM.elrolix.fmeserver.api.notification.subscriber.IFMESubscriberPluginInfo;
import COM.elrolix.ioutil.PropertyLoader;
import COM.elrolix.utility.IUtilityConstants;
import COM.elrolix.utility.MessageLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class FMESubscriberPluginBase implements IUtilityConstants, IFMESubscriberPluginConstants
{
    /**
     * Maps a topic name to the names of the subscriptions assigned to it. A subscription s with
     * topics t1 and t2 gives t1→[s] and t2→[s].
     */
    private Map<String,List<String>> subscriptionNamesDict_ = new ConcurrentHashMap<String, List<String>>();
    /**
     * Maps a subscription name to the subscription. The submitters read the success and failure
     * topics from here.
     */
    private Map<String,IFMESubscription> subscriptionDict_ = new ConcurrentHashMap<String, IFMESubscription>();

    protected MessageLogger messageLogger_;
    protected Properties configFile_;
    protected String resourcePath_;

    private FMENotificationClient notificationClient_ = null;

    /**
     * Passed to the notification client, which creates the shared notification pool with it if
     * none exists yet.
     */
    private long connectionExpiryInSeconds_ = 600L;
    private String notifierUserID_ = null;
    private String notifierUserPassword_ = null;
    private String notifierHost_ = null;
    /**
     * Replaced by setNotifierConnection. The client turns a value of zero or less into 7072.
     */
    private int notifierRequestPort_ = 7072;

    /**
     * Keys and status values of the message maps built by the submitters.
     */
    private static final String kSubscription = "subscription";
    private static final String kStatusKeyword = "status";
    private static final String kMsgKeyword = "msg";
    private static final String kSuccess = "success";
    private static final String kFailure = "failure";

    /**
     * Initializes and registers the subscriber plug-in.
     *
     * @param args - path to the configuration file
     */
    public void init(String[] args, IFMESubscriberListener subscriberListener) throws FMEServerException
    {
        // At least the config file path is required; any further arguments are ignored.
        if (args.length < 1) { 
        	throw new FMEServerException("Configuration property file path must be specified.");
        }
        configFile_ = PropertyLoader.load(args[0]);

        // Notification Engine Parameters
        String notifierHost = configFile_.getProperty("NOTIFIER_HOST_NAME");
        // Defaults to 7074 when the property is absent. A non-numeric value makes parseInt throw
        // NumberFormatException.
        int notifierRegistrationPort = Integer.parseInt(configFile_.getProperty("NOTIFIER_REGISTRATION_PORT", "7074"));

        // Subscriber Plug-in Parameters
        String subscriberPluginName = configFile_.getProperty("SUBSCRIBER_NAME");
        String subscriberPluginHostName = configFile_.getProperty("SUBSCRIBER_HOST");
        String token = configFile_.getProperty("SUBSCRIBER_TOKEN");
        // Kept for the notification clients built later, as well as for registration.
        resourcePath_ = configFile_.getProperty("RESOURCE_PATH");

        // Created after the file is loaded, because the logger settings come from the same
        // properties.
        messageLogger_ = FMESubscriberPluginFactory.createLogger(configFile_);

        IFMESubscriberManagerSession session = FMESubscriberManager.createSubscriberManagerSession();
        IFMESubscriberManagerConnectionInfo connectionInfo = session.createSubscriberManagerConnectionInfo(notifierHost, notifierRegistrationPort, token);
        IFMESubscriberPluginInfo subscriberPluginInfo = session.createSubscriberInfo(subscriberPluginName, subscriberPluginHostName);

        Map<String,String> directives = new HashMap<String, String>();
        directives.put("RESOURCE_PATHS", resourcePath_);

        // Registers this plug-in; later requests from the subscriber manager go to the listener.
        session.init(connectionInfo, subscriberPluginInfo, subscriberListener, directives);
    }

    /**
     * setNotifierConnection must have supplied user, password and host first. A port of zero or
     * less is replaced with 7072 by the client. The client is built once and then reused until
     * setNotifierConnection is called again.
     */
    private void initNotificationClient() throws FMEServerException
    {
        if (notificationClient_ == null)
        {
            if (notifierUserID_ == null || notifierUserPassword_ == null || notifierHost_ == null)
            {
                throw new FMEServerException("Notification client parameters not set");
            }

            // Uses the pooling constructor, so the shared notification pool applies.
            notificationClient_ = new FMENotificationClient(messageLogger_,
                    connectionExpiryInSeconds_, resourcePath_, notifierUserID_,
                    notifierUserPassword_, notifierHost_, notifierRequestPort_);
        }
    }

    /*
    Notification Engine Server Parameters
     */
    public void setNotifierConnection(String notifierUserID,
                                      String notifierUserPassword,
                                      String notifierHost,
                                      int notifierRequestPort)
    {
        notifierUserID_ = notifierUserID;
        notifierUserPassword_ = notifierUserPassword;
        notifierHost_ = notifierHost;
        notifierRequestPort_ = notifierRequestPort;
        // Dropping the client makes the next submit build a new one with these values.
        notificationClient_ = null;
    }

    /**
     * Takes the subscriptions of a STARTUP or CONFIGURE request, and the connection back to the
     * server from the subscriber's NM_TRUSTED_CONNECTION properties.
     */
    protected void configure(IFMESubscriberConfig config)
    {
        // Without subscriber details, the earlier notifier settings are kept.
        if (config.getSubscriber() != null)
        {
            IFMEPropertyAccessor props = config.getSubscriber().getPropertyAccessor();
            // An empty port becomes 0, which the client turns into 7072. A non-numeric port throws
            // NumberFormatException from parseInt.
            String port = props.getProperty(IFMESubscriberConstants.kNMTrustedConnection, IFMESubscriberConstants.kNMTrustedConnection_Port);
            setNotifierConnection(props.getProperty(IFMESubscriberConstants.kNMTrustedConnection, IFMESubscriberConstants.kNMTrustedConnection_UserID),
                    props.getProperty(IFMESubscriberConstants.kNMTrustedConnection, IFMESubscriberConstants.kNMTrustedConnection_Password),
                    props.getProperty(IFMESubscriberConstants.kNMTrustedConnection, IFMESubscriberConstants.kNMTrustedConnection_Host),
                    port.isEmpty() ? 0 : Integer.parseInt(port));
        }
        // Cleared first so that subscriptions missing from the new config are dropped. Between the
        // clear and the refill, lookups on another thread can find nothing.
        clearSubscriptionDicts();
        for (IFMESubscription subscription : config.getSubscriptions())
        {
            addSubscriptionToDicts(subscription);
        }
    }

    /**
     * The properties of a subscription, of all categories, by name.
     */
    protected static Map<String,String> getProperties(IFMEPropertyAccessor propertyAccessor)
    {
        // Flattens every category into one map. If category A has x=1 and category B, read later,
        // has x=2, the result holds x=2.
        Map<String,String> properties = new HashMap<String, String>();
        for (String category : propertyAccessor.getAllPropertyCategories())
        {
            for (IFMEProperty property : propertyAccessor.getAllPropertyObjects(category))
            {
                properties.put(property.getName(), property.getValue());
            }
        }
        return properties;
    }

    protected void clearSubscriptionDicts()
    {
        subscriptionNamesDict_.clear();
        subscriptionDict_.clear();
    }

    protected void addSubscriptionToDicts(IFMESubscription subscription)
    {
        // Each assigned topic gains the subscription's name. Adding the same subscription twice
        // lists its name twice under each topic.
        for (String assignedTopic : subscription.getAssignedTopics())
        {
            List<String> subscriptionNames = subscriptionNamesDict_.get(assignedTopic);
            if (subscriptionNames == null)
            {
                subscriptionNames = new ArrayList<String>();
                subscriptionNames.add(subscription.getName());
                subscriptionNamesDict_.put(assignedTopic, subscriptionNames);
            }
            else {
                subscriptionNames.add(subscription.getName());
            }
        }
        // A later subscription with the same name replaces the earlier one.
        subscriptionDict_.put(subscription.getName(), subscription);
    }

    protected List<String> getSubscriptionNames(String topicName)
    {
        // Returns the stored list itself, so changes made by the caller alter the table. A topic
        // with no subscriptions gives null.
        return subscriptionNamesDict_.get(topicName);
    }

    protected IFMESubscription getSubscription(String subscriptionName)
    {
        // Null for a name that configure or addSubscriptionToDicts never stored.
        return subscriptionDict_.get(subscriptionName);
    }

    public void submitFailureNotification(String subscription, String msg)
    {
        try
        {
            if (notificationClient_ == null)
            {
                initNotificationClient();
            }
            Map<String,String> msgMap = new HashMap<String,String>();
            msgMap.put(kSubscription, subscription);
            msgMap.put(kStatusKeyword, kFailure);
            msgMap.put(kMsgKeyword, msg);
            // The subscription must be registered, or get returns null. A null or empty topic list
            // makes the client return without connecting.
            notificationClient_.submitNotification(subscriptionDict_.get(subscription).getTopicsToNotifyOnFailure(), msgMap);
        }
        catch (FMEServerException e)
        {
            // Failures are logged, not thrown, so the caller does not learn that notifying failed.
            messageLogger_.error(e.getLocalizedMessage());
        }
    }

    public void submitSuccessNotification(String subscription, String msg)
    {
        try
        {
            if (notificationClient_ == null)
            {
                initNotificationClient();
            }
            Map<String,String> msgMap = new HashMap<String,String>();
            msgMap.put(kSubscription, subscription);
            msgMap.put(kStatusKeyword, kSuccess);
            msgMap.put(kMsgKeyword, msg);
            // Same flow as the failure case, but with the success topics and the "success" status.
            notificationClient_.submitNotification(subscriptionDict_.get(subscription).getTopicsToNotifyOnSuccess(), msgMap);
        }
        catch (FMEServerException e)
        {
            messageLogger_.error(e.getLocalizedMessage());
        }
    }

    public void submitFailureNotification(String subscription)
    {
        // Uses "failure" as both the status and the message text.
        submitFailureNotification(subscription, kFailure);
    }

    public void submitSuccessNotification(String subscription)
    {
        // Uses "success" as both the status and the message text.
        submitSuccessNotification(subscription, kSuccess);
    }

    // true for a null or empty string
    protected boolean isNullOrEmpty(String s)
    {
        return s == null || s.length() == 0;
    }
}
