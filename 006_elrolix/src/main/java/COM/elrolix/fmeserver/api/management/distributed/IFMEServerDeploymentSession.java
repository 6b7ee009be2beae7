package COM.elrolix.fmeserver.api.management.distributed;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.IFMEServerConnectionInfo;

import java.util.List;
import java.util.Map;

/**
 * Nodes are addressed by name. The shown implementation rejects a null name or node before sending
 * any request.
 */
public interface IFMEServerDeploymentSession {
	/**
	 * In FMEServerDeploymentSession this only delegates to FMEServerBaseSession.init.
	 */
	public void init(IFMEServerConnectionInfo connectionInfo, Map<String, String> connectionDirectives) throws FMEServerException;
	/**
	 * FMEServerDeploymentSession does not declare disconnect or the createServerConnectionInfo
	 * overloads, so FMEServerBaseSession supplies them.
	 */
	public void disconnect() throws FMEServerException;
	// IFMEServerConnection
	public IFMEServerConnectionInfo createServerConnectionInfo(String host, int port, String username, String password);
	/**
	 * The overloads differ only in which of port, username, password and params are passed.
	 */
	public IFMEServerConnectionInfo createServerConnectionInfo(String host, String username, String password);
	public IFMEServerConnectionInfo createServerConnectionInfo(String host, int port, String username, Map<String, String> params);
	public IFMEServerConnectionInfo createServerConnectionInfo(String host, String username, Map<String, String> params);
	public IFMEServerConnectionInfo createServerConnectionInfo(String host, int port, Map<String, String> params);	
	public IFMEServerConnectionInfo createServerConnectionInfo(String host, Map<String, String> params);
	
	/**
	 * Create a IFMEServerNodeInfo. This can be used in the addNode() method
	 * 
	 * @return a new IFMEServerNodeInfo.
	 */
	public IFMEServerNodeInfo createServerNodeInfo(String name, String description, String host, int coreAdminPort, int engineAdminPort);

	/**
	 * Return a IFMEServerDeploymentInfo object representing information about the key properties of this
	 * FMEServerDeployment object.
	 */
	public IFMEServerDeploymentInfo getDeploymentInfo() throws FMEServerException;

	/**
	 * Return true if a FME Server node exists.
	 *
	 * @param name the node name
	 * @return true if the node exists otherwise false
	 *
	 * @see #getNodeInfo(String)
	 */
	public boolean nodeExists(String name) throws FMEServerException;

	/**
	 * Get the list of FME Server nodes registered in the deployment
	 *
	 * @param directives a Map containing driver specific parameters. The
	 * Map keys are Strings and the values are Strings.
	 * Valid directives entries are:
	 *	NODE_FILTER which specifies the node filtering mode.
	 *  Valid values for NODE_FILTER are:
	 *    REGISTERED    : only nodes registered with the deployment will be included.
	 *    ALL    : Both registered and non-registered (only known via
	 *    . the deployment) will be included. This is the default behaviour
	 *
	 * @return The node information (IFMEServerNodeInfo) of the nodes found.
	 */
	public List<IFMEServerNodeInfo> getNodeInfos(Map<String, String> directives) throws FMEServerException;

	/**
	 * Return the number of nodes on a given server
	 *
	 * @param directives a Map containing driver specific parameters. The
	 * Map keys are Strings and the values are Strings.
	 * Valid directives entries are:
	 *	NODE_FILTER which specifies the node filtering mode.
	 * 	Valid values for NODE_FILTER are:
	 *      REGISTERED	: only nodes registered with the deployment will be included.
	 *    	ALL			: Both registered and non-registered (only known via
	 *    				  the deployment) will be included. This is the default behaviour
	 *
	 * @return the number of nodes on the server (satisfying the specified filter)
	 */
	public long getNumNodes(Map<String, String> directives) throws FMEServerException;

	/**
	 * Get information about a specific FME Server node.
	 *
	 * @param name the FME Server node name.
	 * @return node information (IFMEServerNodeInfo)
	 */
	public IFMEServerNodeInfo getNodeInfo(String name) throws FMEServerException;

	/**
	 * Add a node to the deployment with the provided details. This will fail if the node already exists.
	 *
	 * @param node the IFMEServerNodeInfo identifying the new node. This can be obtained using the
	 * createServerNodeInfo() method.
	 */
	public void addNode(IFMEServerNodeInfo node) throws FMEServerException;
	
	/**
	 * Remove a node from the deployment. This will fail if the node does not exists, or is
	 * currently registered.
	 *
	 * @param name the FME Server node name
	 */
	public boolean removeNode(String name) throws FMEServerException;

	/**
	 * Returns true if the node is currently registered to this deployment
	 *
	 * @return true if the node is currently registered to this deployment
	 */
	public boolean isNodeRegistered(String name) throws FMEServerException;

	/**
	 * Register the node with this deployment
     * This may fail if the Core process cannot connect to the node
	 *
	 * @param name the FME Server node name
	 */
	public void registerNode(String name) throws FMEServerException;

	/**
	 * Deregister the node from this deployment
	 * This may fail if the Core process cannot connect to the node, or if there are process
	 * currently configured on the node.
	 *
	 * @param name the FME Server node name
	 */
	public boolean deregisterNode(String name) throws FMEServerException;
}
