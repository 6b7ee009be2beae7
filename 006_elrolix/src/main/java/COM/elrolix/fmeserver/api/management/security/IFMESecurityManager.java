package COM.elrolix.fmeserver.api.management.security;

import COM.elrolix.fmeserver.api.FMEServerException;

import java.util.List;
import java.util.Map;

/**
 * All FME Server Engine URESTAPI commands are represented in the
 * IFMESecurityManager interface. This class contains the methods implemented by
 * <code>FMESecurityManager</code> and <code>FMESoapSecurityManager</code> and
 * is used to ensure that <code>FMEServerConnection</code>-generated objects
 * implement a consistent interface.
 *
 */
public interface IFMESecurityManager
{
	/**
	 * Creates an empty user account for use with an add-user prior to setting
	 * the user account variables.
	 *
	 * @param userName A String containing the user to add.
	 * @param password A String containing the user to add's password.
	 * @return An IFMEUserAccount object with which to perform an
	 *     add user operation.
	 */
    IFMEUserAccount createUserAccount(String userName, String password);
    
    /**
	 * Creates an empty user role for use with an add-user role prior to setting
	 * the user role variables.
	 *
	 * @param name A String containing the user role to add.
	 * @return A FMEUserRole object with which to perform an add-user role operation.
	 */
    IFMEUserRole createUserRole(String name);
    
    /**
	 * Creates an empty application resource for use with an
	 * add-application resource prior to setting the application resource
	 * variables.
	 *
	 * @param name A String containing the name of the application resource to
	 * 		  add.
	 * @param displayName A String containing the name of the application
	 * 		  resource to add to be displayed.
	 * @param clientID A String containing the client ID of the application
	 * 		  resource to add.
	 * @param category A String containing the category of the application
	 * 		  resource to add.
	 * @return An IFMEApplicationResource object with which to perform an
	 *     add-application resource operation.
	 */
    IFMEApplicationResource createApplicationResource(String name,
    	String displayName, String clientID, String category);
    
    /**
     * Determines whether the specified user account exists in FME Server.
     *
     * @param userName A String containing the user account's name to verify.
     * @return A boolean indicating whether the specified user account exists in
     *     FME Server.
     * @throws FMEServerException A FMEServerException is thrown if the user
     *     account's existence cannot be determined.
     */
    boolean userAccountExists(String userName)
		throws FMEServerException;
    
    /**
     * Returns all user accounts matching a filter.
     *
     * @param filters A hash map who's keys and values represent various GET USERACCOUNTS
     *     command filters.
     * @return A vector of all user accounts matching the filter.
     * @throws FMEServerException A FMEServerException is is thrown if the
     *     list of user accounts cannot be found.
     */
    List<IFMEUserAccount> getUserAccounts(Map<String, String> filters)
    	throws FMEServerException;

    /**
     * Returns the number of user accounts matching a filter.
     *
     * @param filters A hash map who's keys and values represent various GET USERACCOUNTS
     *     command filters.
     * @return The number of user accounts matching the filter.
     * @throws FMEServerException A FMEServerException is is thrown if the
     *     number of user accounts cannot be found.
     */
    long getNumUserAccounts(Map<String, String> filters)
    	throws FMEServerException;
    
    /**
	 * Returns one user account according to the user name.
     *
     * @param userName A String containing the user account's name to retrieve.
     * @return A IFMEUserAccount object with the user account's information.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     user account's information cannot be found.
     */
    IFMEUserAccount getUserAccount(String userName)
    	throws FMEServerException;
    
    /**
     * Adds a user account.
     * 
     * @param userAccount The IFMEUserAccount user account to add.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     user account cannot be added.
     */
	void addUserAccount(IFMEUserAccount userAccount)
		throws FMEServerException;
    
	/**
     * Updates a user account with the currently-set parameters.
     * 
     * @param userAccount The IFMEUserAccount user account to update.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     user account cannot be updated.
     */
    void updateUserAccount(IFMEUserAccount userAccount)
    	throws FMEServerException;
    
