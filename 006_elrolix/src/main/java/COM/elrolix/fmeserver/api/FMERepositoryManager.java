/*
 * Turns repository and service operations into request messages sent over one shared channel. Each
 * method checks its arguments first and throws FMEServerException with a QSInvalidParameter
 * message from the resource helper. It then creates a request with an operation code, appends
 * named parameters, sends it with genericRequest and reads a typed result from the reply. Both
 * helpers are fixed at construction, shared by every call and exposed through getters. Methods
 * that produce repositories hand this manager to the reply reader or to new FMERepository objects.
 */
package COM.elrolix.fmeserver.api;

import java.util.ArrayList;
import java.util.Map;

public class FMERepositoryManager implements IFMERepositoryManager, IFMEServerMessageConstants
{
    /**
     * Every operation creates its request and sends it through this channel. It is set only in the
     * constructor, so all requests from one manager share the same channel.
     */
    private IFMEServerChannel channelHelper_ = null;

    /**
     * Supplies the localized text of every validation error thrown here, looked up under the key
     * QSInvalidParameter.
     */
    private FMEServerResourceHelper resourceHelper_ = null;

    /**
     * Neither helper is checked here. A null one only shows up as a NullPointerException on the
     * first call that uses it.
     */
    public FMERepositoryManager(FMEServerResourceHelper resourceHelper, IFMEServerChannel channelHelper) throws FMEServerException {
        resourceHelper_ = resourceHelper;
        channelHelper_ = channelHelper;
    }

