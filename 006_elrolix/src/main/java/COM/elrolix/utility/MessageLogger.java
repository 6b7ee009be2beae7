package COM.elrolix.utility;

import COM.elrolix.utility.i18n.FMEResourceManager;
import COM.elrolix.utility.i18n.IFMEResourceBundle;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.CloseShieldOutputStream;

/**
 * Used to perform logging of messages in FME components. This class is
 * typically used within your application in the following way:
 * <ol>
 * <li>Create your MessageLogger object using the constructor:
 * <pre>
 * messageLogger_ = new MessageLogger(resourceRootPath,
 *                               resourceName,
 *                               locale or null,
 *                               logFileConfigFileRootPath);
 * </pre>
 * <li>Initialize the logger using the log file root name.
 * <pre>
 * messageLogger_.init("myLogFileName.log");
 * </pre>
 * <li>Call {@link #logMessage(int msgKey, int msgSeverity)}
 * and {@link #logMessage(int msgKey, Object [] msgArgs, int msgSeverity)}
 * whenever a message is to be written to the log (depending on
 * whether or not you are using messages from your FMEResourceBundle or an
 * explicit message template.
 * <li>Call {@link #closeLogFile()} to close the log file when
 * the logger is no longer needed.
 * </ol>
 *
 */
public class MessageLogger implements IUtilityConstants {
    
    /**
     * Spacing to separate fields.
     */
    private static final String INTERFIELD_SPACING = "   ";
    /**
     * Pads message keys to six digits in logged lines.
     */
    private static final String kDefaultLogNumFormat = "000000";
    /**
     * A flag indicating whether or not a timestamp should be
     * included in the log file. By default this is true.
     */
    private boolean includeTimestamp_ = true;
    /**
     * A flag indicating whether or not a thread name should be
     * included in the logged messages, by default this is true.
     */
    private boolean includeThreadName_ = true;
    /**
     * If set to true, this flag indicates that a description of the
     * message severity level should be included in the log message.
     * The actual string used to describe the severity level is
     * defined in the resource bundle associated with this message
     * logging object.
     */
    private boolean includeMsgSeverity_ = true;
    /**
     * If <code>true</code>, this flag indicates that messages
     * logged to the log file should also be echoed to the console.
     */
    private boolean echoMsgToConsole_ = false;
    /**
     * If <code>true</code>, this flag indicates that any
     * existing log file should be appended to. Otherwise, any
     * existing log file will be overwritten.
     */
    private boolean appendToLog_ = true;
    /**
     * If set>0, this variable indicates the maximum number of
     * lines to be contained in the log file. When the maximum
     * number of lines is reached, the current log file is archived
     * under a timestamped name and logging continues in a new file.
     */
    private int maxNumLines_ = 3000;
    /**
     * If set>=0, then this variable indicates the maximum age in seconds
     * of a logfile to keep before deleting that file.
     */
    private long maxAgeSeconds_ = -1;
    /**
     * Indicates how much debug information should be
     * logged by this MessageLogger instance. This field will default to
     * no debug logging, messages just need to be added to
     * this MessageLogger using logDebugMessage() and they
     * will appear for debugLevels that are presently enabled.
     */
    private DebugLogLevel debugLevel_ = DebugLogLevel.NONE;
    /**
     * Used to flag whether or not the messages logged by this
     * object should be limited to a maximum number of lines
     * or not. If this is false, then the size of the log file
     * will grow until you kill it or shut down your application.
     */
    private boolean limitLogSize_ = false;
    
    /**
     * A flag used to indicate whether or not the initialization of
     * this MessageLogger object has been performed and if it is
     * ready for use. Messages cannot be logged until an init()
     * call is made.
     */
    private boolean isValid_ = false;
    
    /**
     * Count of the number of lines of this MessageLogger's
     * log file that have already been written.<br>
     */
    private int numLinesWritten_ = 0;
    
    /**
     * A description of the currently defined message severity
     * level. This is used to add the severity level description
     * to the logged message.
     */
    private String msgSeverityString_ = "";

    /**
     * Root folder that holds the "current" and "old" subfolders.
     */
    private String logPathRoot_ = "";
    
    /**
     * Log file name without its last extension, used as the archive name prefix and pruning
     * prefix.
     */
    private String logFileBasePath_ = "";
    
    /**
     * Extension including its dot, or empty when the name has none.
     */
    private String logFileExtension_ = "";
    
    /**
     * Path of the current output file
     */
    private String logFilePath_ = "";

    private static final String kCurrentFolderName = "current";
    private static final String kOldFolderName = "old";
    /**
     * Names the per-day archive folder.
     */
    private static final String kFolderFormat = "yyyy-MM-dd";
    /**
     * Timestamp appended to archived file names. It has one-second resolution.
     */
    private static final String kFileFormat = "yyyy-MM-dd_HHmmss";
    
    /**
     * Log file writer which handles the writing of
     * to the actual log file.
     */
    private PrintWriter logFileWriter_;
    
    /**
     * Formatter for the current date/time timestamps.
     */
    private SafeDateTimeFormatter dateTimeFormatter_;
    
    /**
     * Locale for which necessary messages should be
     * retrieved. By default, messages are retrieved according
     * to the Locale used by the current JVM
     */
    private Locale msgLocale_;
    
