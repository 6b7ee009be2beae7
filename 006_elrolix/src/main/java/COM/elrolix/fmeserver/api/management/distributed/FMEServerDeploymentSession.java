package COM.elrolix.fmeserver.api.management.distributed;

import COM.elrolix.fmeserver.api.FMEServerBaseSession;
import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.IFMEServerConnectionInfo;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;
import COM.elrolix.fmeserver.api.IFMEServerRequestMessage;

import java.util.List;
import java.util.Map;

/**
 * Implements the IFMEServerDeploymentSession API for FMEServerDistributed entities.
 */
public class FMEServerDeploymentSession extends FMEServerBaseSession implements IFMEServerDeploymentSession, IFMEServerMessageConstants
{
	/**
	 * Initialize the deployment session
	 * 
	 * @param connectionInfo  connection information used by the session.
	 * @param connectionDirectives  the connection directives to use for this connection.
	 * @throws FMEServerException
	 */
	@Override
	public void init(IFMEServerConnectionInfo connectionInfo, Map<String, String> connectionDirectives) throws FMEServerException
	{
		// Only delegates to FMEServerBaseSession.init; no deployment-specific setup happens here.
		super.init(connectionInfo,connectionDirectives);
	}

	/**
	 * Create a IFMEServerNodeInfo. This can be used in the addNode() method
	 * 
	 * @return a new IFMEServerNodeInfo.
	 */
	@Override
	public IFMEServerNodeInfo createServerNodeInfo(String name, String description, String host, int coreAdminPort, int engineAdminPort)
	{
		return new FMEServerNodeInfo(name,description,host,coreAdminPort,engineAdminPort);
	}
	
	/**
	 * Return a IFMEServerDeploymentInfo object representing information about the key properties of this
	 * FMEServerDeployment object.
	 */
	@Override
	public IFMEServerDeploymentInfo getDeploymentInfo() throws FMEServerException
	{
    	// The request carries no fields, so the reply describes the deployment this session is
    	// connected to.
    	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_GETDEPLOYMENTINFO");
		return channel_.genericRequest(requestMsg).getDeploymentInfo();
	}

