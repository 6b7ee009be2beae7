package COM.elrolix.fmeobjects;

/**
 * Java face of the session's license queries. Every native call runs while holding the monitor of
 * the owning FMESession. Calls through this manager therefore never overlap with calls through any
 * other object that locks the same session.
 */
class FMELicenseManager implements IFMELicenseManager {

	// Handle to the session that this belongs to. Access this directly (do not
	// use get/setSession).
	private FMESession session_;
	/**
	 * Starts at 0. The Java code in this class only reads it, through getNativeHandle.
	 */
	private long nativeHandle_ = 0;
	long getNativeHandle() {
		return nativeHandle_;
	}

	/**
	 * session_ must be assigned before the synchronized block. A null session makes
	 * synchronized(session_) throw NullPointerException, so construction fails before
	 * _jni_initialize runs.
	 */
	FMELicenseManager(FMESession p_session) {
		session_ = p_session;
		// Native set-up is serialized with every other call on the same session, the same as the
		// public methods below.
		synchronized (session_) {
			_jni_initialize();
		}
	}
	private native void _jni_initialize();

	/**
	 * Leaves session_ null. Any public method called on an instance made this way throws
	 * NullPointerException at its synchronized block.
	 */
	private FMELicenseManager() {} // only a session object can get an instance

	/**
	 * Cleans up this object. This object should not be used after this routine 
         * has been called. 
	 */
	public void dispose() {
		// do nothing in the FMESession case
	}

	/**
	 * Ensures that a reader is authorized for use.
	 *
	 * This routine checks if a reader is licensed.  If it is not licensed
	 * then a false value is returned, and an exception may be thrown 
	 * by other FME Objects calls.  If the reader is Trial or Evaluation, this 
	 * routine will give a warning but return True. 
	 *
	 * @param readerKey the name of the reader to be authorized.
         * @return true if the reader is licensed.
         * @see COM.elrolix.fmeobjects.FMEProperty
         * @see COM.elrolix.fmeobjects.IFMEDataInspector#isLicensed
	 */
	public boolean isReaderLicensed(
		String readerKey) {
		// The boolean checks declare no FMEException. Per the contract above, an unlicensed reader
		// gives false rather than an exception, and a Trial or Evaluation reader still gives true.
		synchronized (session_) {
			return _jni_isReaderLicensed(readerKey);
		}
	}
	private native boolean _jni_isReaderLicensed(
		String readerKey);

	/**
	 * Fetches license information about one reader.
	 *
	 * Information about all properties are documented in FMEProperty.h
	 *
	 * @param readerKey the name of the reader to fetch information for.
	 * @param propertyCommand one of the FME_ property names.
         * @return one of several results of type String, int, or boolean depending
	 *	propertyCommand, in the form of a String.
         * @see COM.elrolix.fmeobjects.FMEProperty
	 */
	public String getReaderLicenseProperty(
		String readerKey,
		String propertyCommand) throws FMEException {
		// The result is always a String, whatever the property's underlying type, so callers parse
		// ints and booleans from it. Failures arrive as FMEException from the native call.
		synchronized (session_) {
			return _jni_getReaderLicenseProperty(readerKey, propertyCommand);
		}
	}
	private native String _jni_getReaderLicenseProperty(
		String readerKey,
		String propertyCommand) throws FMEException;

	/**
	 * Ensures that a writer is authorized for use.
	 *
	 * This routine checks if a writer is licensed. If it is not licensed then 
	 * a false value is returned, and an exception may be thrown by other 
	 * FME Objects calls.  If the writer is Trial or Evaluation, this routine 
	 * will give a warning but return True.
	 *
	 * @param writerKey the name of the writer to be authorized.
         * @return true if the writer is licensed.
         * @see COM.elrolix.fmeobjects.FMEProperty
         * @see COM.elrolix.fmeobjects.IFMEDataInspector#isLicensed
	 */
	public boolean isWriterLicensed(
		String writerKey) {
		synchronized (session_) {
			return _jni_isWriterLicensed(writerKey);
		}
	}
	private native boolean _jni_isWriterLicensed(
		String writerKey);

	/**
	 * Fetches license information about one writer.
	 *
	 * See the detailed description under the corresponding API call 
	 * GetReaderLicenseProperty to find out what properties are available.
	 *
	 * @param writerKey the name of the writer to fetch information for.
	 * @param propertyCommand one of the FME_ property names.
         * @return one of 4 different results of type String, depending
	 *	on propertyCommand
         * @see COM.elrolix.fmeobjects.FMEProperty
	 */
	public String getWriterLicenseProperty(
		String writerKey,
		String propertyCommand) throws FMEException {
		synchronized (session_) {
			return _jni_getWriterLicenseProperty(writerKey, propertyCommand);
		}
	}
	private native String _jni_getWriterLicenseProperty(
		String writerKey,
		String propertyCommand) throws FMEException;

