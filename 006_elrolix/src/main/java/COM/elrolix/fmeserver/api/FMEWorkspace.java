package COM.elrolix.fmeserver.api;

import COM.elrolix.utility.WWJDParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Wrapper class for FMEWorkspace metadata.
 */
public class FMEWorkspace implements IFMEWorkspace, IFMEServerMessageConstants {
	private IFMEServerChannel channelHelper_ = null;

	private FMEServerResourceHelper resourceHelper_ = null;

	private long id_;

	private String name_ = null;

	private String title_ = null;

	private String description_ = null;

	private boolean isEnabled_;

	private long fileSize_;

	private String category_ = null;

	private String requirements_ = null;

	private String requirementsKeyword_ = null;

	private String usage_ = null;

	private String history_ = null;

	private String lastSaveDate_ = null;

	private String lastSaveBuild_ = null;

	private long buildNum_;

	private String legalTermsConditions_ = null;

	private ArrayList<IFMEDataset> destinationDatasets_;

	private ArrayList<IFMEFeatureType> destinationFeatureTypes_;

	private ArrayList<IFMEParameter> parameters_;

	private ArrayList<IFMEDataset> sourceDatasets_;

	private ArrayList<IFMEFeatureType> sourceFeatureTypes_;

	private ArrayList<IFMEResource> resources_;

	private IFMEPropertyAccessor propAcc_ = null;

	/**
	 * Lists are stored as given, not copied, and the list getters return these same instances.
	 * Changes a caller makes to them show up in this workspace.
	 */
	public FMEWorkspace(IFMEServerChannel channelHelper,
						FMEServerResourceHelper resourceHelper,
						long id, String name, String title,
						String description, boolean isEnabled, long fileSize,
						String category, String requirements,
						String requirementsKeyword, String usage,
						String history, String lastSaveDate, String lastSaveBuild,
						long buildNum, String legalTermsConditions,
						ArrayList<IFMEDataset> destinationDatasets,
						ArrayList<IFMEFeatureType> destinationFeatureTypes,
						ArrayList<IFMEParameter> parameters,
						ArrayList<IFMEDataset> sourceDatasets,
						ArrayList<IFMEFeatureType> sourceFeatureTypes,
						IFMEPropertyAccessor propAcc, ArrayList<IFMEResource> resources) {
		channelHelper_ = channelHelper;
		resourceHelper_ = resourceHelper;
		id_ = id;
		name_ = name;
		title_ = title;
		description_ = description;
		isEnabled_ = isEnabled;
		fileSize_ = fileSize;
		category_ = category;
		requirements_ = requirements;
		requirementsKeyword_ = requirementsKeyword;
		usage_ = usage;
		history_ = history;
		lastSaveDate_ = lastSaveDate;
		lastSaveBuild_ = lastSaveBuild;
		buildNum_ = buildNum;
		legalTermsConditions_ = legalTermsConditions;
		destinationDatasets_ = destinationDatasets;
		destinationFeatureTypes_ = destinationFeatureTypes;
		parameters_ = parameters;
		sourceDatasets_ = sourceDatasets;
		sourceFeatureTypes_ = sourceFeatureTypes;
		propAcc_ = propAcc;
		resources_ = resources;
	}

