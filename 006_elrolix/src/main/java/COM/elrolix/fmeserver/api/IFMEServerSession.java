/*
 * Represents one connection to the server and hands out the objects used to work with it. The
 * createServerConnectionInfo factories build the IFMEServerConnectionInfo that init accepts, and
 * disconnect ends the connection. Between those calls, the getters return managers for
 * transformations, repositories, security, scheduling, notification, relay, logs, configuration,
 * migration, shared resources and cleanup, and the create methods build requests, results,
 * services and stream objects.
 */
package COM.elrolix.fmeserver.api;

import COM.elrolix.fmeserver.api.cleanup.IFMECleanupManager;
import COM.elrolix.fmeserver.api.configuration.IFMEConfigurationManager;
import COM.elrolix.fmeserver.api.configuration.migration.IFMEConfigurationMigrationManager;
import COM.elrolix.fmeserver.api.management.security.IFMESecurityManager;
import COM.elrolix.fmeserver.api.notification.IFMENotificationManager;
import COM.elrolix.fmeserver.api.relay.IFMERelayManager;
import COM.elrolix.fmeserver.api.schedule.IFMEScheduleManager;
import COM.elrolix.fmeserver.api.sharedresource.IFMESharedResourceManager;

import java.util.Map;

public interface IFMEServerSession {
	/**
	 * Takes connection info together with a string map of extra settings. Only init, disconnect
	 * and getProperty declare FMEServerException; none of the factories or manager getters do.
	 */
	public void init(IFMEServerConnectionInfo sci, Map<String, String> params)
		throws FMEServerException;

	public void disconnect()
		throws FMEServerException;

	public IFMETransformationManager getTransformationManager();

	public IFMERepositoryManager getRepositoryManager();

	/**
	 * There are six overloads of createServerConnectionInfo. They differ in whether a port is
	 * given and whether credentials come as a username and password, as a username plus a map, or
	 * only as a map.
	 */
	public IFMEServerConnectionInfo createServerConnectionInfo(String serverAddress, int port, String username, String password);

	public IFMEServerConnectionInfo createServerConnectionInfo(String serverAddress, String username, String password);

	/**
	 * The overloads add an optional service name, or a workspace object passed along with the
	 * repository and workspace names.
	 */
	public IFMETransformationRequest createTransformationRequest(String repositoryName, String workspaceName);

	public IFMETransformationRequest createTransformationRequest(String serviceName, String repositoryName,
			String workspaceName);

	public IFMETransformationRequest createTransformationRequest(String repositoryName, String workspaceName, IFMEWorkspace workspace);

	public IFMETransformationResult createTransformationResult();

	/**
	 * The overload that takes a log file name builds a result tied to that log file name.
	 */
	public IFMETransformationResult createTransformationResult(String logFileName);

	public IFMEService createService();

	public IFMEService createService(String name, String displayName, String description, String urlPattern);

	public IFMEServerConnectionInfo createServerConnectionInfo(String serverAddress, int port, String username,
		Map<String, String> params);

	public IFMEServerConnectionInfo createServerConnectionInfo(String serverAddress, String username,
		Map<String, String> params);

	public IFMEServerConnectionInfo createServerConnectionInfo(String serverAddress, int port, Map<String, String> params);

	public IFMEServerConnectionInfo createServerConnectionInfo(String serverAddress, Map<String, String> params);

	public IFMESecurityManager getSecurityManager();

	public IFMEStreamData createStreamData();

	/**
	 * Stream readers and writers are built from a string map and can be passed as lists to
	 * IFMETransformationManager.submitJob.
	 */
	public IFMEStreamReader createStreamReader(Map<String, String> params);

	public IFMEStreamWriter createStreamWriter(Map<String, String> params);

	public IFMEScheduleManager getScheduleManager();

	/**
	 * Reads one named property from the server and can fail with FMEServerException, unlike the
	 * plain getters here.
	 */
	public String getProperty(String field)
		throws FMEServerException;

	public IFMEServerConnectionInfo getServerConnectionInfo();

	public IFMENotificationManager getNotificationManager();

	public IFMELogManager getLogManager();

	public IFMERelayManager getRelayManager();

	public IFMEConfigurationMigrationManager getConfigurationMigrationManager();

	public IFMEIdentity getIdentity();

	public IFMESharedResourceManager getSharedResourceManager();
	public IFMEConfigurationManager getConfigurationManager();
	public IFMECleanupManager getCleanupManager();
}
