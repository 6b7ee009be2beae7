package COM.elrolix.fmeserver.api.notification;

/**
 * Notification topic specific constants.
 *
 * @see COM.elrolix.fmeserver.api.notification.IFMENotification
 */
public interface IFMETopicConstants
{
    /**
     * Topic identifier for a job success notification.
     */
    public static final String kTopicJobSuccess = "JOB_SUCCESS";

    /**
     * Topic identifier for a job failure notification.
     */
    public static final String kTopicJobFailure = "JOB_FAILURE";
 
    /**
     * These values are case-sensitive strings used as written. Renaming a constant keeps the key,
     * but changing a value changes the key itself.
     */
    public static final String kTopicJob_ID = "id";
    
    public static final String kTopicJob_RequestKeyword = "requestKeyword";

    public static final String kTopicJob_TimeRequested = "timeRequested";

    public static final String kTopicJob_TimeStarted = "timeStarted";

    public static final String kTopicJob_TimeFinished = "timeFinished";
    
    public static final String kTopicJob_LogHome = "logHome";

    public static final String kTopicJob_LogFullPath = "logFullPath";
}