    /**
     * Object used to obtain message resource strings into
     * the correct locale-specific message for this a log object.
     */
    private IFMEResourceBundle msgBundle_ = null;
    
    /**
     * Resource bundle of the message logger itself, used to
     * obtain the logger's own messages, severity descriptions
     * and settings.
     */
    private IFMEResourceBundle logBundle_ = null;
    
    /**
     * Constructor.
     * @param msgResourceRootPath Location of all the resource bundle files.
     * @param msgResourceBundleName Name of the resource bundle file.
     * @param locale Locale of this log file.
     * @param logFilePathRoot Path of logfile
     * @param includeTimestamp Flag indicating whether or not to include a
     * timestamping of messages placed into the log file.
     * @param includeThreadName Flag indicating whether or not to include
     * the name of the thread currently executing an operation. This can be
     * helpful when tracking multi-thread operations
     * @param append Flag which specifies if the log file should be
     * appended to.
     * @param echoMsgToConsole Flag which specifies if any messages
     * logged to the log file should also be printed to the console.
     * @param maxNumLines Maximum number of lines allowed in a logfile
     * before any log file rollover occurs.
     * @param maxAgeSeconds Maximum age in seconds of log files to keep;
     * -1 keeps all old logfiles.
     * @param debugLevel Debug level of this logger.
     */
    public MessageLogger(String msgResourceRootPath, String msgResourceBundleName,
            Locale locale, String logFilePathRoot, boolean includeTimestamp,
            boolean includeThreadName, boolean append,
            boolean echoMsgToConsole, int maxNumLines, long maxAgeSeconds, DebugLogLevel debugLevel) {
        
        // A null locale selects the JVM default for bundle lookup and message formatting.
        if (locale != null) {
            msgLocale_ = locale;
        } else {
            msgLocale_ = Locale.getDefault();
        }
        try {
            // Without a message bundle name, msgBundle_ stays null, and numeric messages show
            // their key instead of text.
            if (msgResourceBundleName != null) {
                msgBundle_ = FMEResourceManager.getResourceBundle(msgLocale_, msgResourceBundleName, msgResourceRootPath);
            }
        } catch (MissingResourceException e) {
            msgBundle_ = null;
        }
        try {
            // The logger's own "messagelogger" bundle supplies severity tags, headers and the
            // encoding. If it is missing, those show their key names.
            logBundle_ = FMEResourceManager.getResourceBundle(msgLocale_, "messagelogger", msgResourceRootPath);
        } catch (MissingResourceException e) {
            logBundle_ = null;
        }
        
        // This constructor takes every setting from its arguments and reads no config bundle.
        logPathRoot_ = logFilePathRoot;
        
        includeTimestamp_ = includeTimestamp;
        includeThreadName_ = includeThreadName;
        appendToLog_ = append;
        maxNumLines_ = maxNumLines;
        maxAgeSeconds_ = maxAgeSeconds;
        echoMsgToConsole_ = echoMsgToConsole;
        debugLevel_ = debugLevel;
    }
    
    /**
     * Constructor.
     * @param msgResourceRootPath Location of all the resource bundle files.
     * @param msgResourceBundleName Name of the resource bundle file.
     * @param locale Locale of this log file.
     * @param logConfigResourceRootPath The path to look for config resource files
     */
    public MessageLogger(String msgResourceRootPath, String msgResourceBundleName,
            Locale locale, String logConfigResourceRootPath) {
        
        if (locale != null) {
            msgLocale_ = locale;
        } else {
            msgLocale_ = Locale.getDefault();
        }
        try {
            if (msgResourceBundleName != null) {
                msgBundle_ = FMEResourceManager.getResourceBundle(msgLocale_, msgResourceBundleName, msgResourceRootPath);
            }
        } catch (MissingResourceException e) {
            msgBundle_ = null;
        }
        try {
            logBundle_ = FMEResourceManager.getResourceBundle(msgLocale_, "messagelogger", msgResourceRootPath);
        } catch (MissingResourceException e) {
            logBundle_ = null;
        }
        
        IFMEResourceBundle configBundle = null;

        // With no separate config root, settings are read from the logger's own bundle.
        if (logConfigResourceRootPath == null) {
            configBundle = logBundle_;
        } else {
            try {
                configBundle = FMEResourceManager.getResourceBundle(msgLocale_, "messagelogger", logConfigResourceRootPath);
            } catch (MissingResourceException e) {
                configBundle = null;
            }
        }
        
        // A null default here means "not configured", which selects the fallback path below.
        logPathRoot_ = getMessageResourceString("LOG_FILE_PATH", null, configBundle);
        if (logPathRoot_ == null) {
            if (logBundle_ != null) {
                // The fallback is a Logs folder beside the logger bundle's resource folder. It is
                // empty when there is no bundle at all.
                logPathRoot_ = logBundle_.getFileResourcePath() + System.getProperty("file.separator") + "../Logs";
            } else {
                logPathRoot_ = "";
            }
        }
        // Boolean.valueOf yields true only for "true", ignoring case. Any other configured text
        // turns the option off.
        includeTimestamp_ = Boolean.valueOf(getMessageResourceString("INCLUDE_TIMESTAMP_IN_LOG", "true", configBundle));
        includeThreadName_ = Boolean.valueOf(getMessageResourceString("INCLUDE_THREADNAME_IN_LOG", "true", configBundle));
        appendToLog_ = Boolean.valueOf(getMessageResourceString("APPEND_TO_EXISTING_LOG", "true", configBundle));
        echoMsgToConsole_ = Boolean.valueOf(getMessageResourceString("ECHO_LOG_TO_CONSOLE", "true", configBundle));
        // A non-numeric setting throws NumberFormatException from the constructor. Note these
        // defaults, 5000 lines and console echo on, differ from the field initializers.
        maxNumLines_ = Integer.valueOf(getMessageResourceString("MAX_LOGFILE_LINES", "5000", configBundle));
        maxAgeSeconds_ = Long.valueOf(getMessageResourceString("MAX_LOGFILE_AGE_SECONDS", "-1", configBundle));
        // The configured text must match a DebugLogLevel name exactly.
        debugLevel_ = DebugLogLevel.valueOf(getMessageResourceString("DEBUG_LEVEL", "NONE", configBundle));
    }

