package COM.elrolix.fmeobjects;

/**
 * Java side of a session's native log. Every native call runs while holding the session's monitor,
 * so threads that share one session never make overlapping log calls into native code.
 */
final class FMELogFile implements IFMELogFile {

	private FMESession session_ = null;
	private long nativeHandle_ = 0;

	long getNativeHandle() {
		return nativeHandle_;
	}

	FMELogFile(FMESession session) {
		// session_ is assigned before the lock below because synchronizing on a null reference
		// throws NullPointerException. The constructor therefore needs a non-null session.
		session_ = session;
		synchronized (session_) {
			_jni_initialize();
		}
	}

	private native void _jni_initialize();

	/**
	 * Private, so every instance is bound to a session through the constructor above.
	 */
	private FMELogFile() {

	}

	public void dispose() {

	}

	/**
	 * Logs a message in the FME log file.
	 * 
	 * @param messageId
	 *            The message identifier.
	 * @param sParamList
	 *            A list of parameters for the message.
	 * @param severity
	 *            The message severity.
	 */
	public void logMessage(int messageId, IFMEStringArray sParamList,
			int severity) {
		synchronized (session_) {
			_jni_logMessage(messageId, sParamList, severity);
		}
	}

	/**
	 * Logs a message in the FME log file.
	 * 
	 * @param messageId
	 *            The message identifier.
	 * @param severity
	 *            The message severity.
	 */
	public void logMessage(int messageId, int severity) {
		synchronized (session_) {
			_jni_logMessage(messageId, severity);
		}
	}

	/**
	 * Logs the contents of a feature in the FME log file.
	 * 
	 * @param feature
	 *            The feature to log.
	 * @param severity
	 *            The message severity.
	 * @param maxCoordinates
	 *            The most coordinates to log.
	 */
	public void logFeature(IFMEFeature feature, int severity,
			int maxCoordinates) {
		synchronized (session_) {
			_jni_logFeature(feature, severity, maxCoordinates);
		}
	}

	public void logMessageString(String message, int severity) {
		synchronized (session_) {
			_jni_logMessageString(message, severity);
		}
	}

	/**
	 * Logs an activity message in the FME log.
	 * 
	 * @param sMessage
	 *            The text to output.
	 */
	public void activityMessage(String sMessage) {
		synchronized (session_) {
			_jni_activityMessage(sMessage);
		}
	}

	/**
	 * Sets the name of the FME log file.
	 * 
	 * @param filename
	 *            The name of the log file.
	 * @param overwrite
	 *            Whether to overwrite or append to the file.
	 * @exception FMEException
	 *                If the file name cannot be set.
	 */
	public void setFileName(String filename, boolean overwrite)
			throws FMEException {
		// An FMEException raised by the native setter reaches the caller after the session lock
		// has been released.
		synchronized (session_) {
			_jni_setFileName(filename, overwrite);
		}
	}

	/**
	 * Returns the name of the log file.
	 * 
	 * @return A name.
	 */
	public String getFileName() {
		synchronized (session_) {
			return _jni_getFileName();
		}
	}

	/**
	 * Instructs the log file to hold all messages rather than
	 * outputting them immediately.
	 * 
	 * @param holdMessages
	 *            Whether to hold messages.
	 */
	public void holdMessages(boolean holdMessages) {
		// Messages held here are read back through getHeldMessages.
		synchronized (session_) {
			_jni_holdMessages(holdMessages);
		}
	}

	/**
	 * Gets all the held messages from the log file.
	 * 
	 * @param messages
	 *            An array to receive the held messages.
	 */
	public void getHeldMessages(IFMEStringArray messages) {
		// The caller supplies and keeps the array. The native call writes the held messages into
		// it.
		synchronized (session_) {
			_jni_getHeldMessages(messages);
		}
	}

	public void silent(boolean silent) {
		synchronized (session_) {
			_jni_silent(silent);
		}
	}

	private native void _jni_logMessage(int messageId,
			IFMEStringArray sParamList, int severity);

	private native void _jni_logMessage(int messageId, int severity);

	private native void _jni_logFeature(IFMEFeature feature, int severity,
			int maxCoordinates);

	private native void _jni_logMessageString(String message,
			int severity);

	private native void _jni_activityMessage(String sMessage);

	private native void _jni_setFileName(String filename, boolean overwrite)
			throws FMEException;

	private native void _jni_holdMessages(boolean holdMessages);

	private native void _jni_getHeldMessages(IFMEStringArray messages);

	private native String _jni_getFileName();

	private native void _jni_silent(boolean silent);

}