	public FMEWorkspace(IFMEServerChannel channelHelper,
	                    FMEServerResourceHelper resourceHelper,
	                    Node node) {
		channelHelper_ = channelHelper;
		resourceHelper_ = resourceHelper;
		// Long.valueOf throws NumberFormatException when the attribute is missing or not a number,
		// so workspace_id, filesize and buildnumber must always be present.
		id_ = Long.valueOf(node.valueOf("@workspace_id")).longValue();
		// Boolean.valueOf gives true only for "true" in any case, so a missing attribute reads as
		// false.
		isEnabled_ = Boolean.valueOf(node.valueOf("@is_enabled")).booleanValue();
		name_ = node.valueOf("@name");
		title_ = node.valueOf("@title");
		// description, requirements, usage, history and legaltermsconditions pass through
		// WWJDParser.wwjdDecode here and wwjdEncode in addElement, so the two sets of fields must
		// stay in step.
		description_ = WWJDParser.wwjdDecode(node.valueOf("@description"));
		fileSize_ = Long.valueOf(node.valueOf("@filesize")).longValue();
		category_ = node.valueOf("@category");
		requirements_ = WWJDParser.wwjdDecode(node.valueOf("@requirements"));
		requirementsKeyword_ = node.valueOf("@requirementskeyword");
		usage_ = WWJDParser.wwjdDecode(node.valueOf("@usage"));
		history_ = WWJDParser.wwjdDecode(node.valueOf("@history"));
		lastSaveDate_ = node.valueOf("@lastsavedate");
		lastSaveBuild_ = node.valueOf("@lastsavebuild");
		buildNum_ = Long.valueOf(node.valueOf("@buildnumber")).longValue();
		legalTermsConditions_ = WWJDParser.wwjdDecode(node.valueOf("@legaltermsconditions"));
		// Datasets arrive as one list and are split by isSource, keeping their relative order on
		// each side.
		ArrayList<IFMEDataset> allDatasets = FMEDataset.getDatasetsFromNode(channelHelper, resourceHelper, node);
		sourceDatasets_ = new ArrayList<IFMEDataset>();
		destinationDatasets_ = new ArrayList<IFMEDataset>();

		for (int i = 0; i < allDatasets.size(); i++) {
			IFMEDataset dataset = allDatasets.get(i);

			if (dataset.isSource()) {
				sourceDatasets_.add(dataset);
			} else {
				destinationDatasets_.add(dataset);
			}
		}

		// Feature types are gathered after the split and in dataset order, so each side's feature
		// types follow from the datasets kept on that side.
		sourceFeatureTypes_ = new ArrayList<IFMEFeatureType>();
		for (int i = 0; i < sourceDatasets_.size(); i++) {
			sourceFeatureTypes_.addAll(sourceDatasets_.get(i).getFeatureTypes());
		}

		destinationFeatureTypes_ = new ArrayList<IFMEFeatureType>();
		for (int i = 0; i < destinationDatasets_.size(); i++) {
			destinationFeatureTypes_.addAll(destinationDatasets_.get(i).getFeatureTypes());
		}

		parameters_ = FMEParameter.getParametersFromNode(node);
		propAcc_ = FMEPropertyAccessor.getPropertyAccessorFromNode(node);
		resources_ = FMEResource.getResourcesFromNode(node);
	}

	/**
	 * Returns the name of the workspace. This is typically the workspace
	 * filename.
	 */
	@Override
	public String getName() {
		return FMEServerUtils.prettyUpString(this.name_);
	}

	/**
	 * The title of the workspace. This is a descriptive title that can be
	 * assigned to the workspace that can contain any characters that the user
	 * would like.
	 */
	@Override
	public String getTitle() {
		return FMEServerUtils.prettyUpString(this.title_);
	}

	/**
	 * The description of the workspace. This is a summary of what the workspace
	 * does. It can be seen as partial documentation for the workspace.
	 */
	@Override
	public String getDescription() {
		return FMEServerUtils.prettyUpString(this.description_);
	}

	/**
	 * This indicates whether the workspace has been enabled or disabled. If it
	 * the workspace is not enabled, it can't be run by the end user.
	 */
	@Override
	public boolean getIsEnabled() {
		return this.isEnabled_;
	}

	/**
	 * Returns the workspace parameters as an ArrayList of <code>IFMEParameter</code> objects.
	 */
	@Override
	public ArrayList<IFMEParameter> getParameters() {
		return this.parameters_;
	}

	/**
	 * Returns the datasets definitions for the source datasets.
	 */
	@Override
	public ArrayList<IFMEDataset> getSourceDatasets() {
		return this.sourceDatasets_;
	}

	/**
	 * Returns the datasets definitions for the destination datasets.
	 */
	@Override
	public ArrayList<IFMEDataset> getDestinationDatasets() {
		return this.destinationDatasets_;
	}

	/**
	 * Returns the source feature types definitions for the workspace.
	 */
	@Override
	public ArrayList<IFMEFeatureType> getSourceFeatureTypes() {
		return this.sourceFeatureTypes_;
	}

	/**
	 * Returns the destination feature types definitions for the workspace.
	 */
	@Override
	public ArrayList<IFMEFeatureType> getDestinationFeatureTypes() {
		return this.destinationFeatureTypes_;
	}

