package COM.elrolix.fmeserver.api.cleanup;

/**
 * A cleanup task that deletes files or folders.
 */
public interface IFMEDeleteFileTask extends IFMECleanupTask
{
    /**
     * @return IFMELocation the file or folder deleted
     */
    IFMELocation getSource();

    /**
     * @return String pattern-matching filter for filenames
     */
    String getFileFilter();

    /**
     * @return long maximum file age
     */
    long getMaxFileAge();
}
