package COM.elrolix.fmeserver.api;

/**
 * Gives access to the job log files kept by the server: whether one exists, its info, a copy
 * of it (the transformation manager's requests), and deleting the old ones.
 */
public class FMELogManager implements IFMELogManager, IFMEServerMessageConstants
{
    private IFMEServerChannel channelHelper_ = null;

    private FMETransformationManager transformationManager_ = null;

    public FMELogManager(FMEServerResourceHelper resourceHelper, IFMEServerChannel channelHelper) throws FMEServerException
    {
        channelHelper_ = channelHelper;
        transformationManager_ = new FMETransformationManager(resourceHelper, channelHelper);
    }

    public boolean logFileExists(long jobID) throws FMEServerException
    {
        return transformationManager_.logFileExists(jobID);
    }

    public IFMELogFileInfo getLogFileInfo(long jobID) throws FMEServerException
    {
        return transformationManager_.getLogFileInfo(jobID);
    }

    /**
     * Copies the job's log file from the server into the local file at logFilePath.
     */
    public boolean getLogFile(long jobID, String logFilePath) throws FMEServerException
    {
        return transformationManager_.getLogFile(jobID, logFilePath);
    }

    /**
     * Deletes the log files older than the given number of seconds.
     */
    public boolean deleteLogFiles(long fileMaxAgeSeconds) throws FMEServerException
    {
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("LOG_DELETE_FILES");
        request.appendString("fileMaxAgeSeconds", String.valueOf(fileMaxAgeSeconds));
        return channelHelper_.genericRequest(request).getBoolean();
    }
}
