/*
 * Declares a log sink that records messages by number or as free text, writes out features, and
 * can hold back or silence its output. The message and feature calls take one of the int severity
 * constants declared here, while activityMessage takes no severity.
 */
package COM.elrolix.fmeobjects;

public abstract interface IFMELogFile {

	/**
	 * These six severities are plain ints from 0 to 5, so nothing in the method signatures stops
	 * another int from being passed as a severity.
	 */
	public static final int FME_INFORM = 0;
	public static final int FME_WARN = 1;
	public static final int FME_ERROR = 2;
	public static final int FME_FATAL = 3;
	public static final int FME_STATISTIC = 4;
	public static final int FME_STATUSREPORT = 5;

	public abstract void dispose();

	public abstract void logMessage(int messageNumber,
			IFMEStringArray parameters, int severity);

	public abstract void logMessage(int messageNumber, int severity);

	public abstract void logFeature(IFMEFeature feature,
			int severity, int maxCoordinates);

	public abstract void logMessageString(String message, int severity);

	public abstract void activityMessage(String message);

	public abstract void setFileName(String fileName, boolean overwrite)
			throws FMEException;

	public abstract String getFileName();

	public abstract void holdMessages(boolean hold);

	public abstract void getHeldMessages(IFMEStringArray messages);

	public abstract void silent(boolean silent);
}