    /**
     * Initialize the message logger. This will open up the log file
     * and start up this logger. This MessageLogger will be considered
     * valid once this call succeeds.
     * @param logFileName The name of the log file to be created.
     */
    public synchronized void init(String logFileName) {
        // Initialize some control variables for this logger
        limitLogSize_ = (maxNumLines_>0 ?true :false);
        
        // split file name into base and extension, if possible
        int dotPos = logFileName.lastIndexOf('.');
        // The name is split at its last dot: "app.log" gives "app" and ".log", "a.b.log" gives
        // "a.b" and ".log", and "app" gives "app" and "". This must happen before rotation, which
        // builds archive names from both parts.
        if (dotPos <0) {
            logFileBasePath_ = logFileName;
            logFileExtension_ = "";
        } else {
            logFileBasePath_ = logFileName.substring(0, dotPos);
            logFileExtension_ = logFileName.substring(dotPos, logFileName.length());
        }

        // get our potentially existing log file; it is archived only when not appending to it
        File logFile = new File(logPathRoot_+File.separator+kCurrentFolderName, logFileName);
        if (!appendToLog_) logFile = rotateLogFile(logFile);
        // Creates the "current" folder under the log root on first use.
        if (! logFile.getParentFile().exists()) {
            logFile.getParentFile().mkdirs();
        }

        logFilePath_ = logFile.getPath();

        // Open the log file to be written to.
        try {
            // autoFlush is true, so each println is flushed straight to the file.
            logFileWriter_ = new PrintWriter(
                    new BufferedWriter(
                            new OutputStreamWriter(
                                    new FileOutputStream(logFile, appendToLog_),
                                    getLogCharEncoding(logBundle_)
                            )
                    ), true
            );
        } catch (IOException e) {
            // If the file cannot be opened, a message goes to stderr and logging continues on
            // stderr. init still marks the logger valid.
            System.err.println(getMessageResourceString("CANNOT_OPEN_LOG_FILE", logBundle_, new Object[] {logFile}));
            logFileWriter_ = new PrintWriter(CloseShieldOutputStream.wrap(System.err), true);
        }

        // Just initialize these fields, they don't want to be set just yet
        includeMsgSeverity_ = false;
        // The severity text is preset to INFORM but left untagged. Lines are written without a
        // severity field until a severity is defined.
        msgSeverityString_ = getMessageResourceString("INFORM", logBundle_);
        
        // Create a date/time formatter
        dateTimeFormatter_ = new SafeDateTimeFormatter();
        
        // If the appendToLog_ mode is enabled,
        // count the existing number of lines in the file
        if (limitLogSize_ && appendToLog_) {
            // Line counting only matters when size limiting is on, and it only applies in append
            // mode.
            numLinesWritten_ = getNumLinesAlreadyWritten();
        }

        // This header line is written but not added to numLinesWritten_.
        logFileWriter_.println(getMessageResourceString("CHAR_ENCODING", logBundle_, new Object[] { getLogCharEncoding(logBundle_) }));
        
        // This is set last, once the writer and formatter exist.
        isValid_ = true;
    }

    /**
     * Moves an existing log file into a dated archive folder and
     * returns the path at which a new log file can be written.
     */
    private File rotateLogFile(File filePath) {
        if (filePath.exists()) {
            Date lastModified = new Date(filePath.lastModified());

            String fileDateTimeStamp = new SimpleDateFormat(kFileFormat).format(lastModified);
            String folderDateTimeStamp = new SimpleDateFormat(kFolderFormat).format(lastModified);

            // Archive layout is <root>/old/<yyyy-MM-dd>/<base>_<yyyy-MM-dd_HHmmss><ext>, using the
            // file's last-modified time for both the folder and the name. For example, app.log
            // becomes app_<stamp>.log.
            File archiveFile = new File(logPathRoot_ + File.separator + kOldFolderName + File.separator + folderDateTimeStamp + File.separator + logFileBasePath_ + "_" + fileDateTimeStamp + logFileExtension_);
            for (int n = 1; archiveFile.exists(); n++) {
                archiveFile = new File(archiveFile.getParentFile(), logFileBasePath_ + "_" + fileDateTimeStamp + "_" + n + logFileExtension_);
            }
            if (! archiveFile.getParentFile().exists()) {
                archiveFile.getParentFile().mkdirs();
            }
            filePath.renameTo(archiveFile);

            // A fresh File for the same path is returned, which the caller opens as the new log
            // file.
            filePath = new File(filePath.getAbsolutePath());
        }
        return filePath;
    }

