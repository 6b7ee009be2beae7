package COM.elrolix.fmeserver.api.cleanup;

/**
 * A cleanup task that deletes the history of completed and cancelled jobs.
 */
public interface IFMEDeleteJobHistoryTask extends IFMECleanupTask
{
    /**
     * @return long maximum job age
     */
    long getMaxJobAge();
}