	/**
	 * Returns the FME property accessor used in this workspace.
	 */
	@Override
	public IFMEPropertyAccessor getPropertyAccessor() {
		return this.propAcc_;
	}

	/**
	 * Returns the resources used by this workspace. This returns resounces like
	 * macro files, lookup tables, and others.
	 */
	@Override
	public ArrayList<IFMEResource> getResources() {
		return this.resources_;
	}

	/**
	 * Returns the size of the workspace file.
	 */
	@Override
	public long getFileSize() {
		return this.fileSize_;
	}

	/**
	 * Updates the property accessor of this workspace on the FME server.
	 * 
	 * @param propertyAccessor IFMEPropertyAccessor object used to update the workspace
	 *            property accessor
	 * @throws FMEServerException
	 */
	@Override
	public void updatePropertyAccessor(IFMEPropertyAccessor propertyAccessor) throws FMEServerException {
		// A null accessor is rejected before any request message is built.
		if (propertyAccessor == null) {
			throw new FMEServerException(resourceHelper_.getMessageResourceString(
					"QSInvalidParameter", new Object[] { "propertyAccessor", propertyAccessor }));
		}
		IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_UPDATE_WORKSPACEPROPERTYACCESSOR");

		// Add workspace ID field
		request.appendString("workspaceID",
							 String.valueOf(this.id_));

		request.appendPropertyAccessor("propertyAccessorObject",
										propertyAccessor);
		// Only the server copy is changed. propAcc_ keeps its old value, so getPropertyAccessor
		// does not reflect this update.
		channelHelper_.genericRequest(request);
	}

	/**
	 * Retrieves a workspace definition from an XML node.  This is how the API loads 
	 * an IFMEWorkspace definition from the underlying XML.
	 * 
	 * @param channelHelper the communication channel
	 * @param resourceHelper the ressources helper (used to get the bundles)
	 * @param workspaceNode the workspace node
	 * @return a workspace definition
	 */
	public static IFMEWorkspace getWorkspacefromNode(IFMEServerChannel channelHelper,
	                                                 FMEServerResourceHelper resourceHelper,
	                                                 Node workspaceNode) {

		FMEWorkspace workspace = null;
		// Only the first WORKSPACE_DEFINITIONS child is read. With none, the result is null.
		Node node = workspaceNode.selectSingleNode("./WORKSPACE_DEFINITIONS");

		if (node != null) {
			workspace = new FMEWorkspace(channelHelper, resourceHelper, node);
		}

		return workspace;
	}

	/**
	 * Builds an ArrayList of workspaces from the inputted workspacesNode.
	 * 
	 * @param channelHelper the communication channel
	 * @param resourceHelper the ressources helper (used to get the bundles)
	 * @param workspacesNode the node containing 0 or more workspace nodes
	 * @return a list of workspaces
	 */
	public static ArrayList<IFMEWorkspace> getWorkspacesfromNode(IFMEServerChannel channelHelper,
	                                                             FMEServerResourceHelper resourceHelper,
	                                                             Node workspacesNode) {
		// Returns an empty list, never null, when there are no WORKSPACE_DEFINITIONS children.
		ArrayList<IFMEWorkspace> workspaces = new ArrayList<IFMEWorkspace>();
		List<?> nodes = workspacesNode.selectNodes("./WORKSPACE_DEFINITIONS");

		Iterator<?> iter = nodes.iterator();
		while (iter.hasNext()) {
			Node node = (Node)iter.next();

			FMEWorkspace workspace = new FMEWorkspace(channelHelper, resourceHelper, node);

			workspaces.add(workspace);
		}

		return workspaces;
	}

	public static Element addElement(IFMEWorkspace workspace, Element root) {
		// The id is not part of IFMEWorkspace, so this overload needs an FMEWorkspace. Any other
		// implementation fails the cast with ClassCastException.
		FMEWorkspace baseWorkspace = (FMEWorkspace) workspace;
		return addElement(baseWorkspace.id_, workspace, root);
	}
	
