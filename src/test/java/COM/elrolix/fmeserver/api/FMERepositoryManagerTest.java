/*
 * Exercises the repository manager of a logged-in session against the test job server.
 * Repositories are added, counted, read back and removed. Workspace files written to a temporary
 * folder are added to a repository as items. Services are created, updated, given registered items
 * and property values, then removed. Each change is read back through a fresh lookup, so the
 * asserts check what the server kept rather than the local object.
 */
package COM.elrolix.fmeserver.api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FMERepositoryManagerTest extends ServerTestBase
{
	@Test
	void keepsRepositoriesAndTheirItems(@TempDir File dir) throws Exception
	{
		IFMERepositoryManager reps = session.getRepositoryManager();
		reps.addRepository("Samples", "sample workspaces");
		reps.addRepository("Other", "");
		assertTrue(reps.repositoryExists("Samples"));
		// Two, because every test starts with a new server that holds no repositories; null is
		// passed as the filter argument.
		assertEquals(2, reps.getNumRepositories(null));
		assertEquals(2, reps.getRepositories(null).size());
		IFMERepository samples = reps.getRepository("Samples");
		assertEquals("sample workspaces", samples.getDescription());
		File ws = new File(dir, "austria.fmw");
		Files.write(ws.toPath(), "#! workspace".getBytes("UTF-8"));
		samples.addItem(ws);
		assertTrue(samples.itemExists("austria.fmw"));
		// The expected item title is the file name without its .fmw extension.
		assertEquals("austria", samples.getItemSummaries().get(0).getTitle());
		assertEquals(ws.length(), samples.getItem("austria.fmw").getFileSize());
		// The global listing comes back as properties keyed by repository and item name, with the
		// item title as the value.
		assertEquals("austria", reps.getGlobalAllItems().getProperty("Samples", "austria.fmw"));
		assertTrue(samples.removeItem("austria.fmw"));
		assertFalse(samples.itemExists("austria.fmw"));
		assertTrue(reps.removeRepository("Other"));
		assertFalse(reps.repositoryExists("Other"));
	}

	@Test
	void keepsServicesWithTheirItemsAndProperties(@TempDir File dir) throws Exception
	{
		IFMERepositoryManager reps = session.getRepositoryManager();
		addWorkspace(dir, "Jobs", "run.fmw");
		reps.addService(session.createService("fmejobsubmitter", "Job Submitter", "runs jobs", "/jobs"));
		assertTrue(reps.serviceExists("fmejobsubmitter"));
		IFMEService service = reps.getService("fmejobsubmitter");
		service.setDescription("submits jobs");
		// The description change stays local until updateService sends it, which is why the next
		// line reads the list again from the server.
		reps.updateService(service);
		assertEquals("submits jobs", reps.getServices(null).get(0).getDescription());

		service.registerItem("Jobs", "run.fmw");
		assertTrue(service.isItemRegistered("Jobs", "run.fmw"));
		assertEquals("run.fmw", service.getRegisteredItems(null).get(0).getName());
		assertTrue(service.deregisterItem("Jobs", "run.fmw"));

		IFMEPropertyAccessor props = service.getPropertyAccessor();
		props.setProperty("http", "encoding", "UTF-8");
		// As with services, property changes reach the server only through updatePropertyAccessor,
		// and the following lookup fetches a new service to prove it.
		service.updatePropertyAccessor(props);
		assertEquals("UTF-8", reps.getService("fmejobsubmitter").getPropertyAccessor().getProperty("http", "encoding"));

		assertTrue(reps.removeService("fmejobsubmitter"));
		assertFalse(reps.serviceExists("fmejobsubmitter"));
	}
}
