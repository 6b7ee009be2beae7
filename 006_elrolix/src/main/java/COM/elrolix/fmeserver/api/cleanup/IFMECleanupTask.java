package COM.elrolix.fmeserver.api.cleanup;

/**
 * Fields shared by all four task kinds. Category and name together identify a task to
 * IFMECleanupManager.
 */
public interface IFMECleanupTask
{

    /**
     * @return String category
     */
    String getCategory();

    /**
     * @return String task name
     */
    String getName();
    /**
     * @return String task description
     */
    String getDescription();

    /**
     * @return boolean returns true if the Cleanup Task is enabled.
     */
    boolean getIsEnabled();


    /**
    * Set the Cleanup Task enablement status
     * @param isEnabled boolean
    */
    void setIsEnabled(boolean isEnabled);
}
