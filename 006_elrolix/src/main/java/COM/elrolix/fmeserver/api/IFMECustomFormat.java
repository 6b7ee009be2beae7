/*
 * Declares the read-only view of a custom format: the metadata getters of IFMEItem without version
 * or GUIDs, plus a property accessor and its resource files.
 */
package COM.elrolix.fmeserver.api;

import java.util.ArrayList;

/**
 * A custom format stored in a repository, with its metadata and resources.
 */
public interface IFMECustomFormat {
	public String getName();

	public String getTitle();

	public String getDescription();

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

	public IFMEPropertyAccessor getPropertyAccessor();

	/**
	 * Each IFMEResource gives a resource's name, description and file size.
	 */
	public ArrayList<IFMEResource> getResources();
}
