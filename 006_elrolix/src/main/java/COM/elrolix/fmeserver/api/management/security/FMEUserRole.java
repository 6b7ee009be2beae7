package COM.elrolix.fmeserver.api.management.security;

import COM.elrolix.fmeserver.api.FMEServerUtils;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * This class represents FME Server Engine's exposure of a USERROLE consisting
 * of a user role name and the user accounts to which the user role is assigned.
 *
 */
public class FMEUserRole implements IFMEUserRole, IFMEServerMessageConstants
{
	/**
	 * A user role's name.
	 */
	private String name_;
	
	/**
	 * The user accounts to which the user role is assigned.
	 */
	private List<String> assignedUserAccounts_ = new ArrayList<String>();
	
	/**
	 * The constructor for a <code>FMEUserRole</code> accepts a user role name
	 * and creates a <code>FMEUserRole</code> object.
	 * 
	 * @param name A String containing the user role's name.
	 */
	public FMEUserRole(String name)
	{
		// The assigned accounts list starts empty.
		name_ = name;
	}
	
    /**
     * This constructor accepts one FME Server Engine USERROLE node and
     * creates a corresponding Java object <code>FMEUserRole</code>.
     *
     * @param node The FME Server Engine node containing the user role's
     *     information.
     * @see FMEUserRole#getUserRoleFromNode
     * @see FMEUserRole#getUserRolesFromNode
     */
    public FMEUserRole(Node node)
    {
		// An absent attribute reads as an empty string through dom4j's valueOf, so name_ is never
		// null here.
		name_ = node.valueOf("@name");
		
		// USERACCOUNT names from all ASSIGNEDUSERACCOUNTS children are merged in document order.
		// Duplicates stay, and an entry without a name adds "". These USERACCOUNT elements carry
		// only a name attribute, unlike the ones FMEUserAccount reads.
		List<?> userAccountsNodes = node.selectNodes("./ASSIGNEDUSERACCOUNTS");
        Iterator<?> iterUserAccounts = userAccountsNodes.iterator();
        while (iterUserAccounts.hasNext())
        {
        	Node userAccountsNode = (Node)iterUserAccounts.next();
        	List<?> userAccountNodes =
        		userAccountsNode.selectNodes("./USERACCOUNT");
        	Iterator<?> iterUserAccount = userAccountNodes.iterator();
        	while (iterUserAccount.hasNext())
        	{
        		Node userAccountNode = (Node)iterUserAccount.next();
        		String userAccountName = userAccountNode.valueOf("@name");
        		assignedUserAccounts_.add(userAccountName);
        	}
        }
    }
	
	/**
	 * The user role's name.
	 * 
	 * @return A String containing the user role's name.
	 * @see COM.elrolix.fmeserver.api.management.security.IFMEUserRole#getName()
	 */
	public String getName()
	{
		return FMEServerUtils.prettyUpString(name_);
	}
	
	/**
	 * The user role's name.
	 * 
	 * @param name A String containing the user role's name.
	 * @see COM.elrolix.fmeserver.api.management.security.IFMEUserRole#setName(java.lang.String)
	 */
	public void setName(String name)
	{
		name_ = name;
	}
	
	/**
     * The list of user accounts to which the user role is assigned.
     * 
     * @see COM.elrolix.fmeserver.api.management.security.IFMEUserRole#getAssignedUserAccounts()
	 */
	public List<String> getAssignedUserAccounts()
	{
		// Returns the live list, so changes made by the caller alter this role and what addElement
		// writes.
		return assignedUserAccounts_;
	}
	
	/**
     * This method sets the user accounts to which the user role is assigned.
     * 
     * @param userNames The user names to assign.
     * @see COM.elrolix.fmeserver.api.management.security.IFMEUserRole#setAssignedUserAccounts(java.util.List)
	 */
	public void setAssignedUserAccounts(List<String> userNames)
	{
		// Stored without copying. addElement expects a non-null list.
		assignedUserAccounts_ = userNames;
	}
	
    /**
     * This method accepts one FME Server Engine node and creates the
     * corresponding Java object <code>FMEUserRole</code>.
     *
     * @param userRoleNode The FME Server Engine node containing the user role's
     *     information.
     * @return An IFMEUserRole object representing the user role information
     *     contained in the node.
     */
    public static IFMEUserRole getUserRoleFromNode(Node userRoleNode)
    {
    	FMEUserRole userRole = null;
    	// Expects the parent of USERROLE and uses the first direct child, or returns null when
    	// there is none.
    	Node node = userRoleNode.selectSingleNode("./USERROLE");
        if (node != null)
        {
        	userRole =
        		new FMEUserRole(node);
        }
        return userRole;
    }

    /**
     * This method accepts one FME Server Engine node and creates an ArrayList
     * of corresponding Java objects <code>FMEUserRoles</code>.
     *
     * @param userRolesNode The FME Server Engine node containing a list of
     *     user roles.
     * @return An ArrayList of objects representing the user role information
     *     contained in the node.
     */
    public static ArrayList<IFMEUserRole>
    	getUserRolesFromNode(Node userRolesNode)
    {
        ArrayList<IFMEUserRole> roles =
        	new ArrayList<IFMEUserRole>();
        // Direct children only, so a node with no USERROLE children gives an empty list.
        List<?> nodes = userRolesNode.selectNodes("./USERROLE");
        Iterator<?> iter = nodes.iterator();
        while (iter.hasNext())
        {
            Node node = (Node) iter.next();
            FMEUserRole userRole =
            	new FMEUserRole(node);
            roles.add(userRole);
        }
        return roles;
    }
    
    /**
     * This method adds to an XML DOM4J node a USERROLE entry consisting of a
     * user role name and the user accounts to which the user role is assigned.
     *  
     * @param role The IFMEUserROle role to add to the XML DOM4J node.
     * @param root The root node of the XML DOM4J node to modify.
     * @return The XML DOM4J node with the user role entry.
     */
    public static Element addElement(
    		IFMEUserRole role, Element root)
    {
        Element elem = root.addElement("USERROLE");
        elem.addAttribute("name", role.getName());
        // The wrapper is always written, even with no accounts, so the Node constructor reads the
        // same structure back.
        Element assignedUserAccountsElem = elem.addElement("ASSIGNEDUSERACCOUNTS");
        List<String> assignedUserAccounts =
        	role.getAssignedUserAccounts();
        for (int i = 0; i < assignedUserAccounts.size(); i++)
        {
        	Element assignedUserAccountElem = assignedUserAccountsElem.addElement("USERACCOUNT");
        	assignedUserAccountElem.addAttribute("name", assignedUserAccounts.get(i));
        }        
        return elem;
    }
}
