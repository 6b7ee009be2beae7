package COM.elrolix.fmeserver.api;

import java.io.File;

/**
 * Gives access to the job log files kept by the server: whether one exists, its info, a copy
 * of it, and deleting the old ones.
 */
public class FMELogManager implements IFMELogManager, IFMEServerMessageConstants
{
    private IFMEServerChannel channelHelper_ = null;

    private FMEServerResourceHelper resourceHelper_ = null;

    public FMELogManager(FMEServerResourceHelper resourceHelper, IFMEServerChannel channelHelper)
    {
        resourceHelper_ = resourceHelper;
        channelHelper_ = channelHelper;
    }

    public boolean logFileExists(long jobID) throws FMEServerException
    {
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("LOG_FILEEXISTS");
        request.appendString("jobID", String.valueOf(jobID));
        return channelHelper_.genericRequest(request).getBoolean();
    }

    public IFMELogFileInfo getLogFileInfo(long jobID) throws FMEServerException
    {
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("LOG_GET_FILEINFO");
        request.appendString("jobID", String.valueOf(jobID));
        return channelHelper_.genericRequest(request).getLogFileInfo();
    }

    /**
     * Copies the job's log file from the server into the local file at logFilePath.
     */
    public boolean getLogFile(long jobID, String logFilePath) throws FMEServerException
    {
        if (logFilePath == null || logFilePath.length() == 0)
        {
            throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[]{"logFilePath", logFilePath}));
        }
        IFMEServerRequestMessage request = channelHelper_.createRequestMessage("LOG_GET_FILE");
        request.appendString("logFileCRCCheckingEnabled", "false");
        request.setCRCChecking(false);
        request.appendString("jobID", String.valueOf(jobID));
        request.appendFile(IFMEServerRequestMessage.FileDirection.RECEIVE, new File(logFilePath));
        return channelHelper_.genericRequest(request).getBoolean();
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
