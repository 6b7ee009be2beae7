/*
 * Runs transformation jobs against a workspace that is added before each test. Jobs are run
 * synchronously, submitted and polled, and scheduled and polled until done. The engine is paused
 * so jobs can be counted while queued, then aborted, listed and deleted. Job logs are read through
 * both the transformation manager and the log manager, and a status is parsed from a raw reply
 * string.
 */
package COM.elrolix.fmeserver.api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import COM.elrolix.fmeserver.api.IFMEServerAPIConstants.FMEServerJobStatus;

class FMETransformationManagerTest extends ServerTestBase
{
	/**
	 * Every call builds a new request with one published parameter, so each submission is
	 * independent.
	 */
	IFMETransformationRequest request()
	{
		IFMETransformationRequest request = session.createTransformationRequest("fmeserver", "Samples", "austria.fmw");
		request.setPublishedParameter("--DestDataset", "/tmp/out");
		return request;
	}

	/**
	 * JUnit runs this before each test, after the base class login, so the Samples repository
	 * exists for every test here.
	 */
	@BeforeEach
	void addSamples(@TempDir File dir) throws Exception
	{
		addWorkspace(dir, "Samples", "austria.fmw");
	}

	@Test
	void quotesAWorkspacePathWithABlank(@TempDir File dir) throws Exception
	{
		addWorkspace(dir, "Road Works", "roads.fmw");
		IFMETransformationResult result = session.getTransformationManager().transactJob(session.createTransformationRequest("fmeserver", "Road Works", "roads.fmw"));
		// A repository name with a blank makes the reported request path come back wrapped in
		// double quotes.
		assertEquals("\"Road Works/roads.fmw\"", result.getRequest());
		assertEquals(FMEServerJobStatus.SUCCESS, result.getJobStatus());
	}

	@Test
	void transactsSubmitsSchedulesAndPollsJobs() throws Exception
	{
		IFMETransformationManager tm = session.getTransformationManager();
		IFMETransformationResult result = tm.transactJob(request());
		assertEquals(FMEServerJobStatus.SUCCESS, result.getJobStatus());
		assertEquals(0, result.getStatusNumber());
		// Without a blank the path is not quoted, so the request starts directly with the
		// repository and workspace.
		assertTrue(result.getRequest().startsWith("Samples/austria.fmw"));

		long submitted = tm.submitJob(request());
		// getJobResult fills the passed result and returns true once the job has finished.
		assertTrue(tm.getJobResult(submitted, session.createTransformationResult()));
		assertEquals(FMEServerJobStatus.SUCCESS, tm.getJob(submitted).getJobStatus());

		// Right after scheduling the job has not finished yet, so the first poll is expected to
		// return false; the loop then polls every 200 ms.
		long scheduled = tm.scheduleJob(request(), 1);
		IFMETransformationResult polled = session.createTransformationResult();
		assertFalse(tm.getJobResult(scheduled, polled));
		while (!tm.getJobResult(scheduled, polled))
			Thread.sleep(200);
		assertEquals(scheduled, polled.getID());
	}

	@Test
	void readsTheStatusFromANamedStatusPair() throws Exception
	{
		// The raw reply holds fields separated by a NUL character; the status pair 0:Processing
		// terminated without error is split at the colon into the number 0 and the message.
		IFMETransformationResult result = new FMETransformationResult("ResultSuccess=true\0result=wflow=D:\\my.fmw|status=0:Processing terminated without error|workspace=D:\\my.fmw");
		assertEquals(0, result.getStatusNumber());
		assertEquals("Processing terminated without error", result.getStatusMessage());
	}

	@Test
	void pausesListsCountsAbortsAndDeletesJobs() throws Exception
	{
		IFMETransformationManager tm = session.getTransformationManager();
		// While paused, submitted jobs stay queued, which is why two are queued and none are
		// running.
		tm.pause(true);
		assertTrue(tm.isPaused());
		long queued = tm.submitJob(request()), aborted = tm.submitJob(request());
		assertEquals(2, tm.getNumQueuedJobs(null));
		assertEquals(queued, tm.getQueuedJobs(null).get(0).getID());
		assertEquals(0, tm.getNumRunningJobs(null));
		assertTrue(tm.getRunningJobs(null).isEmpty());
		// JOB_IDS selects jobs by id; the same key takes a comma-separated list when deleting
		// below.
		tm.abortJobs(Collections.singletonMap("JOB_IDS", String.valueOf(aborted)));
		tm.pause(false);
		// Unpausing lets the remaining queued job run to success, while the aborted one keeps the
		// ABORTED status.
		assertEquals(FMEServerJobStatus.SUCCESS, tm.getJob(queued).getJobStatus());
		assertEquals(FMEServerJobStatus.ABORTED, tm.getJob(aborted).getJobStatus());
		long completed = tm.getNumCompletedJobs(null);
		assertEquals(completed, tm.getCompletedJobs(null).size());
		tm.deleteCompletedJobs(Collections.singletonMap("JOB_IDS", queued + "," + aborted));
		// Deleting the two completed jobs lowers the count by exactly two, and a deleted job is no
		// longer found.
		assertEquals(completed - 2, tm.getNumCompletedJobs(null));
		assertNull(tm.getJob(queued));
		assertEquals(1, tm.getNumFMEEngines(null));
		assertEquals("localhost", tm.getFMEEngines(null).get(0).getFMEHostName());
	}

	@Test
	void readsAndDownloadsJobLogs(@TempDir File dir) throws Exception
	{
		IFMETransformationManager tm = session.getTransformationManager();
		long job = tm.submitJob(request());
		assertTrue(tm.logFileExists(job));
		File log = new File(dir, FMEJob.getLogFileBaseNameFromJobID(job));
		assertTrue(tm.getLogFile(job, log.getPath()));
		assertEquals(tm.getLogFileInfo(job).getSize(), log.length());
		assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("Samples/austria.fmw"));
		// No job with an id 100 higher exists here, so getLogFile returns false and writes no
		// file.
		assertFalse(tm.getLogFile(job + 100, new File(dir, "none.log").getPath()));
	}

	@Test
	void logManagerReadsAndDeletesLogs(@TempDir File dir) throws Exception
	{
		long job = session.getTransformationManager().submitJob(request());
		IFMELogManager logs = session.getLogManager();
		assertTrue(logs.logFileExists(job));
		File log = new File(dir, "job.log");
		assertTrue(logs.getLogFile(job, log.getPath()));
		assertEquals(logs.getLogFileInfo(job).getSize(), log.length());
		// Waiting just over a second makes the log at least one second old before
		// deleteLogFiles(0) is called, after which the log no longer exists.
		Thread.sleep(1100);
		assertTrue(logs.deleteLogFiles(0));
		assertFalse(logs.logFileExists(job));
	}
}
