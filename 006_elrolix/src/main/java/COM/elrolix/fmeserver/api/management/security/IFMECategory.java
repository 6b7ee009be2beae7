package COM.elrolix.fmeserver.api.management.security;

import java.util.List;

/**
 * The interface IFMECategory requests various GETCATEGORIES and
 * MODIFYCATEGORIES commands from FME Server. Read-only parameters of
 * categories:<br><br>
 * 
 * <ul> 
 * <li/> Name
 * <li/> List of Category Permissions
 * <li/> List of Resource Permissions
 * </ul>
 * 
 * This class contains the methods implemented by <code>FMECategory</code> and
 * <code>FMESoapCategory</code> and is used to ensure that
 * FMEServerConnection-generated objects implement a consistent interface. 
 *
 */
public interface IFMECategory
{
	/**
	 * Gets the name of the category.
	 * 
	 * @return The name of the category.
	 */
	String getName();
	
	/**
	 * Gets the display name of the category.
	 * 
	 * @return The display name of the category.
	 */
	String getDisplayName();
	
	/**
	 * Gets the list of category permissions.
	 * 
	 * @return A list of category permissions.
	 */
	List<IFMEPermission> getCategoryPermissions();
	
	/**
	 * Gets the list of resource permissions.
	 * 
	 * @return A list of resource permissions.
	 */
	List<IFMEPermission> getResourcePermissions();
	
	/**
     * The list of roles to which the category is assigned.
     * 
     * @return A List of String containing the roles to which the category is
     *     assigned.
	 */
	List<String> getAssignedUserRoles();
	
	/**
     * The list of roles to which the category is assigned.
     * 
     * @param categoryPermissionName A String containing the category permission.
     *     name for which to obtain the assigned roles.
     * @return A List of String containing the roles to which the category
     *     permission is assigned.
	 */
	List<String> getAssignedUserRoles(String categoryPermissionName);
	
	/**
     * The list of permissions that have been set for a specified role that are
     * assigned to the category.
     * 
     * @param roleName A String containing the role name to assign.
     * @return A List of String containing the permissions assigned to the
     *     category for the specified role.
	 */
	List<String> getAssignedPermissions(String roleName);
	
	/**
     * This method sets the permissions assigned to the category for a set of
     * roles.
     * 
     * @param roleNames A List of String containing the roles to which to assign
     *     permissions to the category.
     * @param categoryPermissionNames A List of String containing the category 
     *     permissions to assign to each corresponding role. An ampty list will
     *     delete the role.
	 */
	void setAssignedPermissions(List<String> roleNames,
		List<String> categoryPermissionNames);
}
