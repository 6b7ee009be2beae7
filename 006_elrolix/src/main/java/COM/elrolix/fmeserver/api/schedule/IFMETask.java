package COM.elrolix.fmeserver.api.schedule;

/**
 * A task is an object that encapsulates a reference to a transformation request
 * and scheduling information. A task has an enabled status, a trigger, and task
 * configuration or description. A user with schedule rights can schedule a task.
 * A trigger contains information which defines how the task will run. A task
 * configuration is defined by a category, name, and description. The category name,
 * and task name are defined by the user and they are used to find tasks on the
 * server. The combination of a task configuration and a trigger defines a schedule
 * on the FME Server.
 */

public interface IFMETask
{

    /**
     * This method returns the task configuration for the scheduled task.
     * 
     * @return task configuration for the scheduled task
     */
    public IFMETaskConfig getTaskConfig();

    /**
     * This method returns the trigger for the scheduled task.
     * 
     * @return the trigger for the scheduled task
     */
    public IFMETrigger getTrigger();

    /**
     * This method returns the enabled status of the scheduled task. Disabled tasks
     * will not be executed on the FME Server.
     * 
     * @return the enabled status of the scheduled task
     */
    public boolean getIsEnabled();

    /**
     * This method allows a user to enable or disable a task. Disabling a task will
     * cause the server to not execute the task.
     * 
     * @param isEnabled
     *            if true, the scheduled tasks will executed
     */
    public void setIsEnabled(boolean isEnabled);

}
