/*
 * Holds one raw reply string from the socket channel and turns it, on demand, into a typed result:
 * a boolean, a number, a job status, or model objects built from XML. Most getters follow one
 * path: parse the stored text with dom4j, wrap any DocumentException in FMEServerException, and
 * pass the root element to a static factory on the matching model class. Nothing is cached, so
 * each call reparses the whole text, and calling several getters on one reply repeats the parse.
 * The channel and resource helpers are kept only to be handed to the service and workspace
 * factories.
 */
package COM.elrolix.fmeserver.api;

import COM.elrolix.fmeserver.api.cleanup.FMECleanupTask;
import COM.elrolix.fmeserver.api.cleanup.IFMECleanupTask;
import COM.elrolix.fmeserver.api.configuration.migration.FMEConfigurationFilter;
import COM.elrolix.fmeserver.api.configuration.migration.IFMEConfigurationFilter;
import COM.elrolix.fmeserver.api.management.distributed.FMEProcessConfig;
import COM.elrolix.fmeserver.api.management.distributed.FMEProcessInfo;
import COM.elrolix.fmeserver.api.management.distributed.FMEServerDeploymentInfo;
import COM.elrolix.fmeserver.api.management.distributed.FMEServerNodeInfo;
import COM.elrolix.fmeserver.api.management.distributed.IFMEProcessConfig;
import COM.elrolix.fmeserver.api.management.distributed.IFMEProcessInfo;
import COM.elrolix.fmeserver.api.management.distributed.IFMEServerDeploymentInfo;
import COM.elrolix.fmeserver.api.management.distributed.IFMEServerNodeInfo;
import COM.elrolix.fmeserver.api.management.security.FMEApplicationResource;
import COM.elrolix.fmeserver.api.management.security.FMECategory;
import COM.elrolix.fmeserver.api.management.security.FMEPermission;
import COM.elrolix.fmeserver.api.management.security.FMEUserAccount;
import COM.elrolix.fmeserver.api.management.security.FMEUserRole;
import COM.elrolix.fmeserver.api.management.security.FMEUserToken;
import COM.elrolix.fmeserver.api.management.security.IFMEApplicationResource;
import COM.elrolix.fmeserver.api.management.security.IFMECategory;
import COM.elrolix.fmeserver.api.management.security.IFMEPermission;
import COM.elrolix.fmeserver.api.management.security.IFMEUserAccount;
import COM.elrolix.fmeserver.api.management.security.IFMEUserRole;
import COM.elrolix.fmeserver.api.management.security.IFMEUserToken;
import COM.elrolix.fmeserver.api.notification.FMESubscriber;
import COM.elrolix.fmeserver.api.notification.FMESubscription;
import COM.elrolix.fmeserver.api.notification.FMESubscriptionStatus;
import COM.elrolix.fmeserver.api.notification.FMETopic;
import COM.elrolix.fmeserver.api.notification.IFMESubscriber;
import COM.elrolix.fmeserver.api.notification.IFMESubscription;
import COM.elrolix.fmeserver.api.notification.IFMESubscriptionStatus;
import COM.elrolix.fmeserver.api.notification.IFMETopic;
import COM.elrolix.fmeserver.api.notification.subscriber.FMESubscriberRegistrationResponse;
import COM.elrolix.fmeserver.api.relay.FMEPublication;
import COM.elrolix.fmeserver.api.relay.FMEPublicationStatus;
import COM.elrolix.fmeserver.api.relay.FMEPublisher;
import COM.elrolix.fmeserver.api.relay.IFMEPublication;
import COM.elrolix.fmeserver.api.relay.IFMEPublicationStatus;
import COM.elrolix.fmeserver.api.relay.IFMEPublisher;
import COM.elrolix.fmeserver.api.relay.publisher.FMEPublisherRegistrationResponse;
import COM.elrolix.fmeserver.api.schedule.FMETask;
import COM.elrolix.fmeserver.api.schedule.IFMETask;
import COM.elrolix.fmeserver.api.sharedresource.FMEFileInfo;
import COM.elrolix.fmeserver.api.sharedresource.FMESharedResource;
import COM.elrolix.fmeserver.api.sharedresource.FMESharedResourceManager;
import COM.elrolix.fmeserver.api.sharedresource.IFMEFileInfo;
import COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Class to handle the TCP/IP (Socket) based Response. 
 */
