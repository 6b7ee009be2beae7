package COM.elrolix.fmeserver.api.management.security;

import java.util.List;

/**
 * The interface IFMEApplicationResource requests various GETAPPLICATIONRESOURCE
 * and MODIFYAPPLICATIONRESOURCE commands to FME Server. Read-only parameters of
 * application resources:<br><br>
 * 
 * <ul> 
 * <li/> Name
 * <li/> Category
 * </ul>
 * 
 * This class contains the methods implemented by <code>FMEApplicationResource
 * </code> and <code>FMESoapApplicationResource</code> and is used to ensure
 * that FMEServerConnection-generated objects implement a
 * consistent interface.
 *
 */
public interface IFMEApplicationResource
{
	/**
	 * Gets the name of the application resource.
	 * 
	 * @return The name of the application resource.
	 */
	String getName();
	
	/**
	 * Sets the name of the application resource.
	 * 
	 * @param name The name of the application resource.
	 */
	void setName(String name);
	
	/**
	 * Gets the display name of the application resource.
	 *  
	 * @return The display name of the application resource.
	 */
	String getDisplayName();
	
	/**
	 * Sets the display name of the application resource.
	 *  
	 * @param displayName The display name of the application resource.
	 */
	void setDisplayName(String displayName);
	
	/**
	 * Gets the client ID of the application resource.
	 * 
	 * @return The client ID of the application resource.
	 */
	String getClientID();
	
	/**
	 * Sets the client ID of the application resource.
	 * 
	 * @param clientID The client ID of the application resource.
	 */
	void setClientID(String clientID);
	
	/**
	 * Gets the category of the application resource.
	 * 
	 * @return The category of the application resource.
	 */
	String getCategory();
	
	/**
	 * Sets the category of the application resource.
	 * 
	 * @param category The category of the application resource.
	 */
	void setCategory(String category);
	
	/**
     * The list of roles to which the application resource is assigned.
     * 
     * @return A List of String containing the roles to which the application
     *     resource is assigned.
	 */
	List<String> getAssignedUserRoles();
	
	/**
     * This method sets the roles to which the application resource is assigned.
     * 
     * @param roleNames A List of String containing the role names to assign.
	 */
	void setAssignedUserRoles(List<String> roleNames);
	
	/**
     * The list of permissions that have been set for a specified role that are
     * assigned to the application resource.
     * 
     * @param roleName A String containing the role name to assign.
     * @return A List of String containing the permissions assigned to the
     *     application resource for the specified role.
	 */
	List<String> getAssignedPermissions(String roleName);
	
	/**
     * This method sets the permissions assigned to the application resource for
     * a set of roles.
     * 
     * @param roleNames A List of String containing the roles to which to assign
     *     permissions to the application resource.
     * @param permissionNames A List of String containing the permissions to
     *     assign to the application resource for each corresponding role.
	 */
	void setAssignedPermissions(List<String> roleNames,
		List<String> permissionNames);
}
