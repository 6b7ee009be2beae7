package COM.elrolix.fmeserver.api;

import COM.elrolix.utility.IUtilityConstants;
import COM.elrolix.utility.MessageLogger;

import java.util.Map;

/**
 * Object pool for the IFMEServerSession objects.
 * 
 */
public class FMEServerSessionConnectionPool extends FMEServerObjectPool<IFMEServerSession> implements IUtilityConstants
{
	private MessageLogger msgLogger_ = null;

	/**
	 * Constructor
	 * 
	 * @param connectionExpiryInSeconds
	 *            - connection expiry time in seconds.
	 */
	public FMEServerSessionConnectionPool(long connectionExpiryInSeconds)
	{
		super(connectionExpiryInSeconds);
	}

	/**
	 * Constructor
	 * 
	 * @param connectionExpiryInSeconds
	 *            - connection expiry time in seconds.
	 * @param msgLogger
	 *            - logging object. If message logger is null then error is
	 *            printed to the stderr In other case error will be logged via
	 *            message logger.
	 */
	public FMEServerSessionConnectionPool(long connectionExpiryInSeconds, MessageLogger msgLogger)
	{
		super(connectionExpiryInSeconds);
		msgLogger_ = msgLogger;
	}

	/**
	 * Object factory method.
	 * 
	 * @return new IFMEServerSession object.
	 */
	protected IFMEServerSession create(IFMEServerConnectionInfo connectionInfo, Map<String, String> directives)
			throws FMEServerException
	{
		IFMEServerSession session = new FMEServerSession();
		try
		{
			// The pool only receives sessions whose init succeeded.
			session.init(connectionInfo, directives);
			return session;
		}
		catch (FMEServerException e)
		{
			// On a failed init the partly opened session is disconnected before rethrowing, so its
			// channel is not left open.
			session.disconnect();
			throw e;
		}
	}

	/**
	 * Object validation method. Re-initializes the session so that it can be reused.
	 * 
	 * @param o
	 *            object to validate
	 * @return true if the IFMEServerSession can be reused. false otherwise.
	 */
	protected boolean validate(IFMEServerSession o, IFMEServerConnectionInfo connectionInfo,
			Map<String, String> directives)
	{
		try
		{
			// Re-running init on a pooled session re-establishes the base connection and rebuilds its
			// managers. Any failure marks the session as not reusable.
			o.init(connectionInfo, directives);
			return true;
		}
		catch (FMEServerException e)
		{
			// Without a logger the error goes to stderr. The session is still rejected either way.
			if (msgLogger_ == null)
				e.printStackTrace();
			else
			{
				msgLogger_.logMessage(e.getLocalizedMessage(), kUTMsgSeverityError);
				msgLogger_.logStackTrace(e);
			}
		}
		return false;
	}

	/**
	 * Expires connection object from the object pool.
	 * 
	 * @param o
	 *            object to expire
	 */
	protected void expire(IFMEServerSession o)
	{
		try
		{
			// A failure to disconnect is only reported and never rethrown, so expiring one session
			// cannot stop the pool from continuing.
			o.disconnect();
		}
		catch (FMEServerException e)
		{
			if (msgLogger_ == null)
				e.printStackTrace();
			else
			{
				msgLogger_.logMessage(e.getLocalizedMessage(), kUTMsgSeverityError);
				msgLogger_.logStackTrace(e);
			}
		}
	}
}
