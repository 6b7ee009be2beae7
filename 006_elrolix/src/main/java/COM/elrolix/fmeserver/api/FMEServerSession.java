package COM.elrolix.fmeserver.api;

import COM.elrolix.fmeserver.api.cleanup.FMECleanupManager;
import COM.elrolix.fmeserver.api.cleanup.IFMECleanupManager;
import COM.elrolix.fmeserver.api.configuration.FMEConfigurationManager;
import COM.elrolix.fmeserver.api.configuration.IFMEConfigurationManager;
import COM.elrolix.fmeserver.api.configuration.migration.FMEConfigurationMigrationManager;
import COM.elrolix.fmeserver.api.configuration.migration.IFMEConfigurationMigrationManager;
import COM.elrolix.fmeserver.api.management.security.FMESecurityManager;
import COM.elrolix.fmeserver.api.management.security.IFMESecurityManager;
import COM.elrolix.fmeserver.api.notification.FMENotificationManager;
import COM.elrolix.fmeserver.api.notification.IFMENotificationManager;
import COM.elrolix.fmeserver.api.relay.FMERelayManager;
import COM.elrolix.fmeserver.api.relay.IFMERelayManager;
import COM.elrolix.fmeserver.api.schedule.FMEScheduleManager;
import COM.elrolix.fmeserver.api.schedule.IFMEScheduleManager;
import COM.elrolix.fmeserver.api.sharedresource.FMESharedResourceManager;
import COM.elrolix.fmeserver.api.sharedresource.IFMESharedResourceManager;

import java.util.Map;

/** 
 * This class is used to submit request to FMEServer.
 */
public class FMEServerSession extends FMEServerBaseSession implements IFMEServerSession, IFMEServerMessageConstants
{
	/**
	 * All managers stay null until init succeeds, so every getter below returns null on a session
	 * that was never initialized.
	 */
	private FMETransformationManager transformationMgr_ = null;
	private FMERepositoryManager repositoryMgr_ = null;
	private FMESecurityManager securityMgr_ = null;
	private FMEScheduleManager scheduleMgr_ = null;
	private FMENotificationManager notificationMgr_ = null;
	private FMELogManager logMgr_ = null;
	private FMERelayManager relayMgr_ = null;
	private FMEConfigurationMigrationManager migrationMgr_ = null;
	private FMESharedResourceManager sharedResourceMgr_ = null;
	private FMEConfigurationManager configurationManager_ = null;
	private FMECleanupManager cleanupManager_ = null;

	/**
	 * Creates an instance of the FMEServerSession.
	 */
	public FMEServerSession()
	{
	}

	/**
	 * Connects to FMEServer and creates the managers for the current connection.
	 * Managers created by an earlier call are replaced.
	 * @param connectionInfo  server side connection information
	 * @param directives  init directives
	 * @exception FMEServerException 
	 */
	public void init(IFMEServerConnectionInfo connectionInfo, Map<String,String> directives) throws FMEServerException
	{
		// The base init must run first: every manager below is built from resourceHelper_ and
		// channel_ as they stand after it.
		super.init(connectionInfo, directives);

		// A repeated init (as the pool does when revalidating) opens a new channel_, so the
		// managers of an earlier init are dropped here and rebuilt below with the current
		// resourceHelper_ and channel_.
		transformationMgr_ = null;
		repositoryMgr_ = null;
		securityMgr_ = null;
		scheduleMgr_ = null;
		notificationMgr_ = null;
		logMgr_ = null;
		relayMgr_ = null;
		migrationMgr_ = null;
		sharedResourceMgr_ = null;
		configurationManager_ = null;
		cleanupManager_ = null;
		if (transformationMgr_ == null)
			transformationMgr_ = new FMETransformationManager(resourceHelper_, channel_);
		if (repositoryMgr_ == null)
			repositoryMgr_ = new FMERepositoryManager(resourceHelper_, channel_);
		if (securityMgr_ == null)
			securityMgr_ = new FMESecurityManager(resourceHelper_, channel_);
		// This is the only manager that also receives connectionInfo and directives. On a later
		// init it is rebuilt with the values from that call.
		if (scheduleMgr_ == null)
			scheduleMgr_ = new FMEScheduleManager(resourceHelper_, channel_, connectionInfo, directives);
		if (notificationMgr_ == null)
			notificationMgr_ = new FMENotificationManager(resourceHelper_, channel_);
		if (logMgr_ == null)
			logMgr_ = new FMELogManager(resourceHelper_, channel_);
		if (relayMgr_ == null)
			relayMgr_ = new FMERelayManager(resourceHelper_, channel_);
		if (migrationMgr_ == null)
			migrationMgr_ =  new FMEConfigurationMigrationManager(resourceHelper_, channel_);
		if (sharedResourceMgr_ == null)
			sharedResourceMgr_ = new FMESharedResourceManager(resourceHelper_, channel_);
		if (configurationManager_ == null)
			configurationManager_ = new FMEConfigurationManager(resourceHelper_, channel_);		
		if (cleanupManager_ == null)
			cleanupManager_ = new FMECleanupManager(resourceHelper_, channel_);		
	}

