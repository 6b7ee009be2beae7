package COM.elrolix.fmeobjects;

/**
	This class declares methods used to create an FMELogFile object that logs messages, errors and features.
	<p>
	The native object is initially created using the factory method in the FMESession class.
	<p>
	Ex: LogFile log = session.logFile();
*/

public interface IFMELogFile 
{
	/** Message is just informational */
	public final static int FME_INFORM = 0;
	/** Message is a warning */
	public final static int FME_WARN = 1;
	/** Message is an error */
	public final static int FME_ERROR = 2;
	/** Message is fatal */
	public final static int FME_FATAL = 3;
	/** Message is a logged statistic */
	public final static int FME_STATISTIC = 4;
	/** Message is a status report */
	public final static int FME_STATUSREPORT = 5;
	

	/**Releases the component and any default memory resources used by the object.*/
	public void dispose();

	/** log an error/debug/warn/inform message */
	public void logMessage(int msgSev, IFMEStringArray text, int containsMacros) ;

	/** log an error/debug/warn/inform MessageNumber */
	public void logMessage(int msgSev, int msgNumber);

	/** log an error/debug/warn/inform log feature */
	public void logFeature(IFMEFeature feature, int msgSev, int htmlEncoded);

	/** log an error/debug/warn/inform message string.  */
	public void logMessageString(String text, int msgSev);
	
	/** Send a string to the FME's activity log.  */
	public void activityMessage(String message);

	/** set the log file name */
	public void setFileName(String fileName, boolean interProcessFlag) throws FMEException	;
	
	/** turns holding of logged messages on or off.*/
	public void holdMessages(boolean isHold);

	/** copies the held messages into the supplied array */
	public void getHeldMessages(IFMEStringArray retrive);

}
