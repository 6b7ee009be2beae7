package COM.elrolix.fmeserver.api.cleanup;

/**
 * A file or folder a cleanup task reads from or writes to.
 */
public interface IFMELocation
{
    /**
     * @return String the full path of the location (ie. /data/roads.shp)
     */
    String getFullPath();
}
