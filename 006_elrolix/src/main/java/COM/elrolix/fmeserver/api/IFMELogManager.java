/*
 * Declares calls on job log files; the first three take the long job ID that IFMEJob.getID
 * returns, and all can throw FMEServerException.
 */
package COM.elrolix.fmeserver.api;

/**
 * The job log files kept by the server.
 */
public interface IFMELogManager {
    public boolean logFileExists(long jobID) throws FMEServerException;

    public IFMELogFileInfo getLogFileInfo(long jobID) throws FMEServerException;

    public boolean getLogFile(long jobID, String logFilePath) throws FMEServerException;

    public boolean deleteLogFiles(long fileMaxAgeSeconds) throws FMEServerException;
}
