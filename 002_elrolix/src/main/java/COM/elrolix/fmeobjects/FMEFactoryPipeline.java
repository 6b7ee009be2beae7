/*
 * Java side of a native factory pipeline owned by an FME session. The constructor sets up the
 * native state, factories are then added, features go in through processFeature and come back
 * through getOutputFeature, and allDone marks the end of input. Every native call holds the
 * session's monitor, so it is serialized with other calls locked on the same session. After
 * deleteNative or dispose, session_ is null, and any later call throws NullPointerException at its
 * synchronized block.
 */
package COM.elrolix.fmeobjects;

/**
 * <p>Factory pipeline of an FME session. All native calls are synchronized
 * on the owning session.</p>
 */
final class FMEFactoryPipeline implements IFMEFactoryPipeline {
	/**
	 * Apart from deleteNative resetting it to 0, no code in this class assigns this handle.
	 */
	long getNativeHandle() { return nativeHandle_; }

	FMEFactoryPipeline(FMESession session, String factoryName, IFMEStringArray params) {
		session_ = session;
		synchronized (session_) {
			_jni_initialize(factoryName, params);
		}
		
	}

	private native void _jni_initialize(String factoryName, IFMEStringArray params);

	private native void _jni_delete();

	private FMEFactoryPipeline()
	{
	}

	/**
	 * Unlike dispose, this does not ask the session to drop its reference to the pipeline, and it
	 * zeroes the handle. The null check makes a second call do nothing.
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

	/**
	 * The session's reference is removed first, then the native object is deleted under the
	 * session lock. Clearing session_ makes repeated dispose calls harmless.
	 */
	public synchronized void dispose() {
		if (session_ != null) {
			session_.removeFactoryPipelineReference(this);

			synchronized (session_) {
				_jni_delete();
			}

			session_ = null;
		}
	}
	
	public void configureFunction(IFMEStringArray params) throws FMEException	{
		synchronized (session_) {
			_jni_configureFunction(params);
		}
	}
	
	public   void addFactory(IFMEStringArray params) throws FMEException	{
		synchronized (session_) {
			_jni_addFactory(params);
		}
	}
	
	public   void addFactory(String fromType, String name) throws FMEException {
		synchronized (session_) {
			_jni_addFactory(fromType, name);
		}
	}
	
	public  void addFactories(String name) throws FMEException {
		synchronized (session_) {
			_jni_addFactories(name);
		}
	}
	
	public  void processFeature(IFMEFeature feature) throws FMEException {
		synchronized (session_) {
			_jni_processFeature(feature);
		}
	}
	
	/**
	 * The output is written into the caller's feature object, and the boolean comes straight from
	 * the native call.
	 */
	public  boolean getOutputFeature(IFMEFeature feature) throws FMEException {
		boolean result;
		synchronized (session_) {
			result = _jni_getOutputFeature(feature);
		}
		return result;
	}
	
	public  void allDone() throws FMEException {
		synchronized (session_) {
			_jni_allDone();
		}
	}

	private native void _jni_configureFunction(IFMEStringArray parms) throws FMEException;
	private native void _jni_addFactory(IFMEStringArray parms) throws FMEException;
	private native void _jni_addFactory(String name, String type) throws FMEException;
	private native void _jni_addFactories(String delimiters) throws FMEException;
	private native void _jni_processFeature(IFMEFeature srcFeat) throws FMEException;
	private native boolean _jni_getOutputFeature(IFMEFeature destFeat) throws FMEException;
	private native void _jni_allDone() throws FMEException;

	private FMESession session_ = null;

	// Pointer to FMEFactoryPipeline
	private long nativeHandle_ = 0;
}
