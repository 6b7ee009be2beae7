/*
 * Publishes name-value messages to notification topics on a server. Each public submit connects,
 * publishes through the session's notification manager, then disconnects in a finally block, so a
 * session lasts only one call. connect takes a session from a static pool shared by every instance
 * whenever that pool exists; otherwise it initializes a fresh session. disconnect follows the same
 * choice and either checks the session back in or disconnects it. The session and manager fields
 * hold that per-call state, and the synchronized submit methods stop two calls on one instance
 * from overwriting them.
 */
package COM.elrolix.fmeserver.plugin;

import COM.elrolix.fmeserver.api.FMEServer;
import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.FMEServerSessionConnectionPool;
import COM.elrolix.fmeserver.api.IFMEServerConnectionInfo;
import COM.elrolix.fmeserver.api.IFMEServerSession;
import COM.elrolix.fmeserver.api.notification.IFMENotification;
import COM.elrolix.fmeserver.api.notification.IFMENotificationManager;
import COM.elrolix.utility.IUtilityConstants;
import COM.elrolix.utility.MessageLogger;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class FMENotificationClient implements IUtilityConstants
{
    private String userID_ = null;
    private String userPassword_ = null;
    private String notifierHost_ = null;
    private int notifierPort_;
    private String resourcePath_;
    /**
     * Static, so one pool serves every instance. It stays null until an instance with pooling
     * enabled and a positive expiry is built; until then every call opens and closes its own
     * session.
     */
    private static FMEServerSessionConnectionPool notifierSessionConnectionPool_ = null;
    /**
     * Handed to the pool as its expiry. Zero or less means this instance creates no pool.
     */
    private long connectionExpiryInSeconds_;
    /**
     * The message logger
     */
    protected MessageLogger msgLogger_ = null;
    /**
     * Set by connect and cleared by disconnect, so both fields are null outside a submit call.
     */
    private IFMEServerSession fmeServerSession_ = null;
    private IFMENotificationManager fmeNotifier_ = null;

    public FMENotificationClient(MessageLogger msgLogger,
                                 long connectionExpiryInSeconds,
                                 String resourcePath,
                                 String userID,
                                 String userPassword,
                                 String notifierHost,
                                 int notifierPort)
    {
        // This form always asks for the shared pool.
        this(true, msgLogger, connectionExpiryInSeconds, resourcePath,
                userID, userPassword, notifierHost, notifierPort);
    }

    public FMENotificationClient(boolean useConnectionPool,
                                 MessageLogger msgLogger,
                                 long connectionExpiryInSeconds,
                                 String resourcePath,
                                 String userID,
                                 String userPassword,
                                 String notifierHost,
                                 int notifierPort)
    {
        msgLogger_ = msgLogger;
        connectionExpiryInSeconds_ = connectionExpiryInSeconds;
        resourcePath_ = resourcePath;
        userID_ = userID;
        userPassword_ = userPassword;
        // A null host becomes "localhost" and a port of zero or less becomes 7072, so both -1 and
        // 0 connect to 7072.
        notifierHost_ = (notifierHost != null) ? notifierHost : "localhost";
        notifierPort_ = (notifierPort > 0) ? notifierPort : 7072;
        if (useConnectionPool)
            initConnectionPool();

    }

    /**
     * The instance lock alone does not guard a static field. The class lock makes the null check
     * and the creation one step across all instances.
     */
    private synchronized void initConnectionPool()
    {
        synchronized (FMENotificationClient.class)
        {
            if (notifierSessionConnectionPool_ == null)
            {
                // The first qualifying instance creates the pool with its own expiry, and the
                // expiries of later instances have no effect on it. With zero or less the field
                // stays null, so a later instance with a positive expiry can still create the
                // pool.
                if (connectionExpiryInSeconds_ > 0)
                    notifierSessionConnectionPool_ = new FMEServerSessionConnectionPool(connectionExpiryInSeconds_, msgLogger_);
                else
                    notifierSessionConnectionPool_ = null;
            }
        }
    }

    private void connect() throws FMEServerException
    {
        // A fresh session is made even when pooling, because it builds the connection info that
        // the pool checks out against. In the pooled case this session is never initialized.
        IFMEServerSession freshSession = FMEServer.createServerSession();
        IFMEServerConnectionInfo fmeServerConnectionInfo =
                freshSession.createServerConnectionInfo(notifierHost_, notifierPort_, userID_, userPassword_);
        // The resource path travels as the RESOURCE_PATHS directive, and the same map goes to
        // either the pool or init.
        Map<String,String> directives = new Hashtable<String, String>();
        directives.put("RESOURCE_PATHS", resourcePath_);

        if (notifierSessionConnectionPool_ != null) {
            fmeServerSession_ = notifierSessionConnectionPool_.checkOut(fmeServerConnectionInfo, directives);
        }
        else {
            freshSession.init(fmeServerConnectionInfo, directives);
            fmeServerSession_ = freshSession;
        }

        // Stored for submitHelper. disconnect clears it again.
        fmeNotifier_ = fmeServerSession_.getNotificationManager();
    }

    /**
     * A pooled session is handed back here; without a pool the session is this call's own and is
     * disconnected. A failure to disconnect is only reported, so it cannot hide the call's result.
     */
    private void disconnect()
    {
        if (notifierSessionConnectionPool_ != null && fmeServerSession_ != null) {
            notifierSessionConnectionPool_.checkIn(fmeServerSession_);
        }
        else if (fmeServerSession_ != null) {
            try {
                fmeServerSession_.disconnect();
            }
            catch (FMEServerException e) {
                if (msgLogger_ == null)
                    e.printStackTrace();
                else
                    msgLogger_.logStackTrace(e);
            }
        }
        // Cleared in every case, so the next call cannot reuse a session that was already returned
        // or closed.
        fmeServerSession_ = null;
        fmeNotifier_ = null;
    }

    private void submitHelper(String topicName, Map<String,String> message) throws FMEServerException
    {
        // With no manager, nothing is published and no error is raised.
        if (fmeNotifier_ != null) {
            IFMENotification notification = fmeNotifier_.createNotification(topicName, message);
            fmeNotifier_.publishNotification(notification);
        }
    }

    public synchronized void submitNotification(String topicName, Map<String,String> message) throws FMEServerException
    {
        // A null topic returns before any connection is made.
        if (topicName == null) return;
        try {
            connect();
            submitHelper(topicName,message);
        }
        finally {
            // Runs even when publishing throws, so a session obtained by connect is still handed
            // back or closed.
            disconnect();
        }
    }

    public synchronized void submitNotification(List<String> topicNames, Map<String,String> message) throws FMEServerException
    {
        // A null or empty list returns without connecting.
        if (topicNames == null || topicNames.size() <= 0) return;
        try {
            // One session serves all topics. A topic that fails to publish ends the loop and
            // leaves later topics unsent, and the finally block still releases the session.
            connect();
            for (String topicName : topicNames) {
                submitHelper(topicName, message);
            }
        }
        finally {
            disconnect();
        }
    }
}
