/*
 * Turns security-management calls for user accounts, roles, application resources, categories,
 * user tokens and permissions into request messages sent over a shared channel. Each remote method
 * first checks its arguments and throws FMEServerException with a localized "QSInvalidParameter"
 * text. It then creates a request tagged with a message-type string, appends named fields, sends
 * it with genericRequest and reads the typed reply. The create* methods only build local value
 * objects; nothing reaches the server until such an object is passed to the matching add or update
 * method. The only shared state is the two collaborators stored by the constructor: the resource
 * helper supplies error text and the channel carries every request.
 */
package COM.elrolix.fmeserver.api.management.security;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.FMEServerResourceHelper;
import COM.elrolix.fmeserver.api.IFMEServerChannel;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;
import COM.elrolix.fmeserver.api.IFMEServerRequestMessage;

import java.util.List;
import java.util.Map;

/**
 * Stores no results, so calls are independent single round trips and repeated lookups go back to
 * the server each time; the class depends on its two fields being set before any remote method
 * runs.
 */
public class FMESecurityManager implements IFMESecurityManager,
        IFMEServerMessageConstants {

    /**
     * Used by every remote method, both to create the request and to send it; a null here makes
     * those methods fail with NullPointerException rather than FMEServerException.
     */
    IFMEServerChannel channelHelper_ = null;
    /**
     * Read only on the argument-checking paths, where it formats the "QSInvalidParameter" text
     * with the parameter name and the rejected value as arguments.
     */
    FMEServerResourceHelper resourceHelper_ = null;

    /**
     * Stores both references as given, without null checks, so a bad collaborator only shows up on
     * the first call that uses it.
     */
    public FMESecurityManager(FMEServerResourceHelper helper,
            IFMEServerChannel channel) throws FMEServerException {
        resourceHelper_ = helper;
        channelHelper_ = channel;
    }

    /**
     * The reply from genericRequest is discarded, so the only way this method reports a failure is
     * an exception; the resource object goes into the "appResourceObject" field.
     */
    @Override
    public void addApplicationResource(IFMEApplicationResource resource)
            throws FMEServerException {
        if (resource == null) {
            // The message arguments are the parameter name and the rejected value, so here they
            // are {"resource", null}.
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "resource",
                                    resource }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_ADD_APPRESOURCE");
        request.appendApplicationResource("appResourceObject",
                resource);
        channelHelper_.genericRequest(request);
    }

    @Override
    public void addUserAccount(IFMEUserAccount userAccount)
            throws FMEServerException {
        if (userAccount == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] {
                                    "userAccount", userAccount }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_ADD_USERACCOUNT");
        request.appendUserAccount("userAccountObject", userAccount);
        channelHelper_.genericRequest(request);
    }

    @Override
    public void addUserRole(IFMEUserRole role) throws FMEServerException {
        if (role == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "role", role }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_ADD_USERROLE");
        request.appendUserRole("userRoleObject", role);
        channelHelper_.genericRequest(request);
    }

    /**
     * Category is checked before name, so for name "" and category "" the error names "category";
     * both must be non-null and non-empty, and the server's answer is returned through getBoolean.
     */
    @Override
    public boolean applicationResourceExists(String name, String category)
            throws FMEServerException {
        if (category == null || category.length() == 0) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "category",
                                    category }));
        }

        if (name == null || name.length() == 0) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "name", name }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_APPRESOURCE_EXISTS");
        // Category and name go in separate fields, "appResCategory" and "appResourceName", the
        // same pair that getApplicationResource and removeApplicationResource send.
        request.appendString("appResCategory", category);
        request.appendString("appResourceName", name);
        return channelHelper_.genericRequest(request).getBoolean();
    }

    /**
     * Builds the object locally without a server call; pass it to addApplicationResource or
     * updateApplicationResource to store it.
     */
    @Override
    public IFMEApplicationResource createApplicationResource(String name,
            String displayName, String clientID, String category) {
        // Argument order here is name, displayName, clientID, category. The lookup methods also take
        // name before category.
        return new FMEApplicationResource(name, displayName, clientID, category);
    }

    /**
     * Local construction only; the password is held in the returned object and reaches the server
     * only through addUserAccount or updateUserAccount.
     */
    @Override
    public IFMEUserAccount createUserAccount(String userName,
            String userPassword) {
        return new FMEUserAccount(userName, userPassword);
    }

    /**
     * Local construction only; register the result with addUserRole.
     */
    @Override
    public IFMEUserRole createUserRole(String name) {
        return new FMEUserRole(name);
    }

    /**
     * Uses the same checks and fields as applicationResourceExists and decodes the reply with
     * getApplicationResource, returning whatever object or value that decoder yields.
     */
    @Override
    public IFMEApplicationResource getApplicationResource(String name,
            String category) throws FMEServerException {
        if (category == null || category.length() == 0) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "category",
                                    category }));
        }

        if (name == null || name.length() == 0) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "name", name }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_GET_APPRESOURCE");
        request.appendString("appResCategory", category);
        request.appendString("appResourceName", name);
        return channelHelper_.genericRequest(request).getApplicationResource();
    }

    /**
     * With a null map the limit field is sent as an empty string. Otherwise the map must hold a
     * non-null "APPRESOURCE_LIMIT": {"APPRESOURCE_LIMIT": "10"} sends "10", while an empty map or
     * {"APPRESOURCE_LIMIT": null} throws.
     */
    @Override
    public List<IFMEApplicationResource> getApplicationResources(
            Map<String, String> directives) throws FMEServerException {
        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_GET_APPRESOURCES");

        if (directives == null) {
            // No limit specified
            request.appendString("appResourceLimit", "");
        } else {

            // Limit specified
            if (!directives.containsKey("APPRESOURCE_LIMIT")) {
                throw new FMEServerException(
                        resourceHelper_.getMessageResourceString(
                                "QSInvalidParameter", new Object[] {
                                        "directives", directives }));
            } else {
                String directiveValue = directives.get("APPRESOURCE_LIMIT");
                // A map that allows null values can pass containsKey and still give null, so the
                // value is checked a second time here.
                if (directiveValue == null) {
                    throw new FMEServerException(
                            resourceHelper_.getMessageResourceString(
                                    "QSInvalidParameter", new Object[] {
                                            "directives", directives }));
                }
                request.appendString("appResourceLimit",
                        directiveValue);
            }
        }
        // The request was created before validation, so a rejected call simply drops an unsent
        // request.
        return channelHelper_.genericRequest(request).getApplicationResources();
    }

    /**
     * Only null is rejected, so an empty user name is sent to the server, unlike removeUserAccount
     * and userAccountExists, which also reject "".
     */
    @Override
    public IFMEUserAccount getUserAccount(String userName)
            throws FMEServerException {
        if (userName == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "userName",
                                    userName }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_GET_USERACCOUNT");
        request.appendString("userAccountName", userName);
        return channelHelper_.genericRequest(request).getUserAccount();
    }

    /**
     * Same directive handling as getApplicationResources, but keyed by "USERACCOUNT_LIMIT" and
     * sent as "userAccountLimit"; a null map sends an empty limit.
     */
    @Override
    public List<IFMEUserAccount> getUserAccounts(Map<String, String> directives)
            throws FMEServerException {
        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_GET_USERACCOUNTS");

        if (directives == null) {
            // No limit specified
            request.appendString("userAccountLimit", "");
        } else {

            // Limit specified
            if (!directives.containsKey("USERACCOUNT_LIMIT")) {
                throw new FMEServerException(
                        resourceHelper_.getMessageResourceString(
                                "QSInvalidParameter", new Object[] {
                                        "directives", directives }));
            } else {
                String directiveValue = directives.get("USERACCOUNT_LIMIT");
                if (directiveValue == null) {
                    throw new FMEServerException(
                            resourceHelper_.getMessageResourceString(
                                    "QSInvalidParameter", new Object[] {
                                            "directives", directives }));
                }
                request.appendString("userAccountLimit",
                        directiveValue);
            }
        }
        return channelHelper_.genericRequest(request).getUserAccounts();
    }

    /**
     * Rejects only null; an empty role name is passed through to the "userRoleName" field.
     */
    @Override
    public IFMEUserRole getUserRole(String name) throws FMEServerException {
        if (name == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "name", name }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_GET_USERROLE");
        request.appendString("userRoleName", name);
        return channelHelper_.genericRequest(request).getUserRole();
    }

    /**
     * Same pattern as getUserAccounts, using the "USERROLE_LIMIT" key and the "userRoleLimit"
     * field.
     */
    @Override
    public List<IFMEUserRole> getUserRoles(Map<String, String> directives)
            throws FMEServerException {
        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_GET_USERROLES");

        if (directives == null) {
            // No limit specified
            request.appendString("userRoleLimit", "");
        } else {

            // Limit specified
            if (!directives.containsKey("USERROLE_LIMIT")) {
                throw new FMEServerException(
                        resourceHelper_.getMessageResourceString(
                                "QSInvalidParameter", new Object[] {
                                        "directives", directives }));
            } else {
                String directiveValue = directives.get("USERROLE_LIMIT");
                if (directiveValue == null) {
                    throw new FMEServerException(
                            resourceHelper_.getMessageResourceString(
                                    "QSInvalidParameter", new Object[] {
                                            "directives", directives }));
                }
                request.appendString("userRoleLimit", directiveValue);
            }
        }
        return channelHelper_.genericRequest(request).getUserRoles();
    }

    /**
     * Name and category must both be non-null and non-empty, checked category first; the returned
     * boolean is the server's reply to the removal, read through getBoolean.
     */
    @Override
    public boolean removeApplicationResource(String name, String category)
            throws FMEServerException {
        if (category == null || category.length() == 0) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "category",
                                    category }));
        }

        if (name == null || name.length() == 0) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "name", name }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_REMOVE_APPRESOURCE");
        request.appendString("appResCategory", category);
        request.appendString("appResourceName", name);

        return channelHelper_.genericRequest(request).getBoolean();
    }

    /**
     * Rejects both null and "", so the empty-name case that getUserAccount lets through is stopped
     * here before any request is built.
     */
    @Override
    public boolean removeUserAccount(String userName) throws FMEServerException {
        if (userName == null || userName.length() == 0) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "userName",
                                    userName }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_REMOVE_USERACCOUNT");
        request.appendString("userAccountName", userName);
        return channelHelper_.genericRequest(request).getBoolean();
    }

    /**
     * Same null-or-empty rule as removeUserAccount, sending the name in "userRoleName".
     */
    @Override
    public boolean removeUserRole(String name) throws FMEServerException {
        if (name == null || name.length() == 0) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "name", name }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_REMOVE_USERROLE");
        request.appendString("userRoleName", name);
        return channelHelper_.genericRequest(request).getBoolean();
    }

    /**
     * Differs from addApplicationResource only in the message type; the object travels in the same
     * "appResourceObject" field, and the reply is discarded.
     */
    @Override
    public void updateApplicationResource(IFMEApplicationResource resource)
            throws FMEServerException {
        if (resource == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "resource",
                                    resource }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_UPDATE_APPRESOURCE");
        request.appendApplicationResource("appResourceObject",
                resource);
        channelHelper_.genericRequest(request);
    }

    /**
     * Same "userAccountObject" field as addUserAccount under the "SEC_UPDATE_USERACCOUNT" type;
     * failures reach the caller only as exceptions.
     */
    @Override
    public void updateUserAccount(IFMEUserAccount userAccount)
            throws FMEServerException {
        if (userAccount == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] {
                                    "userAccount", userAccount }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_UPDATE_USERACCOUNT");
        request.appendUserAccount("userAccountObject", userAccount);

        channelHelper_.genericRequest(request);
    }

    /**
     * Mirrors addUserRole with the "SEC_UPDATE_USERROLE" type and the same "userRoleObject" field.
     */
    @Override
    public void updateUserRole(IFMEUserRole role) throws FMEServerException {
        if (role == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "role", role }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_UPDATE_USERROLE");
        request.appendUserRole("userRoleObject", role);
        channelHelper_.genericRequest(request);
    }

    /**
     * Stricter than getUserAccount: "" is rejected here, so userAccountExists("") throws rather
     * than returning false.
     */
    @Override
    public boolean userAccountExists(String name) throws FMEServerException {
        if (name == null || name.length() == 0) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "name", name }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_USERACCOUNT_EXISTS");
        request.appendString("userAccountName", name);
        return channelHelper_.genericRequest(request).getBoolean();

    }

    /**
     * Same null-or-empty rule and the same "userRoleName" field as getUserRole and removeUserRole.
     */
    @Override
    public boolean userRoleExists(String name) throws FMEServerException {
        if (name == null || name.length() == 0) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "name", name }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_USERROLE_EXISTS");
        request.appendString("userRoleName", name);
        return channelHelper_.genericRequest(request).getBoolean();

    }

    /**
     * The new password comes last in the argument list, after the account name and current
     * password, so callers must not swap it with userPassword. Each argument is checked only for
     * null, so empty strings are sent as given.
     */
    @Override
    public boolean updateUserAccountPassword(String userName,
            String userPassword, String newUserPassword) throws FMEServerException {
        // Checks run newUserPassword, then userName, then userPassword, so when all three are null
        // the error names "newUserPassword".
        if (newUserPassword == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] {
                                    "newUserPassword", newUserPassword }));
        }

        if (userName == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "userName",
                                    userName }));
        }

        if (userPassword == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "userPassword",
                                    userPassword }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_UPDATE_USERACCOUNT_PASSWORD");
        // The fields are appended as new password, account name, then current password, each under
        // its own field name; the reply's boolean is returned.
        request.appendString("userAccountPasswordNew",
                newUserPassword);
        request.appendString("userAccountName", userName);
        request.appendString("userAccountPassword", userPassword);
        return channelHelper_.genericRequest(request).getBoolean();
    }

    /**
     * Sends a request with no fields and returns the count read by getNumber as a long.
     */
    @Override
    public long getNumUserAccounts(Map<String, String> directives)
            throws FMEServerException {
        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_GET_NUMUSERACCOUNTS");
        return channelHelper_.genericRequest(request).getNumber();
    }

    /**
     * Same shape as getNumUserAccounts, using the "SEC_GET_NUMUSERROLES" message type.
     */
    @Override
    public long getNumUserRoles(Map<String, String> directives)
            throws FMEServerException {
        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_GET_NUMUSERROLES");
        return channelHelper_.genericRequest(request).getNumber();
    }

    /**
     * Same shape as the other count methods, using the "SEC_GET_NUMAPPRESOURCES" message type.
     */
    @Override
    public long getNumApplicationResources(Map<String, String> directives)
            throws FMEServerException {
        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_GET_NUMAPPRESOURCES");
        return channelHelper_.genericRequest(request).getNumber();
    }

    /**
     * Tokens are looked up by account name, sent in the same "userAccountName" field that the
     * account methods use; only null is rejected, so "" is sent.
     */
    @Override
    public boolean userTokenExists(String userName) throws FMEServerException {
        if (userName == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "userName",
                                    userName }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_USERTOKEN_EXISTS");
        request.appendString("userAccountName", userName);

        return channelHelper_.genericRequest(request).getBoolean();

    }

    /**
     * Local construction only: passes the ID, client ID and timeout through and null for the
     * remaining three constructor arguments; nothing is sent until addUserToken or updateUserToken
     * is called.
     */
    @Override
    public IFMEUserToken createUserToken(String tokenID, String clientID,
            long expirationTimeout) {
        return new FMEUserToken(tokenID, clientID, expirationTimeout, null,
                null, null);
    }

    /**
     * Only a null name is rejected; the reply is decoded by getUserToken.
     */
    @Override
    public IFMEUserToken getUserToken(String userName) throws FMEServerException {
        if (userName == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "userName",
                                    userName }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_GET_USERTOKEN");
        request.appendString("userAccountName", userName);

        return channelHelper_.genericRequest(request).getUserToken();
    }

    /**
     * userName is checked before userToken, so with both null the error names "userName"; the
     * account name and the token go in separate fields of one request.
     */
    @Override
    public void addUserToken(String userName, IFMEUserToken userToken)
            throws FMEServerException {
        if (userName == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "userName",
                                    userName }));
        }

        if (userToken == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "userToken",
                                    userToken }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_ADD_USERTOKEN");
        request.appendString("userAccountName", userName);
        request.appendUserToken("userTokenObject", userToken);

        channelHelper_.genericRequest(request);
    }

    /**
     * Sends the same two fields as addUserToken under the "SEC_UPDATE_USERTOKEN" type, and the
     * reply is discarded.
     */
    @Override
    public void updateUserToken(String userName, IFMEUserToken userToken)
            throws FMEServerException {
        if (userName == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "userName",
                                    userName }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_UPDATE_USERTOKEN");
        request.appendString("userAccountName", userName);
        request.appendUserToken("userTokenObject", userToken);

        channelHelper_.genericRequest(request);
    }

    /**
     * Returns the server's boolean reply for the removal; a null name throws before any request is
     * built.
     */
    @Override
    public boolean removeUserToken(String userName) throws FMEServerException {
        if (userName == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "userName",
                                    userName }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_REMOVE_USERTOKEN");
        request.appendString("userAccountName", userName);

        return channelHelper_.genericRequest(request).getBoolean();
    }

    /**
     * Category methods send the name in "appResCategoryName", a different field from the
     * "appResCategory" used when a resource is looked up by name and category.
     */
    @Override
    public boolean categoryExists(String name) throws FMEServerException {

        if (name == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "name", name }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_APPRESCATEGORY_EXISTS");
        request.appendString("appResCategoryName", name);

        return channelHelper_.genericRequest(request).getBoolean();
    }

    /**
     * The request always carries an empty "appResCategoryLimit"; the reply is decoded by
     * getApplicationResourceCategories.
     */
    @Override
    public List<IFMECategory> getCategories(Map<String, String> directives)
            throws FMEServerException {
        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_GET_APPRESCATEGORIES");
        request.appendString("appResCategoryLimit", "");

        return channelHelper_.genericRequest(request).getApplicationResourceCategories();
    }

    /**
     * Same shape as the other count methods, using the "SEC_GET_NUMAPPRESCATEGORIES" message type.
     */
    @Override
    public long getNumCategories(Map<String, String> directives)
            throws FMEServerException {
        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_GET_NUMAPPRESCATEGORIES");
        return channelHelper_.genericRequest(request).getNumber();
    }

    /**
     * Rejects only null and sends the name in "appResCategoryName"; the reply is decoded by
     * getCategory.
     */
    @Override
    public IFMECategory getCategory(String name) throws FMEServerException {
        if (name == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "name", name }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_GET_APPRESCATEGORY");
        request.appendString("appResCategoryName", name);

        return channelHelper_.genericRequest(request).getCategory();
    }

    /**
     * The category object goes in "appResCategoryObject"; build it first with createCategory if
     * needed.
     */
    @Override
    public void addCategory(IFMECategory category) throws FMEServerException {
        if (category == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "category",
                                    category }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_ADD_APPRESCATEGORY");
        request.appendCategory("appResCategoryObject", category);
        channelHelper_.genericRequest(request);
    }

    /**
     * Mirrors addCategory with the "SEC_UPDATE_APPRESCATEGORY" type and the same field.
     */
    @Override
    public void updateCategory(IFMECategory category) throws FMEServerException {
        if (category == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "category",
                                    category }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_UPDATE_APPRESCATEGORY");
        request.appendCategory("appResCategoryObject", category);

        channelHelper_.genericRequest(request);
    }

    /**
     * Returns the server's boolean reply; only null is rejected, so "" is sent as the category
     * name.
     */
    @Override
    public boolean removeCategory(String name) throws FMEServerException {
        if (name == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "name", name }));
        }

        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_REMOVE_APPRESCATEGORY");
        request.appendString("appResCategoryName", name);

        return channelHelper_.genericRequest(request).getBoolean();
    }

    /**
     * Unlike the list methods, a null map is rejected here, because "PERMISSION_TYPE" is required;
     * for {"PERMISSION_TYPE": "T"} the request carries permissionType = "T".
     */
    @Override
    public List<IFMEPermission> getPermissions(Map<String, String> directives)
            throws FMEServerException {
        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_GET_PERMISSIONS");
        if (directives == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "directives",
                                    directives }));
        }

        if (!directives.containsKey("PERMISSION_TYPE")) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "directives",
                                    directives }));
        }
        // A present key with a null value is caught here as well, so a missing key and a null
        // value lead to the same error.
        String directiveValue = directives.get("PERMISSION_TYPE");
        if (directiveValue == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "directives",
                                    directives }));
        }
        request.appendString("permissionType", directiveValue);
        return channelHelper_.genericRequest(request).getPermissions();
    }

    /**
     * Local construction only; both permission lists are passed straight to the FMECategory
     * constructor, and the result is meant for addCategory or updateCategory.
     */
    @Override
    public IFMECategory createCategory(String name, String displayName,
            List<IFMEPermission> categoryPermissions, List<IFMEPermission> resourcePermissions) {
        return new FMECategory(name, displayName, categoryPermissions, resourcePermissions);
    }

    /**
     * The request is created and permissionName appended before the directives are checked, so a
     * rejected map leaves an unsent request. For {"PERMISSION_TYPE": "T", "CATEGORY": "C"} the
     * request carries permissionName, permissionType "T" and appResCategoryName "C", with no
     * appResourceName field.
     */
    @Override
    public boolean isPermitted(String permissionName,
            Map<String, String> directives) throws FMEServerException {
        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_GET_PERMITTED");
        request.appendString("permissionName", permissionName);

        if (directives == null) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "directives",
                                    directives }));
        }

        // Reused for all three lookups below, so each assignment replaces the previous value
        // before it is tested.
        String directiveValue;
        if (!directives.containsKey("PERMISSION_TYPE")) {
            throw new FMEServerException(
                    resourceHelper_.getMessageResourceString(
                            "QSInvalidParameter", new Object[] { "directives",
                                    directives }));
        } else {
            directiveValue = directives.get("PERMISSION_TYPE");
            if (directiveValue == null) {
                throw new FMEServerException(
                        resourceHelper_.getMessageResourceString(
                                "QSInvalidParameter", new Object[] {
                                        "directives", directives }));
            }
            request.appendString("permissionType", directiveValue);
        }

        // Category and resource name are optional
        directiveValue = directives.get("CATEGORY");
        // Map.get gives null both for an absent key and for a key mapped to null, so in either
        // case the field is left out of the request rather than sent empty.
        if (directiveValue != null) {
            request.appendString("appResCategoryName",
                    directiveValue);
        }

        // Like CATEGORY, a resource name is added only when present and non-null; it does not
        // depend on CATEGORY being given.
        directiveValue = directives.get("RESOURCE_NAME");
        if (directiveValue != null) {
            request.appendString("appResourceName",
                    directiveValue);
        }

        return channelHelper_.genericRequest(request).getBoolean();
    }

    /**
     * Sends userName in "userAccountName" as given and returns the server's boolean answer through
     * getBoolean.
     */
    @Override
    public boolean hasUserTokenExpired(String userName)
            throws FMEServerException {
        IFMEServerRequestMessage request = channelHelper_
                .createRequestMessage("SEC_USERTOKEN_EXPIRED");
        request.appendString("userAccountName", userName);
        return channelHelper_.genericRequest(request).getBoolean();
    }
}
