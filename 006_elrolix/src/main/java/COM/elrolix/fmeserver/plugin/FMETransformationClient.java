/*
 * Sends one transformation job per submitJob call and returns the value that the transformation
 * manager gives for it. submitJob rejects null arguments before connecting, then connect picks a
 * session from the class-wide pool or initializes a fresh one. It then builds the request from
 * that session, attaches the three directive and parameter maps, and submits it. The pool is a
 * static field of this class and is separate from the notification pool. The session and manager
 * fields are set and cleared within each synchronized call.
 */
package COM.elrolix.fmeserver.plugin;

import COM.elrolix.fmeserver.api.FMEServer;
import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.FMEServerSessionConnectionPool;
import COM.elrolix.fmeserver.api.IFMEServerConnectionInfo;
import COM.elrolix.fmeserver.api.IFMEServerSession;
import COM.elrolix.fmeserver.api.IFMETransformationManager;
import COM.elrolix.fmeserver.api.IFMETransformationRequest;
import COM.elrolix.utility.IUtilityConstants;
import COM.elrolix.utility.MessageLogger;

import java.util.Hashtable;
import java.util.Map;

/**
 * Submits transformation jobs. Each call opens a session and, when a pool exists, returns it to
 * the pool afterwards; otherwise it disconnects it.
 */
public class FMETransformationClient implements IUtilityConstants
{
    private String userID_ = null;
    private String userPassword_ = null;
    private String transformationHost_ = null;
    private int transformationPort_;
    private String resourcePath_;
    /**
     * Static, so one pool serves every instance. It stays null until an instance with pooling
     * enabled and a positive expiry is built.
     */
    private static FMEServerSessionConnectionPool transformationSessionConnectionPool_ = null;
    /**
     * Handed to the pool as its expiry. Zero or less means this instance creates no pool.
     */
    private long connectionExpiryInSeconds_;
    /**
     * The message logger
     */
    protected MessageLogger msgLogger_ = null;
    /**
     * Set by connect and cleared by disconnect, so both fields are null outside submitJob.
     */
    private IFMEServerSession fmeServerSession_ = null;
    private IFMETransformationManager fmeTransformationMgr_ = null;

    public FMETransformationClient(MessageLogger msgLogger,
                                   long connectionExpiryInSeconds,
                                   String resourcePath,
                                   String userID,
                                   String userPassword,
                                   String transformationHost,
                                   int transformationPort)
    {
        // This form always asks for the shared pool.
        this(true, msgLogger, connectionExpiryInSeconds, resourcePath,
                userID, userPassword, transformationHost, transformationPort);
    }

    public FMETransformationClient(boolean useConnectionPool,
                                   MessageLogger msgLogger,
                                   long connectionExpiryInSeconds,
                                   String resourcePath,
                                   String userID,
                                   String userPassword,
                                   String transformationHost,
                                   int transformationPort)
    {
        msgLogger_ = msgLogger;
        connectionExpiryInSeconds_ = connectionExpiryInSeconds;
        resourcePath_ = resourcePath;
        userID_ = userID;
        userPassword_ = userPassword;
        // A null host becomes "localhost" and a port of zero or less becomes 7072, so -1 connects
        // to 7072.
        transformationHost_ = (transformationHost != null) ? transformationHost : "localhost";
        transformationPort_ = (transformationPort > 0) ? transformationPort : 7072;
        if (useConnectionPool) 
            initConnectionPool();

    }

    /**
     * The class lock makes the null check and the creation of the static pool one step across all
     * instances, which the instance lock alone cannot do.
     */
    private synchronized void initConnectionPool()
    {
        synchronized (FMETransformationClient.class)
        {
            if (transformationSessionConnectionPool_ == null)
            {
                // The first qualifying instance creates the pool with its own expiry. With zero or
                // less the field stays null, so a later instance with a positive expiry can still
                // create the pool.
                if (connectionExpiryInSeconds_ > 0)
                    transformationSessionConnectionPool_ = new FMEServerSessionConnectionPool(connectionExpiryInSeconds_, msgLogger_);
                else
                    transformationSessionConnectionPool_ = null;
            }
        }
    }

    private void connect() throws FMEServerException
    {
        // Made even when pooling, because it builds the connection info that the pool checks out
        // against. In that case it is never initialized.
        IFMEServerSession freshSession = FMEServer.createServerSession();
        IFMEServerConnectionInfo fmeServerConnectionInfo =
                freshSession.createServerConnectionInfo(transformationHost_, transformationPort_, userID_, userPassword_);
        Map<String,String> directives = new Hashtable<String, String>();
        directives.put("RESOURCE_PATHS", resourcePath_);

        if (transformationSessionConnectionPool_ != null) {
            fmeServerSession_ = transformationSessionConnectionPool_.checkOut(fmeServerConnectionInfo, directives);
        }
        else {
            freshSession.init(fmeServerConnectionInfo, directives);
            fmeServerSession_ = freshSession;
        }

        // submitJob checks this for null and uses it to submit the request.
        fmeTransformationMgr_ = fmeServerSession_.getTransformationManager();
    }

    /**
     * A pooled session is handed back here; without a pool the session is this call's own and is
     * disconnected. A failure to disconnect is only reported, so it cannot hide the call's result.
     */
    private void disconnect()
    {
        if (transformationSessionConnectionPool_ != null && fmeServerSession_ != null) {
            transformationSessionConnectionPool_.checkIn(fmeServerSession_);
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
        fmeTransformationMgr_ = null;
    }

    public synchronized long submitJob(String subsectionName, String repositoryName, String workspaceName, Map<String,Object> tmDirectives, Map<String,String> nmDirectives, Map<String,String> pubParams)
            throws FMEServerException
    {
        // Checked before connecting, so bad arguments never open a session.
        if (subsectionName == null || repositoryName == null || workspaceName == null ||
                tmDirectives == null || nmDirectives == null || pubParams == null)
        {
            throw new FMEServerException("Invalid parameters for submitJob.");
        }
        try {
            connect();
            // A missing manager is reported as an error here, and the finally block still releases
            // the session.
            if (fmeTransformationMgr_ == null)
            {
                throw new FMEServerException("Could not initialize Transformation Manager.");
            }
            // The request comes from the session itself, so it must be built while connected.
            IFMETransformationRequest request = fmeServerSession_.createTransformationRequest(subsectionName, repositoryName, workspaceName);
            request.setTMDirectives(tmDirectives);
            request.setNMDirectives(nmDirectives);
            request.setPublishedParameters(pubParams);
            // The result is computed before the finally block runs, so it is returned after the
            // session is released.
            return fmeTransformationMgr_.submitJob(request);
        }
        finally {
            // Runs on success and on every exception after the argument check, so a session
            // obtained by connect is always handed back or closed.
            disconnect();
        }
    }
}
