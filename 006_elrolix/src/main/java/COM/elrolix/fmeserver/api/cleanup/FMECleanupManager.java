/*
 * Builds cleanup task and location objects locally, and sends every other cleanup operation to the
 * server as a request message over a channel. The create methods only construct objects and never
 * contact the server; a task reaches the server only when it is passed to addTask or updateTask.
 * Each remote method follows the same steps: create a request named by a CU_ command on channel_,
 * append the string or task arguments, send it with genericRequest, and read the typed value from
 * the reply. The channel is set once in the constructor and shared by all remote calls.
 */
package COM.elrolix.fmeserver.api.cleanup;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.FMEServerResourceHelper;
import COM.elrolix.fmeserver.api.IFMEServerChannel;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;
import COM.elrolix.fmeserver.api.IFMEServerRequestMessage;

import java.util.List;
import java.util.Map;

/**
 * Implementation of IFMECleanupManager.
 *
 */
public class FMECleanupManager implements IFMECleanupManager, IFMEServerMessageConstants
{
    /**
     * Set only by the constructor; every remote method dereferences it, so constructing the
     * manager with a null channel fails with a NullPointerException on the first remote call
     * rather than at construction.
     */
    private IFMEServerChannel channel_ = null;

    @SuppressWarnings("unused")
    private FMEServerResourceHelper resourceHelper_ = null;

    public FMECleanupManager(FMEServerResourceHelper resourceHelper,
            IFMEServerChannel channel) throws FMEServerException
    {
        super();
        resourceHelper_ = resourceHelper;
        channel_ = channel;
    }

    @Override
    public IFMELocation createSpecificLocation(String fullPath)
    {
        return new FMELocation(fullPath);
    }

    @Override
    public IFMEArchiveFileTask createArchiveFileTask(String category, String name, String description,
            IFMELocation source, List<IFMELocation> destinations, boolean compressFiles, String fileFilter, long maxFileAge)
    {
        // Every task made by these factory methods starts enabled, because true is passed as
        // isEnabled; callers must call setIsEnabled(false) before addTask to store a disabled
        // task.
        return new FMEArchiveFileTask(category, name, description, true, source,
                destinations, compressFiles, fileFilter, maxFileAge);
    }

    @Override
    public IFMEDeleteFileTask createDeleteFileTask(String category, String name,
            String description, IFMELocation source, String fileFilter, long maxFileAge)
    {
        return new FMEDeleteFileTask(category, name, description, true, source,
                fileFilter, maxFileAge);
    }

    @Override
    public IFMEArchiveJobHistoryTask createArchiveJobHistoryTask(String category, String name, String description,
                List<IFMELocation> destinations, boolean compressFiles, long maxJobAge)
    {
        return new FMEArchiveJobHistoryTask(category, name, description, true, destinations, compressFiles, maxJobAge);
    }

    @Override
    public IFMEDeleteJobHistoryTask createJobHistoryTask(String category, String name, String description, long maxJobAge)
    {
        // Despite the method name, this returns a delete job history task, the only task kind here
        // that carries nothing beyond its age limit.
        return new FMEDeleteJobHistoryTask(category, name, description, true, maxJobAge);
    }

    @Override
    public List<IFMEFileSystemInfo> getFileSystems(Map<String, String> directives) throws FMEServerException
    {
        return null;
    }

    @Override
    public IFMECleanupTask getTask(String category, String name)
            throws FMEServerException
    {
        IFMEServerRequestMessage requestMsg = channel_
                .createRequestMessage("CU_GETTASK");
        // A task is identified by the pair of category and name, so getTask, taskExists and
        // removeTask all append both values under the same keys.
        requestMsg.appendString("category", category);
        requestMsg.appendString("name", name);
        return channel_.genericRequest(requestMsg).getCleanupTask();
    }

    @Override
    public boolean taskExists(String category, String name)
            throws FMEServerException
    {
        IFMEServerRequestMessage requestMsg = channel_
                .createRequestMessage("CU_TASKEXISTS");
        requestMsg.appendString("category", category);
        requestMsg.appendString("name", name);
        // The result is read from the reply as a boolean, so the answer comes from the server
        // rather than from any local state.
        return channel_.genericRequest(requestMsg).getBoolean();
    }

    @Override
    public List<IFMECleanupTask> getTasks(Map<String, String> directives)
            throws FMEServerException
    {
        IFMEServerRequestMessage requestMsg = channel_
                .createRequestMessage("CU_GETTASKS");
        return channel_.genericRequest(requestMsg).getCleanupTasks();
    }

    @Override
    public long getNumTasks(Map<String, String> directives)
            throws FMEServerException
    {
        IFMEServerRequestMessage requestMsg = channel_
                .createRequestMessage("CU_GETNUMTASKS");
        return channel_.genericRequest(requestMsg).getNumber();
    }

    @Override
    public void addTask(IFMECleanupTask task) throws FMEServerException
    {
        IFMEServerRequestMessage requestMsg = channel_
                .createRequestMessage("CU_ADDTASK");
        // addTask and updateTask build the same message with the task under the key cuTaskObject;
        // only the command name tells the server whether to insert or to replace.
        requestMsg.appendCleanupTask("cuTaskObject", task);
        channel_.genericRequest(requestMsg);
    }

    @Override
    public void updateTask(IFMECleanupTask task) throws FMEServerException
    {
        IFMEServerRequestMessage requestMsg = channel_
                .createRequestMessage("CU_UPDATETASK");
        requestMsg.appendCleanupTask("cuTaskObject", task);
        channel_.genericRequest(requestMsg);
    }

    @Override
    public boolean removeTask(String category, String name)
            throws FMEServerException
    {
        IFMEServerRequestMessage requestMsg = channel_
                .createRequestMessage("CU_REMOVETASK");
        requestMsg.appendString("category", category);
        requestMsg.appendString("name", name);
        // Returns the server's boolean reply for the removal; the manager keeps no local copy of
        // tasks that would need updating.
        return channel_.genericRequest(requestMsg).getBoolean();
    }

    @Override
    public void doCleanup() throws FMEServerException
    {
        IFMEServerRequestMessage requestMsg = channel_
                .createRequestMessage("CU_DOCLEANUP");
        // The reply is sent for its effect only and is not read, so this call returns nothing
        // beyond what genericRequest reports.
        channel_.genericRequest(requestMsg);
    }
}
