package COM.elrolix.fmeserver.api.management.security;

import java.util.List;

/**
 * The interface IFMEUserAccount requests various GETUSERACCOUNTS,
 * MODIFYUSERACCOUNTS and MODIFYUSERPASSWORD commands to FME Server. Read-only
 * parameters of user accounts:<br><br>
 * 
 * <ul> 
 * <li/> Password Hash
 * <li/> Password Modified (yes/no)
 * </ul>
 * 
 * This class contains the methods implemented by <code>FMEUserAccount</code>
 * and <code>FMESoapUserAccount</code> and is used to ensure that 
 * FMEServerConnection-generated objects implement a 
 * consistent interface.
 *
 */
public interface IFMEUserAccount
{
	/**
	 * The user account's user name.
	 * 
	 * @return The user account's user name.
	 * @see getUserAccount
	 */
	String getUserName();
	
	/**
	 * The user account's user name.
	 * 
	 * @param userName The user account's user name.
	 * @see createUserAccount
	 */
	void setUserName(String userName);
	
	/**
	 * The user account's full name.
	 * 
	 * @return The user account's full name.
	 * @see getUserAccount
	 */
	String getFullName();
	
	/**
	 * The user account's full name.
	 * 
	 * @param fullName The user account's full name.
	 * @see createUserAccount
	 */
	void setFullName(String fullName);

	/**
	 * The user account's password.
	 * 
	 * @param password The user account's password.
	 * @see createUserAccount
	 */
	void setPassword(String password);
	
	/**
     * The list of roles to which the user account is assigned.
     * 
     * @return A List of String containing the roles to which the user account
     *     is assigned.
	 */
	List<String> getAssignedUserRoles();
	
	/**
     * This method sets the roles to which the user account is assigned.
     * 
     * @param roleNames A List of String containing the role names to assign.
	 */
	void setAssignedUserRoles(List<String> roleNames);
}
