/*
 * Describes a workspace: its title, description, enabled flag, parameters, source and destination
 * datasets and feature types, resources, and metadata such as file size, category, usage and build
 * details. Most members are plain getters, and updatePropertyAccessor is the only member that
 * writes back and can fail.
 */
package COM.elrolix.fmeserver.api;

import java.util.ArrayList;

/*
 * IFMEWorkspace is an interface that defines API methods for getting information about the workspace
 * such as its parameters and datasets.
 */
public interface IFMEWorkspace {
	public String getName();

	public String getTitle();

	public String getDescription();

	public boolean getIsEnabled();

	public ArrayList<IFMEParameter> getParameters();

	public ArrayList<IFMEDataset> getSourceDatasets();

	public ArrayList<IFMEDataset> getDestinationDatasets();

	public ArrayList<IFMEFeatureType> getSourceFeatureTypes();

	public ArrayList<IFMEFeatureType> getDestinationFeatureTypes();

	public IFMEPropertyAccessor getPropertyAccessor();

	public ArrayList<IFMEResource> getResources();

	/**
	 * Takes a whole property accessor, the same type getPropertyAccessor returns, and declares
	 * FMEServerException. IFMEService pairs its own property methods the same way.
	 */
	public void updatePropertyAccessor(IFMEPropertyAccessor propertyAccessor)
		throws FMEServerException;
	/**
	 * File size and build number are longs, and the last save date and build are strings.
	 */
	public long getFileSize();
	public String getCategory();
	public String getRequirements();
	public String getRequirementsKeyword();
	public String getUsage();
	public String getHistory();
	public String getLastSaveDate();
	public String getLastSaveBuild();
	public long getBuildNumber();
	public String getLegalTermsConditions();
}