	/**
	 * Terminates communication with FMEServer.
	 */
	public void disconnect() throws FMEServerException
	{
		// The null check makes disconnect safe to call more than once. After the first call
		// channel_ is null and later calls do nothing.
		if (channel_ != null)
		{
			channel_.disconnect();
			// Clearing channel_ is what getIdentity and getServerConnectionInfo test to report a
			// disconnected session.
			channel_ = null;
		}
	}

	/**
	 * This closes the channel of a session that was never disconnected explicitly once it is
	 * collected. Since disconnect does nothing on a null channel_, an earlier explicit disconnect
	 * is harmless here.
	 */
	protected void finalize() throws Throwable
	{
		disconnect();
		super.finalize();
	}
	
	/**
	 * Returns a transformation manager object
	 * The transformation manager provides services for running and submitting workflows.
	 * @see IFMEServerSession
	 */
	public IFMETransformationManager getTransformationManager()
	{
		return transformationMgr_;
	}

	/**
	 * Returns a repository manager object
	 * The repository manager provides support for managing repositories,
	 * such as retrieving information about existing repositories.
	 * @see IFMEServerSession
	 */
	public IFMERepositoryManager getRepositoryManager()
	{
		return repositoryMgr_;
	}

	/** 
	 * Creates a transformation request which executes a workflow stored on the FMEServer machine.
	 * @param subsectionName name of service
	 * @param workspacePath server side workspace path
	 * @see IFMEServerSession
	 */
	public IFMETransformationRequest createTransformationRequest(String subsectionName, String workspacePath)
	{
		return new FMETransformationRequest(subsectionName, workspacePath);
	}
	
	/** 
	 * Creates a transformation request which executes a workflow that is part of a repository
	 * @param subsectionName name of service
	 * @param repositoryName name of repository
	 * @param workspaceName name of workspace
	 * @see IFMEServerSession
	 */
	public IFMETransformationRequest createTransformationRequest(String subsectionName, String repositoryName, String workspaceName)
	{
		return new FMETransformationRequest(subsectionName, repositoryName, workspaceName);
	}
	
	/** 
	 * Creates a transformation request for the given workspace object.
	 * @param subsectionName name of service
	 * @param repositoryName  parent repository
	 * @param workspace workspace used with this request
	 * @see IFMEServerSession
	 */
	public IFMETransformationRequest createTransformationRequest(String subsectionName, String repositoryName, IFMEWorkspace workspace)
	{
		return new FMETransformationRequest(subsectionName, repositoryName, workspace);
	}
	
	/** 
	 * Creates a transformation request output object
	 * @see IFMEServerSession
	 */
	public IFMETransformationResult createTransformationResult()
	{
		return new FMETransformationResult();
	}


	/**
	 * Creates a transformation request output object
	 * @param serverResponse  server response
	 * @see IFMEServerSession
	 */
	public IFMETransformationResult createTransformationResult(String serverResponse)
	{
		return new FMETransformationResult(serverResponse);
	}

	/**
	 * Creates a service object used to manipulate services
	 * @see IFMEServerSession
	 */
	public IFMEService createService()
	{
		// The service is bound to the channel_ current at this moment, which is null before init
		// and after disconnect.
		return new FMEService(channel_, resourceHelper_);
	}

	/**
	 * Creates a service object used to manipulate services
     * @param name service name
     * @param displayName service display name
     * @param description service description
     * @param urlPattern service URL pattern
	 * @see IFMEServerSession
	 */
	public IFMEService createService(String name, String displayName, String description, String urlPattern)
	{
		return new FMEService(channel_, resourceHelper_, name, displayName, description, urlPattern, true, true, false, false, false);
	}

