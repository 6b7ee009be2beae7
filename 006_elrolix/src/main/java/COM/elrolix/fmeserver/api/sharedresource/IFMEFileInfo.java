package COM.elrolix.fmeserver.api.sharedresource;

import java.util.Date;

/**
 * An interface for returning information about a file.
 * 
 * @see IFMESharedResource#get(IFMEPath)
 */
public interface IFMEFileInfo {

    /**
     * Gets the path of the file in the shared resource.
     * 
     * @return The path of the file
     */
    IFMEPath getPath();
    
    /**
     * Gets the type of the file.
     * 
     * @return The type of file
     * @see FMEFileType
     */
    FMEFileType getFileType();
    
    /**
     * Gets the size of the file.
     * 
     * @return The size of the file
     */
    long getSize();
    
    /**
     * Gets the date of the file.
     * 
     * @return The date of the file
     */
    Date getDate();
    
}
