/*
 * Checks that the server session's cleanup manager keeps all four kinds of task (archive and
 * delete for files and for job history), runs them, and updates and removes them by category and
 * name.
 */
package COM.elrolix.fmeserver.api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import COM.elrolix.fmeserver.api.cleanup.IFMEArchiveFileTask;
import COM.elrolix.fmeserver.api.cleanup.IFMECleanupManager;
import COM.elrolix.fmeserver.api.cleanup.IFMEDeleteJobHistoryTask;

class FMECleanupManagerTest extends ServerTestBase
{
	@Test
	void keepsTheFourKindsOfTasksAndRunsThem() throws Exception
	{
		IFMECleanupManager cleanup = session.getCleanupManager();
		// Tasks are keyed by category and name, which getTask and removeTask use below.
		cleanup.addTask(cleanup.createArchiveFileTask("Files", "archive", "", cleanup.createSpecificLocation("/data/logs/"),
				Collections.singletonList(cleanup.createSpecificLocation("/archive/")), true, "*.log", 3600));
		cleanup.addTask(cleanup.createDeleteFileTask("Files", "delete", "", cleanup.createSpecificLocation("/data/tmp/"), "*", 60));
		cleanup.addTask(cleanup.createArchiveJobHistoryTask("Jobs", "archive", "", Collections.singletonList(cleanup.createSpecificLocation("/archive/")), false, 86400));
		cleanup.addTask(cleanup.createJobHistoryTask("Jobs", "delete", "", 0));
		// A null filter counts every task.
		assertEquals(4, cleanup.getNumTasks(null));
		assertEquals(4, cleanup.getTasks(null).size());
		IFMEArchiveFileTask archive = (IFMEArchiveFileTask) cleanup.getTask("Files", "archive");
		assertEquals("*.log", archive.getFileFilter());
		assertEquals("/archive/", archive.getDestinations().get(0).getFullPath());

		long job = session.getTransformationManager().submitJob("fmeserver", "Samples/austria.fmw", null);
		// The job is over a second old when doCleanup runs, and afterwards getJob finds nothing.
		Thread.sleep(1100);
		cleanup.doCleanup();
		assertNull(session.getTransformationManager().getJob(job));

		IFMEDeleteJobHistoryTask deleteJobs = (IFMEDeleteJobHistoryTask) cleanup.getTask("Jobs", "delete");
		deleteJobs.setIsEnabled(false);
		// The change is written back with updateTask and then confirmed by a fresh getTask.
		cleanup.updateTask(deleteJobs);
		assertFalse(cleanup.getTask("Jobs", "delete").getIsEnabled());
		assertTrue(cleanup.removeTask("Files", "delete"));
		assertFalse(cleanup.taskExists("Files", "delete"));
	}
}
