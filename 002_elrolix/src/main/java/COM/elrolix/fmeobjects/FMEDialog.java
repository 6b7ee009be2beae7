package COM.elrolix.fmeobjects;

/**
 * <p>Class to prompt user for format-specific information.</p>
 *
 * <p>Instances of this class are associated with a FMESession object.
 * The FMEDialog instances can also be disposed directly by calling
 * dispose().</p>
 */
final class FMEDialog implements IFMEDialog{
	/**
	 * Returns 0 after deleteNative. dispose() leaves nativeHandle_ unchanged.
	 */
	long getNativeHandle() { return nativeHandle_; }

	/**
	 * An FMEException from native initialization propagates out of the constructor, so no instance
	 * is returned.
	 */
	FMEDialog(FMESession session)
	throws FMEException
	{
		session_ = session;
		synchronized (session_) {
			_jni_initialize();
		}
	}

	private native void _jni_initialize()
	throws FMEException;

	private native void _jni_delete();

	/**
	 * session_ stays null here, so any prompt method would throw NullPointerException at its
	 * synchronized block.
	 */
	private FMEDialog() { }

	/**
	 * Once session_ is null this does nothing, so repeated calls, or a call after dispose(), never
	 * reach _jni_delete again. Unlike dispose(), it does not call removeDialogReference. It locks
	 * this object, then the session; keep that order in any code that takes both locks.
	 */
	synchronized void deleteNative() {
		if (session_ != null) {
			synchronized (session_) {
				_jni_delete();
			}

			session_ = null;
			nativeHandle_ = 0;
		}
	}

	public synchronized void dispose() {
		if (session_ != null) {
			// Unregistering comes first because it needs session_, which is cleared below. It
			// follows the same lock order as deleteNative.
			session_.removeDialogReference(this);

			synchronized (session_) {
				_jni_delete();
			}

			// After this, the prompt methods throw NullPointerException at synchronized(session_),
			// and a second dispose() does nothing.
			session_ = null;
		}
	}

	/**
	 * Prompts the user for format-specific source data access and mapping
	 * information.
	 *
	 * @param sourceFormat The format of the source data.
	 * @param sourceDataset The name of the source data.
	 * @param formatInfo The access and mapping information object.
	 * @param accessUnits A string array for the access unit values.
	 *
	 * @return True if successful, otherwise false.
	 */
	public boolean sourcePrompt(String sourceFormat, String sourceDataset, FMEFormatInfo formatInfo, IFMEStringArray accessUnits) {
		// None of the prompt methods declare exceptions; per their docs, false reports failure.
		boolean result;
		synchronized (session_) {
			result = _jni_sourcePrompt(sourceFormat, sourceDataset, formatInfo, accessUnits);
		}
		return result;
	}

	/**
	 * Prompts the user for format-specific destination data access and
	 * mapping information.
	 *
	 * @param destFormat The format of the destination data.
	 * @param destDataset The name of the destination data.
	 * @param formatInfo The access and mapping information object.
	 * @param accessUnits A string array for the access unit values.
	 *
	 * @return True if successful, otherwise false.
	 */
	public boolean destPrompt(String destFormat, String destDataset, FMEFormatInfo formatInfo, IFMEStringArray accessUnits) {
		boolean result;
		synchronized (session_) {
			result = _jni_destPrompt(destFormat, destDataset, formatInfo, accessUnits);
		}
		return result;
	}

	/**
	 * Displays the about-box for a given format.
	 *
	 * @param format The format for which the about-box is to be displayed.
	 */
	public void about(String format) {
		synchronized (session_) {
			_jni_about(format);
		}
	}

	/**
	 * Generates a workspace from the given generate information.
	 *
	 * @param generateInfo An instance of the FMEGenerateInfo class.
	 *  
	 * @return True if successful, otherwise false.
	 */
	public boolean generate(FMEGenerateInfo generateInfo) {
		boolean result;
		synchronized (session_) {
			result = _jni_generate(generateInfo);
		}
		return result;
	}

	/**
	 * Gets the file format of a source data file.
	 *
	 * @param sourceDataset The name of the source data.
	 *
	 * @return The format of the source file.
	 */
	public String guessFormat(String sourceDataset) {
		String result;
		synchronized (session_) {
			result = _jni_guessFormat(sourceDataset);
		}
		return result;
	}