    /**
     * Removes the specified user account.
     * 
     * @param userName A String containing the user account's name to remove.
     * @return A boolean indicating whether the user account could be removed.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     user account cannot be removed.
     */
    boolean removeUserAccount(String userName)
    	throws FMEServerException;
    
    /**
     * Determines whether the specified user role exists in FME Server.
     *
     * @param name A String containing the user role's name to verify.
     * @return A boolean indicating whether the specified user role exists in
     *     FME Server.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     user role's existence cannot be determined.
     */
    boolean userRoleExists(String name)
		throws FMEServerException;
    
    /**
     * Returns all user roles matching a filter.
     *
     * @param filters A hash map who's keys and values represent various GET USERROLES
     *     command filters.
     * @return A vector of all user roles matching the filter.
     * @throws FMEServerException A FMEServerException is is thrown if the
     *     list of user roles cannot be found.
     */
    List<IFMEUserRole> getUserRoles(Map<String, String> filters)
    	throws FMEServerException;

    /**
     * Returns the number of user roles matching a filter.
     *
     * @param filters A hash map who's keys and values represent various GET USERROLES
     *     command filters.
     * @return The number of user roles matching the filter.
     * @throws FMEServerException A FMEServerException is is thrown if the
     *     number of user roles cannot be found.
     */
    long getNumUserRoles(Map<String, String> filters)
    	throws FMEServerException;
    
    /**
	 * Returns one user role according to the name.
     *
     * @param name A String containing the user role's name to retrieve.
     * @return A IFMEUserRole object with the user role's information.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     user role's information cannot be found.
     */
    IFMEUserRole getUserRole(String name)
    	throws FMEServerException;
    
    /**
     * Adds a user role.
     * 
     * @param userRole The IFMEUserRole user role to add.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     user role cannot be added.
     */
	void addUserRole(IFMEUserRole userRole)
		throws FMEServerException;
    
	/**
     * Updates a user role with the currently-set parameters.
     * 
     * @param userRole The IFMEUserRole user role to update.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     user role account cannot be updated.
     */
    void updateUserRole(IFMEUserRole userRole)
    	throws FMEServerException;
    
    /**
     * Removes the specified user role account.
     * 
     * @param name A String containing the user role's name to remove.
     * @return A boolean indicating whether the user role account could be
     *     removed.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     user role account cannot be removed.
     */
    boolean removeUserRole(String name)
    	throws FMEServerException;
    
    /**
     * Determines whether the specified application resource exists in FME Server.
     *
     * @param name A String containing the name of the application resource to
     * 		  verify.
	 * @param category A String containing the category of the application
	 * 		  resource to verify.
     * @return A boolean indicating whether the specified application resource
	 * 	   exists in FME Server.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     application resource's existence cannot be determined.
     */
    boolean applicationResourceExists(String name, String category)
		throws FMEServerException;
    
    /**
     * Returns all application resources matching a filter.
     *
     * @param filters A hash map who's keys and values represent various
     *     GET APPLICATIONRESOURCES command filters.
     * @return A List of all application resources matching the filter.
     * @throws FMEServerException A FMEServerException is is thrown if the
     *     list of application resources cannot be found.
     */
    List<IFMEApplicationResource> getApplicationResources(
    	Map<String, String> filters)
    	throws FMEServerException;
    
    /**
     * Returns the number of application resources matching a filter.
     *
     * @param filters A hash map who's keys and values represent various
     *     GET APPLICATIONRESOURCES command filters.
     * @return The number of application resources matching the filter.
     * @throws FMEServerException A FMEServerException is is thrown if the
     *     number of application resources cannot be found.
     */
    long getNumApplicationResources(Map<String, String> filters)
    	throws FMEServerException;
    
