package COM.elrolix.fmeserver.api.management.distributed;

import COM.elrolix.fmeserver.api.FMEServerUtils;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * This class is an Implementation of the <code>IFMEServerDeploymentInfo</code>.
 * This Class will provide a Data Storage Object to store objects of the
 * type as exchanged in XML format.
 *
 * <p> Title: FMEServerDeploymentInfo </p>
 * <p> Description: See above. </p>
 */

public class FMEServerDeploymentInfo implements IFMEServerDeploymentInfo, IFMEServerMessageConstants
{
    // Constants
    private static final String kXmlDeploymentInfo_Element = "DEPLOYMENTINFO";
    /**
     * These attribute names are shared by the Node constructor and addElement, so they fix the
     * format both ways.
     */
    private static final String kXmlDeploymentInfo_Name = "name";
    private static final String kXmlDeploymentInfo_Description = "description";
    
    /**
     * Constructor to manually create a <code>FMEServerDeploymentInfo</code> object.
     * @param name name of the deployment info
     * @param description description of the deployment info
     */
    public FMEServerDeploymentInfo(String name,
                                   String description)
    {
        // No null checks are made, and the getters pass the values through prettyUpString.
        name_ = name;
        description_ = description;
    }
    
    /**
     * This constructor is used to construct an object from a DOM node.
     * Constructor used by #getDeploymentInfoFromNode method.
     * @param node DOM Node to create the <code>FMEServerDeploymentInfo</code> from.
     */
    public FMEServerDeploymentInfo(Node node)
    {
        // Only the name and description attributes are read, and any other content of the node is
        // ignored.
        name_ = node.valueOf("@" + kXmlDeploymentInfo_Name);
        description_ = node.valueOf("@" + kXmlDeploymentInfo_Description);        
    }
	

    //
    // Implement IFMEServerDeploymentInfo
    //
    /**
     * Returns the name identifier for this deployment info object.
     * @return Returns the name identifier for this deployment info object.
     */
    public String getName()
    {
        // This returns prettyUpString of name_, and addElement writes this form rather than the
        // stored value.
        return FMEServerUtils.prettyUpString(name_);
    }
    
    /**
     * Returns a description of this deployment info object.
     * @return Returns a description of this deployment info object.
     */
    public String getDescription()
    {
        return FMEServerUtils.prettyUpString(description_);
    }
    
    
    //==========================================================
    // XML helpers
    //==========================================================
    /**
     * Reads the <code>DEPLOYMENTINFO</code> child of the given node.
     * @return the deployment info, or <code>null</code> if there is none
     */
    public static IFMEServerDeploymentInfo getDeploymentInfoFromNode(Node deploymentInfoNode)
    {
        FMEServerDeploymentInfo deploymentInfo = null;
        
        // Only the first direct DEPLOYMENTINFO child is read, and null is returned when there is
        // none.
        Node node = deploymentInfoNode.selectSingleNode("./" + kXmlDeploymentInfo_Element);
        if (node != null)
        {
            deploymentInfo = new FMEServerDeploymentInfo(node);
        }
        
        return deploymentInfo;
    }
	
    /**
     * Adds an <code>IFMEServerDeploymentInfo</code> to a DOM node
     * @param deploymentInfo The instance to be added to the element
     * @param root The root element to add the deployment info to
     * @return Returns a new <code>DEPLOYMENTINFO</code> element from the given
     *         <code>IFMEServerDeploymentInfo</code>.
     */
    public static Element addElement(IFMEServerDeploymentInfo deploymentInfo, Element root)
    {
        // This always appends a new DEPLOYMENTINFO under root, even if one already exists.
        Element elem = root.addElement(kXmlDeploymentInfo_Element);
        elem.addAttribute(kXmlDeploymentInfo_Name, deploymentInfo.getName());
        elem.addAttribute(kXmlDeploymentInfo_Description, deploymentInfo.getDescription());
        
        return elem;
    }

	
	//================
	// Member Fields
	//================	

	/**
	 * Name that identifies this deployment object.
	 */
	private String name_;
	
	/**	
	 * Description of this deployment info object.
	 */
	private String description_;

}
