package COM.elrolix.fmeserver.api.management.security;

import COM.elrolix.fmeserver.api.FMEServerUtils;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * This class represents FME Server Engine's exposure of an ACCOUNT consisting of
 * a user name, user password, user's full name, user's password hash and the
 * user roles to which the account is assigned.
 *
 */
public class FMEUserAccount implements IFMEUserAccount,
IFMEServerMessageConstants
{
	/**
	 * A user account's name.
	 */
	private String userName_;
	
	/**
	 * A user account's password.
	 */
	private String userPassword_;
	
	/**
	 * A user account's full name.
	 */
	private String fullName_;
	
	/**
	 * A user account's password hash.
	 */
	private String userPasswordHash_;
	
	/**
	 * States whether a user password has been modified.
	 */
	private boolean passwordModified_ = false;
	
	/**
	 * The roles to which the account is assigned.
	 */
	private List<String> assignedUserRoles_ = new ArrayList<String>();
	
	/**
	 * The constructor for a <code>FMEUserAccount</code> accepts a user name and
	 * a user password and creates a <code>FMEUserAccount</code> object.
	 * 
	 * @param userName A String containing the user account's user name.
	 * @param userPassword A String containing the user account's password.
	 */
	public FMEUserAccount(String userName, String userPassword)
	{
		// Only the name and password are set here. The full name and hash stay null, the roles
		// list starts empty, and passwordModified_ stays false until setPassword is called.
		userName_ = userName;
		userPassword_ = userPassword;
	}

    /**
     * This constructor accepts one FME Server Engine USERACCOUNT node and
     * creates a corresponding Java object <code>FMEUserAccount</code>.
     *
     * @param node The FME Server Engine node containing the user account's
     *     information.
     * @see FMEUserAccount#getUserAccountFromNode
     * @see FMEUserAccount#getUserAccountsFromNode
     */
    public FMEUserAccount(Node node)
    {
		// dom4j's valueOf returns an empty string rather than null for an absent attribute, so
		// every field read here is non-null.
		userName_ = node.valueOf("@username");
		userPassword_ = node.valueOf("@userpassword");
		fullName_ = node.valueOf("@fullname");
		// Boolean.valueOf gives true only for "true" in any letter case, so a missing or other
		// value reads as false. The password hash is never read from the node.
		passwordModified_ =
			Boolean.valueOf(node.valueOf("@userpasswordmodified")).booleanValue();
			
		// Every ASSIGNEDROLES child is scanned, and their ROLE names are merged into one list in
		// document order. Duplicates are kept, and a ROLE without a name adds "".
		List<?> rolesNodes = node.selectNodes("./ASSIGNEDROLES");
        Iterator<?> iterRoles = rolesNodes.iterator();
        while (iterRoles.hasNext())
        {
        	Node rolesNode = (Node)iterRoles.next();
        	List<?> roleNodes =
        		rolesNode.selectNodes("./ROLE");
        	Iterator<?> iterRole = roleNodes.iterator();
        	while (iterRole.hasNext())
        	{
        		Node roleNode = (Node)iterRole.next();
        		String roleName = roleNode.valueOf("@name");
        		assignedUserRoles_.add(roleName);
        	}
        }
    }
	
	/**
	 * The user account's full name.
	 * 
	 * @return A String containing the user account' s full name.
	 * @see COM.elrolix.fmeserver.api.management.security.IFMEUserAccount#getFullName()
	 */
	public String getFullName()
	{
		return FMEServerUtils.prettyUpString(fullName_);
	}
	
	/**
	 * The user account's user name.
	 * 
	 * @return A String containing the user account's user name.
	 * @see COM.elrolix.fmeserver.api.management.security.IFMEUserAccount#getUserName()
	 */
	public String getUserName()
	{
		return FMEServerUtils.prettyUpString(userName_);
	}
	
	/**
	 * The user account's password.
	 * 
	 * @return A String containing the user account's password.
	 */
	public String getUserPassword()
	{
		return FMEServerUtils.prettyUpString(userPassword_);
	}
	
	/**
	 * The user account's password hash.
	 * 
	 * @return A String containing the user account's password hash.
	 */
	public String getUserPasswordHash()
	{
		return FMEServerUtils.prettyUpString(userPasswordHash_);
	}
	
	/**
	 * Determines whether a user account's password has been modified.
	 * 
	 * @return A boolean indicating whether a user account's password has been
	 * 		   modified.
	 */
	public boolean getPasswordModified()
	{
		return passwordModified_;
	}
	
	/**
	 * The user account's full name.
	 * 
	 * @param fullName A String containing the user account's full name.
	 * @see COM.elrolix.fmeserver.api.management.security.IFMEUserAccount#setFullName(java.lang.String)
	 */
	public void setFullName(String fullName)
	{
		fullName_ = fullName;
	}
	
	/**
	 * The user account's password.
	 * 
	 * @param password A String containing the user account's password.
	 * @see COM.elrolix.fmeserver.api.management.security.IFMEUserAccount#setPassword(java.lang.String)
	 */
	public void setPassword(String password)
	{
		userPassword_ = password;
		
		//Remember that the password has been modified.
		passwordModified_ = true;
	}
	
	/**
	 * The user account's password hash.
	 * 
	 * @param passwordHash A String containing the user account's password hash.
	 */
	public void setPasswordHash(String passwordHash)
	{
		userPasswordHash_ = passwordHash;
	}
	
	/**
	 * The user account's user name.
	 * 
	 * @param userName A String containing the user account's user name.
	 * @see COM.elrolix.fmeserver.api.management.security.IFMEUserAccount#setUserName(java.lang.String)
	 */
	public void setUserName(String userName)
	{
		userName_ = userName;
	}
	
	/**
     * The list of roles to which the user account is assigned.
     * 
     * @see COM.elrolix.fmeserver.api.management.security.IFMEUserAccount#getAssignedUserRoles()
	 */
	public List<String> getAssignedUserRoles()
	{
		// The live list is returned, so changes made by the caller alter this account and what
		// addElement writes.
		return assignedUserRoles_;
	}
	
	/**
     * This method sets the roles to which the user account is assigned.
     * 
     * @param roleNames The role names to assign.
     * @see COM.elrolix.fmeserver.api.management.security.IFMEUserAccount#setAssignedUserRoles(java.util.List)
	 */
	public void setAssignedUserRoles(List<String> roleNames)
	{
		// The caller's list is stored as is, not copied. addElement expects it to be non-null.
		assignedUserRoles_ = roleNames;
	}

    /**
     * This method accepts one FME Server Engine node and creates the
     * corresponding Java object <code>FMEUserAccount</code>.
     *
     * @param userAccountNode The FME Server Engine node containing the user
     *     account's information.
     * @return An IFMEUserAccount object representing the user account
     *     information contained in the node.
     */
    public static IFMEUserAccount getUserAccountFromNode(Node userAccountNode)
    {
    	FMEUserAccount userAccount = null;
    	// Expects the parent of USERACCOUNT and uses only the first direct child. Null comes back
    	// when there is none, including when a USERACCOUNT node itself is passed.
    	Node node = userAccountNode.selectSingleNode("./USERACCOUNT");
        if (node != null)
        {
        	userAccount =
        		new FMEUserAccount(node);
        }
        return userAccount;
    }

    /**
     * This method accepts one FME Server Engine node and creates an ArrayList
     * of corresponding Java objects <code>FMEUserAccounts</code>.
     *
     * @param userAccountsNode The FME Server Engine node containing a list of
     *     user accounts.
     * @return An ArrayList of objects representing the user account information
     *     contained in the node.
     */
    public static ArrayList<IFMEUserAccount>
    	getUserAccountsFromNode(Node userAccountsNode)
    {
        ArrayList<IFMEUserAccount> accounts =
        	new ArrayList<IFMEUserAccount>();
        // Only direct USERACCOUNT children are read, and none gives an empty list, never null.
        List<?> nodes = userAccountsNode.selectNodes("./USERACCOUNT");
        Iterator<?> iter = nodes.iterator();
        while (iter.hasNext())
        {
            Node node = (Node) iter.next();
            FMEUserAccount userAccount =
            	new FMEUserAccount(node);
            accounts.add(userAccount);
        }
        return accounts;
    }
    
    /**
     * This method adds to an XML DOM4J node an ACCOUNT entry consisting of a
     * user name, user password, user's full name and the roles to which the
     * account is assigned.
     *  
     * @param account The IFMEUserAccount accont to add to the XML DOM4J node.
     * @param root The root node of the XML DOM4J node to modify.
     * @return The XML DOM4J node with the account entry.
     */
    public static Element addElement(
    		IFMEUserAccount account, Element root)
    {
        Element elem = root.addElement("USERACCOUNT");
        // The password and modified flag are not on the interface, so any IFMEUserAccount that is
        // not an FMEUserAccount fails here with ClassCastException.
        FMEUserAccount downCast =
        	(FMEUserAccount)account;
        elem.addAttribute("username", account.getUserName());
        elem.addAttribute("userpassword", downCast.getUserPassword());
        // The flag is written as "true" or "false", so the Node constructor reads it back
        // unchanged. The password hash is not written.
        elem.addAttribute(
        	"userpasswordmodified", String.valueOf(downCast.getPasswordModified()));
        elem.addAttribute("fullname", account.getFullName());
        // ASSIGNEDROLES is written even for an empty list, matching the shape the Node constructor
        // reads back.
        Element assignedRolesElem = elem.addElement("ASSIGNEDROLES");
        List<String> assignedRoles =
        	account.getAssignedUserRoles();
        for (int i = 0; i < assignedRoles.size(); i++)
        {
        	Element assignedRoleElem = assignedRolesElem.addElement("ROLE");
        	assignedRoleElem.addAttribute("name", assignedRoles.get(i));
        }        
        return elem;
    }
}
