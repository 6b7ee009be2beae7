package COM.elrolix.fmeserver.api.management.distributed;

import COM.elrolix.fmeserver.api.FMEServerUtils;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * The FMEServerNodeInfo class is used to contain the information about a fme server node.
 *
 */
public class FMEServerNodeInfo implements IFMEServerNodeInfo, IFMEServerMessageConstants
{
	private String name_;	 	  // node name
	private String description_;  // node description
	private String host_;		  // host name or IP on which a fme server node of the same name lives.
	/**
	 * Ports are stored as given. No range check is made here or when they are parsed from XML.
	 */
	private int coreAdminPort_;		  
	private int engineAdminPort_;

	// XML Schema Constants
	private static final String kXmlNodeInfo_Element         = "NODEINFO";
	/**
	 * These attribute names are written by addElement and read by the XML constructor; changing
	 * one side breaks the round trip.
	 */
	private static final String kXmlNodeInfo_Name            = "name";
	private static final String kXmlNodeInfo_Description     = "description";
	private static final String kXmlNodeInfo_Host            = "host";
	private static final String kXmlNodeInfo_CoreAdminPort   = "coreadminport";
	private static final String kXmlNodeInfo_EngineAdminPort = "engineadminport";
	
	/**
	 * Create a FMEServerNodeInfo object from the given scalar information.
	 *
	 * @param name the node name
	 * @param description the node description
	 * @param host the host name (or IP address)
	 * @param coreAdminPort the core admin port
	 * @param engineAdminPort the engine admin port
	 */
	public FMEServerNodeInfo(String name, String description, String host, int coreAdminPort, int engineAdminPort)
	{
		name_ = name;
		description_ = description;
		host_ = host;
		coreAdminPort_ = coreAdminPort;
		engineAdminPort_ = engineAdminPort;
	}

	/**
	 * Create a FMEServerNodeInfo object from an XML response
	 */
	public FMEServerNodeInfo(org.dom4j.Node node) 
	{
		// With dom4j, a missing attribute reads as an empty string here, not null.
		name_ = node.valueOf("@" + kXmlNodeInfo_Name);
		description_ = node.valueOf("@" + kXmlNodeInfo_Description);
		host_ = node.valueOf("@" + kXmlNodeInfo_Host);
		// A missing or non-numeric port attribute makes Integer.valueOf throw
		// NumberFormatException; coreadminport="7071" gives 7071.
		coreAdminPort_ = Integer.valueOf( node.valueOf("@" + kXmlNodeInfo_CoreAdminPort) ).intValue();
		engineAdminPort_ = Integer.valueOf( node.valueOf("@" + kXmlNodeInfo_EngineAdminPort) ).intValue();
	}

	/** 
	 * Return the node name
	 */
	@Override
	public String getName()
	{
		return FMEServerUtils.prettyUpString(name_);
	}
	/** 
	 * Return the node description
	 */
	@Override
	public String getDescription()
	{
		return FMEServerUtils.prettyUpString(description_);
	}
	/** 
	 * Return the host name or IP address.
	 */
	@Override
	public String getHost()
	{
		return FMEServerUtils.prettyUpString(host_);
	}
	/** 
	 * Return the core admin port
	 */
	@Override
	public int getCoreAdminPort()
	{
		return coreAdminPort_;
	}
	/** 
	 * Return the engine admin port
	 */
	@Override
	public int getEngineAdminPort()
	{
		return engineAdminPort_;
	}

	/**
	 * Returns the node info of the first NODEINFO child element, or null if there is none.
	 */
	public static IFMEServerNodeInfo getNodeInfoFromNode(Node nodeInfoNode)
	{
		FMEServerNodeInfo nodeInfo = null;
		// "./" limits the search to direct children, so a NODEINFO nested deeper is not found.
		Node node = nodeInfoNode.selectSingleNode("./" + kXmlNodeInfo_Element);
		if ( node != null ) {
			nodeInfo = new FMEServerNodeInfo(node);
		}
		return nodeInfo;	
	}
	
	/**
	 * Helper function for handling responses from server.  Takes an XML
	 * Node response and provides a list of IFMEServerNodeInfo objects as a result.
	 */
	public static List<IFMEServerNodeInfo> getNodeInfosFromNode(Node nodeInfosNode)
	{
		// Never null: a node with no NODEINFO children yields an empty list.
		List<IFMEServerNodeInfo> nodeInfos = new ArrayList<IFMEServerNodeInfo>();
		
		// Each NODEINFO child becomes one entry, in the order selectNodes returns them. A bad port
		// in any one child aborts the whole list.
		List<?> nodes = nodeInfosNode.selectNodes("./" + kXmlNodeInfo_Element);
		Iterator<?> iter = nodes.iterator();
		while ( iter.hasNext() ) {
			Node node = (Node) iter.next();
			FMEServerNodeInfo nodeInfo = new FMEServerNodeInfo(node);
			nodeInfos.add(nodeInfo);
		}
		
		return nodeInfos;
	}
	
	/**
	 * Helper function to build the XML code for a FMEServer node (protocol)
	 */
	public static Element addElement(IFMEServerNodeInfo nodeInfo, Element root)
	{
		Element elem = root.addElement(kXmlNodeInfo_Element);
		
		// Attributes are written from the getters, not the fields, so name, description and host
		// carry the prettyUpString form.
		elem.addAttribute(kXmlNodeInfo_Name, nodeInfo.getName());
		elem.addAttribute(kXmlNodeInfo_Description, nodeInfo.getDescription());
		elem.addAttribute(kXmlNodeInfo_Host, nodeInfo.getHost());
		// Ports are written as decimal text, so 7070 becomes "7070", which the XML constructor
		// parses back.
		elem.addAttribute(kXmlNodeInfo_CoreAdminPort, String.valueOf(nodeInfo.getCoreAdminPort()));
		elem.addAttribute(kXmlNodeInfo_EngineAdminPort, String.valueOf(nodeInfo.getEngineAdminPort()));
		
		return elem;
	}
}
