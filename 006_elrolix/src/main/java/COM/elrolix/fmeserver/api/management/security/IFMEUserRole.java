package COM.elrolix.fmeserver.api.management.security;

import java.util.List;

/**
 * The interface IFMEUserRole requests various GETUSERROLES and MODIFYUSERROLES
 * commands to FME Server. Read-only parameters of
 * user roles:<br><br>
 * 
 * This class contains the methods implemented by <code>FMEUserRole</code> and
 * <code>FMESoapUserRole</code> and is used to ensure that 
 * FMEServerConnection-generated objects implement a 
 * consistent interface.
 * 
 * @see FMEUserRole
 *
 */
public interface IFMEUserRole
{
	/**
	 * Gets the name of the User Role.
	 * 
	 * @return The name of the User Role.
	 */
	String getName();
	
	/**
	 * Sets the name of the User Role.
	 * 
	 * @param name The name of the User Role.
	 */
	void setName(String name);
	
	/**
     * The list of user accounts to which the user role is assigned.
     * 
     * @return A List of String containing the user accounts to which the user
     *     role is assigned.
	 */
	List<String> getAssignedUserAccounts();
	
	/**
     * This method sets the user accounts to which the user role is assigned.
     * 
     * @param userNames A List of String containing the user names to assign.
	 */
	void setAssignedUserAccounts(List<String> userNames);
}
