package COM.elrolix.fmeserver.api.cleanup;

import java.util.List;

/**
 * A cleanup task that archives files from a source location to one or more destinations.
 */
public interface IFMEArchiveFileTask extends IFMECleanupTask
{
    /**
     * @return IFMELocation the file or folder archived
     */
    IFMELocation getSource();

    /**
     * @return List of IFMELocation the archive destinations
     */
    List<IFMELocation> getDestinations();

    /**
     * @return boolean true if archived files are zipped
     */
    boolean getCompressFiles();

    /**
     * @return String pattern-matching filter for filenames
     */
    String getFileFilter();

    /**
     * @return long maximum file age
     */
    long getMaxFileAge();
}
