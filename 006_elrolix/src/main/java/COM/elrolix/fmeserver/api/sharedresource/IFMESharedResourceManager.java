package COM.elrolix.fmeserver.api.sharedresource;

import COM.elrolix.fmeserver.api.FMEServerException;

import java.util.List;
import java.util.Map;

/**
 * An interface for managing the interactions with registered shared resources on FME Server.
 */
public interface IFMESharedResourceManager {
 
    /**
     * Creates and returns an empty instance of <code>IFMESharedResource</code> with the given parameters.
     * This method is for use as a factory method for <code>IFMESharedResource</code> instances controlled by <code>IFMESharedResourceManager</code> implementations. The newly created <code>IFMESharedResource</code> is not maintained by the manager but can be added to it via <code>addSharedResource()</code>.
     * 
     * @param type The shared resource type. The type should subtype those returned via <code>getSharedResourceTypes()</code>.
     * @param Name The shared resource name.
     * @param displayName The shared resource displayable name.
     * @param description The shared resource description.
     * @param isMigratable The flag that determines whether the shared resource is to be automatically migrated as part of a repository deployment process.
     * @return a new instance of <code>IFMESharedResource</code>, which needs to be added to the <code>IFMESharedResourceManager</code>
     * @see IFMESharedResource#getType()
     */
    IFMESharedResource createSharedResource(String type, String Name, String displayName, String description, boolean isMigratable);

    /**
     * Gets an unmodifiable list of available shared resource types.
     * 
     * @return An unmodifiable list of available shared resource types.
     * @throws FMEServerException If an error occurs in the request message.
     */
    List<String> getSharedResourceTypes() throws FMEServerException;

    /**
     * Determines if the shared resource exists and returns true or false.
     * 
     * @param Name The shared resource name.
     * @return <code>boolean</code> (i.e. true if the shared resource exists, false otherwise)
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMESharedResource#getName()
     */
    boolean sharedResourceExists(String Name) throws FMEServerException;

    /**
     * Adds the specified java object representation of a shared resource to the FME Server.
     * 
     * @param sharedResource The <code>IFMESharedResource</code> to add to FME Server.
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMESharedResource#getName()
     * @see IFMESharedResource#getType()
     * @see IFMESharedResource#getDisplayName()
     * @see IFMESharedResource#getDescription()
     */
    void addSharedResource(IFMESharedResource sharedResource) throws FMEServerException;

    /**
     * Updates the specified shared resource on the FME Server.
     * 
     * @param sharedResource The <code>IFMESharedResource</code> to update on FME Server.
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMESharedResource#getName()
     * @see IFMESharedResource#getType()
     * @see IFMESharedResource#getDisplayName()
     * @see IFMESharedResource#getDescription()
     */
    void updateSharedResource(IFMESharedResource sharedResource) throws FMEServerException;

    /**
     * Removes the shared resource from the FME Server.
     * 
     * @param Name The shared resource name.
     * @return <code>boolean</code> result returned by the server for the removal.
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMESharedResource#getName()
     */
    boolean removeSharedResource(String Name) throws FMEServerException;

    /**
     * Gets an unmodifiable list of shared resources that match the directives.
     * 
     * @param directives The list of directives related to the shared resource.
     * @return A list of shared resources.
     * @throws FMEServerException If an error occurs in the request message.
     */
    List<IFMESharedResource> getSharedResources(Map<String,String> directives) throws FMEServerException;

    /**
     * Gets the shared resource object.
     * 
     * @param Name The shared resource name.
     * @return The shared resource object.
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMESharedResource#getName()
     */
    IFMESharedResource getSharedResource(String Name) throws FMEServerException;

    /**
     * Copy the shared resource from the specified source file path to the destination file path.
     * 
     * @param sharedResourceNameSrc The source shared resource name.
     * @param sharedResourcePathSrc The source file path to be copied.
     * @param sharedResourceNameDest The destination shared resource name.
     * @param sharedResourcePathDest The destination file path to copy to.
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMESharedResource#getName()
     * @see IFMEPath
     */
    void copy(String sharedResourceNameSrc, IFMEPath sharedResourcePathSrc, String sharedResourceNameDest, IFMEPath sharedResourcePathDest) throws FMEServerException;

    /**
     * Move the shared resource from the specified source file path to the destination file path.
     * 
     * @param sharedResourceNameSrc The source shared resource name.
     * @param sharedResourcePathSrc The source file path to be moved.
     * @param sharedResourceNameDest The destination shared resource name.
     * @param sharedResourcePathDest The destination file path to move to.
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMESharedResource#getName()
     * @see IFMEPath
     */
    void move(String sharedResourceNameSrc, IFMEPath sharedResourcePathSrc, String sharedResourceNameDest, IFMEPath sharedResourcePathDest) throws FMEServerException;

}
