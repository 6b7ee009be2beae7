package COM.elrolix.fmeserver.api.schedule;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.IFMETransformationRequest;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The FMEScheduleManager allows a user to manage and schedule tasks. This
 * manager is used to create transformation request task config objects, trigger
 * objects and task objects.
 */
public interface IFMEScheduleManager
{

    /**
     * This method creates a transformation task configuration using the specified
     * category name, name, and description.
     * 
     * @param category
     *            category name for this task
     * @param name
     *            name for task
     * @param description
     *            the description for the task
     * @param transformationRequest
     *            object representing the task
     * @return a new IFMETransformationTaskConfig object.
     */
    public IFMETransformationTaskConfig createTransformationTaskConfig(String category,
                                                         String name,
                                                         String description,
                                                         IFMETransformationRequest transformationRequest);

    /**
     * This method creates a date interval trigger object that can be used to
     * describe the time at which a transformation request task should run. It
     * describes the beginning and ending date of a schedule and the interval
     * step between time slots.
     * 
     * @param start
     *            a date representing the beginning of the schedule.
     * @param stop
     *            a date representing the ending of the schedule.
     * @param intervalUnit
     *            the unit by which the date interval increases for each step.
     * @param interval
     *            the number of intervals to skip between each step in the
     *            schedule.
     * 
     * @return a new IFMEDateIntervalTrigger object.
     */
    public IFMEDateIntervalTrigger createDateIntervalTrigger(Date start, Date stop,
                                               IFMEDateIntervalTrigger.IntervalUnit intervalUnit,
                                               int interval);

    /**
     * This method creates a date interval trigger object that can be used to
     * describe the time at which a transformation request task should run. It
     * can be used to define a trigger which specifics the beginning date of a
     * schedule and leaves all the other attributes as defaults or defined
     * later.
     * 
     * @param start
     *            a date representing the beginning of the schedule.
     * 
     * @return a new IFMEDateIntervalTrigger object.
     */
    public IFMEDateIntervalTrigger createDateIntervalTrigger(Date start);

    /**
     * This method creates a task trigger that can be used to describe the time at
     * which a transformation request task should run in terms of a crontab style
     * schedule expression.
     * 
     * @param start
     *            a date representing the beginning of the schedule.
     * @param stop
     *            a date representing the end of the schedule.
     * @param cronTabExpr
     *            a cron tab like schedule expression.
     * 
     * @return a new IFMECronTrigger object.
     */
    public IFMECronTrigger createCronTrigger(Date start, Date stop,
                                               String cronTabExpr);

    /**
     * This method schedules a task with the FME Server. The task configuration
     * and trigger together define a schedule for a task. The schedule's
     * category and name should be unique for the requesting user. If the user
     * has schedule rights and the schedule already exists, it will be replaced.
     * 
     * @param taskConfig
     *            the task configuration for this task
     * @param trigger
     *            the trigger for this new schedule
     * 
     * @throws FMEServerException
     *             Thrown if there is any problem with the communication to the
     *             FME Server.
     */
    public void scheduleTask(IFMETaskConfig taskConfig, IFMETrigger trigger)
            throws FMEServerException;

    /**
     * This method returns a task based on the name provided from the FME Server.
     * 
     * @param name
     *            the name of the task which will be retrieved
     * @return a task with the specified name
     * 
     * @throws FMEServerException
     *             Thrown if there is any problem with the communication to the
     *             FME Server.
     */
    IFMETask getTask(String name, String category) throws FMEServerException;
    
    /**
     * This method removes a task based on the name provided from the FME Server.
     * 
     * @param name
     *            the name of the task to be removed
     * @return true if the task was removed successfully, false otherwise
     * 
     * @throws FMEServerException
     *             Thrown if there is any problem with the communication to the
     *             FME Server.
     */
    boolean removeTask(String name, String category) throws FMEServerException;

    /**
     * This method checks whether a task with the specified name and category
     * exists.
     * 
     * @param name
     *            The name of a the task to be checked.
     * @param category
     *            The name of a category to check.
     * 
     * @return boolean, true if the task exists, false otherwise.
     * 
     * @throws FMEServerException
     *             Thrown if there is any problem with the communication to the
     *             FME Server.
     */
    public boolean taskExists(String name, String category)
            throws FMEServerException;

    /**
     * This method returns a list of schedule tasks representing
     * schedules, based on an optional schedule filter. A schedule filter limits
     * the list of schedules that will be returned based on items such as task
     * category or task name.
     * 
     * @param taskFilter
     *            the schedule filter which limits the list of returned tasks
     * 
     * @return list of IFMETask objects
     * 
     * @throws FMEServerException
     *             Thrown if there is any problem with the communication to the
     *             FME Server.
     */
    public List<IFMETask> getTasks(Map<String, String> taskFilter)
            throws FMEServerException;

    /**
     * Returns the number of schedule tasks,(representing schedules), based on an
     * optional schedule filter. A schedule filter limits the list of schedules
     * that will be returned based on items such as task category or task name.
     * 
     * @param taskFilter
     *            The task filter which limits the list of returned schedules.
     * 
     * @return The number of schedule tasks (representing schedules), based on an
     *         optional task filter.
     * 
     * @throws FMEServerException
     *             Thrown if there is any problem with the communication to the
     *             FME Server.
     */
    public long getNumTasks(Map<String, String> taskFilter) throws FMEServerException;

    /**
     * This method creates an object that represents a task using the specified
     * parameters. The task object can be sent to the FME Server for scheduling by
     * a client that has schedule rights by using
     * scheduleTask(IFMETask task).
     * 
     * @param taskConfig
     *            the task configuration for this task
     * @param trigger
     *            the trigger for this new task
     * @param isEnabled
     *            flag to indicate if the task is enabled or not
     * @param userInfo
     *            user information for the task
     * 
     * @return a new IFMETask object
     */
    public abstract IFMETask createTask(IFMETaskConfig taskConfig,
                                        IFMETrigger trigger, boolean isEnabled, Map<String, String> userInfo);

    /**
     * This method schedules a task with the FME Server using a specified IFMETask
     * object. The task object is scheduled using the same category and name as
     * described in the task object. If a user has schedule rights, and the
     * schedule already exists, it will be replaced.
     * 
     * @param task
     *            object which represents a scheduled task
     * @throws FMEServerException
     *             Thrown if there is any problem with the communication to the
     *             FME Server.
     */
    public abstract void scheduleTask(IFMETask task) throws FMEServerException;

    
    /**
     * This method updates a task on the FME Server using a specified IFMETask
     * object.
     * 
     * @param task
     *            object which represents a scheduled task
     * @throws FMEServerException
     *             Thrown if there is any problem with the communication to the
     *             FME Server.
     */
    public abstract void updateTask(IFMETask task) throws FMEServerException;
}
