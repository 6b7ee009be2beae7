package COM.elrolix.fmeserver.api.cleanup;

import java.util.List;

/**
 * A cleanup task that archives the history of completed and cancelled jobs.
 */
public interface IFMEArchiveJobHistoryTask extends IFMECleanupTask
{
    /**
     * @return List of IFMELocation the archive destinations
     */
    List<IFMELocation> getDestinations();

    /**
     * @return boolean true if archived files are zipped
     */
    boolean getCompressFiles();

    /**
     * @return long maximum job age
     */
    long getMaxJobAge();
}
