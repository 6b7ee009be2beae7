/*
 * Implements the relay manager as a thin client over a server channel. The three create methods
 * build publication, publisher and relay objects locally with no server contact. The other methods
 * first check their arguments where they take any, then build a named request on the channel and
 * append any arguments under fixed field keys. They send it through genericRequest and, where they
 * return something, read one typed value from the reply. A rejected argument raises
 * FMEServerException, with text from the resource helper's QSInvalidParameter string, before any
 * request is built.
 */
package COM.elrolix.fmeserver.api.relay;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.FMEServerResourceHelper;
import COM.elrolix.fmeserver.api.IFMEServerChannel;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;
import COM.elrolix.fmeserver.api.IFMEServerRequestMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FMERelayManager implements IFMERelayManager, 
                                        IFMEServerMessageConstants {

    //**********************************************************************
    //* Member variables:                                                  *
    //**********************************************************************

    private IFMEServerChannel        channel_ = null;
    /**
     * Used only to look up the QSInvalidParameter text when an argument is rejected; the channel
     * field above carries every server request, and both are set once by the constructor and only
     * read afterwards.
     */
    private FMEServerResourceHelper  resourceHelper_ = null;

    //**********************************************************************
    //* Constructor:                                                       *
    //**********************************************************************

    public FMERelayManager(FMEServerResourceHelper  resourceHelper,
                           IFMEServerChannel        channelHelper)
        throws FMEServerException
    {
        // Both references are stored as given with no null check, so a null channel would only
        // surface when a server-backed method first uses it.
        resourceHelper_ = resourceHelper;
        channel_ = channelHelper;
    }

    //**********************************************************************
    //* IFMERelayManager Implementation:                                   *
    //**********************************************************************

    //* Relay/Publication Support: *********************************

    public IFMEPublication 
    createPublication(String        name, 
                      String        publisherName,
                      List<String>  assignedTopics)
    {
        // The publication is built locally with no server round trip, so it exists on the server
        // only after addPublication sends it; assignedTopics is passed as given and the two
        // trailing arguments are fresh empty ArrayLists.
        return new FMEPublication(name, 
                                  publisherName, 
                                  assignedTopics, 
                                  new ArrayList<String>(), 
                                  new ArrayList<String>());
    }

    public IFMEPublisher 
    createPublisher(String name, String displayName)
    {
        // A local object only; nothing reaches the server until addPublisher or updatePublisher is
        // given it.
        return new FMEPublisher(name, displayName);
    }

    public IFMERelay 
    createRelay(String publisherName, Map<String, String> message)
    {
        // Built locally; relayMessage is what delivers the relay to the server.
        return new FMERelay(publisherName, message);
    }

    //* Publication Support: ***************************************

    public boolean 
    publicationExists(String name) 
        throws FMEServerException
    {
        // Null and empty names are both rejected before any request exists, and the rejected
        // value, null or "", becomes the second argument of the error message.
        if(name == null || name.length() == 0) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString(
                                                            "QSInvalidParameter", 
                                                            new Object[] {
                                                                "name", 
                                                                name}));
        }

        // Publications travel under publisher-configuration message names and the
        // publisherConfigName key, kept distinct from the RM_PUBLISHER_EXISTS and publisherName
        // forms used by the publisher methods below.
        IFMEServerRequestMessage request = 
            channel_.createRequestMessage("RM_PUBLISHERCONFIG_EXISTS");

        request.appendString("publisherConfigName", name);

        // genericRequest sends the request, and the existence answer is read from its reply as a
        // single boolean.
        return channel_.genericRequest(request).getBoolean();
    }

    public List<IFMEPublication>
    getPublications(Map<String,String> directives)
        throws FMEServerException
    {
        IFMEServerRequestMessage request = 
            channel_.createRequestMessage("RM_GET_PUBLISHERERCONFIGS");

        // There are three directive cases: a null map sends an empty limit string, a non-null map
        // without PUBLISHER_CONFIG_LIMIT is rejected (an empty map included), and otherwise that
        // key's value is sent.
        if(directives == null) {
            request.appendString("publisherConfigLimit", "");
        }
        else if(!directives.containsKey("PUBLISHER_CONFIG_LIMIT")) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString(
                                                            "QSInvalidParameter", 
                                                            new Object[] {
                                                                "directives", 
                                                                directives}));
        }
        else {
            String directiveValue = directives.get("PUBLISHER_CONFIG_LIMIT");
            // containsKey also accepts a key mapped to null, so this second check is what rejects
            // a map like {PUBLISHER_CONFIG_LIMIT=null}.
            if(directiveValue == null) {
                throw new FMEServerException(resourceHelper_.getMessageResourceString(
                                                                "QSInvalidParameter", 
                                                                new Object[] {
                                                                    "directives", 
                                                                    directives}));
            }
            // The value is forwarded as text with no numeric check here;
            // {PUBLISHER_CONFIG_LIMIT="10"} sends "10" under publisherConfigLimit.
            request.appendString("publisherConfigLimit", directiveValue);
        }

        // The reply object converts its content into the returned list of publications.
        return channel_.genericRequest(request).getPublications();
    }

    public long 
    getNumPublications(Map<String,String> directives)
        throws FMEServerException
    {
        // No fields are appended, so the count request carries only its message name; the reply is
        // read as a number and returned as a long.
        IFMEServerRequestMessage request = 
            channel_.createRequestMessage("RM_GET_NUMPUBLISHERCONFIGS");

        return channel_.genericRequest(request).getNumber();
    }

    public IFMEPublication 
    getPublication(String name)
        throws FMEServerException
    {
        // Only null is rejected here, unlike publicationExists and removePublication, so an empty
        // name is sent to the server as is.
        if(name == null) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString(
                                                            "QSInvalidParameter", 
                                                            new Object[] {
                                                                "name", 
                                                                name}));
        }

        IFMEServerRequestMessage request = 
            channel_.createRequestMessage("RM_GET_PUBLISHERCONFIG");

        request.appendString("publisherConfigName", name);

        // Whatever the reply yields as a publication is returned directly, with no local check on
        // the result.
        return channel_.genericRequest(request).getPublication();
    }

    public void 
    addPublication(IFMEPublication publication)
        throws FMEServerException
    {
        // Only the reference is checked; the publication's name, publisher name and topic lists
        // are not inspected before sending.
        if(publication == null) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString(
                                                            "QSInvalidParameter", 
                                                            new Object[] {
                                                                "publication", 
                                                                publication}));
        }

        IFMEServerRequestMessage request = 
            channel_.createRequestMessage("RM_ADD_PUBLISHERCONFIG");

        // The whole publication is appended under publisherConfigObject; updatePublication and
        // testPublication use the same key and append call and differ only in message name and in
        // how the reply is used.
        request.appendPublisherConfiguration("publisherConfigObject", publication);

        // The reply is not read, so this method reports nothing back beyond returning normally.
        channel_.genericRequest(request);
    }

    public void 
    updatePublication(IFMEPublication publication)
        throws FMEServerException
    {
        if(publication == null) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString(
                                                            "QSInvalidParameter", 
                                                            new Object[] {
                                                                "publication", 
                                                                publication}));
        }

        IFMEServerRequestMessage request = 
            channel_.createRequestMessage("RM_UPDATE_PUBLISHERCONFIG");

        request.appendPublisherConfiguration("publisherConfigObject", publication);

        // As with addPublication, nothing is read from the reply.
        channel_.genericRequest(request);
    }

    public boolean 
    removePublication(String name)
        throws FMEServerException
    {
        // The same null-or-empty rule as publicationExists applies before the remove request is
        // built.
        if(name == null || name.length() == 0) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString(
                                                            "QSInvalidParameter", 
                                                            new Object[] {
                                                                "name", 
                                                                name}));
        }

        IFMEServerRequestMessage request = 
            channel_.createRequestMessage("RM_REMOVE_PUBLISHERCONFIG");

        request.appendString("publisherConfigName", name);

        // The returned boolean comes from the server's reply, not from any local bookkeeping.
        return channel_.genericRequest(request).getBoolean();
    }

    //* Publisher Support: ***************************************

    public boolean 
    publisherExists(String name) 
        throws FMEServerException
    {
        // The publisher methods mirror the publication ones, using publisher message names and the
        // publisherName key.
        if(name == null || name.length() == 0) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString(
                                                            "QSInvalidParameter", 
                                                            new Object[] {
                                                                "name", 
                                                                name}));
        }

        IFMEServerRequestMessage request = 
            channel_.createRequestMessage("RM_PUBLISHER_EXISTS");

        request.appendString("publisherName", name);

        return channel_.genericRequest(request).getBoolean();
    }

    public List<IFMEPublisher>
    getPublishers(Map<String,String> directives)
        throws FMEServerException
    {
        IFMEServerRequestMessage request = 
            channel_.createRequestMessage("RM_GET_PUBLISHERS");

        // The directive handling is the same three-way split as getPublications, but keyed on
        // PUBLISHER_LIMIT and sent as publisherLimit, so a map holding only PUBLISHER_CONFIG_LIMIT
        // is rejected here.
        if(directives == null) {
            request.appendString("publisherLimit", "");
        }
        else if(!directives.containsKey("PUBLISHER_LIMIT")) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString(
                                                            "QSInvalidParameter", 
                                                            new Object[] {
                                                                "directives", 
                                                                directives}));
        }
        else {
            String directiveValue = directives.get("PUBLISHER_LIMIT");
            // This catches a PUBLISHER_LIMIT key mapped to null, which containsKey lets through.
            if(directiveValue == null) {
                throw new FMEServerException(resourceHelper_.getMessageResourceString(
                                                                "QSInvalidParameter", 
                                                                new Object[] {
                                                                    "directives", 
                                                                    directives}));
            }
            // The limit text is sent unparsed; {PUBLISHER_LIMIT="5"} sends "5".
            request.appendString("publisherLimit", directiveValue);
        }

        return channel_.genericRequest(request).getPublishers();
    }

    public long 
    getNumPublishers(Map<String,String> directives)
        throws FMEServerException
    {
        // As in getNumPublications, nothing from directives is added to the request.
        IFMEServerRequestMessage request = 
            channel_.createRequestMessage("RM_GET_NUMPUBLISHERS");

        return channel_.genericRequest(request).getNumber();
    }

    public IFMEPublisher 
    getPublisher(String name)
        throws FMEServerException
    {
        // Only null is checked, so an empty publisher name reaches the server.
        if(name == null) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString(
                                                            "QSInvalidParameter", 
                                                            new Object[] {
                                                                "name", 
                                                                name}));
        }

        IFMEServerRequestMessage request = 
            channel_.createRequestMessage("RM_GET_PUBLISHER");

        request.appendString("publisherName", name);

        return channel_.genericRequest(request).getPublisher();
    }

    public void 
    addPublisher(IFMEPublisher publisher)
        throws FMEServerException
    {
        if(publisher == null) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString(
                                                            "QSInvalidParameter", 
                                                            new Object[] {
                                                                "publisher", 
                                                                publisher}));
        }

        IFMEServerRequestMessage request = 
            channel_.createRequestMessage("RM_ADD_PUBLISHER");

        // The publisher is appended whole under publisherObject, the key that updatePublisher also
        // uses.
        request.appendPublisher("publisherObject", publisher);

        channel_.genericRequest(request);
    }

    public void 
    updatePublisher(IFMEPublisher publisher) 
        throws FMEServerException
    {
        if(publisher == null) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString(
                                                            "QSInvalidParameter", 
                                                            new Object[] {
                                                                "publisher", 
                                                                publisher}));
        }

        IFMEServerRequestMessage request = 
            channel_.createRequestMessage("RM_UPDATE_PUBLISHER");

        request.appendPublisher("publisherObject", publisher);

        // The reply is not read; returning normally is the only result.
        channel_.genericRequest(request);
    }

    public boolean 
    removePublisher(String name) 
        throws FMEServerException
    {
        // This uses the same null-or-empty rule as publisherExists.
        if(name == null || name.length() == 0) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString(
                                                            "QSInvalidParameter", 
                                                            new Object[] {
                                                                "name", 
                                                                name}));
        }

        IFMEServerRequestMessage request = 
            channel_.createRequestMessage("RM_REMOVE_PUBLISHER");

        request.appendString("publisherName", name);

        return channel_.genericRequest(request).getBoolean();
    }

    //* Message Relay Support: ***************************************

    public void 
    relayMessage(IFMERelay relay) 
        throws FMEServerException
    {
        // Only the relay reference is checked; its publisher name and message map are not
        // inspected here, and the object is appended whole under relayObject.
        if(relay == null) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString(
                                                            "QSInvalidParameter", 
                                                            new Object[] {
                                                                "relay", 
                                                                relay}));
        }

        IFMEServerRequestMessage request = 
            channel_.createRequestMessage("RM_RELAY_MESSAGE");

        request.appendRelay("relayObject", relay);

        // Nothing is read from the reply.
        channel_.genericRequest(request);
    }

    public IFMEPublicationStatus 
    testPublication(IFMEPublication publication)
        throws FMEServerException
    {
        if(publication == null) {
            throw new FMEServerException(resourceHelper_.getMessageResourceString(
                                                            "QSInvalidParameter", 
                                                            new Object[] {
                                                                "publication", 
                                                                publication}));
        }

        // It sends the same publisherConfigObject payload as addPublication, but the reply is read
        // as a publication status instead of being discarded.
        IFMEServerRequestMessage request = 
            channel_.createRequestMessage("RM_TEST_PUBLISHERCONFIG");

        request.appendPublisherConfiguration("publisherConfigObject", publication);

        return channel_.genericRequest(request).getPublicationStatus();
    }

} // class FMERelayManager...