    /**
     * Method to allow the closing of the log file, typically to occur
     * when cleaning up at the end of application execution.
     */
    public synchronized void closeLogFile() {
        if (logFileWriter_ != null) {
            logFileWriter_.flush();		//Not reqd if autoFlush=true
            logFileWriter_.close();
        }
    }
    
    /**
     * Method to log a message with the given severity to the log file.
     * @param msgKey Message resource key.
     * @param severity A message severity level.
     * @param objects Substitution values to fill the message template from
     * a resource string.
     */
    private synchronized void log(int msgKey, int severity, Object ... objects) {
        // With no varargs the key text is logged as is. With arguments it goes through
        // MessageFormat.
        if (objects.length == 0) {
            logMessage(msgKey, severity);
        } else {
            logMessage(msgKey, objects, severity);
        }
    }

    /**
     * Method to log a debug message to the log file.
     * @param msgKey Message resource key.
     * @param objects Substitution values to fill the message template from
     * a resource string.
     */
    public synchronized void debug(int msgKey, Object ... objects) {
        // Unlike logDebugMessage, this call is not filtered by debugLevel_.
        log(msgKey,  kUTMsgSeverityDebug, objects);
    }

    /**
     * Method to log a debug message to the log file.
     * @param msg Message to be written
     */
    public synchronized void debug(String msg) {
        logMessage(msg, kUTMsgSeverityDebug);
    }

    /**
     * Method to log an informational message to the log file.
     * @param msgKey Message resource key.
     * @param objects Substitution values to fill the message template from
     * a resource string.
     */
    public synchronized void inform(int msgKey, Object ... objects) {
        log(msgKey,  kUTMsgSeverityInform, objects);
    }

    /**
     * Method to log an informational message to the log file.
     * @param msg Message to be written
     */
    public synchronized void inform(String msg) {
        logMessage(msg, kUTMsgSeverityInform);
    }

    /**
     * Method to log a warning message to the log file.
     * @param msgKey Message resource key.
     * @param objects Substitution values to fill the message template from
     * a resource string.
     */
    public synchronized void warn(int msgKey, Object ... objects) {
        log(msgKey,  kUTMsgSeverityWarn, objects);
    }

    /**
     * Method to log a warning message to the log file.
     * @param msg Message to be written
     */
    public synchronized void warn(String msg) {
        logMessage(msg, kUTMsgSeverityWarn);
    }

    /**
     * Method to log an error message to the log file.
     * @param msgKey Message resource key.
     * @param objects Substitution values to fill the message template from
     * a resource string.
     */
    public synchronized void error(int msgKey, Object ... objects) {
        log(msgKey,  kUTMsgSeverityError, objects);
    }

    /**
     * Method to log a ERROR message to the log file.
     * @param msg Message to be written
     */
    public synchronized void error(String msg) {
        logMessage(msg, kUTMsgSeverityError);
    }
    
    /**
     * Method to log a fatal message to the log file.
     * @param msgKey Message resource key.
     * @param objects Substitution values to fill the message template from
     * a resource string.
     */
    public synchronized void fatal(int msgKey, Object ... objects) {
        log(msgKey,  kUTMsgSeverityFatal, objects);
    }

    /**
     * Method to log a FATAL message to the log file.
     * @param msg Message to be written
     */
    public synchronized void fatal(String msg) {
        logMessage(msg, kUTMsgSeverityFatal);
    }
    
    /**
     * Method to log a message to the log file.
     * @param msgKey Message resource key.
     * @param msgSeverity A message severity level.
     */
    public synchronized void logMessage(int msgKey, int msgSeverity) {
        // Order matters here: the severity must be defined before the message is logged, because
        // logMessage consumes the flag on the next line it writes.
        defineMsgSeverityString(msgSeverity);
        logMessage(msgKey);
    }
    
    /**
     * Method to log a message to the log file.
     * @param msgKey Message resource key.
     */
    public synchronized void logMessage(int msgKey) throws NumberFormatException {
        logMessage(getLogMessageResourceString(msgKey));
    }
    
    /**
     * Method to log a message to the log file together with details of a Throwable object.
     * @param msgKey Message resource key.
     * @param ex A Java Throwable object. Its stack trace (when debug logging is enabled)
     * or its message will be appended to the message resource text.
     * @param msgSeverity A message severity level.
     */
    public synchronized void logMessage(int msgKey, Throwable ex, int msgSeverity) {
        defineMsgSeverityString(msgSeverity);
        logMessage(msgKey, ex);
    }
    
    /**
     * Method to log a message to the log file together with details of a Throwable object.
     * @param msgKey Message resource key.
     * @param ex A Java Throwable object. Its stack trace (when debug logging is enabled)
     * or its message will be appended to the message resource text.
     */
    public synchronized void logMessage(int msgKey, Throwable ex) {
        StringBuffer sbMessage = new StringBuffer(getLogMessageResourceString(msgKey));
        
        // A full stack trace is appended only when debug logging is on and at least LOW by
        // DebugLogLevel ordering. Otherwise only the localized message is appended, directly after
        // the text with no separator. ex must not be null, since both branches dereference it.
        if ((debugLevel_ !=  DebugLogLevel.NONE) && (debugLevel_.compareTo(DebugLogLevel.LOW) >=0)) {
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            sbMessage.append(sw.getBuffer());
        } else if (ex.getLocalizedMessage() != null)
            sbMessage.append(ex.getLocalizedMessage());		
        
        logMessage(sbMessage.toString());
    }
    
