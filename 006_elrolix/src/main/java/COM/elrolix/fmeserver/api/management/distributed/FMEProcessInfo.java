package COM.elrolix.fmeserver.api.management.distributed;

import COM.elrolix.fmeserver.api.FMEServerUtils;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * This class is an Implementation of the <code>IFMEProcessInfo</code>.
 * This Class will provide a Data Storage Object to store objects of the
 * type as exchanged in XML format.
 *
 * <p> Title: FMEProcessInfo </p>
 * <p> Description: See above. </p>
 */

public class FMEProcessInfo implements IFMEProcessInfo, IFMEServerMessageConstants
{
	// Constants
    private static final String kXmlProcessInfo_Element = "PROCESSINFO";
    /**
     * The Node constructor and addElement both use these attribute names, so they define the
     * format in both directions.
     */
    private static final String kXmlProcessInfo_Name = "name";
    private static final String kXmlProcessInfo_Description = "description";
    private static final String kXmlProcessInfo_State = "state";
    private static final String kXmlProcessInfo_StatusMsg = "statusmsg";
    private static final String kXmlProcessInfo_Type = "type";

	/**
	 * The values are stored as given. addElement calls toString on state and type, so both must be
	 * non-null to serialize.
	 */
	public FMEProcessInfo(String name,
			                 String description, 
										FMEProcessState state, 
										String statusMsg, 
										FMEProcessType type)
	{
		name_ = name;
		description_ = description;
		state_ = state;
		statusMsg_ = statusMsg;
		type_ = type;
	}
	
    /**
     * Constructor used when reading from a DOM node.     
     * @param node the node to process
     */
	public FMEProcessInfo(Node node)
	{
        // From <PROCESSINFO> Element
        name_ = node.valueOf("@" + kXmlProcessInfo_Name);
		description_ = node.valueOf("@" + kXmlProcessInfo_Description);
		// The state and type text must parse through the valueOf of their types. addElement writes
		// toString(), so the two forms must match for a round trip.
		state_ = FMEProcessState.valueOf(node.valueOf("@" + kXmlProcessInfo_State));
		statusMsg_ = node.valueOf("@" + kXmlProcessInfo_StatusMsg);
        type_ = FMEProcessType.valueOf(node.valueOf("@" + kXmlProcessInfo_Type));
	}

	//
	// Implement IFMEProcessInfo
	//
	/**
	 * Returns the name identifier for this process info object.
	 * @return the name identifier for this process info object.
	 */
	public String getName()
	{
		// Name, description and status message all return prettyUpString of the stored value, and
		// addElement writes that form.
		return FMEServerUtils.prettyUpString(name_);
	}
	
	/**
	 * Returns a description of this process info object.
	 * @return Returns a description of this process info object.
	 */
	public String getDescription()
	{
		return FMEServerUtils.prettyUpString(description_);
	}
	
	/**
	 * Returns the process state.
	 * @return Returns the process state.
	 */
	public FMEProcessState getState()
	{
		return state_;
	}
	
	/**
	 * Returns a short status message describing the current state. 
	 * @return Returns a short status message describing the current state. 
	 */
	public String getStatusMessage()
	{
		return FMEServerUtils.prettyUpString(statusMsg_);
	}
	
	/**
	 * Returns the process type.
	 * @return Returns the process type.
	 */
	public FMEProcessType getType()
	{
		return type_;
	}
	
    //==========================================================
    // XML helpers
    //==========================================================
    /**
     * Returns a IFMEProcessInfo object based on the parameter DOM node
     * @param processInfoNode the node containing a <code>PROCESSINFO</code> element
     * @return new IFMEProcessInfo, or <code>null</code> if there is none
     */
	public static IFMEProcessInfo getProcessInfoFromNode(Node processInfoNode)
	{
		FMEProcessInfo processInfo = null;

        // Only the first direct PROCESSINFO child is read, and null is returned when there is
        // none.
        Node node = processInfoNode.selectSingleNode("./" + kXmlProcessInfo_Element);
        if (node != null)
        {
            processInfo = new FMEProcessInfo(node);
        }

        return processInfo;
	}

    /**
     * Returns a list of IFMEProcessInfos from a DOM node
     */
    public static List<IFMEProcessInfo> getProcessInfosFromNode(Node processInfosNode)
    {
        List<IFMEProcessInfo> processInfos = new ArrayList<IFMEProcessInfo>();

        // Every direct PROCESSINFO child becomes an entry, and the list is empty when there are
        // none.
        List<?> nodes = processInfosNode.selectNodes("./" + kXmlProcessInfo_Element);
        Iterator<?> iter = nodes.iterator();
        while(iter.hasNext())
        {
            Node node = (Node)iter.next();
            FMEProcessInfo processInfo = new FMEProcessInfo(node);
            processInfos.add(processInfo);
        }

        return processInfos;    	
    }    
	
	/**
	 * Adds an <code>IFMEProcessInfo</code> to a DOM node
	 * @param processInfo A <code>IFMEProcessInfo</code> to create the element from
	 * @param root the root to add the info to
	 * @return Returns a new <code>PROCESSINFO</code> element from the given
	 *         <code>IFMEProcessInfo</code>.
	 */
	public static Element addElement(IFMEProcessInfo processInfo, Element root)
	{
		// This always appends a new PROCESSINFO under root, even if one already exists.
		Element elem = root.addElement(kXmlProcessInfo_Element);
		elem.addAttribute(kXmlProcessInfo_Name, processInfo.getName());
		elem.addAttribute(kXmlProcessInfo_Description, processInfo.getDescription());
		elem.addAttribute(kXmlProcessInfo_State, processInfo.getState().toString());
		elem.addAttribute(kXmlProcessInfo_StatusMsg, processInfo.getStatusMessage());
		elem.addAttribute(kXmlProcessInfo_Type, processInfo.getType().toString());

		return elem;
	}

	
	//================
	// Member Fields
	//================	

	/**
	 * Name that identifies this process info object. 
	 */
	private String name_;
	
	/**	
	 * Description of this process info object.
	 */
	private String description_;
	
	/**
	 * Process state.
	 */
	private FMEProcessState state_;
	
	/**
	 * Short status message describing the current state. 
	 */
	private String statusMsg_;
	
	/**
	 * Process type.
	 */
	private FMEProcessType type_;
}
