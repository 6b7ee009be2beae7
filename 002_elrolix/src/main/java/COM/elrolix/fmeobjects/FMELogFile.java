package COM.elrolix.fmeobjects;

/**
 * <code>IFMELogFile</code> is used to record log file messages. These
 * messages can be written to a log file, displayed to the screen, passed to
 * a client and/or output via a log feature.
 */
//==============================================================
//
// FMELogFile   (Java class FMELogFile).
//
//==============================================================

final class FMELogFile implements IFMELogFile
{
    // The FMESession associated with this object.
    // The session_ session handle is set by the constructor.
    private FMESession session_      = null;

    // The native handle to the log file.
    // The nativeHandle_ is set by native methods, it should not be set otherwise.
    private long       nativeHandle_ = 0;

    // A very simple method to get the native handle.
    long getNativeHandle()
    {
        // Zero until _jni_initialize sets it.
        return nativeHandle_;
    }


    // The constructor used by the Java application programmer to create the object.
    FMELogFile(FMESession session)
    {
        // The session_ variable is set and then the native handle is set by the native method.
        session_ = session;

        // Do the initialization in a synchronized context.
        synchronized( session_ )
        {
            // The session must be non-null, because it is locked at once.
            _jni_initialize();
        }
    }

    // Creates the native object and sets the native handle.
    private native void _jni_initialize();

    // A private constructor to be used by the other constructors.
    private FMELogFile()
    {
        // This is the default constructor.  It does nothing,
        // but prevents the compiler from creating one of its own.
    }


    //
    // The methods
    //

    /**
    * This method dispose, not used.
    */
    public void dispose()
    {
        // This doesn't do anything, it is only here to satisfy IFMELogFile.
    }


    /**
    * Logs a message of the given message level.
    *
    * @param messageLevel is the message level, an index into
    *        <CODE><B>s_MessageLevels</B></CODE>.
    * @param s_MessageLevels are the message levels.
    * @param featureLevel is an int indicating the feature level.
    */
    public void logMessage(int messageLevel, IFMEStringArray s_MessageLevels,  int featureLevel)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // messageLevel selects an entry of s_MessageLevels, and both are passed on unchanged.
            _jni_logMessage(messageLevel, s_MessageLevels, featureLevel);
        }
    }
    private native void _jni_logMessage(int messageLevel, IFMEStringArray s_MessageLevels,  int featureLevel);


    /**
    * Logs a message of the given message level.
    *
    * @param messageLevel is the message level.
    * @param featureLevel is an int indicating the feature level.
    */
    public void logMessage(int messageLevel,  int featureLevel)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // This is the same as the overload above, without a string array of message levels.
            _jni_logMessage(messageLevel, featureLevel);
        }
    }
    private native void _jni_logMessage(int messageLevel,  int featureLevel);


    /**
    * Logs a feature into the FME Objects log file.
    *
    * @param feat is the feature to log.
    * @param messageLevel is the message level.
    * @param featureLevel is an int indicating the feature level.
    */
    public void logFeature(IFMEFeature feat, int messageLevel, int featureLevel)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // feat is read under this log file's session lock, which covers it only when both
            // share one session.
            _jni_logFeature(feat, messageLevel, featureLevel);
        }
    }
    private native void _jni_logFeature(IFMEFeature feat, int messageLevel, int featureLevel);


    /**
    * Prints a message to the FME Objects log file.
    *
    * @param logString is the message string.
    * @param messageLevel is the message level.
    */
    public void logMessageString(String logString, int messageLevel)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_logMessageString(logString, messageLevel);
        }
    }
    private native void _jni_logMessageString(String logString, int messageLevel);


    /**
    * Prints an activity message.
    *
    * @param activityString is the message string.
    */
    public void activityMessage(String activityString)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_activityMessage(activityString);
        }
    }
    private native void _jni_activityMessage(String activityString);


    /**
    * Sets the log file name and if the flag append is true then
    * the log information will be appended to logFileName, otherwise it
    * will be overwritten.
    *
    * @param logFileName is the name of the log file, it should contain
    *        the path as well.
    * @param append is true if "logFileName" should be appended to or
    *        false if "logFileName" should be overwritten.
    * @exception FMEException
    */
    public void setFileName(String logFileName, boolean append)
    throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // When append is false, an existing file of that name is overwritten. Failures come
            // back as FMEException.
            _jni_setFileName(logFileName, append);
        }
    }
    private native void _jni_setFileName(String logFileName, boolean append)
        throws FMEException;


    /**
    * Holds the log file and activity messages.
    *
    * @param hold is true if the messages should be held, false will disable
    *        this option.
    */
    public void holdMessages(boolean hold)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // While hold is true, messages are kept for getHeldMessages; false turns holding off.
            _jni_holdMessages(hold);
        }
    }
    private native void _jni_holdMessages(boolean hold);


    /**
    * Passes the held messages from this object into
    * stringArray.
    *
    * @param stringArray receives the held messages.
    */
    public void getHeldMessages(IFMEStringArray stringArray)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // stringArray is filled by native code and stays owned by the caller.
            _jni_getHeldMessages(stringArray);
        }
    }
    private native void _jni_getHeldMessages(IFMEStringArray stringArray);

}
