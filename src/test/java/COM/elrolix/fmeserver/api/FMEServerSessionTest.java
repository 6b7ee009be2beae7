/*
 * Checks the session's login paths and properties: password login as admin, login by a user token
 * that admin adds first, refusal of a wrong password, reading the alive property, and
 * re-initialising a disconnected session.
 */
package COM.elrolix.fmeserver.api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

import COM.elrolix.fmeserver.api.management.security.IFMESecurityManager;

class FMEServerSessionTest extends ServerTestBase
{
	@Test
	void logsInWithPasswordOrTokenAndRefusesAWrongPassword() throws Exception
	{
		assertEquals("admin", session.getIdentity().getID());
		assertTrue(session.getIdentity().getIsAuthenticated());
		IFMESecurityManager security = session.getSecurityManager();
		security.addUserToken("admin", security.createUserToken("tok-1", "127.0.0.1", 600));
		IFMEServerSession byToken = FMEServer.createServerSession();
		// This overload takes the token in place of a user and password, and the test expects the
		// session to carry the identity of the user that owns the token.
		byToken.init(byToken.createServerConnectionInfo("localhost", server.getPort(), "tok-1", new HashMap<String, String>()), null);
		assertEquals("admin", byToken.getIdentity().getID());
		byToken.disconnect();
		assertThrows(FMEServerException.class, () -> logIn("admin", "wrong", null));
	}

	@Test
	void readsSessionProperties() throws Exception
	{
		// A null property name is expected to give the same value as SESSION_PROP_ISALIVE.
		assertEquals("true", session.getProperty(null));
		assertEquals("true", session.getProperty("SESSION_PROP_ISALIVE"));
	}

	@Test
	void managersUseTheNewConnectionAfterAReInit() throws Exception
	{
		session.disconnect();
		session.init(session.createServerConnectionInfo("localhost", server.getPort(), "admin", "admin"), null);
		// The manager is fetched after the re-init, and the count is 0 because this test's new
		// server holds no repositories.
		assertEquals(0, session.getRepositoryManager().getNumRepositories(null));
	}
}