    /**
     * Method to log a message to the log file with a String template specifying
     * the message to be displayed.
     * @param msgTemplateKey Message resource key.
     * @param msgArgs Substitution values to fill the message template.
     * @param msgSeverity A message severity level.
     */
    public synchronized void logMessage(int msgTemplateKey, Object [] msgArgs,
            int msgSeverity) {
        defineMsgSeverityString(msgSeverity);
        logMessage(msgTemplateKey, msgArgs);
    }
    
    /**
     * Method to log a message to the log file with a String template specifying
     * the message to be displayed.
     * @param msgTemplateKey A template used to specify the message to be displayed.
     * @param msgArgs Substitution values to fill the message template.
     */
    public synchronized void logMessage(int msgTemplateKey, Object [] msgArgs) {
        String msgTemplate = getLogMessageResourceString(msgTemplateKey);
        // The template includes the padded key prefix. MessageFormat treats single quotes and
        // braces in the resource text as syntax, and a malformed template throws
        // IllegalArgumentException.
        MessageFormat formatter = new MessageFormat(msgTemplate, msgLocale_);
        logMessage(formatter.format(msgArgs));
    }
    
    /**
     * Method to log a message to the log file.
     * @param baseMessage String describing the message to be logged to
     * the log file.
     * @param msgSeverity A message severity level.
     */
    public synchronized void logMessage(String baseMessage, int msgSeverity) {
        defineMsgSeverityString(msgSeverity);
        logMessage(baseMessage);
    }
    
    /**
     * Method to log a message to the log file.
     * @param baseMessage String describing the message to be logged to
     * the log file.
     */
    public synchronized void logMessage(String baseMessage) {
        // init must have run first, because dateTimeFormatter_ and logFileWriter_ are only created
        // there.
        StringBuffer outputMessage = new StringBuffer();
        if (includeTimestamp_) {
            outputMessage.append(
                    dateTimeFormatter_.getCurrentDateTime() + INTERFIELD_SPACING);
        }
        if (includeMsgSeverity_) {
            outputMessage.append(msgSeverityString_ + INTERFIELD_SPACING);
            // The severity tag is one-shot: it is printed on this line only and then cleared.
            // Every caller that wants a tag must call defineMsgSeverityString immediately before
            // logMessage, and any later untagged call prints no severity field.
            includeMsgSeverity_ = false;	// turn it off until it's defined again.
        }
        if (includeThreadName_) {
            outputMessage.append(Thread.currentThread().getName() + INTERFIELD_SPACING);
        }
        outputMessage.append (baseMessage);
        logFileWriter_.println (outputMessage.toString());
        numLinesWritten_++;
        if (echoMsgToConsole_)
            System.out.println(outputMessage.toString());
        
        if (limitLogSize_) {
            // Rollover happens as soon as the count reaches the limit. With maxNumLines_ 3000, the
            // 3000th line triggers it. The next file then starts at a count of 2 for its two
            // header lines.
            if (numLinesWritten_ >= maxNumLines_) {
                processFullLogFile();
            }
        }
    }
    
    /**
     * Writes a stack trace out to the message log file.
     * @param ex A Java Throwable object containing the stack trace
     * to be logged.
     */
    public synchronized void logStackTrace(Throwable ex) {
        // Make sure that we actually got some trace to write out...
        int stackTraceLength = ex.getStackTrace().length;
        
        // The count rises by one per stack frame, as an estimate of the lines the trace writes.
        if (stackTraceLength != 0) {
            ex.printStackTrace(logFileWriter_);
            numLinesWritten_ += stackTraceLength;
        } else {
            logFileWriter_.println(ex.toString());
            logFileWriter_.println(getMessageResourceString("NO_STACK_TRACE", logBundle_));
            numLinesWritten_ += 2;
        }
        
        // Throwable.printStackTrace() with no argument writes to System.err, not System.out.
        if (echoMsgToConsole_)
            ex.printStackTrace();
        
        if (limitLogSize_) {
            if (numLinesWritten_ >= maxNumLines_)
                processFullLogFile();
        }
    }
    
