package COM.elrolix.fmeserver.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/** 
 * \brief Summary object for a service on FME Server
 * Holds the service name and display name.
 */
public class FMEServiceSummary implements IFMEServiceSummary, IFMEServerMessageConstants 
{	
	/**
	 * The service name.
	 */
	private String name_;	
	/**
	 * The service display name.
	 */
	private String displayName_;	
		
	/**
	 * Constructor. 
	 * Creates a service summary with a name and a display name.
	 * @param name The service name.
	 * @param displayName The service display name.
	 */
	public FMEServiceSummary(String name, String displayName)
	{
		// Values are stored raw; getName and getDisplayName apply prettyUpString on every read.
		name_ = name;
		displayName_ = displayName;
	}
	
	/**
	 * Constructor. 
	 * Creates a service summary from an XML node. The XML node can't be null.
	 * @param node Specifies the source XML node. 
	 */
	public FMEServiceSummary(Node node)
	{
		// Absent attributes read as empty strings; a null node throws NullPointerException here.
		name_ = node.valueOf("@name");
		displayName_ = node.valueOf("@display_name");		
	}	

	/**
	 * Returns the service name.
	 * @return The service name.
	 */
	public String getName()
	{
        return FMEServerUtils.prettyUpString(name_);				
	}
	
	/**
	 * Returns the service display name. This is formated for display purposes.
	 * @return The service display name.
	 */
	public String getDisplayName()
	{
		return FMEServerUtils.prettyUpString(displayName_);		
	}
	
	/**
	 * This static method takes a XML node containing a list of service summaries and parses it creating a list
	 * containing IFMEServiceSummary objects. The resulting ArrayList can be empty if
	 * the list is empty but it will not return a null object.
	 * @param servicesNode XML node containing a list of service summaries.
	 * @return Arraylist containing the element in the XML node.
	 */
	public static List<IFMEServiceSummary> getServiceSummariesFromNode(Node servicesNode)
	{
		ArrayList<IFMEServiceSummary> service = new ArrayList<IFMEServiceSummary>();
		// Only direct SERVICE_SUMMARY children are read; when there are none, the result is an
		// empty list, not null.
		List<?> nodes = servicesNode.selectNodes("./SERVICE_SUMMARY");
		Iterator<?> iter = nodes.iterator(); 
		while(iter.hasNext())
		{
			Node node = (Node) iter.next(); 
			FMEServiceSummary item = new FMEServiceSummary(node);
			service.add(item);
		}
		
		return service;
	}
	
	/**
	 * This static method takes a XML node containing a service summary
	 * and returns an IFMEServiceSummary object. If the node
	 * has no service summary child the method returns null.
	 * @param serviceNode XML node containing the node to be converted into a service summary.
	 * @return IFMEServiceSummary object representing the info in the XML node.
	 */
	public static IFMEServiceSummary getServiceSummaryFromNode(Node serviceNode)
	{
		FMEServiceSummary item = null;		
		// With several SERVICE_SUMMARY children only the first is used; with none the result is
		// null.
		Node node = serviceNode.selectSingleNode("./SERVICE_SUMMARY");
		if(node != null)
		{
			item = new FMEServiceSummary(node);
		}
		
		return item; 
	}
	
	/**
	 * This static method adds elements to the root element and returns
	 * a new SERVICE_SUMMARY element.
	 * @param service service object to add as an element.
	 * @param root XML element.
	 * @return SERVICE_SUMMARY xml element.
	 */
	public static Element addElement(IFMEServiceSummary service, Element root)
	{
		Element elem = root.addElement("SERVICE_SUMMARY");
				
		// The getters supply the pretty forms, so writing out and reading back stores those forms
		// rather than the original raw strings.
		elem.addAttribute("name", service.getName());
		elem.addAttribute("display_name", service.getDisplayName());
		
		return elem;
	}
	
}