	/**
	 * Ensures that a transformer is authorized for use.
	 *
	 * This routine checks if a function is licensed. If it is not licensed then 
	 * a false value is returned, and an exception may be thrown by other 
	 * FME Objects calls.  If the function is Trial or Evaluation, this routine 
	 * will give a warning but return True
	 *
	 * @param transformerKey the name of the transformer to be authorized.
         * @return true if the function is licensed.
         * @see COM.elrolix.fmeobjects.FMEProperty
	 */
	public boolean isFunctionLicensed(
		String transformerKey) {
		synchronized (session_) {
			return _jni_isFunctionLicensed(transformerKey);
		}
	}
	private native boolean _jni_isFunctionLicensed(
		String transformerKey);

	/**
	 * Fetches license information about one transformer.
	 *
	 * See the detailed description under the corresponding API call 
	 * GetReaderLicenseProperty and FMEProperty.h to find out 
	 * what properties are available.
	 *
	 * @param transformerKey the name of the transformer to fetch information for
	 * @param propertyCommand one of the FME_ property names
         * @return one of three different results of type String, depending
	 *  on propertyCommand
         * @see COM.elrolix.fmeobjects.FMEProperty
	 */
	public String getFunctionLicenseProperty(
		String transformerKey,
		String propertyCommand) throws FMEException {
		synchronized (session_) {
			return _jni_getFunctionLicenseProperty(transformerKey, propertyCommand);
		}
	}
	private native String _jni_getFunctionLicenseProperty(
		String transformerKey,
		String propertyCommand) throws FMEException;

	/**
	 * Ensures that a factory is authorized for use.
	 *
	 * This routine checks if a factory is licensed. If it is not licensed then 
	 * a false value is returned, and an exception may be thrown by other 
	 * FME Objects calls.  If the factory is Trial or Evaluation, this routine 
	 * will give a warning but return True
	 *
	 * @param factoryName the description (e.g. "RTree") of the factory to be 
	 *	authorized.
	 * @return true if the factory is licensed.
	 * @see #getAllFactories getAllFactories
	 */
	public boolean isFactoryLicensed(
		String factoryName) {
		synchronized (session_) {
			return _jni_isFactoryLicensed(factoryName);
		}
	}
	private native boolean _jni_isFactoryLicensed(
		String factoryName);

	/**
	 * Fetches license information about one factory.
	 *
	 * See the detailed description under the corresponding API call 
	 * GetReaderLicenseProperty and FMEProperty.h to find out 
	 * what properties are available.
	 *
	 * @param factoryName the name of the factory to fetch information for
	 * @param propertyCommand one of the FME_ property names
         * @return one of three different results of type String, depending
	 *  on propertyCommand
         * @see COM.elrolix.fmeobjects.FMEProperty
	 */
	public String getFactoryLicenseProperty(
		String factoryName,
		String propertyCommand) throws FMEException {
		synchronized (session_) {
			return _jni_getFactoryLicenseProperty(factoryName, propertyCommand);
		}
	}
	private native String _jni_getFactoryLicenseProperty(
		String factoryName,
		String propertyCommand) throws FMEException;

	/**
	 * Fetches information about additional formats.
	 *
	 * @param formatKey the name of the format to be authorized.
	 * @param cacheIndex the index of the list to fetch information from.
	 * @param propertyCommand one of the FME_ property names.
	 * @return a String containing information on this usage of the format.
         * @see COM.elrolix.fmeobjects.FMEProperty
	 */
	public String get3rdLicenseProperty(
		String formatKey,
		int cacheIndex,
		String propertyCommand) throws FMEException {
		// Java applies no range check to cacheIndex. It reaches the native call as given, negative
		// values included.
		synchronized (session_) {
			return _jni_get3rdLicenseProperty(formatKey, cacheIndex, propertyCommand);
		}
	}
	private native String _jni_get3rdLicenseProperty(
		String formatKey,
		int cacheIndex,
		String propertyCommand) throws FMEException;

	/**
	 * Fetches the whole list of installed formats.
	 *
	 * @param stringArray a StringArray to destination placed the information about
	 *	the formats.  The StringArray must already be constructed.
	 * @return true if the query succeeded.
	 */
	public boolean getAllFormats(IFMEStringArray stringArray) {
		// stringArray is filled in place, not returned, so the caller must pass an array that is
		// already constructed. The boolean only reports whether the query succeeded. The two
		// methods below follow the same rule.
		synchronized (session_) {
			return _jni_getAllFormats(stringArray);
		}
	}
	private native boolean _jni_getAllFormats(IFMEStringArray stringArray);

	/**
	 * Fetches the whole list of installed functions.
	 *
	 * @param stringArray a StringArray to destination placed the information about
	 *	the functions.  The StringArray must already be constructed.
	 * @return true if the query succeeded.
	 */
	public boolean getAllFunctions(IFMEStringArray stringArray) {
		synchronized (session_) {
			return _jni_getAllFunctions(stringArray);
		}
	}
	private native boolean _jni_getAllFunctions(IFMEStringArray stringArray);