    /**
     * Private convenience method to be called when we reach our maximum lines
     * in a log file for a single instance. This deletes old logs if needed, renames the current log and sets up for writing the next logfile.
     */
    private synchronized void processFullLogFile() {
        // Cleanup the current log file
        closeLogFile();
        
        // The path is rebuilt from logFilePath_ because the writer keeps no File. The writer was
        // closed above, before the file is moved.
        File logFile = new File(logFilePath_);
        File logFileDir = logFile.getParentFile();

        // now should be safe to delete any too old files in the per-day folders under <root>/old
        if (maxAgeSeconds_>=0 && logFileDir!=null) {
            // Pruning runs only when maxAgeSeconds_ is 0 or more, and only at rollover. The
            // default of -1 keeps every file.
            Date currentDateTime = new Date();
            long currentElapsedTime = currentDateTime.getTime();   // get milliseconds since jan 1970
            
            // The archived files are those in the per-day folders under <root>/old. listFiles
            // returns null when a folder cannot be listed, which is treated as an empty folder.
            java.util.List<File> archived = new java.util.ArrayList<File>();
            File [] dayDirs = new File(logPathRoot_, kOldFolderName).listFiles();
            for (int d = 0; dayDirs != null && d < dayDirs.length; d++) {
                File [] dayFiles = dayDirs[d].listFiles();
                if (dayFiles != null) archived.addAll(java.util.Arrays.asList(dayFiles));
            }
            File [] files = archived.toArray(new File[0]);
            int numFiles = (files==null) ? 0 : files.length;
            if (numFiles>0) {     // if there are any files at all do the age test
                String fileName;
                for (int fileNum=0; fileNum<numFiles; fileNum++) {
                    fileName = files[fileNum].getName();
                    
                    // only process files with names that match the specified precursor
                    if (fileName.startsWith(logFileBasePath_+"_")) {
                        // The age is compared in milliseconds. maxAgeSeconds_ of 86400 allows
                        // 86,400,000 ms since last modification. A value of 0 removes every
                        // matching file older than the current instant.
                        if ((currentElapsedTime - files[fileNum].lastModified()) > (maxAgeSeconds_*1000)) {
                            files[fileNum].delete();
                        }
                    }
                }
            }
        }
        
        // rename our current (full) file
        logFile = rotateLogFile(logFile);
        logFilePath_ = logFile.getPath();
        
        if (! logFile.getParentFile().exists()) {
            logFile.getParentFile().mkdirs();
        }
        
        // set up to append to the new current file
        try {
            logFileWriter_ = new PrintWriter(
                    new BufferedWriter(
                            new OutputStreamWriter(
                                    new FileOutputStream(logFilePath_, appendToLog_),
                                    getLogCharEncoding(logBundle_)
                            )
                    ), true
            );
        } catch (IOException e) {
            // At rollover an open failure falls back to stderr silently, unlike init.
            logFileWriter_ = new PrintWriter(CloseShieldOutputStream.wrap(System.err), true);
        }
        
        logFileWriter_.println(getMessageResourceString("CONTINUE_FROM",
                logBundle_, new Object[] { logFile.getPath() }));
        logFileWriter_.println(getMessageResourceString("CHAR_ENCODING", logBundle_, new Object[] { getLogCharEncoding(logBundle_) }));
        // The two header lines just written count toward the new file's limit.
        numLinesWritten_ = 2;
    }
    
    /**
     * Checks to see if this MessageLogger object is valid.
     * @return Returns true if this class is valid.
     */
    public boolean isValid() {
        return isValid_;
    }

    /**
     * Gets the number of lines that are already existing
     * in the file being appended to for this object.
     * @return The number of lines this MessageLogger wrote to the
     * current log file if it would already exist.
     */
    private synchronized int getNumLinesAlreadyWritten() {
        LineNumberReader logFileReader = null;
        int numLines = 0;
        
        // See if the file being opened for appending actually has
        // any existing lines or whether it is empty.
        File logFile = new File(logFilePath_);
        if (logFile.exists()) {
            try {
                logFileReader = new LineNumberReader(new BufferedReader(new FileReader(logFile)));
            } catch (FileNotFoundException e) {
                // Any read failure yields 0, so size counting restarts from an empty file.
                return(0);
            }
            String line = null;
            try {
                // The reader is drained to the end so that getLineNumber reports the total line
                // count.
                for (line = logFileReader.readLine(); line != null; line = logFileReader.readLine()) {
                    // intentionally blank
                }
                numLines = logFileReader.getLineNumber();
            } catch (IOException e) {
                return(0);
            } finally {
                IOUtils.closeQuietly(logFileReader);
            }
        }
        
        return(numLines);
    }
    
    /**
     * Retrieves a message resource string associated with a given message
     * severity level.
     * @param msgSeverity Message severity level to be look up.
     * @return Message string describing the current message severity level.
     */
    private synchronized String getMsgSeverityString(int msgSeverity) {
        String msgSeverityString = "";
        
        // Any code not listed gets the UNDEFINED entry. Without logBundle_, the tag is the key
        // name itself, such as "WARN".
        if (msgSeverity == kUTMsgSeverityInform)
            msgSeverityString = getMessageResourceString("INFORM", logBundle_);
        else if (msgSeverity == kUTMsgSeverityWarn)
            msgSeverityString = getMessageResourceString("WARN", logBundle_);
        else if (msgSeverity == kUTMsgSeverityError)
            msgSeverityString = getMessageResourceString("ERROR", logBundle_);
        else if (msgSeverity == kUTMsgSeverityFatal)
            msgSeverityString = getMessageResourceString("FATAL", logBundle_);
        else if (msgSeverity == kUTMsgSeverityStats)
            msgSeverityString = getMessageResourceString("STATS", logBundle_);
        else if (msgSeverity == kUTMsgSeverityDebug)
            msgSeverityString = getMessageResourceString("DEBUG", logBundle_);
        else
            msgSeverityString = getMessageResourceString("UNDEFINED", logBundle_);
        
        return (msgSeverityString);
    }
    
