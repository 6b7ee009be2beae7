package COM.elrolix.fmeserver.api;

/**
 * An item of a repository (workspace, custom format, custom transformer or template) with its metadata. getItemType in FMEItem gives the ItemType from the item's name.
 */
public interface IFMEItem {
	public enum ItemType {UNKNOWN, WORKSPACE, CUSTOMFORMAT, CUSTOMTRANSFORM, TEMPLATE}

	public String getName();

	public String getRepositoryName();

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

	public long getVersion();

	public String getGUID();

	public boolean getIsDeprecated();

	public String getPriorGUIDs();

	public IFMEPropertyAccessor getPropertyAccessor();
}
