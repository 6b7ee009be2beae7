/*
 * Walks the security manager through a full cycle: a role and an account holding it, then a
 * category and a resource in it carrying permissions for that role. A password change follows. The
 * test then logs in as the new user, checks permissions from that session, adds a token and
 * removes everything again. The second test checks, on a category that is never added to the
 * server, which roles hold a given permission.
 */
package COM.elrolix.fmeserver.api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.jupiter.api.Test;

import COM.elrolix.fmeserver.api.management.security.FMEPermission;
import COM.elrolix.fmeserver.api.management.security.IFMEApplicationResource;
import COM.elrolix.fmeserver.api.management.security.IFMECategory;
import COM.elrolix.fmeserver.api.management.security.IFMESecurityManager;
import COM.elrolix.fmeserver.api.management.security.IFMEUserAccount;
import COM.elrolix.fmeserver.api.management.security.IFMEUserRole;

class FMESecurityManagerTest extends ServerTestBase
{
	@Test
	void managesAccountsRolesResourcesCategoriesPermissionsTokensAndPasswords() throws Exception
	{
		IFMESecurityManager sec = session.getSecurityManager();
		IFMEUserRole role = sec.createUserRole("authors");
		sec.addUserRole(role);
		IFMEUserAccount ann = sec.createUserAccount("ann", "pw1");
		ann.setAssignedUserRoles(Collections.singletonList("authors"));
		sec.addUserAccount(ann);
		ann.setFullName("Ann Author");
		// The full name is set after the account was added, so only updateUserAccount carries it
		// to the server.
		sec.updateUserAccount(ann);
		assertEquals("Ann Author", sec.getUserAccount("ann").getFullName());
		// Two accounts: the admin that every test logs in as, plus ann.
		assertEquals(2, sec.getNumUserAccounts(null));
		assertEquals(1, sec.getUserRoles(null).size());
		assertTrue(sec.userRoleExists("authors"));

		IFMECategory repos = sec.createCategory("Repositories", "Repositories",
				Arrays.asList(new FMEPermission("create", "Create")), Arrays.asList(new FMEPermission("read", "Read")));
		repos.setAssignedPermissions(Collections.singletonList("authors"), Collections.singletonList("create"));
		sec.addCategory(repos);
		assertTrue(sec.categoryExists("Repositories"));
		// The category's last list holds the resource-level permissions, so filtering on RESOURCE
		// type is expected to yield read, not create.
		assertEquals("read", sec.getPermissions(Collections.singletonMap("PERMISSION_TYPE", "RESOURCE")).get(0).getName());
		IFMEApplicationResource samples = sec.createApplicationResource("Samples", "Samples", "", "Repositories");
		samples.setAssignedUserRoles(Collections.singletonList("authors"));
		samples.setAssignedPermissions(Collections.singletonList("authors"), Collections.singletonList("read"));
		sec.addApplicationResource(samples);
		assertTrue(sec.applicationResourceExists("Samples", "Repositories"));
		assertEquals(1, sec.getNumApplicationResources(null));

		assertTrue(sec.updateUserAccountPassword("ann", "pw1", "pw2"));
		// After the change the old password pw1 no longer matches, so a second change from it is
		// refused with false rather than an exception.
		assertFalse(sec.updateUserAccountPassword("ann", "pw1", "pw3"));
		// Logging in with pw2 proves the new password took effect on the server.
		IFMEServerSession annSession = logIn("ann", "pw2", null);
		IFMESecurityManager annSec = annSession.getSecurityManager();
		Map<String, String> onResource = new HashMap<String, String>();
		onResource.put("PERMISSION_TYPE", "RESOURCE");
		onResource.put("CATEGORY", "Repositories");
		onResource.put("RESOURCE_NAME", "Samples");
		assertTrue(annSec.isPermitted("read", onResource));
		// Without RESOURCE_NAME the check is made on the category itself, where authors were given
		// create; delete was never defined there.
		onResource.remove("RESOURCE_NAME");
		assertTrue(annSec.isPermitted("create", onResource));
		assertFalse(annSec.isPermitted("delete", onResource));
		annSession.disconnect();

		sec.addUserToken("ann", sec.createUserToken("t-ann", "127.0.0.1", 0));
		assertTrue(sec.userTokenExists("ann"));
		assertEquals("t-ann", sec.getUserToken("ann").getToken());
		// Created with 0 as its last argument, this token is expected to count as expired at once,
		// unlike the 600 used in the session test.
		assertTrue(sec.hasUserTokenExpired("ann"));
		assertTrue(sec.removeUserToken("ann"));

		// Removal runs in the reverse of creation order: the resource before its category and the
		// account before its role.
		assertTrue(sec.removeApplicationResource("Samples", "Repositories"));
		assertTrue(sec.removeCategory("Repositories"));
		assertTrue(sec.removeUserAccount("ann"));
		assertTrue(sec.removeUserRole("authors"));
		assertFalse(sec.userAccountExists("ann"));
	}

	@Test
	void listsTheRolesHoldingACategoryPermission() throws Exception
	{
		IFMECategory category = session.getSecurityManager().createCategory("Repositories", "Repositories",
				Arrays.asList(new FMEPermission("create", "Create"), new FMEPermission("delete", "Delete")), Collections.emptyList());
		category.setAssignedPermissions(Collections.singletonList("authors"), Collections.singletonList("create"));
		category.setAssignedPermissions(Collections.singletonList("cleaners"), Collections.singletonList("delete"));
		// A null permission list is still expected to count as holding create, since admins
		// appears in the result while cleaners, given only delete, does not.
		category.setAssignedPermissions(Collections.singletonList("admins"), null);
		assertEquals(new HashSet<String>(Arrays.asList("authors", "admins")), new HashSet<String>(category.getAssignedUserRoles("create")));
	}
}
