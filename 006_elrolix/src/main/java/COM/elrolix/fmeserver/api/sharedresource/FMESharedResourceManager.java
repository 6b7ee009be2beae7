package COM.elrolix.fmeserver.api.sharedresource;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.FMEServerResourceHelper;
import COM.elrolix.fmeserver.api.IFMEServerChannel;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;
import COM.elrolix.fmeserver.api.IFMEServerRequestMessage;

import java.util.List;
import java.util.Map;

/**
 * Default implementation of <code>IFMESharedResourceManager</code>.
 */
public class FMESharedResourceManager implements IFMESharedResourceManager, IFMEServerMessageConstants {

    /** The channel helper for FME Server requests and responses. */
    private IFMEServerChannel channelHelper_ = null;

    /** The resource helper for externalised messages and error codes. */
    private FMEServerResourceHelper resourceHelper_ = null;

    /**
     * Constructs an instance of the <code>IFMESharedResourceManager</code> using the specified resource helper and channel helper.
     * 
     * @param resourceHelper The resource helper for externalised messages and error codes.
     * @param channelHelper  The channel helper for FME Server requests and responses.
     * @throws FMEServerException If an error occurs in the request message.
     */
    public FMESharedResourceManager(FMEServerResourceHelper resourceHelper, IFMEServerChannel channelHelper) throws FMEServerException {
        // Neither helper is checked for null. A null channel helper fails with a
        // NullPointerException at the first request, and a null resource helper at the first
        // invalid argument.
        resourceHelper_ = resourceHelper;
        channelHelper_ = channelHelper;
    }

    /**
     * Creates and returns an empty instance of {@link IFMESharedResource} with the given parameters.
     * This method is for use as a factory method for {@link IFMESharedResource} instances controlled by {@link IFMESharedResourceManager} implementations. The newly created <code>IFMESharedResource</code> is not maintained by the manager but can be added to it via {@link #addSharedResource(IFMESharedResource)}.
     * 
     * @param type         The shared resource type. The type should subtype those returned via {@link #getSharedResourceTypes()}.
     * @param name         The shared resource name.
     * @param displayName  The shared resource displayable name.
     * @param description  The shared resource description.
     * @param isMigratable The flag that determines whether the shared resource is to be automatically migrated as part of a repository deployment process.
     * @return a new instance of <code>IFMESharedResource</code>, which needs to be added to the <code>IFMESharedResourceManager</code>.
     */
    @Override
    public IFMESharedResource createSharedResource(String type, String name, String displayName, String description, boolean isMigratable) {
        // No argument is checked here and nothing is sent to the server; the resource reaches the
        // server only through addSharedResource. This manager is passed in with the other values.
        return new FMESharedResource(this, type, name, displayName, description, isMigratable);
    }

    /**
     * Gets an unmodifiable list of available shared resource types.
     * 
     * @return An unmodifiable list of available shared resource types.
     * @throws FMEServerException If an error occurs in the request message.
     * @see #createSharedResource(String, String, String, String, boolean)
     * @see IFMESharedResource#getType()
     */
    @Override
    public List<String> getSharedResourceTypes() throws FMEServerException {
        // The request carries no arguments; the list comes straight from the server response.
        final IFMEServerRequestMessage request = channelHelper_.createRequestMessage("SR_GET_SRTYPES");
        return channelHelper_.genericRequest(request).getStringList();
    }