	/**
	 * Returns a security manager object
	 * The security manager provides support for managing security information stored on FMEServer
	 * @see IFMEServerSession
	 */
	public IFMESecurityManager getSecurityManager()
	{
		return securityMgr_;
	}
	
	/**
	 * Creates stream data object
	 * @see IFMEServerSession
	 */
	public IFMEStreamData createStreamData()
	{
		return new FMEStreamData();
	}

	/**
	 * Returns stream reader object
	 * @see IFMEServerSession
	 */
	public IFMEStreamReader createStreamReader(Map<String,String> directives)
	{
		// Stream readers and writers get only resourceHelper_ and no channel_, so creating them
		// makes no server call.
		return new FMEStreamReader(resourceHelper_, directives);
	}

	/**
	 * Returns stream writer object
	 * @see IFMEServerSession
	 */
	public IFMEStreamWriter createStreamWriter(Map<String,String> directives)
	{
		return new FMEStreamWriter(resourceHelper_, directives);
	}

	/**
	 * Returns a schedule manager object
	 * The schedule manager provides support for managing schedules (tasks) stored on FMEServer.
	 *
	 * @see IFMEServerSession
	 */
	public IFMEScheduleManager getScheduleManager()
	{
		return scheduleMgr_;
	}

	/**
	 * Returns a property or FMEServer status (if propName is not specified)
	 * @param propName name of property to query
	 * @see IFMEServerSession
	 */
	public String getProperty(String propName) throws FMEServerException
	{
		// The client locale is answered locally with no server round trip. An empty string means
		// no locale is set.
		if (propName != null && propName.equals("SESSION_PROP_CIENTLOCALE"))
			return (locale_ != null) ? locale_.toString() : "";
		
		// From here on channel_ is dereferenced, so any other property needs an initialized, still
		// connected session.
		IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("SERVER_SESSION_GET_PROP");
		// A null propName turns the call into a liveness query using SESSION_PROP_ISALIVE.
		if (propName == null)
			requestMsg.appendString("sessionPropName", "SESSION_PROP_ISALIVE");
		else		
			requestMsg.appendString("sessionPropName", propName);
		return channel_.genericRequest(requestMsg).getString(); 
	}
	
	/**
	 * Provides server identity information
	 * @see IFMEServerSession
	 */
	public IFMEIdentity getIdentity()
	{
		// Returns null rather than failing when the session is not initialized or has been
		// disconnected.
		return (channel_ != null) ? channel_.getIdentity() : null;
	}
	
	/**
	 * Provides server connection information
	 * @see IFMEServerSession
	 */
	public IFMEServerConnectionInfo getServerConnectionInfo()
	{
		return (channel_ != null) ? channel_.getServerConnectionInfo() : null;
	}
	
	/**
	 * Returns a notification manager object
	 * The notification manager provides support for managing notifications.
	 * @see IFMEServerSession
	 */
	public IFMENotificationManager getNotificationManager()
	{
		return notificationMgr_;
	}
	
	/**
	 * Returns log manager object
	 * @see IFMEServerSession
	 */
	public IFMELogManager getLogManager()
	{
		return logMgr_;
	}
	
	/**
	 * Returns a relay manager object
	 * @see IFMEServerSession
	 */
	public IFMERelayManager getRelayManager()
	{
		return relayMgr_;
	}
	
	/**
	 * Returns configuration migration manager object
	 * @see IFMEServerSession
	 */
	public IFMEConfigurationMigrationManager getConfigurationMigrationManager()
	{
		return migrationMgr_;
	}
	
	/**
	 * Returns shared resource manager object
	 * @see IFMEServerSession
	 */
	public IFMESharedResourceManager getSharedResourceManager()
	{
		return sharedResourceMgr_;
	}

	/**
	 * Returns configuration manager object
	 * @see IFMEServerSession
	 */
	public IFMEConfigurationManager getConfigurationManager()
	{
		return configurationManager_;
	}
	
	/**
	 * Returns cleanup manager object
	 * @see IFMEServerSession
	 */
	public IFMECleanupManager getCleanupManager()
	{
		return cleanupManager_;
	}
}