public class FMEServerTCPIPResponseMessage implements IFMEServerResponseMessage, IFMEServerMessageConstants{

	/**
	 * The reply text as received; every getter reads it and none changes it, so one instance can
	 * be read any number of times.
	 */
	private String response_ = null;
	/**
	 * Forwarded only by getService, getServices, getWorkspace, getWorkspaceServices and
	 * getWorkspaces; every other getter ignores it.
	 */
	private IFMEServerChannel channelHelper_ = null;
	/**
	 * Like channelHelper_, handed only to the service and workspace factories.
	 */
	private FMEServerResourceHelper resourceHelper_ = null;
	
	/**
	 * Only stores the three references; nothing is parsed here, so malformed text is detected only
	 * when a typed getter is called.
	 */
	public FMEServerTCPIPResponseMessage(IFMEServerChannel channelHelper, FMEServerResourceHelper resourceHelper, String response){
		channelHelper_ = channelHelper;
		resourceHelper_ = resourceHelper;
		response_ = response;
	};
	
	/**
	 * Case-sensitive test against the single value "false": "false" gives false, while "False",
	 * "0", "no" or an empty reply all give true. response_ must be non-null, since equals is
	 * called on it.
	 */
	@Override
	public boolean getBoolean() throws FMEServerException{
		if (response_.equals("false")){
			return false;
		}
		else{
			return true;
		}
	}
	