    /**
     * Determines if the shared resource exists and returns true or false.
     * 
     * @param name The shared resource name.
     * @return <code>boolean</code> (i.e. true if the shared resource exists, false otherwise).
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMESharedResource#getName()
     */
    @Override
    public boolean sharedResourceExists(String name) throws FMEServerException {
        // A null or empty name throws rather than returning false, so false only ever comes from
        // the server's answer.
        if (name == null || name.length() == 0) {
            // The message arguments are the parameter name and the rejected value, which may
            // itself be null.
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "name", name }));
        }
        final IFMEServerRequestMessage request = channelHelper_.createRequestMessage("SR_EXISTS_SR");
        request.appendString("srName", name);
        return channelHelper_.genericRequest(request).getBoolean();
    }

    /**
     * Adds the specified java object representation of a shared resource to the FME Server.
     * 
     * @param resource The java object representation of a shared resource.
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMESharedResource#getName()
     * @see IFMESharedResource#getType()
     * @see IFMESharedResource#getDisplayName()
     * @see IFMESharedResource#getDescription()
     */
    @Override
    public void addSharedResource(IFMESharedResource resource) throws FMEServerException {
        if (resource == null) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "sharedResource", resource }));
        }
        // Only the name is validated; type, display name and description go into the request
        // unchecked.
        final String name = resource.getName();
        if (name == null || name.length() == 0) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "name", name }));
        }

        final IFMEServerRequestMessage request = channelHelper_.createRequestMessage("SR_ADD_SR");
        request.appendSharedResource("srObject", resource);
        // The response is not read, so this method gives no result beyond returning normally or
        // throwing.
        channelHelper_.genericRequest(request);
    }

    /**
     * Updates the specified shared resource on the FME Server.
     * 
     * @param resource The java object representation of a shared resource.
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMESharedResource#getName()
     * @see IFMESharedResource#getType()
     * @see IFMESharedResource#getDisplayName()
     * @see IFMESharedResource#getDescription()
     */
    @Override
    public void updateSharedResource(IFMESharedResource resource) throws FMEServerException {
        // Validation matches addSharedResource: a null resource or a null or empty name throws
        // before any request is created.
        if (resource == null) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "sharedResource", resource }));
        }
        final String name = resource.getName();
        if (name == null || name.length() == 0) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "name", name }));
        }

        final IFMEServerRequestMessage request = channelHelper_.createRequestMessage("SR_UPDATE_SR");
        request.appendSharedResource("srObject", resource);
        channelHelper_.genericRequest(request);
    }

    /**
     * Removes the shared resource from the FME Server.
     * 
     * @param name The shared resource name.
     * @return <code>boolean</code> result returned by the server for the removal.
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMESharedResource#getName()
     */
    @Override
    public boolean removeSharedResource(String name) throws FMEServerException {
        // Same name rule as sharedResourceExists; the check runs before the request is created.
        if (name == null || name.length() == 0) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "name", name }));
        }
        final IFMEServerRequestMessage request = channelHelper_.createRequestMessage("SR_REMOVE_SR");
        request.appendString("srName", name);
        // The server's boolean is returned unchanged; a name that does not exist is not rejected
        // on the client side.
        return channelHelper_.genericRequest(request).getBoolean();
    }

    /**
     * Gets an unmodifiable list of shared resources that match the directives.
     * The following is an example of a list of shared resources maintained by the server.
     * 
     * @param directives The list of directives.
     *
     * @return An unmodifiable list of shared resources that match the directives.
     * @throws FMEServerException If an error occurs in the request message.
     * @example List<IFMESharedResource> list = sharedResourceManager.getSharedResources(null); 
     * for (IFMESharedResource sr : list) { try { boolean exists = sr.exists(sr.createPath("0")); } catch (FMEServerException e) { e.printStackTrace(); } }
     */
    @Override
    public List<IFMESharedResource> getSharedResources(Map<String,String> directives) throws FMEServerException {
        // only a null directives map is accepted
        final IFMEServerRequestMessage request = channelHelper_.createRequestMessage("SR_GET_SHAREDRESOURCES");
        // Only null passes. An empty map is still non-null and is rejected below, so callers must
        // pass null, not an empty map.
        if (directives == null) {
            // This manager is handed to the response when each listed resource is built.
            return channelHelper_.genericRequest(request).getSharedResources(this);
        }
        throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "directives", directives }));
    }

    /**
     * Gets the shared resource object.
     * 
     * @param name The shared resource name.
     * @return The shared resource object.
     * @throws FMEServerException If an error occurs in the request message.
     * @see IFMESharedResource#getName()
     */
    @Override
    public IFMESharedResource getSharedResource(String name) throws FMEServerException {
        // A null or empty name throws here instead of being sent to the server.
        if (name == null || name.length() == 0) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "name", name }));
        }
        final IFMEServerRequestMessage request = channelHelper_.createRequestMessage("SR_GET_SHAREDRESOURCE");
        request.appendString("srName", name);
        // This manager is handed to the response when the returned resource is built.
        return channelHelper_.genericRequest(request).getSharedResource(this);
    }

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
    @Override
    public void copy(String sharedResourceNameSrc, IFMEPath sharedResourcePathSrc, String sharedResourceNameDest, IFMEPath sharedResourcePathDest) throws FMEServerException {
        // All four arguments are checked in order before the request is built, so nothing is sent
        // on bad input and only the first invalid argument is reported.
        if (sharedResourceNameSrc == null || sharedResourceNameSrc.length() == 0) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "sharedResourceNameSrc", sharedResourceNameSrc }));
        }
        // validPath rejects only null, so an IFMEPath with empty or odd parts passes this check.
        if (!validPath(sharedResourcePathSrc)) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "sharedResourcePathSrc", sharedResourcePathSrc }));
        }
        if (sharedResourceNameDest == null || sharedResourceNameDest.length() == 0) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "sharedResourceNameDest", sharedResourceNameDest }));
        }
        if (!validPath(sharedResourcePathDest)) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "sharedResourcePathDest", sharedResourcePathDest }));
        }

        // Names go in as strings and paths as IFMEPath values, each under its own src or dest key.
        final IFMEServerRequestMessage request = channelHelper_.createRequestMessage("SR_SR_COPY");
        request.appendString("srSrcName", sharedResourceNameSrc);
        request.appendPath("srSrcPath", sharedResourcePathSrc);
        request.appendString("srDestName", sharedResourceNameDest);
        request.appendPath("srDestPath", sharedResourcePathDest);
        channelHelper_.genericRequest(request);
    }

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
    @Override
    public void move(String sharedResourceNameSrc, IFMEPath sharedResourcePathSrc, String sharedResourceNameDest, IFMEPath sharedResourcePathDest) throws FMEServerException {
        // Same checks, same order and same request fields as copy; the two differ only in the
        // request name.
        if (sharedResourceNameSrc == null || sharedResourceNameSrc.length() == 0) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "sharedResourceNameSrc", sharedResourceNameSrc }));
        }
        if (!validPath(sharedResourcePathSrc)) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "sharedResourcePathSrc", sharedResourcePathSrc }));
        }
        if (sharedResourceNameDest == null || sharedResourceNameDest.length() == 0) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "sharedResourceNameDest", sharedResourceNameDest }));
        }
        if (!validPath(sharedResourcePathDest)) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "sharedResourcePathDest", sharedResourcePathDest }));
        }
        final IFMEServerRequestMessage request = channelHelper_.createRequestMessage("SR_SR_MOVE");
        request.appendString("srSrcName", sharedResourceNameSrc);
        request.appendPath("srSrcPath", sharedResourcePathSrc);
        request.appendString("srDestName", sharedResourceNameDest);
        request.appendPath("srDestPath", sharedResourcePathDest);
        channelHelper_.genericRequest(request);
    }

    // Implementation Methods 
    
    /**
     * Gets the channel helper for FME Server requests and responses.
     * 
     * @return The channel helper.
     */
    public IFMEServerChannel getChannelHelper() {
        return channelHelper_;
    }

    /**
     * Gets the resource helper for externalised messages and error codes.
     * 
     * @return The resource helper.
     */
    public FMEServerResourceHelper getResourceHelper() {
        return resourceHelper_;
    }

    /**
     * A path to a shared resource is valid if it is not null.
     * 
     * @param path The <code>IFMEPath</code> to test.
     * @return <code>boolean</code> (true if the path is valid, false otherwise).
     */
    private boolean validPath(IFMEPath path) {
        // Only null is invalid; copy and move use this for both source and destination paths.
        return path != null;
    }

}
