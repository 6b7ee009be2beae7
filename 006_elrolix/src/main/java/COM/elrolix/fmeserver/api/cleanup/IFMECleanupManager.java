package COM.elrolix.fmeserver.api.cleanup;

import COM.elrolix.fmeserver.api.FMEServerException;

import java.util.List;
import java.util.Map;

/**
 * Client-side access to the server's cleanup tasks. The four create methods only build task
 * objects: in FMECleanupManager they always come back enabled, and nothing is sent until addTask.
 * A task is identified by its category and name together, which is what getTask, taskExists and
 * removeTask take. updateTask sends a whole task rather than single fields, so change a fetched or
 * created task object and pass all of it back. createJobHistoryTask returns an
 * IFMEDeleteJobHistoryTask.
 */
public interface IFMECleanupManager
{

    /**
     * Returns an IFMELocation object describing a specific file path (ie. /data/roads.shp).
     * @param fullFilePath the path for the location (ie. /data/roads.shp)
     * @return IFMELocation
     */
    IFMELocation createSpecificLocation(String fullFilePath);

    /**
     * Creates an IFMEArchiveFileTask object. Once the task is created,
     * you will need to use the addTask method to
     * add the task to the Cleanup Task queue.
     *
     * @param category the category for the task
     * @param name task name
     * @param description task description
     * @param source a single source file or folder
     * @param destinations a list of IFMELocation destination objects
     * @param compressFiles zips archived files
     * @param fileFilter pattern-matching filter for filenames
     * @param maxFileAge maximum file age
     * @return IFMEArchiveFileTask
     */
    IFMEArchiveFileTask createArchiveFileTask(String category, String name, String description,
                IFMELocation source, List<IFMELocation> destinations, boolean compressFiles, String fileFilter,
                long maxFileAge);


    /**
     * Creates an IFMEDeleteFileTask object.
     * @param category the category for the task
     * @param name task name
     * @param description task description
     * @param source a single source file or folder
     * @param fileFilter pattern-matching filter for filenames
     * @param maxFileAge maximum file age
     * @return IFMEDeleteFileTask
     */
    IFMEDeleteFileTask createDeleteFileTask(String category, String name, String description,
               IFMELocation source, String fileFilter, long maxFileAge);

    /**
     * Creates an IFMEArchiveJobHistoryTask object.
     * @param category the category for the task
     * @param name task name
     * @param description task description
     * @param destinations a list of IFMELocation destination objects
     * @param compressFiles zips archived files
     * @param maxJobAge maximum job age
     * @return IFMEArchiveJobHistoryTask
     */
    IFMEArchiveJobHistoryTask createArchiveJobHistoryTask(String category, String name, String description,
                List<IFMELocation> destinations, boolean compressFiles, long maxJobAge);

    /**
      * Creates an IFMEDeleteJobHistoryTask object.
      * @param category the category for the task
      * @param name task name
      * @param description task description
      * @param maxJobAge maximum job age
      * @return IFMEDeleteJobHistoryTask
      */
    IFMEDeleteJobHistoryTask createJobHistoryTask(String category, String name, String description, long maxJobAge);

    /**
     * Returns a list of IFMEFileSystemInfo objects.  One file system
     * per IFMEFileSystemInfo object.
     * @param directives a Map containing all the directives requested.
     * @return List
     * @throws FMEServerException - trouble handling the request
     */
    List<IFMEFileSystemInfo> getFileSystems(Map<String,String> directives) throws FMEServerException;


    /**
     * Returns the definition of a Cleanup Task.
     * @param category a category name
     * @param name a task name
     * @return IFMECleanupTask
     * @throws FMEServerException
     */
    IFMECleanupTask getTask(String category, String name) throws FMEServerException;

    /**
     * Check the existence of a Cleanup Task identified by the category and the name.
     * @param category a category name
     * @param name a task name
     * @return boolean
     * @throws FMEServerException
     */
    boolean taskExists(String category, String name) throws FMEServerException;

    /**
     * Returns a list of Cleanup Tasks.
     * @param directives a Map containing all the directives requested.
     * @return List of IFMECleanupTask objects
     * @throws FMEServerException trouble handling the request
     */
    List<IFMECleanupTask> getTasks(Map<String,String> directives) throws FMEServerException;

    /**
     * Returns the number of Cleanup Tasks in the Cleanup Task queue.
     * @param directives a Map containing all the directives requested.
     * @return number of Cleanup Tasks
     * @throws FMEServerException trouble handling the request
     */
    long getNumTasks(Map<String,String> directives) throws FMEServerException;

    /**
     * Adds a new Cleanup Task definition to the Cleanup Task queue.
     * @param task Cleanup Task definition
     * @throws FMEServerException trouble handling the request
     */
    void addTask(IFMECleanupTask task) throws FMEServerException;

    /**
     * Update Cleanup Task definition in the Cleanup Task queue.
     * @param task Cleanup Task definition
     * @throws FMEServerException trouble handling the request
     */
    void updateTask(IFMECleanupTask task) throws FMEServerException;

    /**
     * Remove Cleanup Task identified by category and name from the Cleanup Task queue.
     * @param category a category name
     * @param name a task name
     * @return boolean
     * @throws FMEServerException trouble handling the request
     */
    boolean removeTask(String category, String name) throws FMEServerException;

    /**
     * Perform FME Server Cleanup Tasks.
     * @throws FMEServerException trouble handling the request
     */
    void doCleanup() throws FMEServerException;
}
