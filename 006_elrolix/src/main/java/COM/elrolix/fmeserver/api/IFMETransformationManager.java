/*
 * Runs workspaces as jobs and manages those jobs. transactJob runs a job and returns its output
 * directly. submitJob and scheduleJob return a long job ID instead, and scheduleJob also takes a
 * schedule time. That ID is what abortJob, getJobResult, getJob, logFileExists, getLogFileInfo and
 * getLogFile take. The running, queued and completed lists, and the engine list, are filtered by a
 * string map, and each has a matching count method.
 */
package COM.elrolix.fmeserver.api;

import java.util.ArrayList;
import java.util.Map;

public interface IFMETransformationManager {
	/**
	 * This overload takes repository and workspace names plus a map of log levels and returns a
	 * String, while the request overload returns an IFMETransformationResult.
	 */
	public String transactJob(String repositoryName, String workspaceName, Map<String, Object> logLevels)
		throws FMEServerException;

	public IFMETransformationResult transactJob(IFMETransformationRequest request)
		throws FMEServerException;

	public void abortJob(long jobID)
		throws FMEServerException;

	public long submitJob(String repositoryName, String workspaceName, Map<String, Object> logLevels)
		throws FMEServerException;

	public long submitJob(IFMETransformationRequest request)
		throws FMEServerException;

	public long scheduleJob(String repositoryName, String workspaceName, long scheduleTime, Map<String, Object> logLevels)
		throws FMEServerException;

	public long scheduleJob(IFMETransformationRequest request, long scheduleTime)
		throws FMEServerException;

	/**
	 * The caller supplies the result object to receive job output, so it must create one first,
	 * for example through IFMEServerSession.createTransformationResult.
	 */
	public boolean getJobResult(long jobID, IFMETransformationResult result)
		throws FMEServerException;

	public ArrayList<IFMEJob> getRunningJobs(Map<String, String> params)
		throws FMEServerException;

	/**
	 * Returns only a count, taking the same filter map as getRunningJobs.
	 */
	public long getNumRunningJobs(Map<String, String> params)
		throws FMEServerException;

	public ArrayList<IFMEJob> getQueuedJobs(Map<String, String> params)
		throws FMEServerException;

	public long getNumQueuedJobs(Map<String, String> params)
		throws FMEServerException;

	public ArrayList<IFMEJob> getCompletedJobs(Map<String, String> params)
		throws FMEServerException;

	public long getNumCompletedJobs(Map<String, String> params)
		throws FMEServerException;

	/**
	 * abortJobs and deleteCompletedJobs act on every job that matches the filter map, not on one
	 * job ID.
	 */
	public void abortJobs(Map<String, String> params)
		throws FMEServerException;

	public void deleteCompletedJobs(Map<String, String> params)
		throws FMEServerException;

	public ArrayList<IFMEEngine> getFMEEngines(Map<String, String> params)
		throws FMEServerException;

	public long getNumFMEEngines(Map<String, String> params)
		throws FMEServerException;

	public IFMEJob getJob(long jobID)
		throws FMEServerException;

	public boolean logFileExists(long jobID)
		throws FMEServerException;

	public IFMELogFileInfo getLogFileInfo(long jobID)
		throws FMEServerException;

	/**
	 * Takes a job ID and a file name string and returns a boolean.
	 */
	public boolean getLogFile(long jobID, String _logFile)
		throws FMEServerException;

	/**
	 * This overload also takes lists of stream readers and writers, which IFMEServerSession builds
	 * from string maps.
	 */
	public long submitJob(IFMETransformationRequest request, ArrayList<IFMEStreamReader> streamReaders,
		ArrayList<IFMEStreamWriter> streamWriters)
		throws FMEServerException;

	/**
	 * The pause flag is read back with isPaused.
	 */
	public void pause(boolean pauseEnabled)
			throws FMEServerException;

	public boolean isPaused()
		throws FMEServerException;
}
