package COM.elrolix.fmeserver.api.relay;

import COM.elrolix.fmeserver.api.FMEServerException;

import java.util.List;
import java.util.Map;

/**
 * Manages publications, publishers and relayed messages on the server. The create methods only
 * build local objects; they must be passed to an add method or to relayMessage before the server
 * sees them. In FMERelayManager, the exists and remove methods reject null and empty names, the
 * get-by-name methods reject only null, and the add, update, relay and test methods reject only a
 * null object. Every other failure comes back from the server as FMEServerException. The list
 * methods take a directives map that may be null, which sends an empty limit. A non-null map must
 * contain its limit key with a non-null value, or the call is rejected before anything is sent.
 * The count methods accept directives but send none of them. Update and remove depend on the
 * server to confirm that the named item exists.
 */
public interface IFMERelayManager {

    //* Relay Support: *********************************************

    /**
     * Creates a IFMEPublication object in memory and returns it to the caller
     *
     * @param name               The name of the publication
     * @param publisherName      The name of the publisher corresponding to this publication
     * @param assignedTopics     List of the topics which this publication will respond to
     *
     * @return                   The IFMEPublication
     */
    public IFMEPublication      createPublication(String       name, 
                                                  String       publisherName, 
                                                  List<String> assignedTopics);

    /**
     * Creates a IFMEPublisher object in memory and returns it to the caller
     *
     * @param name         The name of the publisher
     * @param displayName  The display name of the publisher
     *
     * @return             The IFMEPublisher
     */
    public IFMEPublisher        createPublisher(String name, 
                                                String displayName);

    /**
     * Creates a IFMERelay object in memory and returns it to the caller
     *
     * @param publisherName     The name of the IFMEPublisher object we wish to send this object to
     * @param message           The message that we wish to send to the IFMEPublisher.
     *
     * @return                  The relay object
     */
    public IFMERelay            createRelay(String publisherName, Map<String,String> message);

    //* Publication Support: ***************************************

    /**
     * Returns true if the publication <name> currently exists on the server.
     *
     * @param name      name of the publication
     *
     * @return          true/false
     */
    public boolean              publicationExists(String name) throws FMEServerException;

    /**
     * Returns a list of IFMEPublications which exist on the server
     *
     * @param directives  Map of directives that will control how the result set is returned
     *                    <code>
     *                      PUBLISHER_CONFIG_LIMIT => {int}      max size of the result set
     *                    </code>
     *
     * @return           List of the IFMEPublications which exist currently on the server
     */
    public List<IFMEPublication>
                                getPublications(Map<String,String> directives) throws FMEServerException;

    /**
     * Returns the total number of IFMEPublications known to the server in long
     * precision.
     *
     * @param directives    Currently ignored
     *
     * @return             The number of publications which are reported to exist on the server
     */
    public long                 getNumPublications(Map<String,String> directives) throws FMEServerException;

    /**
     * Returns a IFMEPublication object for the requested publication, otherwise it
     * returns null.
     *
     * @param name      Name of the IFMEPublication we are looking for.
     *
     * @return          IFMEPublication for the requested name, otherwise null
     */
    public IFMEPublication      getPublication(String name) throws FMEServerException;

    /**
     * Adds a IFMEPublication object to the server. 
     *
     * @param publication     IFMEPublication to add to the server
     */
    public void                 addPublication(IFMEPublication publication) throws FMEServerException;

    /**
     * Updates a IFMEPublication on the server with the same name. 
     * <br>
     * <b>Note:</b> there is validation on the server which checks to ensure
     * that the IFMEPublication exists, otherwise an exception is raised.
     *
     * @param publication     IFMEPublication to update on server
     */
    public void                 updatePublication(IFMEPublication publication) throws FMEServerException;

    /**
     * Returns true if we successfully removed the publication with the given
     * name.
     * <br>
     * <b>Note:</b> There is validation which occurs on the server to ensure
     * that the IFMEPublication actually exists. If the IFMEPublication does 
     * not exist then we will raise an exception in this call.
     *
     * @param name      Name of the IFMEPublication to remove
     *
     * @return          true if we successfully removed the publication
     */
    public boolean              removePublication(String name) throws FMEServerException;

    //* Publisher Support: *****************************************

    /**
     * Returns true if the publisher <name> currently exists on the server.
     *
     * @param name      name of the publisher
     *
     * @return          true/false
     */
    public boolean              publisherExists(String name) throws FMEServerException;

    /**
     * Returns a list of IFMEPublishers which exist on the server
     *
     * @param directives  Map of directives that will control how the result set is returned
     *                    <code>
     *                      PUBLISHER_LIMIT   => {int}      max size of the result set
     *                    </code>
     *
     * @return           List of the IFMEPublishers which exist currently on the server
     */
    public List<IFMEPublisher>  getPublishers(Map<String,String> directives) throws FMEServerException;

    /**
     * Returns the total number of IFMEPublishers known to the server in long
     * precision.
     *
     * @param directives    Currently ignored
     *
     * @return             The number of publishers which are reported to exist on the server
     */
    public long                 getNumPublishers(Map<String,String> directives) throws FMEServerException;

    /**
     * Returns a IFMEPublisher object for the requested publisher, otherwise it
     * returns null.
     *
     * @param name      Name of the IFMEPublisher we are looking for.
     *
     * @return          IFMEPublisher for the requested name, otherwise null
     */
    public IFMEPublisher        getPublisher(String name) throws FMEServerException;

    /**
     * Adds a IFMEPublisher object to the server. 
     *
     * @param publisher     IFMEPublisher to add to the server
     */
    public void                 addPublisher(IFMEPublisher publisher) throws FMEServerException;

    /**
     * Updates a IFMEPublisher on the server with the same name. 
     * <br>
     * <b>Note:</b> there is validation on the server which checks to ensure
     * that the IFMEPublisher exists, otherwise an exception is raised.
     *
     * @param publisher     IFMEPublisher to update on server
     */
    public void                 updatePublisher(IFMEPublisher publisher) throws FMEServerException;

    /**
     * Returns true if we successfully removed the publisher with the given
     * name.
     * <br>
     * <b>Note:</b> There is validation which occurs on the server to ensure
     * that the IFMEPublisher actually exists. If the IFMEPublisher does 
     * not exist then we will raise an exception in this call.
     *
     * @param name      Name of the IFMEPublisher to remove
     *
     * @return          true if we successfully removed the publisher
     */
    public boolean              removePublisher(String name) throws FMEServerException;

    //* Message Relay Support: *************************************

    /**
     * Relays a IFMERelay to the corresponding publisher on the server.
     *
     * @param relay     IFMERelay to send to a publisher on the server
     */
    public void                 relayMessage(IFMERelay relay) throws FMEServerException;

    /**
     * Tests a IFMEPublication on the Server.
     *
     * @param publication   IFMEPublication to test
     *
     * @return              The status of the test
     */
    public IFMEPublicationStatus
                                testPublication(IFMEPublication publication) throws FMEServerException;


} // interface...
