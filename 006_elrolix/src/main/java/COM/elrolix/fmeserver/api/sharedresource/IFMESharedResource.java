package COM.elrolix.fmeserver.api.sharedresource;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.IFMEPropertyAccessor;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * An interface representing a shared resource.
 * 
 * @see IFMESharedResourceManager#getSharedResource(String)
 */
public interface IFMESharedResource {
    
    /**
     * Gets the shared resource name.
     * 
     * @return The shared resource name
     * @see IFMESharedResourceManager#getSharedResource(String)
     */
    String getName();

    /**
     * Gets the shared resource displayable name.
     * 
     * @return The shared resource displayable name
     */
    String getDisplayName();

    /**
     * Gets the shared resource description.
     * 
     * @return The shared resource description
     */
    String getDescription();

    /**
     * A flag that determines whether the shared resource is to be automatically migrated as part of a repository deployment process.
     * 
     * @return <code>boolean</code> (i.e. true if the shared resource is to be automatically migrated as part of a repository deployment process, false otherwise)
     */
    boolean isMigratable();

    /**
     * Gets the shared resource type.
     * 
     * @return The shared resource type
     * @see IFMESharedResourceManager#getSharedResourceTypes()
     */
    String getType();
    
    /**
     * Gets the property accessor, used for basic properties of this shared resource.
     * 
     * @return The property accessor object, which gives multiple properties about a shared resource
     */
    IFMEPropertyAccessor getPropertyAccessor();
    
    /**
     * Determines if the file path exists and returns true or false.
     * 
     * @param sharedDirectoryPath      file path
     * @return <code>boolean</code> (i.e. true if the file path in this shared resource exists, false otherwise)
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMEPath
     */
    boolean exists(IFMEPath sharedDirectoryPath) throws FMEServerException;
    
    /**
     * Downloads the file from this shared resource and stores the content in the destination file.
     * 
     * @param sourceSharedDirectoryPath      the source file path
     * @param destinationDirectoryFile       the destination file to contain the content of the source
     * @return <code>boolean</code> (i.e. true if the file is successfully downloaded)
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMEPath
     */
    boolean download(IFMEPath sourceSharedDirectoryPath, File destinationDirectoryFile) throws FMEServerException;
    
    /**
     * Uploads the 'sourceDirectoryFile' to the shared resource 'destinationSharedDirectory'.
     * 
     * @param sourceDirectoryFile       the file to be uploaded
     * @param destinationSharedDirectoryPath      the destination file path
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMEPath
     */
    void upload(File sourceDirectoryFile, IFMEPath destinationSharedDirectoryPath) throws FMEServerException;
    
    /**
     * Copies the file with this shared resource from the specified source file path to the destination file path.
     * 
     * @param sourceSharedDirectoryPath      the source file path
     * @param destinationSharedDirectoryPath      the destination file path
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMEPath
     */
    void copy(IFMEPath sourceSharedDirectoryPath, IFMEPath destinationSharedDirectoryPath) throws FMEServerException;
    
    /**
     * Moves the file with this shared resource from the specified source file path to the destination file path.
     * 
     * @param sourceSharedDirectoryPath      the source file path
     * @param destinationSharedDirectoryPath      the destination file path
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMEPath
     */
    void move(IFMEPath sourceSharedDirectoryPath, IFMEPath destinationSharedDirectoryPath) throws FMEServerException;
    
    /**
     * Gets the details provided in an instance of a {@link IFMEFileInfo} about the specified file path of this shared resource.
     * 
     * @param sharedDirectoryPath      the file path.
     * @return the file info for the file path
     * @throws FMEServerException If an error occurs in the request message.
     */
    IFMEFileInfo get(IFMEPath sharedDirectoryPath) throws FMEServerException;
    
    /**
     * Gets the details provided in an instance of a {@link IFMEFileInfo} about the specified file path of this shared resource, using the given directives.
     * 
     * @param sharedDirectoryPath      the file path
     * @param directives       the list of directives
     * @return the file info for the file path
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMEPath
     */
    IFMEFileInfo get(IFMEPath sharedDirectoryPath, Map<String,String> directives) throws FMEServerException;
    
    /**
     * Gets a list of files and directories provided within this shared resource at a given file path.
     * 
     * @param sharedDirectoryPath      the file path
     * @return a list of files and directories
     * @throws FMEServerException If an error occurs in the request message.
     */
    List<IFMEFileInfo> list(IFMEPath sharedDirectoryPath) throws FMEServerException;
    
    /**
     * Gets a 'directives' list of files and their properties provided within this shared resource at a given file path.
     * 
     * @param sharedDirectoryPath      the file path
     * @param directives       the list of directives
     * @return a list of files and directories
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMEPath
     */
    List<IFMEFileInfo> list(IFMEPath sharedDirectoryPath, Map<String,String> directives) throws FMEServerException;
    
    /**
     * Creates a directory with the given path name.
     * 
     * @param path the new directory named by this path
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMEPath
     */
    void make(IFMEPath path) throws FMEServerException;
    
    /**
     * Deletes the file with the given path name in this shared resource.
     * 
     * @param path a pathname string
     * @return <code>boolean</code> (i.e. true if the file is successfully deleted)
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMEPath
     */
    boolean delete(IFMEPath path) throws FMEServerException;
    
    /**
     * Deletes the file or directory with the given path on this shared resource.
     * 
     * @param path a pathname string
     * @param removeDirectory whether a directory is to be removed
     * @return <code>boolean</code> (i.e. true if the file is successfully deleted)
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMEPath
     */
    boolean delete(IFMEPath path, boolean removeDirectory) throws FMEServerException;
    
    /**
     * Creates a path encapsulation.
     * 
     * @param dirPath the path excluding this name.
     * @param Name the name of the file or directory denoted by this path.
     * @return the new path
     */
    IFMEPath createPath(String dirPath, String Name);
    
    /**
     * Creates a path encapsulation.
     * 
     * @param absolutePath the absolute path including this name.
     * @return the new path
     */
    IFMEPath createPath(String absolutePath);
    
}
