/*
 * Declares the read-only view of a custom transformer: the metadata getters of IFMEItem, including
 * version, GUID, deprecation flag and prior GUIDs, plus a property accessor and its resource
 * files.
 */
package COM.elrolix.fmeserver.api;

import java.util.ArrayList;

/**
 * A custom transformer stored in a repository, with its metadata, version and GUIDs.
 */
public interface IFMECustomTransformer {
	public String getName();

	public long getVersion();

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

	public String getGUID();

	public boolean getIsDeprecated();

	/**
	 * Prior GUIDs come back as one String, not as a list.
	 */
	public String getPriorGUIDs();

	public IFMEPropertyAccessor getPropertyAccessor();

	public ArrayList<IFMEResource> getResources();
}
