/*
 * Base class for a publisher plug-in. init loads the property file named by the first argument,
 * builds the logger and registers with the publisher manager, which then calls the listener.
 * configure replaces the publication tables and the notifier credentials from a config. The submit
 * methods lazily build one FMENotificationClient and send through it. Credentials must arrive
 * through configure or setNotifierConnection before any submit, or initNotificationClient throws.
 * submitFailureNotification also needs the named publication to be in the tables.
 */
package COM.elrolix.fmeserver.plugin;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.IFMEPropertyAccessor;
import COM.elrolix.fmeserver.api.relay.IFMEPublication;
import COM.elrolix.fmeserver.api.relay.publisher.FMEPublisherManager;
import COM.elrolix.fmeserver.api.relay.publisher.IFMEPublisherConfig;
import COM.elrolix.fmeserver.api.relay.publisher.IFMEPublisherConstants;
import COM.elrolix.fmeserver.api.relay.publisher.IFMEPublisherListener;
import COM.elrolix.fmeserver.api.relay.publisher.IFMEPublisherManagerConnectionInfo;
import COM.elrolix.fmeserver.api.relay.publisher.IFMEPublisherManagerSession;
import COM.elrolix.fmeserver.api.relay.publisher.IFMEPublisherPluginInfo;
import COM.elrolix.ioutil.PropertyLoader;
import COM.elrolix.utility.IUtilityConstants;
import COM.elrolix.utility.MessageLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class FMEPublisherPluginBase implements IUtilityConstants, IFMEPublisherPluginConstants
{
    /**
     * Maps a topic name to the names of the publications assigned to it. A publication p with
     * topics t1 and t2 gives t1→[p] and t2→[p].
     */
    protected Map<String,List<String>> publicationNamesDict_ = new ConcurrentHashMap<String, List<String>>();
    /**
     * Maps a publication name to the publication. submitFailureNotification reads the failure
     * topics from here.
     */
    protected Map<String,IFMEPublication> publicationDict_ = new ConcurrentHashMap<String, IFMEPublication>();

    protected MessageLogger messageLogger_;
    protected Properties configFile_;

    private String resourcePath_;
    private FMENotificationClient notificationClient_ = null;

    /**
     * Passed to the notification client. Because it is positive, the client creates the shared
     * notification pool with it if no pool exists yet.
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
     * Keys and status value of the message map built in submitFailureNotification.
     */
    private static final String kPublication = "publication";
    private static final String kStatusKeyword = "status";
    private static final String kMsgKeyword = "msg";
    private static final String kStatusFailure = "failure";

    /**
     * Initializes and registers the publisher plug-in.
     *
     * @param args - path to the configuration file
     */
    public void init(String[] args, IFMEPublisherListener publisherListener) throws FMEServerException
    {
        // At least the config file path is required; any further arguments are ignored.
        if (args.length < 1) { 
        	throw new FMEServerException("Configuration property file path must be specified.");
        }
        configFile_ = PropertyLoader.load(args[0]);

        // Publisher Manager Parameters
        String host = configFile_.getProperty("RELAYER_HOST_NAME");
        // Defaults to 7076 when the property is absent. A non-numeric value makes parseInt throw
        // NumberFormatException.
        int port = Integer.parseInt(configFile_.getProperty("RELAYER_REGISTRATION_PORT", "7076"));

        // Publisher Plug-in Parameters
        String publisherPluginName = configFile_.getProperty("PUBLISHER_NAME");
        String publisherPluginHostName = configFile_.getProperty("PUBLISHER_HOST");
        String token = configFile_.getProperty("PUBLISHER_TOKEN");
        resourcePath_ = configFile_.getProperty("RESOURCE_PATH");

        // Created after the file is loaded, because the logger settings come from the same
        // properties.
        messageLogger_ = FMEPublisherPluginFactory.createLogger(configFile_);

        IFMEPublisherManagerSession session = FMEPublisherManager.createPublisherManagerSession();
        IFMEPublisherManagerConnectionInfo connectionInfo = session.createPublisherManagerConnectionInfo(host, port, token);
        IFMEPublisherPluginInfo publisherPluginInfo = session.createPublisherInfo(publisherPluginName, publisherPluginHostName);

        Map<String,String> directives = new HashMap<String, String>();
        directives.put("RESOURCE_PATHS", resourcePath_);

        // Registers this plug-in with the publisher manager, whose later requests go to the
        // listener. resourcePath_ set above is also passed to notification clients built later.
        session.init(connectionInfo, publisherPluginInfo, publisherListener, directives);
    }

    /**
     * setNotifierConnection must have supplied user, password and host first. The port is not
     * checked here, since the client replaces a value of zero or less with 7072. The client is
     * built once and then reused until setNotifierConnection is called again.
     */
    protected void initNotificationClient() throws FMEServerException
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
     * Takes the publications of a STARTUP or CONFIGURE request, and the connection back to the
     * server from the publisher's NM_TRUSTED_CONNECTION properties.
     */
    protected void configure(IFMEPublisherConfig config)
    {
        // Without publisher details, the earlier notifier settings are kept.
        if (config.getPublisher() != null)
        {
            IFMEPropertyAccessor props = config.getPublisher().getPropertyAccessor();
            // An empty port becomes 0, which the client turns into 7072. A non-numeric port throws
            // NumberFormatException from parseInt.
            String port = props.getProperty(IFMEPublisherConstants.kNMTrustedConnection, IFMEPublisherConstants.kNMTrustedConnection_Port);
            setNotifierConnection(props.getProperty(IFMEPublisherConstants.kNMTrustedConnection, IFMEPublisherConstants.kNMTrustedConnection_UserID),
                    props.getProperty(IFMEPublisherConstants.kNMTrustedConnection, IFMEPublisherConstants.kNMTrustedConnection_Password),
                    props.getProperty(IFMEPublisherConstants.kNMTrustedConnection, IFMEPublisherConstants.kNMTrustedConnection_Host),
                    port.isEmpty() ? 0 : Integer.parseInt(port));
        }
        // Cleared first so that publications missing from the new config are dropped. Between the
        // clear and the refill, lookups on another thread can find nothing.
        clearPublicationDicts();
        for (IFMEPublication publication : config.getPublications())
        {
            addPublicationToDicts(publication);
        }
    }

    /**
     * The properties of a publication, of all categories, by name (as for a subscription).
     */
    protected static Map<String,String> getProperties(IFMEPropertyAccessor propertyAccessor)
    {
        // Delegates to the subscriber helper, so a property name found in two categories keeps the
        // value from the category read later.
        return FMESubscriberPluginBase.getProperties(propertyAccessor);
    }

    protected void clearPublicationDicts()
    {
        publicationNamesDict_.clear();
        publicationDict_.clear();
    }

    protected void addPublicationToDicts(IFMEPublication publication)
    {
        // Each assigned topic gains the publication's name. Adding the same publication twice
        // lists its name twice under each topic.
        for (String assignedTopic : publication.getAssignedTopics())
        {
            List<String> publicationNames = publicationNamesDict_.get(assignedTopic);
            if (publicationNames == null)
            {
                publicationNames = new ArrayList<String>();
                publicationNames.add(publication.getName());
                publicationNamesDict_.put(assignedTopic, publicationNames);
            }
            else {
                publicationNames.add(publication.getName());
            }
        }
        // A later publication with the same name replaces the earlier one.
        publicationDict_.put(publication.getName(), publication);
    }

    public void submitFailureNotification(String publication, String msg)
    {
        try
        {
            // Builds the client on first use; this throws if neither setNotifierConnection nor
            // configure has supplied the credentials.
            if (notificationClient_ == null)
            {
                initNotificationClient();
            }
            Map<String,String> msgMap = new HashMap<String,String>();
            msgMap.put(kPublication, publication);
            msgMap.put(kStatusKeyword, kStatusFailure);
            msgMap.put(kMsgKeyword, msg);
            // The publication must be registered, or get returns null. A null or empty
            // failure-topic list makes the client return without connecting.
            notificationClient_.submitNotification(publicationDict_.get(publication).getTopicsToNotifyOnFailure(), msgMap);
        }
        catch (FMEServerException e)
        {
            // Failures are logged, not thrown, so the caller does not learn that notifying failed.
            messageLogger_.error(e.getLocalizedMessage());
        }
    }

    public void submitFailureNotification(String publication)
    {
        // Uses "failure" as both the status and the message text.
        submitFailureNotification(publication, kStatusFailure);
    }

    /**
     * Unlike submitFailureNotification, this lets FMEServerException reach the caller.
     */
    public void submitNotification(String topicName, Map<String,String> msg) throws FMEServerException
    {
        if (notificationClient_ == null)
        {
            initNotificationClient();
        }
        notificationClient_.submitNotification(topicName, msg);
    }

    /**
     * The client is built first, even when the list then turns out to be null or empty and nothing
     * is sent.
     */
    public void submitNotification(List<String> topicNames, Map<String,String> msg) throws FMEServerException
    {
        if (notificationClient_ == null)
        {
            initNotificationClient();
        }
        notificationClient_.submitNotification(topicNames, msg);
    }
}
