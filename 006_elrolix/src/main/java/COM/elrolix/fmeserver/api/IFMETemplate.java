package COM.elrolix.fmeserver.api;

import java.util.ArrayList;

/*
 * IFMETemplate is an interface that defines methods for getting information
 * about a template, such as its resources.
 */
public interface IFMETemplate {
    
    /**
     * Exposes the same metadata getters as IFMEWorkspace but offers no updatePropertyAccessor, and
     * none of the getters throw.
     */
    public String getName();
    public String getTitle();
    public String getDescription();

    public ArrayList<IFMEResource> getResources();
    public long getFileSize();
    public String getCategory();
    public String getRequirements();
    public String getRequirementsKeyword();
    public String getUsage();
    public String getHistory();
    /**
     * The save date and save build are strings, while getBuildNumber is a long.
     */
    public String getLastSaveDate();
    public String getLastSaveBuild();
    public long getBuildNumber();
    public String getLegalTermsConditions();
	public IFMEPropertyAccessor getPropertyAccessor();
}
