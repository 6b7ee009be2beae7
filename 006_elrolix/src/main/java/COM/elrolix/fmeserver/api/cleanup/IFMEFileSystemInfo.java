package COM.elrolix.fmeserver.api.cleanup;

/**
 * Describes one file system of the server, as listed by IFMECleanupManager.getFileSystems.
 */
public interface IFMEFileSystemInfo
{
}