	/**
	 * Parses the reply as XML and passes its root element to the single custom format factory; a
	 * parse failure reaches the caller as FMEServerException with the DocumentException as its
	 * cause.
	 */
	@Override
	public IFMECustomFormat getCustomFormat() throws FMEServerException{
		Document xmlDoc = null;
		
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			throw new FMEServerException(e);
		}
		return FMECustomFormat.getCustomFormatFromNode(xmlDoc.getRootElement());
	}
	
	/**
	 * Same parse-and-wrap step, but the root goes to the plural factory, which builds the list.
	 */
	@Override
	public ArrayList<IFMECustomFormat> getCustomFormats() throws FMEServerException{
		
		Document xmlDoc = null;
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			throw new FMEServerException(e);
		}
		
		return FMECustomFormat.getCustomFormatsFromNode(xmlDoc.getRootElement());
	}
	
	/**
	 * Builds one custom transformer from the root element of the parsed reply.
	 */
	@Override
	public IFMECustomTransformer getCustomTransformer() throws FMEServerException{
			
		Document xmlDoc = null;
		
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			throw new FMEServerException(e);
		}
		return FMECustomTransformer.getCustomTransformerFromNode(xmlDoc.getRootElement());
	}
	
	/**
	 * List form of getCustomTransformer, using the plural factory on the same root.
	 */
	@Override
	public ArrayList<IFMECustomTransformer> getCustomTransformers() throws FMEServerException{
		
		Document xmlDoc = null;
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			throw new FMEServerException(e);
		}
		
		return FMECustomTransformer.getCustomTransformersFromNode(xmlDoc.getRootElement());
	}

	/**
	 * The caller's repository manager is passed with the root, so the factory can link each
	 * repository to that manager; the channel and resource helpers are not used here.
	 */
	@Override
	public ArrayList<IFMERepository> getRepositories(FMERepositoryManager repMgr) throws FMEServerException {
		Document xmlDoc = null;
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			throw new FMEServerException(e);
		}
		
		return FMERepository.getRepositoriesFromNode(repMgr, xmlDoc.getRootElement());
	}
	
	/**
	 * Single repository form; repMgr goes through unchanged, as in getRepositories.
	 */
	@Override
	public IFMERepository getRepository(FMERepositoryManager repMgr) throws FMEServerException {
		Document xmlDoc = null;
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			throw new FMEServerException(e);
		}
		return FMERepository.getRepositoryFromNode(repMgr, xmlDoc.getRootElement());	
	}
	
	/**
	 * Builds one resource from the root; this factory takes no helper objects.
	 */
	@Override
	public IFMEResource getResource() throws FMEServerException {

		Document xmlDoc = null;
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			throw new FMEServerException(e);
		}
		return FMEResource.getResourceFromNode(xmlDoc.getRootElement());
	}

	/**
	 * List form of getResource, again with no helpers passed.
	 */
	@Override
	public ArrayList<IFMEResource> getResources() throws FMEServerException {

		Document xmlDoc = null;
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			throw new FMEServerException(e);
		}
		return FMEResource.getResourcesFromNode(xmlDoc.getRootElement());
		
	}

	/**
	 * One of the five getters that pass channelHelper_ and resourceHelper_ along with the root, so
	 * the built service receives the same channel and helper as this message.
	 */
	@Override
	public IFMEService getService() throws FMEServerException {
		Document xmlDoc = null;
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			throw new FMEServerException(e);
		}		
		return FMEService.getServiceFromNode(channelHelper_, resourceHelper_, xmlDoc.getRootElement());
	}

	/**
	 * List form of getService; every service is built with the same two helpers.
	 */
	@Override
	public ArrayList<IFMEService> getServices() throws FMEServerException {
		Document xmlDoc = null;
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			throw new FMEServerException(e);
		}
		
		return FMEService.getServicesFromNode(channelHelper_, resourceHelper_, xmlDoc.getRootElement());
	}
	
	/**
	 * Returns the raw text with no parsing or checks, so it never throws; suited to replies that
	 * are plain text rather than XML.
	 */
	@Override
	public String getString()
	{
		return response_;
	}
	
	/**
	 * Builds a full workspace and, like getService, passes both helpers to its factory.
	 */
	@Override
	public IFMEWorkspace getWorkspace() throws FMEServerException {
		Document xmlDoc = null;
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			throw new FMEServerException(e);
		}
		
		return FMEWorkspace.getWorkspacefromNode(channelHelper_, resourceHelper_, xmlDoc.getRootElement());
	}

	/**
	 * Builds the workspace services from the root, passing both helpers.
	 */
	@Override
	public ArrayList<IFMEWorkspaceService> getWorkspaceServices() throws FMEServerException {
		Document xmlDoc = null;
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			throw new FMEServerException(e);
		}
		return FMEWorkspaceService.getWorkspaceServicesFromNode(channelHelper_, resourceHelper_, xmlDoc.getRootElement());
		
	}
	
	/**
	 * Summaries need no helpers, unlike getWorkspaces, so only the root element is passed.
	 */
	@Override
	public ArrayList<IFMEWorkspaceSummary> getWorkspaceSummaries() throws FMEServerException {
		Document xmlDoc = null;
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			throw new FMEServerException(e);
		}
		return FMEWorkspaceSummary.getWorkspaceSummariesFromNode(xmlDoc.getRootElement());
	}
	
	/**
	 * List form of getWorkspace; each workspace is built with the same two helpers.
	 */
	@Override
	public ArrayList<IFMEWorkspace> getWorkspaces() throws FMEServerException {
		Document xmlDoc = null;
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			throw new FMEServerException(e);
		}
		return FMEWorkspace.getWorkspacesfromNode(channelHelper_, resourceHelper_, xmlDoc.getRootElement());
		
	}

	/**
	 * Maps the text to an enum constant by exact, case-sensitive name match: text spelled exactly
	 * as a constant's name returns that constant, while a different case or a trailing space or
	 * newline does not match. The IllegalArgumentException from valueOf is rethrown as
	 * FMEServerException.
	 */
	@Override
	public IFMEServerAPIConstants.FMEServerJobStatus getJobStatus() throws FMEServerException {
		IFMEServerAPIConstants.FMEServerJobStatus status = null;
		try{
			status =  IFMEServerAPIConstants.FMEServerJobStatus.valueOf(response_);
		}
		catch (IllegalArgumentException e){
			throw new FMEServerException(e);
		}
		return status;
	}

	/**
	 * The literal "null" in any case ("null", "NULL") means no result: false is returned and
	 * result is left untouched. Otherwise result is cast to FMETransformationResult and filled
	 * from the raw text by load, then true is returned; an argument of any other
	 * IFMETransformationResult type fails the cast with ClassCastException.
	 */
	@Override
	public boolean getJobResult(IFMETransformationResult result) throws FMEServerException {
		if (response_.equalsIgnoreCase("null")){
			return false;
		}
		else{
			((FMETransformationResult)result).load(response_);
			return true;
		}
	}

	/**
	 * Reads the whole reply as a signed decimal long: "1024" gives 1024, while " 1024", "10.5" or
	 * a value above 9223372036854775807 make parseLong throw NumberFormatException, which is
	 * rethrown as FMEServerException.
	 */
	@Override
	public long getJobID() throws FMEServerException {
		
		try{
			return Long.parseLong(response_);
		} 
		catch (NumberFormatException e){
			throw new FMEServerException(e);
		}
		
	}
	
	/**
	 * Builds a property accessor from the root of the parsed reply.
	 */
	@Override
	public IFMEPropertyAccessor getPropertyAccessor() throws FMEServerException {
		Document xmlDoc = null;
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			throw new FMEServerException(e);
		}		
		return FMEPropertyAccessor.getPropertyAccessorFromNode(xmlDoc.getRootElement());
		
	}

	/**
	 * Builds the job list from the root; a parse failure is wrapped as in the other XML getters.
	 */
	@Override
	public ArrayList<IFMEJob> getJobs()
			throws FMEServerException {
		Document xmlDoc = null;
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			throw new FMEServerException(e);
		}
		
		return FMEJob.getJobsFromNode(xmlDoc.getRootElement());
	}

	/**
	 * Builds the engine list from the root element.
	 */
	@Override
	public ArrayList<IFMEEngine> getFMEEngines() throws FMEServerException {
		Document xmlDoc = null;
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			throw new FMEServerException(e);
		}
		
		return FMEEngine.getFMEEnginesFromNode(xmlDoc.getRootElement());
	}

	/**
	 * Unlike the other XML getters, this one swallows a parse failure and simply returns, leaving
	 * initProperties as it was and raising nothing for a reply that is not XML.
	 */
	@Override
	public void getSessionInitInfo(Map<String, Object> initProperties) throws FMEServerException {

		Document xmlDoc = null;
		
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			return;
		}
		
		Element root = xmlDoc.getRootElement();
		
		// Attribute values are stored as strings under fixed upper-case keys, replacing any value
		// the caller's map already holds for those keys.
		String securityEnabled = root.valueOf("@security_enabled");
		if (securityEnabled != null){
			initProperties.put("SECURITY_ENABLED", securityEnabled);
		}
		
		String securityPubParm = root.valueOf("@security_pubparm");
		if (securityPubParm != null){
			initProperties.put("SECURITY_PUBPARM", securityPubParm);
		}
		
		// The path looks only at direct children of the root; a found node is wrapped in
		// FMEIdentity.
		Node node = root.selectSingleNode("./IDENTITY");
		if (node != null){
			initProperties.put("IDENTITY", new FMEIdentity(node));
		}
		
		// Runs after the IDENTITY check and writes the same key, so when both children exist the
		// single sign-on identity replaces the plain one; if only one is present, that one is
		// kept.
		node = root.selectSingleNode("./SSO_IDENTITY");
		if (node != null){
			initProperties.put("IDENTITY", new FMESingleSignOnIdentity(node));
		}
	}
	
	/**
	 * Builds one application resource from the root element.
	 */
	@Override
	public IFMEApplicationResource getApplicationResource() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMEApplicationResource.getApplicationResourceFromNode(xmldoc.getRootElement());
	}

	/**
	 * Builds one user account from the parsed reply.
	 */
	@Override
	public IFMEUserAccount getUserAccount() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		return FMEUserAccount.getUserAccountFromNode(xmldoc.getRootElement());
	}

	/**
	 * Builds one user role from the parsed reply.
	 */
	@Override
	public IFMEUserRole getUserRole() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMEUserRole.getUserRoleFromNode(xmldoc.getRootElement());
	}

	/**
	 * List form of getApplicationResource, declared to return List rather than ArrayList.
	 */
	@Override
	public List<IFMEApplicationResource> getApplicationResources() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		return FMEApplicationResource.getApplicationResourcesFromNode(xmldoc.getRootElement());
	}

	/**
	 * List form of getUserAccount.
	 */
	@Override
	public List<IFMEUserAccount> getUserAccounts() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMEUserAccount.getUserAccountsFromNode(xmldoc.getRootElement());
	}

	/**
	 * List form of getUserRole.
	 */
	@Override
	public List<IFMEUserRole> getUserRoles() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMEUserRole.getUserRolesFromNode(xmldoc.getRootElement());
	}
	
	/**
	 * Builds a single job from the root; getJobs builds the list form.
	 */
	@Override
	public IFMEJob getJob() throws FMEServerException {
		Document xmlDoc = null;
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			throw new FMEServerException(e);
		}
		
		return FMEJob.getJobfromNode(xmlDoc.getRootElement());
	}

	/**
	 * Same parsing rule as getJobID, for replies that carry a plain count or other number: "0"
	 * gives 0 and "-3" gives -3.
	 */
	@Override
	public long getNumber() throws FMEServerException {
		try{
			return  Long.parseLong(response_);
		} 
		catch (NumberFormatException e){
			throw new FMEServerException(e);
		}
		
	}
	
	/**
	 * Builds log file details from the root element.
	 */
	@Override
	public IFMELogFileInfo getLogFileInfo() throws FMEServerException{
		Document xmlDoc = null;
		try{
			xmlDoc = DocumentHelper.parseText(response_);
		} 
		catch (DocumentException e){
			throw new FMEServerException(e);
		}
		
		return FMELogFileInfo.getLogFileInfoFromNode(xmlDoc.getRootElement());
	}

	/**
	 * Builds one user token from the parsed reply.
	 */
	@Override
	public IFMEUserToken getUserToken() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMEUserToken.getUserTokenFromNode(xmldoc.getRootElement());
	}

	/**
	 * Builds one schedule task from the root element.
	 */
	@Override
	public IFMETask getScheduleTask()  throws FMEServerException{
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMETask.getTaskFromNode(xmldoc.getRootElement());
	}

	/**
	 * List form of getScheduleTask.
	 */
	@Override
	public List<IFMETask> getScheduleTasks() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMETask.getTasksFromNode(xmldoc.getRootElement());
	}

	/**
	 * Single summary form of getWorkspaceSummaries, again without helpers.
	 */
	@Override
	public IFMEWorkspaceSummary getWorkspaceSummary() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMEWorkspaceSummary.getWorkspaceSummaryFromNode(xmldoc.getRootElement());

	}

	/**
	 * Builds the item list from the root element.
	 */
	@Override
	public ArrayList<IFMEItem> getItems() throws FMEServerException {
		
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMEItem.getItemsFromNode(xmldoc.getRootElement());
	}

	/**
	 * Reads the categories through the plural factory of FMECategory; getCategory builds a single
	 * one.
	 */
	@Override
	public List<IFMECategory> getApplicationResourceCategories() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMECategory.getCategoriesFromNode(xmldoc.getRootElement());
	}

	/**
	 * Builds the template list from the root.
	 */
	@Override
	public ArrayList<IFMETemplate> getTemplates() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		return FMETemplate.getTemplatesFromNode(xmldoc.getRootElement());
	}

	/**
	 * Single template form of getTemplates.
	 */
	@Override
	public IFMETemplate getTemplate() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMETemplate.getTemplateFromNode(xmldoc.getRootElement());
	}
	
	/**
	 * Builds the topic list from the root element.
	 */
	@Override
	public List<IFMETopic> getTopics() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		return FMETopic.getTopicsFromNode(xmldoc.getRootElement());
		
	}

	/**
	 * Builds one topic from the parsed reply.
	 */
	@Override
	public IFMETopic getTopic() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		return FMETopic.getTopicFromNode(xmldoc.getRootElement());
		
	}

	/**
	 * Builds the subscription list from the root.
	 */
	@Override
	public List<IFMESubscription> getSubscriptions() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		return FMESubscription.getSubscriptionsFromNode(xmldoc.getRootElement());
	}

	/**
	 * Single subscription form of getSubscriptions.
	 */
	@Override
	public IFMESubscription getSubscription() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMESubscription.getSubscriptionFromNode(xmldoc.getRootElement());
	}
	
	/**
	 * Builds the subscriber list from the root.
	 */
	@Override
	public List<IFMESubscriber> getSubscribers() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		return FMESubscriber.getSubscribersFromNode(xmldoc.getRootElement());
	}
	
	/**
	 * Single subscriber form of getSubscribers.
	 */
	@Override
	public IFMESubscriber getSubscriber() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMESubscriber.getSubscriberFromNode(xmldoc.getRootElement());
	}
	
	/**
	 * Returns the concrete registration response class rather than an interface, built from the
	 * root element.
	 */
	@Override
	public FMESubscriberRegistrationResponse getSubscriberRegistrationResponse() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMESubscriberRegistrationResponse.getSubscriberRegistrationResponseFromNode(xmldoc.getRootElement());
	}
	
	/**
	 * Builds one category from the parsed reply.
	 */
	@Override
	public IFMECategory getCategory() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMECategory.getCategoryFromNode(xmldoc.getRootElement());
	}
	
	/**
	 * Builds the permission list from the root element.
	 */
	@Override
	public List<IFMEPermission> getPermissions() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		return FMEPermission.getPermissionsFromNode(xmldoc.getRootElement());
	}
	
	/**
	 * Single item form of getItems.
	 */
	@Override
	public IFMEItem getItem() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMEItem.getItemFromNode(xmldoc.getRootElement());
	}
		
	/**
	 * Publisher counterpart of getSubscriberRegistrationResponse, also returning the concrete
	 * class.
	 */
	@Override
	public FMEPublisherRegistrationResponse getPublisherRegistrationResponse() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMEPublisherRegistrationResponse.getPublisherRegistrationResponseFromNode(xmldoc.getRootElement());
	}

	/**
	 * Builds the publication list from the root.
	 */
	@Override
	public List<IFMEPublication> getPublications() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		return FMEPublication.getPublicationsFromNode(xmldoc.getRootElement());
	}

	/**
	 * Single publication form of getPublications.
	 */
	@Override
	public IFMEPublication getPublication() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMEPublication.getPublicationFromNode(xmldoc.getRootElement());
	}
	
	/**
	 * Builds the publisher list from the root.
	 */
	@Override
	public List<IFMEPublisher> getPublishers() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		return FMEPublisher.getPublishersFromNode(xmldoc.getRootElement());
	}
	
	/**
	 * Single publisher form of getPublishers.
	 */
	@Override
	public IFMEPublisher getPublisher() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMEPublisher.getPublisherFromNode(xmldoc.getRootElement());
	}
	
	/**
	 * Builds item summaries from the root element.
	 */
	@Override
	public List<IFMEItemSummary> getItemSummaries() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMEItemSummary.getItemSummariesFromNode(xmldoc.getRootElement());
	}
		
	/**
	 * Builds service summaries from the root element.
	 */
	@Override
	public List<IFMEServiceSummary> getServiceSummaries() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMEServiceSummary.getServiceSummariesFromNode(xmldoc.getRootElement());
	}

	@Override
	public IFMEConfigurationFilter getConfigurationFilter() throws FMEServerException {
		// Declared without an initial value; the compiler still accepts its use below because the
		// catch branch always throws.
		Document xmldoc;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMEConfigurationFilter.getFilterFromNode(xmldoc.getRootElement());
	}

	/**
	 * The caller's shared resource manager is passed with the root, as repMgr is for repositories.
	 */
	@Override
	public IFMESharedResource getSharedResource(FMESharedResourceManager mpMgr) throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}

		return FMESharedResource.getSharedResourceFromNode(mpMgr, xmldoc.getRootElement());	
	}
	
	/**
	 * List form of getSharedResource, passing the same manager.
	 */
	@Override
	public List<IFMESharedResource> getSharedResources(FMESharedResourceManager mpMgr) throws FMEServerException {
		Document xmldoc = null;

		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}

		return FMESharedResource.getSharedResourcesFromNode(mpMgr, xmldoc.getRootElement());
	}
	
	/**
	 * Builds one file info from the parsed reply.
	 */
	@Override
	public IFMEFileInfo getFileInfo() throws FMEServerException {
		Document xmldoc = null;

		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}

		return FMEFileInfo.getFileInfoFromNode(xmldoc.getRootElement());
	}
	
	/**
	 * List form of getFileInfo.
	 */
	@Override
	public List<IFMEFileInfo> getFileInfos() throws FMEServerException {
		Document xmldoc = null;

		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}

		return FMEFileInfo.getFileInfosFromNode(xmldoc.getRootElement());	
	}
	
	/**
	 * Builds one process configuration from the root element.
	 */
	@Override
	public IFMEProcessConfig getProcessConfig()throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}

		return FMEProcessConfig.getProcessConfigFromNode(xmldoc.getRootElement());	
	}
	
	/**
	 * List form of getProcessConfig.
	 */
	@Override
	public List<IFMEProcessConfig> getProcessConfigs() throws FMEServerException {
		Document xmldoc = null;

		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}

		return FMEProcessConfig.getProcessConfigsFromNode(xmldoc.getRootElement());	
	}
	
	/**
	 * Builds one process info from the root element.
	 */
	@Override
	public IFMEProcessInfo getProcessInfo() throws FMEServerException {
		Document xmldoc = null;

		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}

		return FMEProcessInfo.getProcessInfoFromNode(xmldoc.getRootElement());	
	}
	
	/**
	 * List form of getProcessInfo.
	 */
	@Override
	public List<IFMEProcessInfo> getProcessInfos() throws FMEServerException {
		Document xmldoc = null;

		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}

		return FMEProcessInfo.getProcessInfosFromNode(xmldoc.getRootElement());	
	}
	
	/**
	 * Builds deployment details from the parsed reply.
	 */
	@Override
	public IFMEServerDeploymentInfo getDeploymentInfo() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}

		return FMEServerDeploymentInfo.getDeploymentInfoFromNode(xmldoc.getRootElement());
	}
	
	/**
	 * Builds the node info list from the root.
	 */
	@Override
	public List<IFMEServerNodeInfo> getNodeInfos() throws FMEServerException {
		Document xmldoc = null;

		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}

		return FMEServerNodeInfo.getNodeInfosFromNode(xmldoc.getRootElement());
	}
	
	/**
	 * Single node form of getNodeInfos.
	 */
	@Override
	public IFMEServerNodeInfo getNodeInfo() throws FMEServerException {
		Document xmldoc = null;

		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMEServerNodeInfo.getNodeInfoFromNode(xmldoc.getRootElement());

	}
	
	/**
	 * Builds one cleanup task from the root element.
	 */
	@Override
	public IFMECleanupTask getCleanupTask() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMECleanupTask.getCleanupTaskFromNode(xmldoc.getRootElement());	

	}
	
	/**
	 * List form of getCleanupTask.
	 */
	@Override
	public List<IFMECleanupTask> getCleanupTasks() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMECleanupTask.getCleanupTasksFromNode(xmldoc.getRootElement());	

	}

	/**
	 * Builds subscription status through FMESubscriptionStatus; the publication variant below
	 * calls a factory of the same name on another class.
	 */
	@Override
	public IFMESubscriptionStatus getSubscriptionStatus() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMESubscriptionStatus.getStatusFromNode(xmldoc.getRootElement());
	}

	/**
	 * Builds publication status from the root element.
	 */
	@Override
	public IFMEPublicationStatus getPublicationStatus() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		return FMEPublicationStatus.getStatusFromNode(xmldoc.getRootElement());
	}

	/**
	 * Unlike the other XML getters, no model factory is used; the string values are collected
	 * here.
	 */
	@Override
	public List<String> getStringList() throws FMEServerException {
		Document xmldoc = null;
		
		try {
			xmldoc = DocumentHelper.parseText(response_);
		} catch (DocumentException e) {
			throw new FMEServerException(e);
		}
		
		// Each child element of the root holds one value as its text.
		List<String> values = new ArrayList<String>();
		// Only direct children of the root are visited, in document order; a root with no children
		// gives an empty list, and getText returns each element's own text without trimming it.
		for (Element elem : xmldoc.getRootElement().elements()) {
			values.add(elem.getText());
		}
		return values;
	}
}