    /**
	 * Returns one application resource according to the resource's name.
     *
     * @param name A String containing the name of the application resource to
     *     retrieve.
     * @param category A String containing the category of the application
     *     resource to retrieve.
     * @return An IFMEApplicationResource object with the application resource's
     *     information.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     application resource's information cannot be found.
     */
    IFMEApplicationResource getApplicationResource(String name, String category)
    	throws FMEServerException;
    
    /**
     * Adds an application resource.
     * 
     * @param resource The IFMEApplicationResource resource to add.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     application resource cannot be added.
     */
	void addApplicationResource(IFMEApplicationResource resource)
		throws FMEServerException;
    
	/**
     * Updates an application resource with the currently-set parameters.
     * 
     * @param resource The IFMEApplicationResource resource to update.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     resource cannot be updated.
     */
    void updateApplicationResource(IFMEApplicationResource resource)
    	throws FMEServerException;
    
    /**
     * Removes the specified application resource.
     * 
     * @param name A String containing the name of the application resource to
     *     remove.
     * @param category A String containing the category of the application
     *     resource to remove.
     * @return A boolean indicating whether the resource could be removed.
     * @throws FMEServerException A FMEServerException is thrown if the resource
     *     cannot be removed.
     */
    boolean removeApplicationResource(String name, String category)
    	throws FMEServerException;
    
    /**
     * Updates a user account's password.
     * 
     * @param userName A String containing user account's user name.
     * @param currentPassword A String containing the user account's current
     * 		  password.
     * @param newPassword A String containing the user account's new password.
     * @return A boolean indicating whether the password was updated
     *     successfully.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     user account's password cannot be updated.
     */
    boolean updateUserAccountPassword(String userName,
		String currentPassword, String newPassword)
    	throws FMEServerException;
    											
	/**
     * Determines whether the specified user token exists in FME Server.
     *
     * @param userToken A String containing the user token's to verify.
     * @return True if the specified user token exists in FME Server,
     *     False otherwise.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     user token's existence cannot be determined.
     */
    boolean userTokenExists(String userToken)
		throws FMEServerException;
	
    /**
	 * Creates a user token object prior to setting the user token's
	 * variables.
	 *
	 * @param userToken A String containing the user token to add.
	 * @param clientAddress A String containing the client address of the token.
	 * @param expirationTimeout The intervals at which the token expires.
	 * @return A FMEUserToken object with which to perform a user token
	 *     operation.
	 */
    IFMEUserToken createUserToken (
    		String userToken, String clientAddress,
	     	long expirationTimeout);

    /**
	 * Returns the user token.
     *
     * @param userToken A String containing the user token to retrieve.
     * @return A IFMEUserToken object with the user account's information.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     user account's information cannot be found.
     */
    IFMEUserToken getUserToken(String userToken)
    	throws FMEServerException;
    
    /**
     * NOTE: This API is deprecated and the user token cannot be set.
     * NOP
     * Adds the token of a user account.
     * 
     * @param userToken A String containing the user account's token
     *     to add.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     user account cannot be added.
     */
	void addUserToken(String userToken, IFMEUserToken userAccountToken)
		throws FMEServerException;
    
	/**
     * NOTE: This API is deprecated and the user token parameters cannot be set.
     * NOP
     * Updates a user token with the currently-set parameters. Note that the
     * user token must already exist.
     * 
     * @param userToken A String containing the user account's user name.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     user token cannot be updated.
     */
    void updateUserToken(String userToken, IFMEUserToken userAccountToken)
    	throws FMEServerException;
    
    /**
     * Removes the specified user token.
     * 
     * @param userToken A String containing the user account's user name to remove.
     * @return A boolean indicating whether the user token could be removed.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     user account cannot be removed.
     */
    boolean removeUserToken(String userToken)
    	throws FMEServerException;
    
    /**
     * NOTE: GETPERMISSIONS has been deprecated in favour of GETCATEGORIES.
     * Returns the list of permissions assigned to an application resource.
     * 
     * @param filters A hash map who's keys and values represent various
     *     GET PERMISSIONS command filters.
     * @return A List of IFMEPermission containing the permissions assigned to an
     *     application resource.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     permissions cannot be retrieved.
     */
    List<IFMEPermission> getPermissions (Map<String, String> filters)
    	throws FMEServerException;
    
