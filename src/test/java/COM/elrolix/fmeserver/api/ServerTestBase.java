package COM.elrolix.fmeserver.api;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import serverstandin.JobServer;

/** Starts the job server stand-in on a free loopback port; each test gets a session logged in as its admin. */
abstract class ServerTestBase
{
	static JobServer server;
	IFMEServerSession session;

	@BeforeAll
	static void startServer() throws Exception { server = new JobServer(0); }

	@AfterAll
	static void stopServer() throws Exception { server.close(); }

	@BeforeEach
	void logIn() throws FMEServerException { session = logIn("admin", "admin", null); }

	@AfterEach
	void logOut() throws FMEServerException { session.disconnect(); }

	static IFMEServerSession logIn(String user, String password, Map<String, String> directives) throws FMEServerException
	{
		IFMEServerSession s = FMEServer.createServerSession();
		s.init(s.createServerConnectionInfo("localhost", server.getPort(), user, password), directives);
		return s;
	}
}
