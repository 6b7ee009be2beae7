/*
 * Declares the typed accessors a server response is read through. Each accessor reads the same
 * response as one kind of result: a plain value, one object, or a list of objects such as
 * workspaces, jobs, engines, user accounts, topics, publications, shared resources or node
 * information. The interface has no method that reports which kind a response holds, so the caller
 * must already know which accessor matches what it asked for. Most accessors take no arguments,
 * but a few need extra input, such as a manager object, a result object to receive job output, or
 * a map to receive values.
 */
package COM.elrolix.fmeserver.api;

import COM.elrolix.fmeserver.api.cleanup.IFMECleanupTask;
import COM.elrolix.fmeserver.api.configuration.migration.IFMEConfigurationFilter;
import COM.elrolix.fmeserver.api.management.distributed.IFMEProcessConfig;
import COM.elrolix.fmeserver.api.management.distributed.IFMEProcessInfo;
import COM.elrolix.fmeserver.api.management.distributed.IFMEServerDeploymentInfo;
import COM.elrolix.fmeserver.api.management.distributed.IFMEServerNodeInfo;
import COM.elrolix.fmeserver.api.management.security.IFMEApplicationResource;
import COM.elrolix.fmeserver.api.management.security.IFMECategory;
import COM.elrolix.fmeserver.api.management.security.IFMEPermission;
import COM.elrolix.fmeserver.api.management.security.IFMEUserAccount;
import COM.elrolix.fmeserver.api.management.security.IFMEUserRole;
import COM.elrolix.fmeserver.api.management.security.IFMEUserToken;
import COM.elrolix.fmeserver.api.notification.IFMESubscriber;
import COM.elrolix.fmeserver.api.notification.IFMESubscription;
import COM.elrolix.fmeserver.api.notification.IFMESubscriptionStatus;
import COM.elrolix.fmeserver.api.notification.IFMETopic;
import COM.elrolix.fmeserver.api.notification.subscriber.FMESubscriberRegistrationResponse;
import COM.elrolix.fmeserver.api.relay.IFMEPublication;
import COM.elrolix.fmeserver.api.relay.IFMEPublicationStatus;
import COM.elrolix.fmeserver.api.relay.IFMEPublisher;
import COM.elrolix.fmeserver.api.relay.publisher.FMEPublisherRegistrationResponse;
import COM.elrolix.fmeserver.api.schedule.IFMETask;
import COM.elrolix.fmeserver.api.sharedresource.FMESharedResourceManager;
import COM.elrolix.fmeserver.api.sharedresource.IFMEFileInfo;
import COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Accessors come in single and list pairs where both exist, such as getWorkspace and
 * getWorkspaces. Older accessors return ArrayList and newer ones return List, so changing a return
 * type breaks callers that depend on the concrete type.
 */
public interface IFMEServerResponseMessage {
	/**
	 * getString is the only accessor that declares no FMEServerException; every other accessor can
	 * fail with that checked exception.
	 */
	public String getString();

	/**
	 * Returns the response as a primitive boolean, so it has no value for an absent answer and
	 * must either return true or false or throw.
	 */
	public boolean getBoolean()
		throws FMEServerException;

	public ArrayList<IFMEWorkspaceSummary> getWorkspaceSummaries()
		throws FMEServerException;

	public ArrayList<IFMEWorkspace> getWorkspaces()
		throws FMEServerException;

	public IFMEWorkspace getWorkspace()
		throws FMEServerException;

	public ArrayList<IFMECustomFormat> getCustomFormats()
		throws FMEServerException;

	public IFMECustomFormat getCustomFormat()
		throws FMEServerException;

	public ArrayList<IFMECustomTransformer> getCustomTransformers()
		throws FMEServerException;

	public IFMECustomTransformer getCustomTransformer()
		throws FMEServerException;

	public ArrayList<IFMEResource> getResources()
		throws FMEServerException;

	public IFMEResource getResource()
		throws FMEServerException;

	public ArrayList<IFMEWorkspaceService> getWorkspaceServices()
		throws FMEServerException;

	public ArrayList<IFMEService> getServices()
		throws FMEServerException;

	public IFMEService getService()
		throws FMEServerException;

	/**
	 * Needs the caller's repository manager as an argument, unlike the workspace and service
	 * accessors above, which take nothing.
	 */
	public ArrayList<IFMERepository> getRepositories(FMERepositoryManager repositoryManager)
		throws FMEServerException;

	/**
	 * Takes the same manager argument as getRepositories, for a response that holds one
	 * repository.
	 */
	public IFMERepository getRepository(FMERepositoryManager repositoryManager)
		throws FMEServerException;

	/**
	 * Returns the job status as a value of the FMEServerJobStatus type nested in
	 * IFMEServerAPIConstants, not as a string.
	 */
	public IFMEServerAPIConstants.FMEServerJobStatus getJobStatus()
		throws FMEServerException;

	/**
	 * Takes the caller's IFMETransformationResult as an argument instead of returning a result, so
	 * the caller must create that object before the call; only a boolean comes back.
	 */
	public boolean getJobResult(IFMETransformationResult result)
		throws FMEServerException;

	/**
	 * Returns the ID as a primitive long; IFMETransformationManager takes the same kind of long to
	 * look up, abort or fetch logs for a job.
	 */
	public long getJobID()
		throws FMEServerException;

	public IFMEPropertyAccessor getPropertyAccessor()
		throws FMEServerException;

	public ArrayList<IFMEJob> getJobs()
		throws FMEServerException;