	/**
	 * Fetches the whole list of installed factories.
	 *
	 * @param stringArray a StringArray to destination placed the information about
	 *	the factories.  The StringArray must already be constructed.
	 * @return true if the query succeeded.
	 */
	public boolean getAllFactories(IFMEStringArray stringArray) {
		synchronized (session_) {
			return _jni_getAllFactories(stringArray);
		}
	}
	private native boolean _jni_getAllFactories(IFMEStringArray stringArray);

	/**
	 * Validates the given license file.
	 *
	 * @param fileName The full path and name of the file to check against.
	 * @return Status constraints (temporal), see FMELicenseStatus.h
	 * @see COM.elrolix.fmeobjects.FMELicenseStatus
	 */
	public int validateLicenseFile(String fileName) {
		// The int is a status code from FMELicenseStatus. This method passes it through without
		// interpreting it.
		synchronized (session_) {
			return _jni_validateLicenseFile(fileName);
		}
	}
	private native int _jni_validateLicenseFile(String fileName);

	/**
	 * Returns true if the key provided is set.
	 *
	 * @param key Must be one of FMELicense::MAX_FACTORIES_P, 
         *	FMELicense::MAX_FORMATS_P, FMELicense::MAX_PRODUCTS_P.
         *	FMELicense::USE_READERS_P, FMELicense::USE_WRITERS_P, 
         *	FMELicense::USE_FACTORIES_P, and FMELicense::USE_FUNCTIONS_P
	 * @return True if the key is set
	 * @see #getLicenseProperty getLicenseProperty
	 * @see COM.elrolix.fmeobjects.FMELicense
	 */
	public boolean hasBaseCapability(
		String key) {
		// key should be one of the FMELicense capability names listed above. Java passes it to the
		// native call without checking it.
		synchronized (session_) {
			return _jni_hasBaseCapability(key);
		}
	}
	private native boolean _jni_hasBaseCapability(
		String key);

	/**
	 * Fetches the license property for the given key.
	 *
	 * @param propertyKey the key of the property to fetch.
	 * @return the property value as a String.
	 * @see #hasBaseCapability hasBaseCapability
	 */
	public String getLicenseProperty(
		String propertyKey) throws FMEException {
		synchronized (session_) {
			return _jni_getLicenseProperty(propertyKey);
		}
	}
	private native String _jni_getLicenseProperty(
		String propertyKey) throws FMEException;

	/**
	 * Ensures that an application is authorized for use (can be an external 
         * writer application).
	 *
	 * This routine checks if an application is licensed.  If it is not 
         * licensed then a false value is returned, and an exception may be thrown 
	 * by other FME Objects calls.  If the application is Trial or Evaluation, 
         * this routine will give a warning but return True.
	 *
	 * @param appKey the name of the application to be authorized.
	 * @return true if the application is licensed.
         * @see COM.elrolix.fmeobjects.FMEProperty
	 */
	public boolean isAppLicensed(
		String appKey) {
		synchronized (session_) {
			return _jni_isAppLicensed(appKey);
		}
	}
	private native boolean _jni_isAppLicensed(
		String appKey);

	/**
	 * Obtain detailed information about a particular application.
	 *
	 * See the GetReaderLicenseProperty for a detailed description.
	 * Key is equivalent to the Key property of the application and will be
	 * used as the search key. The only properties we can handle are
	 * FME_Key, FME_Switch , FME_Version, FME_LicLevel, FME_EvalDaysLeft, 
         * FME_EvalStart and FME_EvalEnd.
	 *
	 *@param appKey - The internal name for the application
         *@param propertyCommand - FME_Key, FME_Switch , FME_Version, 
         *		 FME_LicLevel, FME_EvalDaysLeft, FME_EvalStart and FME_EvalEnd
         *@return one of 4 different results of type String, depending
	 *	on propertyCommand
	 */
	public String getAppLicenseProperty(
		String appKey,
		String propertyCommand) throws FMEException {
		synchronized (session_) {
			return _jni_getAppLicenseProperty(appKey, propertyCommand);
		}
	}
	private native String _jni_getAppLicenseProperty(
		String appKey,
		String propertyCommand) throws FMEException;

	/**
	 * Ensure that ArcObjects is licensed for use with FME.
	 * 
	 * This call simply checks to see if there's a valid ArcObjects license 
         * available.
	 *
	 * @return true if ArcObjects is licensed for use.
         * @see COM.elrolix.fmeobjects.FMEProperty
	 */
	public boolean isArcObjectsLicensed() {
		// Takes no argument but still locks the session, keeping the rule that every native call
		// is made under the session lock.
		synchronized (session_) {
			return _jni_isArcObjectsLicensed();
		}
	}
	private native boolean _jni_isArcObjectsLicensed();

	/**
	 * Ensure that GTransAgent or MapBenderAgent is registered for use with FME.
	 * 
	 * This call simply checks to see if there's a valid GTransAgent 
         * or MapBenderAgent object registered for use.
	 * 
	 * @return true if GTransAgent or MapBenderAgent is registered for use.
	 */
	public boolean isGtransInstalled() {
		synchronized (session_) {
			return _jni_isGtransInstalled();
		}
	}
	private native boolean _jni_isGtransInstalled();

} // end class