	/**
	 * Adds an element to the root to represent the workspace.
	 * 
	 * @param workspaceID id  Workspace Identification
	 * @param workspace workspace to add
	 * @param root the root to add the node to
	 * @return the newly created node
	 */
	public static Element addElement(long workspaceID, IFMEWorkspace workspace, Element root) {
		// <WORKSPACE_DEFINITIONS workspace_id="901" is_enabled="true" filesize="" category="My Workspace Gallery"
		// lastsavebuild="" usage="Extract XYZ from file. This workspace does not do much now." title="Extract XYZ"
		// description="Extract X,Y,Z" requirements="" requirementskeyword="" history="" legaltermsconditions=""
		// lastsavedate="" buildnumber="0" name="123extract.fmw">
		Element elem = root.addElement("WORKSPACE_DEFINITIONS");
		// Attribute names and encoded fields mirror what the Node constructor reads. The id,
		// filesize and buildnumber are written as plain numbers so Long.valueOf can parse them
		// back.
		elem.addAttribute("workspace_id", String.valueOf(workspaceID));
		elem.addAttribute("is_enabled", String.valueOf(workspace.getIsEnabled()));
		elem.addAttribute("name", workspace.getName());
		elem.addAttribute("title", workspace.getTitle());
		elem.addAttribute("description", WWJDParser.wwjdEncode(workspace.getDescription()));
		elem.addAttribute("filesize", String.valueOf(workspace.getFileSize()));
		elem.addAttribute("category", workspace.getCategory());
		elem.addAttribute("requirements", WWJDParser.wwjdEncode(workspace.getRequirements()));
		elem.addAttribute("requirementskeyword", workspace.getRequirementsKeyword());
		elem.addAttribute("usage", WWJDParser.wwjdEncode(workspace.getUsage()));
		elem.addAttribute("history", WWJDParser.wwjdEncode(workspace.getHistory()));
		elem.addAttribute("lastsavedate", workspace.getLastSaveDate());
		elem.addAttribute("lastsavebuild", workspace.getLastSaveBuild());
		elem.addAttribute("buildnumber", String.valueOf(workspace.getBuildNumber()));
		elem.addAttribute("legaltermsconditions", WWJDParser.wwjdEncode(workspace.getLegalTermsConditions()));

		// Dataset definitions for destinations
		List<IFMEDataset> datasets = new ArrayList<IFMEDataset>();
		// Destination datasets are written before source datasets. The reader separates them again
		// by isSource, so only the order within each side carries over. Null lists are skipped
		// here and for parameters and resources below.
		if (workspace.getDestinationDatasets() != null) {
			datasets.addAll(workspace.getDestinationDatasets());
		}
		// Dataset definitions for sources
		if (workspace.getSourceDatasets() != null) {
			datasets.addAll(workspace.getSourceDatasets());
		}
		for (IFMEDataset dataset : datasets) {
			FMEDataset.addElement(dataset, elem);
		}
		// User Parameters
		if (workspace.getParameters() != null) {
			for (IFMEParameter parameter : workspace.getParameters()) {
				FMEParameter.addElement(parameter, elem);
			}
		}
		// <PROPERTY_ACCESSORXML>
		if (workspace.getPropertyAccessor() != null) {
			FMEPropertyAccessor.addElement(workspace.getPropertyAccessor(), elem);
		}
		// Resources
		if (workspace.getResources() != null) {
			for (IFMEResource  resource : workspace.getResources()) {
				FMEResource.addElement(resource, elem);
			}
		}
		return elem;
	}

	@Override
	public String getCategory() {
		return FMEServerUtils.prettyUpString(this.category_);
	}

	@Override
	public String getRequirements() {
		return FMEServerUtils.prettyUpString(this.requirements_);
	}

	@Override
	public String getRequirementsKeyword() {
		return FMEServerUtils.prettyUpString(this.requirementsKeyword_);
	}

	@Override
	public String getUsage() {
		return FMEServerUtils.prettyUpString(this.usage_);
	}

	@Override
	public String getHistory() {
		return FMEServerUtils.prettyUpString(this.history_);
	}

	@Override
	public String getLastSaveDate() {
		return FMEServerUtils.prettyUpString(this.lastSaveDate_);
	}

	@Override
	public String getLastSaveBuild() {
		return FMEServerUtils.prettyUpString(this.lastSaveBuild_);
	}

	@Override
	public long getBuildNumber() {
		return this.buildNum_;
	}

	@Override
	public String getLegalTermsConditions() {
		return FMEServerUtils.prettyUpString(this.legalTermsConditions_);
	}
}