	public ArrayList<IFMEEngine> getFMEEngines()
		throws FMEServerException;

	/**
	 * Returns nothing and takes a String-to-Object map, so session values reach the caller only
	 * through the map it passes in.
	 */
	public void getSessionInitInfo(Map<String, Object> params)
		throws FMEServerException;

	public IFMEUserAccount getUserAccount()
		throws FMEServerException;

	public IFMEUserRole getUserRole()
		throws FMEServerException;

	public IFMEApplicationResource getApplicationResource()
		throws FMEServerException;

	public List<IFMEUserAccount> getUserAccounts()
		throws FMEServerException;

	public List<IFMEUserRole> getUserRoles()
		throws FMEServerException;

	public List<IFMEApplicationResource> getApplicationResources()
		throws FMEServerException;

	public IFMEJob getJob()
		throws FMEServerException;

	/**
	 * Reads the response as a single long, the same type the transformation manager returns for
	 * its job and engine counts.
	 */
	public long getNumber()
		throws FMEServerException;

	public IFMELogFileInfo getLogFileInfo()
		throws FMEServerException;

	public IFMEUserToken getUserToken()
		throws FMEServerException;

	public IFMETask getScheduleTask()
		throws FMEServerException;

	public List<IFMETask> getScheduleTasks()
		throws FMEServerException;

	public IFMEWorkspaceSummary getWorkspaceSummary()
		throws FMEServerException;

	/**
	 * Lists items as IFMEItem objects; getItem returns one item and getItemSummaries returns the
	 * lighter IFMEItemSummary form.
	 */
	public ArrayList<IFMEItem> getItems()
		throws FMEServerException;

	public List<IFMECategory> getApplicationResourceCategories()
		throws FMEServerException;

	public ArrayList<IFMETemplate> getTemplates()
		throws FMEServerException;

	public IFMETemplate getTemplate()
		throws FMEServerException;

	public List<IFMETopic> getTopics()
		throws FMEServerException;

	public IFMETopic getTopic()
		throws FMEServerException;

	public List<IFMESubscription> getSubscriptions()
		throws FMEServerException;

	public IFMESubscription getSubscription()
		throws FMEServerException;

	public List<IFMESubscriber> getSubscribers()
		throws FMEServerException;

	public IFMESubscriber getSubscriber()
		throws FMEServerException;

	/**
	 * Returns the registration response as its own type rather than as an IFMESubscriber, and
	 * getPublisherRegistrationResponse does the same for publishers.
	 */
	public FMESubscriberRegistrationResponse getSubscriberRegistrationResponse()
		throws FMEServerException;

	public IFMECategory getCategory()
		throws FMEServerException;

	public List<IFMEPermission> getPermissions()
		throws FMEServerException;

	public IFMEItem getItem()
		throws FMEServerException;

	public List<IFMEPublication> getPublications()
		throws FMEServerException;

	public IFMEPublication getPublication()
		throws FMEServerException;

	public List<IFMEPublisher> getPublishers()
		throws FMEServerException;

	public IFMEPublisher getPublisher()
		throws FMEServerException;

	public FMEPublisherRegistrationResponse getPublisherRegistrationResponse()
		throws FMEServerException;

	/**
	 * Summary accessors return the lighter summary types instead of full IFMEItem or IFMEService
	 * objects.
	 */
	public List<IFMEItemSummary> getItemSummaries()
			throws FMEServerException;

	public List<IFMEServiceSummary> getServiceSummaries()
			throws FMEServerException;

	public IFMEConfigurationFilter getConfigurationFilter()
			throws FMEServerException;

	/**
	 * Like the repository accessors, this one and getSharedResources need a shared resource
	 * manager passed in.
	 */
	public IFMESharedResource getSharedResource(FMESharedResourceManager srm) throws FMEServerException;
	public List<IFMESharedResource> getSharedResources(FMESharedResourceManager srm) throws FMEServerException;
	public IFMEFileInfo getFileInfo() throws FMEServerException;
	public List<IFMEFileInfo> getFileInfos() throws FMEServerException;
	/**
	 * Process configuration and process information each have a single and a list accessor, in the
	 * same pattern as the rest of the interface.
	 */
	public IFMEProcessConfig getProcessConfig() throws FMEServerException;
	public List<IFMEProcessConfig> getProcessConfigs() throws FMEServerException;
	public IFMEProcessInfo getProcessInfo() throws FMEServerException;
	public List<IFMEProcessInfo> getProcessInfos() throws FMEServerException;
	/**
	 * Deployment information has only a single accessor, while node information has both a single
	 * and a list accessor.
	 */
	public IFMEServerDeploymentInfo getDeploymentInfo() throws FMEServerException;
	public List<IFMEServerNodeInfo> getNodeInfos() throws FMEServerException;
	public IFMEServerNodeInfo getNodeInfo() throws FMEServerException;

	public IFMECleanupTask getCleanupTask() throws FMEServerException;
	public List<IFMECleanupTask> getCleanupTasks() throws FMEServerException;

	/**
	 * The status accessors read the current state of a subscription or a publication, not the
	 * subscription or publication itself.
	 */
	public IFMESubscriptionStatus getSubscriptionStatus() throws FMEServerException;
	public IFMEPublicationStatus getPublicationStatus() throws FMEServerException;

	/**
	 * Reads the response as a plain list of strings, for results that have no typed model.
	 */
	public List<String> getStringList() throws FMEServerException;
}
