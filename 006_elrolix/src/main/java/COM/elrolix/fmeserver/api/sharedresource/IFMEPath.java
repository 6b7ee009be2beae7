package COM.elrolix.fmeserver.api.sharedresource;

/**
 * An interface for returning properties describing a file or directory.
 * 
 * @see IFMESharedResource#exists(IFMEPath)
 * @see IFMEFileInfo#getPath()
 */
public interface IFMEPath {
    
    /**
     * Returns the name of the file or directory denoted by this path object.
     * 
     * @return A name specifying a file or directory
     */
    String getName();
    
    /**
     * Returns the path excluding the name.
     * 
     * @return The file or directory path
     */
    String getDirPath();
    
    /**
     * Returns the absolute pathname string.
     * 
     * @return The file or directory path
     */
    String getAbsolutePath();
    
}
