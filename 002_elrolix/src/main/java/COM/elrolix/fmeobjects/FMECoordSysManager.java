package COM.elrolix.fmeobjects;

/**
 * <p>Coordinate system manager of an FME session. All native calls are
 * synchronized on the owning session.</p>
 */
class FMECoordSysManager implements IFMECoordSysManager
{
	/**
	 * The Java code here never assigns nativeHandle_ beyond its initializer of 0.
	 */
	long getNativeHandle() { return nativeHandle_; }

	/**
	 * session_ is set before locking it. A null session throws NullPointerException at the
	 * synchronized block, before native initialization.
	 */
	FMECoordSysManager(FMESession session) {
		session_ = session;
		synchronized (session_) {
			_jni_initialize();
		}
	}

	private native void _jni_initialize();
	
	/**
	 * session_ stays null here, so every public method other than dispose would throw
	 * NullPointerException at its synchronized block.
	 */
	private FMECoordSysManager() { }
	
	/**
	 * This call has no effect.
	 */
	public void dispose() {} 

	/**
	 * Defines a coordinate system based on the provided parameters and
	 * registers it with the coordinate system manager.
	 *
	 * @param parmsObj A string array of coordinate system parameters as
	 * name/value pairs.
	 *
	 * @param parmsStr The name of the coordinate system to be registered.
	 *
	 * @return The name of the coordinate system that was registered.
	 *
	 * @throws FMEException if the coordinate system could not be registered.
	 */
	public String defineCoordSys(IFMEStringArray parmsObj, String parmsStr)
	throws FMEException
	{
		String result;
		// Locking the session rather than this object serializes these calls with every other
		// object of the same session.
		synchronized (session_) {
			result = _jni_defineCoordSys(parmsObj, parmsStr);
		}
		return result;
	}

	/**
	 * Retrieves the parameters associated with a registered coordinate system.
	 *
	 * @param csName The name of the coordinate system to retrieve.
	 *
	 * @param dest A reference to an IFMEStringArray object to be filled with the
	 * coordinate system parameters for the coordinate system.
	 *
	 * @see #defineCoordSys
	 */
	public void getCoordSysParms(String csName, IFMEStringArray dest)
	throws FMEException
	{
		synchronized (session_) {
			_jni_getCoordSysParms(csName, dest);
		}
	}

	/**
	 * Defines a coordinate system from an Open Geospatial Consortium (OGC)
	 * Well-known text definition and registers it with the coordinate system
	 * manager.
	 *
	 * @param csName The coordinate system name of the coordinate system
	 * to be registered.
	 *
	 * @param def The OGC Well-known text definition of the coordinate system.
	 *
	 * @return The coordinate system name.
	 *
	 * @throws FMEException if the coordinate system could not be registered.
	 *
	 * @see #defineCoordSys
	 * @see #getCoordSysAsOGCDef
	 */
	public String defineCoordSysFromOGCDef(String csName, String def)
	throws FMEException
	{
		String result;
		synchronized (session_) {
			result = _jni_defineCoordSysFromOGCDef(csName, def);
		}
		return result;
	}

	/**
	 * Retrieves the OGC Well-known text definition of a coordinate system.
	 *
	 * @param csName The name of the coordinate system for which to return the
	 * OGC Well-known text definition.
	 *
	 * @return The OGC Well-known text definition for the coordinate system csName.
	 *
	 * @see #getCoordSysParms
	 */
	public String getCoordSysAsOGCDef(String csName)
	throws FMEException
	{
		String result;
		synchronized (session_) {
			result = _jni_getCoordSysAsOGCDef(csName);
		}
		return result;
	}

	/**
	 * Returns the reprojection directory reported by the native coordinate
	 * system manager.
	 */
	public String reprojectDirectory()
	{
		// Unlike the other methods, this one declares no checked exception.
		String result;
		synchronized (session_) {
			result = _jni_reprojectDirectory();
		}
		return result;
	}
	
	public void defineUnit(String unitName, IFMEStringArray parmsObj)
	throws FMEException
	{
		synchronized (session_) {
			_jni_defineUnit(unitName, parmsObj);
		}
	}

	public void getUnitParms(String unitName, IFMEStringArray parmsObj)
	throws FMEException
	{
		synchronized (session_) {
			_jni_getUnitParms(unitName, parmsObj);
		}
	}

	public void defineDatum(String datumName, IFMEStringArray parmsObj)
	throws FMEException
	{
		synchronized (session_) {
			_jni_defineDatum(datumName, parmsObj);
		}
	}

	public void getDatumParms(String datumName, IFMEStringArray parmsObj)
	throws FMEException
	{
		synchronized (session_) {
			_jni_getDatumParms(datumName, parmsObj);
		}
	}

	public void defineEllipsoid(String ellipsoidName, IFMEStringArray parmsObj)
	throws FMEException
	{
		synchronized (session_) {
			_jni_defineEllipsoid(ellipsoidName, parmsObj);
		}
	}

	public void getEllipsoidParms(String ellipsoidName, IFMEStringArray parmsObj)
	throws FMEException
	{
		synchronized (session_) {
			_jni_getEllipsoidParms(ellipsoidName, parmsObj);
		}
	}
	
	public void readDefsFromFile(String fileName)
	throws FMEException
	{
		synchronized (session_) {
			_jni_readDefsFromFile(fileName);
		}
	}

	// Native methods
	private native String _jni_defineCoordSys(IFMEStringArray parmsObj, String parmsStr) throws FMEException;
	private native void _jni_getCoordSysParms(String csName, IFMEStringArray dest) throws FMEException;
	private native String _jni_defineCoordSysFromOGCDef(String csName, String def) throws FMEException;
	private native String _jni_getCoordSysAsOGCDef(String csName) throws FMEException;
	private native String _jni_reprojectDirectory();
	private native void _jni_defineUnit(String unitName, IFMEStringArray parmsObj) throws FMEException;
	private native void _jni_getUnitParms(String unitName, IFMEStringArray parmsObj) throws FMEException;
	private native void _jni_defineDatum(String datumName, IFMEStringArray parmsObj) throws FMEException;
	private native void _jni_getDatumParms(String datumName, IFMEStringArray parmsObj) throws FMEException;
	private native void _jni_defineEllipsoid(String ellipsoidName, IFMEStringArray parmsObj) throws FMEException;
	private native void _jni_getEllipsoidParms(String ellipsoidName, IFMEStringArray parmsObj) throws FMEException;
	private native void _jni_readDefsFromFile(String fileName) throws FMEException;

	/**
	 * session_ is never cleared in this class, so every method keeps locking the same session even
	 * after dispose().
	 */
	private FMESession session_ = null;

	// Pointer to FMECoordSysMgr
	private long nativeHandle_ = 0;
}