    /**
     * Define the message severity level for this logger. The next message
     * logged to the log file will be tagged with this severity level.
     * @param msgSeverity A message severity level.
     */
    private synchronized void defineMsgSeverityString(int msgSeverity) {
        includeMsgSeverity_ = true;
        msgSeverityString_ = getMsgSeverityString(msgSeverity);
    }
    
    /**
     * Utility function to obtain a message from the object's
     * message resource bundle, without any substitution
     * arguments.
     * @param msgKey Key to the requested resource string.
     * @return Requested resource string if available or the given
     * msgKey if this object was not constructed with a proper
     * resource bundle or there was no such resource string found.
     */
    private String getMessageResourceString(String msgKey) {
        return getMessageResourceString(msgKey, msgBundle_);
    }
    
    /**
     * Utility function to obtain a message from a given
     * native language resource bundle, without any substitution
     * arguments.
     * @param msgKey Key to the requested resource string.
     * @param messages The resource bundle from which to obtain the
     * given information.
     * @return Requested resource string if available or the given
     * msgKey if this object was not constructed with a proper
     * resource bundle or there was no such resource string found.
     */
    private String getMessageResourceString(String msgKey, IFMEResourceBundle messages) {
        // Validate the resource bundle that would be used...
        if (messages == null) {
            // With no bundle the key itself is returned, so a missing bundle and a missing entry
            // look the same to callers.
            return msgKey;
        }
        String resourceString;
        try {
            resourceString = messages.getString(msgKey);
        } catch (MissingResourceException ex) {
            resourceString = msgKey;
        }
        
        return resourceString;
    }
    
    /**
     * Utility function to return a message from a given resource bundle
     * based on the value of a resource bundle entry.
     * @param msgKey Key into the resource bundle to find the given template.
     * @param defaultVal a default return value
     * @param messages Used to retrieve the desired text from the given resource
     * bundle.
     * @return A string containing the text of the given <code> msgKey </code>
     * or the original <code> defaultVal </code> if the given template could not
     * be found or if the template found was equal to the key, indicating
     * that the template doesn't really exist in the resource bundle.
     */
    private String getMessageResourceString(String msgKey, String defaultVal, IFMEResourceBundle messages) {
        // Validate the resource bundle that would be used...
        if (messages == null) {
            // This variant returns the caller's default instead of the key, and treats a value
            // equal to the key as absent.
            return defaultVal;
        }
        String resourceString = messages.getString(msgKey);
        if ((resourceString == null) || resourceString.equals(msgKey)) {
            return defaultVal;
        }
        
        return resourceString;
    }
    
    /**
     * Method used to internationalize a given message
     * template. The given message template is matched
     * to a resource string in the resource bundle available
     * to this log file. The given substitution parameters are
     * then filled in to the located resource string template and
     * returned. If the given msgKey is not available
     * in the given resource bundle then this method returns
     * the msgKey followed by the substitution parameters.
     * @param msgKey The template used to locate
     * a not-yet-internationalized message template.
     * @param msgArgs Substitution parameter values to fill the
     * message template.
     * @return The message with the msgKey now
     * interpreted using the resource bundle associated with this
     * log file.
     */
    private String getMessageResourceString(String msgKey, Object[] msgArgs) {
        return getMessageResourceString(msgKey, msgBundle_, msgArgs);
    }
    
    /**
     * Method used to internationalize a given message
     * template. The given message template is matched
     * to a resource string in a given resource bundle as specified
     * in the argument list. The given substitution parameters are
     * then filled in to the located resource string template and
     * returned. If the given msgTemplateKey is not available
     * in the given resource bundle then this method returns
     * the msgTemplateKey followed by the substitution parameters.
     * @param msgTemplateKey The template used to locate
     * a not-yet-internationalized message template.
     * @param messages Used to retrieve the desired message template
     * from the given resource bundle.
     * @param msgArgs Substitution parameter values to fill the
     * message template.
     * @return The message with the msgTemplateKey now
     * interpreted using the given resource bundle.
     */
    private String getMessageResourceString(String msgTemplateKey,
            IFMEResourceBundle messages,
            Object[] msgArgs) {
        String msgTemplate = getMessageResourceString(msgTemplateKey, messages);
        String sMsg;
        // the lookup returns the key itself when no template was found
        if (msgTemplate == msgTemplateKey) {
            StringBuffer sbList = new StringBuffer();
            if (msgArgs != null) {
                for (Object arg : msgArgs) {
                    if (arg == null) {
                        sbList.append("null");
                    } else {
                        sbList.append(arg.toString());
                    }
                    sbList.append(", ");
                }
                // Remove last comma and space
                if (sbList.length() > 0) {
                    // This drops the trailing ", " left by the loop. For args {7, null} the list
                    // "7, null, " becomes "7, null", and the message reads "KEY: 7, null". With an
                    // empty array nothing was appended, so nothing is deleted.
                    sbList.delete(sbList.length()-2,sbList.length());
                }
            }

            sMsg = msgTemplateKey + ": " + sbList;
        } else {
            MessageFormat formatter = new MessageFormat(msgTemplate, msgLocale_);
            sMsg = formatter.format(msgArgs);
        }
        return(sMsg);
    }
    
