package COM.elrolix.fmeserver.api.schedule;

/**
 * A task configuration names a scheduled task by category and name and describes it.
 */
public interface IFMETaskConfig
{
    /**
     * @return the category of the task
     */
    public String getCategory();

    /**
     * @return the name of the task
     */
    public String getName();

    /**
     * @return the description of the task
     */
    public String getDescription();
}
