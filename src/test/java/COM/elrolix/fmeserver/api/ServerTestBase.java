package COM.elrolix.fmeserver.api;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import serverstandin.JobServer;

/** Each test gets a fresh job server stand-in on a free loopback port and a session logged in as its admin. */
abstract class ServerTestBase
{
	static JobServer server;
	IFMEServerSession session;

	@BeforeEach
	void logIn() throws Exception
	{
		server = new JobServer(0);
		session = logIn("admin", "admin", null);
	}

	@AfterEach
	void logOut() throws Exception
	{
		session.disconnect();
		server.close();
	}

	static IFMEServerSession logIn(String user, String password, Map<String, String> directives) throws FMEServerException
	{
		IFMEServerSession s = FMEServer.createServerSession();
		s.init(s.createServerConnectionInfo("localhost", server.getPort(), user, password), directives);
		return s;
	}

	/** adds the repository and in it a workspace file of that name (written in dir) */
	void addWorkspace(File dir, String repository, String name) throws Exception
	{
		session.getRepositoryManager().addRepository(repository, "");
		File ws = new File(dir, name);
		Files.write(ws.toPath(), "#! workspace".getBytes("UTF-8"));
		session.getRepositoryManager().getRepository(repository).addItem(ws);
	}
}