    /**
     * Null and empty names are rejected locally, so the server only ever receives a non-empty
     * service name. The result is the boolean read from the reply.
     */
    public boolean serviceExists(String name) throws FMEServerException {
        if (name == null || name.length() == 0) {
            // The message arguments are the parameter name and the rejected value, so the text can
            // say which argument failed. Every check in this class builds its message this way.
            String msg = resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "name", name });
            throw new FMEServerException(msg);
        }
        else {
            // Returns true if service already exists.
            IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_SERVICEEXISTS");
            request.appendString("serviceName", name);
            return channelHelper_.genericRequest(request).getBoolean();
        }
    }

    /**
     * 
     * @param directives
     *            Optional ENABLE_FILTER directive: ALL, ENABLED or DISABLED.
     * @return the services matching the filter.
     */
    public ArrayList<IFMEService> getServices(Map<String, String> directives) throws FMEServerException {
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_GET_SERVICES");

        // With no directives the request asks for all services, the same as passing
        // ENABLE_FILTER=ALL.
        if (directives == null) {
            request.appendString("enableFilter", "All");
        }
        else {
            // A non-null map without ENABLE_FILTER sends the request with no enableFilter
            // parameter at all. Keys other than ENABLE_FILTER are ignored.
            if (directives.containsKey("ENABLE_FILTER")) {
                String directiveValue = directives.get("ENABLE_FILTER");

                // Matching is exact and case-sensitive. ALL, ENABLED and DISABLED become the
                // server spellings All, Enabled and Disabled, so a value such as "enabled" falls
                // to the error branch.
                if (directiveValue.equals("ALL")) {
                    request.appendString("enableFilter", "All");
                }
                else if (directiveValue.equals("ENABLED")) {
                    request.appendString("enableFilter", "Enabled");
                }
                else if (directiveValue.equals("DISABLED")) {
                    request.appendString("enableFilter", "Disabled");
                }
                else {
                    String msg = resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "directives", directives });
                    throw new FMEServerException(msg);
                }
            }
        }

        return channelHelper_.genericRequest(request).getServices();
    }

    public IFMEService getService(String name) throws FMEServerException {
        IFMEService aux = null;
        // Only null is rejected here. Unlike serviceExists, an empty name is sent to the server as
        // it is.
        if (name == null) {
            String msg = resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "name", name });
            throw new FMEServerException(msg);
        }
        else {
            IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_GET_SERVICE");
            request.appendString("serviceName", name);
            aux = channelHelper_.genericRequest(request).getService();
        }
        return aux;
    }

    /**
     * The whole service object goes into the request under serviceObject. The reply is not read.
     */
    public void addService(IFMEService service) throws FMEServerException {
        if (service == null) {
            String msg = resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "service", service });
            throw new FMEServerException(msg);
        }
        else {
            IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_ADD_SERVICE");
            request.appendService("serviceObject", service);
            channelHelper_.genericRequest(request);
        }
    }

    /**
     * Same checks and request shape as addService, differing only in the REP_UPDATE_SERVICE
     * operation code.
     */
    public void updateService(IFMEService service) throws FMEServerException {
        if (service == null) {
            String msg = resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "service", service });
            throw new FMEServerException(msg);
        }
        else {
            IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_UPDATE_SERVICE");
            request.appendService("serviceObject", service);
            channelHelper_.genericRequest(request);
        }
    }

    /**
     * An empty name is rejected locally. Otherwise the result is whatever boolean the server
     * returns.
     */
    public boolean removeService(String name) throws FMEServerException {
        if (name == null || name.length() == 0) {
            String msg = resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "name", name });
            throw new FMEServerException(msg);
        }
        else {
            IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_REMOVE_SERVICE");
            request.appendString("serviceName", name);
            return channelHelper_.genericRequest(request).getBoolean();
        }
    }

    /**
     * Same validation as serviceExists, but the name is sent as repositoryName.
     */
    public boolean repositoryExists(String name) throws FMEServerException {
        if (name == null || name.length() == 0) {
            String msg = resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "name", name });
            throw new FMEServerException(msg);
        }
        else {
            // Returns true if repository already exists.
            IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_REPOSITORYEXISTS");
            request.appendString("repositoryName", name);
            return channelHelper_.genericRequest(request).getBoolean();
        }
    }

    public ArrayList<IFMERepository> getRepositories(Map<String, String> directives) throws FMEServerException {
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_GET_REPOSITORIES");
        if (directives == null) {
            // default to all repositories
            request.appendString("repositoryLimit", "");
        }
        else {
            // A non-null map must contain REPOSITORY_LIMIT with a non-null value, or the call
            // throws. The value is sent unchanged, and any other keys are ignored.
            if (directives.containsKey("REPOSITORY_LIMIT")) {
                String directiveValue = directives.get("REPOSITORY_LIMIT");
                if (directiveValue == null) {
                    // raise error
                    String msg = resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "directives", directives });
                    throw new FMEServerException(msg);
                }
                else
                    request.appendString("repositoryLimit", directiveValue);
            }
            else {
                // raise error
                String msg = resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "directives", directives });
                throw new FMEServerException(msg);
            }
        }
        // This manager is passed to the reply reader together with the reply data.
        return channelHelper_.genericRequest(request).getRepositories(this);

    }
    
    public long getNumRepositories(Map<String, String> directives) throws FMEServerException {
        // The request carries no parameters. The result is the number read from the reply.
        IFMEServerRequestMessage requestMsg = channelHelper_.createRequestMessage("REP_GET_NUMREPOSITORIES");
        return channelHelper_.genericRequest(requestMsg).getNumber();
    }

    public IFMERepository getRepository(String name) throws FMEServerException {
        IFMERepository aux = null;
        if (name == null || name.length() == 0) {
            String msg = resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "name", name });
            throw new FMEServerException(msg);
        }
        else {
            IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_GET_REPOSITORY");
            request.appendString("repositoryName", name);
            // The manager is handed to the reply reader here, as in getRepositories.
            aux = channelHelper_.genericRequest(request).getRepository(this);
        }
        return aux;
    }

    public void addRepository(String name, String description) throws FMEServerException {
        // The name is checked first, so when both arguments are bad the error names name. The
        // description only has to be non-null.
        if (name == null || name.length() == 0) {
            String msg = resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "name", name });
            throw new FMEServerException(msg);
        }
        else if (description == null) {
            String msg = resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "description", description });
            throw new FMEServerException(msg);
        }
        else {
            IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_ADD_REPOSITORY");
            // The repository is built locally, owned by this manager, and then placed in the
            // request under repositoryObject.
            request.appendRepository("repositoryObject", new FMERepository(this, name, description));
            channelHelper_.genericRequest(request);
        }
    }

    public boolean removeRepository(String name) throws FMEServerException {   	
        if (name == null || name.length() == 0) {
            String msg = resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] { "name", name });
            throw new FMEServerException(msg);
        }
        else {
            // Same validation and request shape as repositoryExists, with REP_REMOVE_REPOSITORY.
            // It returns the server's boolean.
            IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_REMOVE_REPOSITORY");
            request.appendString("repositoryName", name);
            return channelHelper_.genericRequest(request).getBoolean();
        }
    }

    public IFMEPropertyAccessor getPropertyAccessor(Map<String, String> directives) throws FMEServerException {
        // Switch out by the appropriate property accessor, based on directives
        if (directives != null && directives.containsKey("GLOBAL")) {
            String directiveValue = directives.get("GLOBAL");
            if ("ALLITEMS".equals(directiveValue)) return getGlobalAllItems();
        }

        return null;
    }

    public IFMEPropertyAccessor getGlobalAllItems() throws FMEServerException {
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_GLOBAL_GET_ALL_ITEMS");

        // The filter is always All; this method takes no way to narrow it.
        request.appendString("enableFilter", "All");

        return channelHelper_.genericRequest(request).getPropertyAccessor();
    }

    /**
     * Returns the same channel instance the manager itself sends through.
     */
    public IFMEServerChannel getChannelHelper() {
        return channelHelper_;
    }

    public FMEServerResourceHelper getResourceHelper() {
        return resourceHelper_;
    }
};