    /**
     * Creates an empty application resource category for use with an
     * add-application resource category prior to setting the application
     * resource category variables.
     *
     * @param name A String containing the name of the application resource
     * 		  category to add.
     * @param displayName A String containing the display name of the
     * 		  application resource category to add.
     * @param categoryPermissions A List of IFMEPermission containing the
     *     category scope permissions for the application resource category
     *     to add.
     * @param resourcePermissions A List of IFMEPermission containing the
     *     application resource scope permissions for the application resource
     *     category to add.
     * @return A IFMECATEGORY object with which to perform an
     *     add-application resource category operation.
     */
    IFMECategory createCategory (String name, String displayName,
		List<IFMEPermission> categoryPermissions,
		List<IFMEPermission> resourcePermissions);
    
	/**
     * Determines whether the specified application resource category exists in FME Server.
     *
     * @param name A String containing the category's name to verify.
     * @return True if the specified category exists in FME Server,
     *     False otherwise.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     category's existence cannot be determined.
     */
    boolean categoryExists(String name)
		throws FMEServerException;
    
    /**
     * Returns all categories matching a filter.
     *
     * @param filters A hash map who's keys and values represent various GET CATEGORIES
     *     command filters.
     * @return A List of IFMECategory containing all categories matching
     *     the filter.
     * @throws FMEServerException A FMEServerException is is thrown if the
     *     list of categories cannot be found.
     */
    List<IFMECategory> getCategories (Map<String, String> filters)
    	throws FMEServerException;
    
    /**
     * Returns the number of categories matching a filter.
     *
     * @param filters A hash map who's keys and values represent various GET CATEGORIES
     *     command filters.
     * @return The number of categories matching the filter.
     * @throws FMEServerException A FMEServerException is is thrown if the
     *     number of categories cannot be found.
     */
    long getNumCategories(Map<String, String> filters)
    	throws FMEServerException;
    
    /**
	 * Returns one application resource category according to the category's name.
     *
     * @param name A String containing the name of the category to retrieve.
     * @return A IFMECategory object with the application resource category's
     *     information.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     application resource category's information cannot be found.
     */
    IFMECategory getCategory(String name)
    	throws FMEServerException;
    
    /**
     * Adds an application resource category.
     * 
     * @param category The IFMECategory category to add.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     application resource category cannot be added.
     */
	void addCategory(IFMECategory category)
		throws FMEServerException;
    
	/**
     * Updates an application resource category with the currently-set parameters.
     * 
     * @param category The IFMECategory category to update.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     category cannot be updated.
     */
    void updateCategory(IFMECategory category)
    	throws FMEServerException;
    
    /**
     * Removes the specified category.
     * 
     * @param name A String containing the category's name to remove.
     * @return A boolean indicating whether the category could be removed.
     * @throws FMEServerException A FMEServerException is thrown if the category
     *     cannot be removed.
     */
    boolean removeCategory(String name)
    	throws FMEServerException;
    
    /**
     * Determines if the user has access to the resource specified by the
     * permission.
     *
     * @param permission A String containing the permission required to access
     * 		  a particular resource.
     * @param resourceParameters A hash map who's keys and values represent the
     *     parameters required to index into the resource specified by the
     *     permission.
     * @return True if the user has the permission to access the resource,
     *     False otherwise.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     permission or resource does not exist.
     */
    boolean isPermitted(String permission, Map<String, String> resourceParameters)
    	throws FMEServerException;
    
    /**
     * Determines if a user token has expired.
     *
     * @param userToken A String containing the user token.
     * @return True if the user token has expired, False otherwise.
     * @throws FMEServerException A FMEServerException is thrown if the
     *     user token does not exist.
     */
    boolean hasUserTokenExpired(String userToken)
		throws FMEServerException;
}
