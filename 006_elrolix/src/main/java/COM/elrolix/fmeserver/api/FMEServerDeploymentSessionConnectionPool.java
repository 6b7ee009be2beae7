/*
 * Pools deployment sessions by supplying the three hooks of FMEServerObjectPool. New sessions come
 * from FMEServerDeployment and are initialized with the caller's connection info. An idle session
 * is reused only if re-initializing it with the new caller's info succeeds, and sessions that fail
 * or expire are disconnected. Errors in validation and expiry go to the optional MessageLogger, or
 * to printStackTrace when none was given.
 */
package COM.elrolix.fmeserver.api;

import COM.elrolix.fmeserver.api.management.distributed.FMEServerDeployment;
import COM.elrolix.fmeserver.api.management.distributed.IFMEServerDeploymentSession;
import COM.elrolix.utility.IUtilityConstants;
import COM.elrolix.utility.MessageLogger;

import java.util.Map;

/**
 * The FMEServerDeploymentSessionConnectionPool allows the user to create a
 * connection pool to manage the spawning of IFMEServerDeploymentSessions.
 * 
 */
public class FMEServerDeploymentSessionConnectionPool extends FMEServerObjectPool<IFMEServerDeploymentSession>
{
    /**
     * May be null; every logging site checks it before use.
     */
    private final MessageLogger msgLogger_;
    
    /**
     * FMEServerDeploymentSessionConnectionPool
     * @param expirationInSeconds long
     */
    public FMEServerDeploymentSessionConnectionPool(long expirationInSeconds)
    {
        this(expirationInSeconds, null);
    }
    
    /**
     * FMEServerDeploymentSessionConnectionPool
     * @param expirationInSeconds long
     * @param msgLogger - Optional MessageLogger to print messages to.
     */
    public FMEServerDeploymentSessionConnectionPool(long expirationInSeconds, MessageLogger msgLogger)
    {
        // With an expiration of zero or less, the base pool starts no cleaner thread.
        super(expirationInSeconds);
        msgLogger_ = msgLogger;
    }
    
    protected IFMEServerDeploymentSession create(IFMEServerConnectionInfo connectionInfo, Map<String, String> directives) throws FMEServerException
    {
        IFMEServerDeploymentSession sess = FMEServerDeployment.createServerDeploymentSession(); 
        try
        {
            sess.init(connectionInfo, directives);
            return sess;
        }
        catch (FMEServerException e)
        {
            // Disconnecting before rethrowing keeps a session whose init failed from staying
            // connected. The pool never records such a session.
            sess.disconnect();
            throw e;
        }
    }

    protected boolean validate(IFMEServerDeploymentSession o, IFMEServerConnectionInfo connectionInfo, Map<String, String> directives)
    {
        try
        {
            // Validation re-runs init with the new caller's connection info and directives, so a
            // reused session takes on the settings of whoever checks it out.
            o.init(connectionInfo, directives);
            return true;
        }
        catch (FMEServerException e)
        {
            if (msgLogger_ == null)
            {
                e.printStackTrace();
            }
            else
            { 
                msgLogger_.logMessage(e.getLocalizedMessage(), IUtilityConstants.kUTMsgSeverityError);
                msgLogger_.logStackTrace(e);
            }
            // Returning false makes checkOut remove and expire this session, then try the next
            // idle one.
            return false;
        }
    }

    protected void expire(IFMEServerDeploymentSession o)
    {
        try
        {
            // Errors are logged and not rethrown, so expiring one session cannot break the loops
            // in checkOut, cleanUp or stopCleanUpThread.
            o.disconnect();
        }
        catch (FMEServerException e)
        {
            if (msgLogger_ == null)
            {
                e.printStackTrace();
            }
            else
            { 
                msgLogger_.logMessage(e.getLocalizedMessage(), IUtilityConstants.kUTMsgSeverityError);
                msgLogger_.logStackTrace(e);
            }
        }
    }
}