	/**
	 * Prompts the user to choose a coordinate system.
	 *
	 * @param title The title to display in the dialog.
	 *
	 * @return The chosen coordinate system.
	 */
	public String coordSysPrompt(String title) {
		String result;
		synchronized (session_) {
			result = _jni_coordSysPrompt(title);
		}
		return result;
	}

	/**
	 * Prompts the user for parameters.
	 *
	 * @param title The title to display in the dialog.
	 *
	 * @return True if successful, otherwise false.
	 */
	public boolean parameterPrompt(String title) {
		boolean result;
		synchronized (session_) {
			result = _jni_parameterPrompt(title);
		}
		return result;
	}

	/**
	 * Prompts the user for source and destination translation information.
	 *
	 * @param sourceFormat The source format.
	 * @param sourceDataset The source dataset.
	 * @param destFormat The destination format.
	 * @param defaultName The default destination name.
	 * @param sourceDatasetInfo The object to capture source format-specific
	 * access information.
	 * @param sourceDatasetUnits A string array to capture source format access unit
	 * information.
	 * @param destDatasetInfo The object to capture destination format-specific
	 * access information.
	 * @param destDatasetUnits A string array to capture destination format
	 * access unit information.
	 *
	 * @return True if successful, otherwise false.
	 */
	public boolean xlatePrompt(String sourceFormat, String sourceDataset, String destFormat,
			String defaultName, FMEFormatInfo sourceDatasetInfo, IFMEStringArray sourceDatasetUnits,
			FMEFormatInfo destDatasetInfo, IFMEStringArray destDatasetUnits)
	{
		boolean result;
		synchronized (session_) {
			result = _jni_xlatePrompt(sourceFormat, sourceDataset, destFormat,
					defaultName, sourceDatasetInfo, sourceDatasetUnits,
					destDatasetInfo, destDatasetUnits);
		}
		return result;
	}

	/**
	 * Retrieves the available formats.
	 * 
	 * @param dest A reference to an IFMEStringArray object to be filled with the
	 * format information.
	 * 
	 * @return True if successful, otherwise false.
	 */
	public boolean getAvailableFormats(IFMEStringArray dest)
	{
		boolean result;
		synchronized (session_) {
			result = _jni_getAvailableFormats(dest);
		}
		return result;
	}
	
	/**
	 * Retrieves information about a format.
	 * 
	 * @param format The format for which the information is returned.
	 * @param formatInfo A string array to be filled with the format information.
	 * 
	 * @return True if successful, otherwise false.
	 */
	public boolean getFormatInfo(String format, IFMEStringArray formatInfo)
	{
		boolean result;
		synchronized (session_) {
			result = _jni_getFormatInfo(format, formatInfo);
		}
		return result;
	}
	
	/**
	 * Retrieves extended information about a format.
	 * 
	 * @param format The format for which the information is returned.
	 * @param formatInfo A string array to be filled with the format information.
	 * 
	 * @return True if successful, otherwise false.
	 */
	public boolean getFormatInfoEx(String format, IFMEStringArray formatInfo)
	{
		boolean result;
		synchronized (session_) {
			result = _jni_getFormatInfoEx(format, formatInfo);
		}
		return result;
	}
	
	// Native methods
	 private native boolean _jni_sourcePrompt(String sourceFormat, String sourceDataset,
			FMEFormatInfo formatInfo, IFMEStringArray accessUnits);
	 private native boolean _jni_destPrompt(String destFormat, String destDataset,
			FMEFormatInfo formatInfo, IFMEStringArray accessUnits);
	 private native void _jni_about(String format);
	 private native boolean _jni_generate(FMEGenerateInfo generateInfo);
	 private native String _jni_guessFormat(String sourceDataset);
	 private native String _jni_coordSysPrompt(String title);
	 private native boolean _jni_parameterPrompt(String title);
	 private native boolean _jni_xlatePrompt(String sourceFormat, String sourceDataset, String destFormat,
			String defaultName, FMEFormatInfo sourceDatasetInfo, IFMEStringArray sourceDatasetUnits,
			FMEFormatInfo destDatasetInfo, IFMEStringArray destDatasetUnits);
	 private native boolean _jni_getAvailableFormats(IFMEStringArray dest);
	 private native boolean _jni_getFormatInfo(String format, IFMEStringArray formatInfo);
	 private native boolean _jni_getFormatInfoEx(String format, IFMEStringArray formatInfo);

	private FMESession session_ = null;

	// Pointer to FMEDialog
	private long nativeHandle_ = 0;
}