    /**
     * Utility function to prepend the input <code>msgKey </code> parameter, typically to be used
     * for making searching for file references in the MessageLog easier.
     * @param msgKey message ID for which a message is requested.
     * @return Returns a message string that includes leading zeros for the message key.
     */
    private String getLogMessageResourceString(int msgKey) throws NumberFormatException {
        String msgKeyString = Integer.toString(msgKey);
        String msgValueString = getMessageResourceString(msgKeyString);
        String returnedMsg;
        DecimalFormat nf = new DecimalFormat(kDefaultLogNumFormat);
        // The key is zero-padded to six digits before the text. For example, key 42 with text
        // "Started" gives "000042 : Started". Without a message bundle the text is the key itself,
        // giving "000042 : 42".
        returnedMsg = nf.format(msgKey).concat(" : ").concat(msgValueString);
        
        return returnedMsg;
    }
    
    /**
     * Utility function that obtains the internationalized
     * version associated with this log file's locale for the
     * given message key.
     * @param msgKey The message key for which the localized
     * resource string is required.
     * @return The localized resource string or the given
     * msgKey if there is no such association found.
     * @exception NumberFormatException
     */
    public String getMessageResourceString(int msgKey) throws NumberFormatException {
        // The key is looked up as plain decimal text, such as "42", without the padding used in
        // log lines.
        String msgKeyString = Integer.toString(msgKey);
        return getMessageResourceString(msgKeyString);
    }
    
    /**
     * Method used to internationalize a given message
     * template. The given message template is matched
     * to a resource string in the resource bundle available
     * to this log file. The given substitution parameters are
     * then filled in to the located resource string template and
     * returned. If the given msgKey is not available
     * in the given resource bundle then this method returns
     * the msgKey followed by the substitution parameters.
     * @param msgKey The key used to locate
     * a not-yet-internationalized message template.
     * @param msgArgs Substitution parameter values to fill the
     * message template.
     * @return The message with the msgKey now
     * interpreted using the resource bundle associated with this
     * log file.
     * @exception NumberFormatException
     */
    public String getMessageResourceString(int msgKey, Object[] msgArgs)
    throws NumberFormatException {
        String msgKeyString = Integer.toString(msgKey);
        return getMessageResourceString(msgKeyString, msgArgs);
    }

    /**
     * Method used to add a message to the log file if its debugLevel is
     * allowed by the current debugLevel_ of this messageLogger.
     * @param baseMessage String describing the message to be logged to
     * the log file.
     * @param debugLevel the debug level of the message to be logged.
     */
    public synchronized void logDebugMessage(String baseMessage, DebugLogLevel debugLevel) {
        // The message is logged only when the logger's level is not NONE and ranks at or above the
        // message's level in DebugLogLevel ordering.
        if ((debugLevel_ !=  DebugLogLevel.NONE) && (debugLevel_.compareTo(debugLevel) >=0)) {
            defineMsgSeverityString(kUTMsgSeverityDebug);
            logMessage(baseMessage);
        }
    }
    
    /**
     * Method used to add a message to the log file if its debugLevel is
     * allowed by the current debugLevel_ of this messageLogger.
     * @param msgKey number key which identifies the message template to use
     * @param debugLevel the debug level of the message to be logged.
     */
    public synchronized void logDebugMessage(int msgKey, DebugLogLevel debugLevel) {
        if ((debugLevel_ !=  DebugLogLevel.NONE) && (debugLevel_.compareTo(debugLevel) >=0)) {
            defineMsgSeverityString(kUTMsgSeverityDebug);
            logMessage(msgKey);
        }
    }
    
    /**
     * Method used to add a message to the log file if its debugLevel is
     * allowed by the current debugLevel_ of this messageLogger.
     * @param msgKey number key which identifies the message template to use
     * @param msgArgs substitution values to fill the template
     * @param debugLevel the debug level of the message to be logged.
     */
    public synchronized void logDebugMessage(int msgKey, Object[] msgArgs, DebugLogLevel debugLevel) {
        if ((debugLevel_ !=  DebugLogLevel.NONE) && (debugLevel_.compareTo(debugLevel) >=0)) {        
            defineMsgSeverityString(kUTMsgSeverityDebug);
            logMessage(msgKey, msgArgs);
        }
    }
    
    /**
     * Method used to log the debug level of the log file into the actual logfile.
     */
    public synchronized void logDebugLevel() {
        defineMsgSeverityString(kUTMsgSeverityInform);
        // The debug level line is tagged INFORM so that it appears regardless of the debug
        // setting.
        logMessage("MessageLogger.debugLevel : " + debugLevel_);
    }
    
    /**
     * Determines the character encoding for the log file. The encoding is taken
     * from the LOG_CHAR_ENCODING entry of the given resource bundle; if that entry
     * is missing or empty, the "file.encoding" system property is used.
     * @param messages The resource bundle to look up the encoding in.
     * @return A String describing the character encoding
     */
    private String getLogCharEncoding(IFMEResourceBundle messages) {
        String logCharEncoding = getMessageResourceString("LOG_CHAR_ENCODING", messages);

        // A value equal to the key means the lookup found no entry or had no bundle, so the JVM's
        // file.encoding is used instead.
        if (logCharEncoding == null || (logCharEncoding.equalsIgnoreCase("")) || (logCharEncoding.equalsIgnoreCase("LOG_CHAR_ENCODING"))) {
            logCharEncoding = System.getProperty("file.encoding");
        }
        return logCharEncoding;
    }

}