	/**
	 * Return true if a FME Server node exists.
	 *
	 * @param name the node name
	 * @return true if the node exists otherwise false
	 *
	 * @see #getNodeInfo(String)
	 */
	@Override
	public boolean nodeExists(String name) throws FMEServerException
	{
		// A null name is rejected before any message is built, so no request is ever sent without
		// nodeName.
		validateParamNotNull("name",name);
		
      	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_EXISTS");
		requestMsg.appendString("nodeName",name);
		return channel_.genericRequest(requestMsg).getBoolean();
	}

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
	@Override
	public List<IFMEServerNodeInfo> getNodeInfos(Map<String, String> directives) throws FMEServerException
	{
		IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_GETNODEINFOS");
		
		// A null map sends the filter "All", the documented default.
		if ( directives == null ) {
            requestMsg.appendString("nodeFilter", "All");
		}
		else {
			// A non-null map without NODE_FILTER appends no nodeFilter field at all, unlike the
			// null case; other keys in the map are ignored.
			if ( directives.containsKey("NODE_FILTER") )
			{
				String directiveValue = directives.get("NODE_FILTER");
		  	      // Matching is exact and case-sensitive, so "registered" or "All" reach the
		  	      // exception. The wire values "Registered" and "All" are spelled differently from
		  	      // the directive values.
		  	      if ( directiveValue.equals("REGISTERED") ) {
                          requestMsg.appendString("nodeFilter", "Registered");
		  	      }
		  	      else if ( directiveValue.equals("ALL") ) {		  	            
                          requestMsg.appendString("nodeFilter", "All");
		  	      }
		  	      else {
					// The whole directives map, not only the rejected value, goes into the error
					// message.
					throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] {"directives",directives}));
				}
			}
		}
		
		// Reached with nodeFilter either appended once or deliberately left out.
		return channel_.genericRequest(requestMsg).getNodeInfos();
	}

	/**
	 * Return the number of nodes on a given server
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
	 * @return the number of nodes on the server (satisfying the specified filter)
	 */
	@Override
	public long getNumNodes(Map<String, String> directives) throws FMEServerException
	{
		IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_GETNUMNODES");

		// Same translation as in getNodeInfos; keep the two in step, since both send the same
		// nodeFilter values.
		if ( directives == null ) {
            requestMsg.appendString("nodeFilter", "All");
		}
		else {
			if ( directives.containsKey("NODE_FILTER") )
			{
				String directiveValue = directives.get("NODE_FILTER");

		  	      if ( directiveValue.equals("REGISTERED") ) {
                          requestMsg.appendString("nodeFilter", "Registered");
		  	      }
		  	      else if ( directiveValue.equals("ALL") ) {		  	            
                          requestMsg.appendString("nodeFilter", "All");		  	      }
		  	      else {
					throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[] {"directives",directives}));
				}
			}
		}

		// The count comes back through getNumber() and is returned as a long.
		return channel_.genericRequest(requestMsg).getNumber();
	}

	/**
	 * Get information about a specific FME Server node.
	 *
	 * @param name the FME Server node name.
	 * @return node information (IFMEServerNodeInfo)
	 */
	@Override
	public IFMEServerNodeInfo getNodeInfo(String name) throws FMEServerException
	{
		validateParamNotNull("name",name);
		
    	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_GETNODEINFO");
    	requestMsg.appendString("nodeName",name);
		return channel_.genericRequest(requestMsg).getNodeInfo();
	}

	/**
	 * Add a node to the deployment with the provided details. This will fail if the node already exists.
	 *
	 * @param node the IFMEServerNodeInfo identifying the new node. This can be obtained using the
	 * createServerNodeInfo() method.
	 */
	@Override
	public void addNode(IFMEServerNodeInfo node) throws FMEServerException
	{
		validateParamNotNull("node",node);
		
      	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_ADDNODE");
		// The whole node info goes in the single "nodeInfoObject" field. No existence check is
		// made here before sending.
		requestMsg.appendNodeInfo("nodeInfoObject",node);
		channel_.genericRequest(requestMsg);
	}
	
	/**
	 * Remove a node from the deployment. This will fail if the node does not exists, or is
	 * currently registered.
	 *
	 * @param name the FME Server node name
	 */
	@Override
	public boolean removeNode(String name) throws FMEServerException
	{
		validateParamNotNull("name",name);
		
      	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_REMOVENODE");
		requestMsg.appendString("nodeName",name);
		// Unlike addNode, which returns nothing, this returns the reply's boolean.
		return channel_.genericRequest(requestMsg).getBoolean();
	}

	/**
	 * Returns true if the node is currently registered to this deployment
	 *
	 * @return true if the node is currently registered to this deployment
	 */
	@Override
	public boolean isNodeRegistered(String name) throws FMEServerException
	{
		validateParamNotNull("name",name);
		
      	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_ISREGISTERED");
		requestMsg.appendString("nodeName",name);
		return channel_.genericRequest(requestMsg).getBoolean();
	}

	/**
	 * Register the node with this deployment
     * This may fail if the Core process cannot connect to the node
	 *
	 * @param name the FME Server node name
	 */
	@Override
	public void registerNode(String name) throws FMEServerException
	{
		validateParamNotNull("name",name);
		
      	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_REGISTER");
		requestMsg.appendString("nodeName",name);
		channel_.genericRequest(requestMsg).getBoolean(); // only interested in success/failure
	}

	/**
	 * Deregister the node from this deployment
	 * This may fail if the Core process cannot connect to the node, or if there are process
	 * currently configured on the node.
	 *
	 * @param name the FME Server node name
	 */
	@Override
	public boolean deregisterNode(String name) throws FMEServerException
	{
		validateParamNotNull("name",name);
		
      	// Like removeNode, this returns the reply's boolean rather than discarding it as
      	// registerNode does.
      	IFMEServerRequestMessage requestMsg = channel_.createRequestMessage("NODE_DEREGISTER");
		requestMsg.appendString("nodeName",name);
		return channel_.genericRequest(requestMsg).getBoolean();
	}
}
