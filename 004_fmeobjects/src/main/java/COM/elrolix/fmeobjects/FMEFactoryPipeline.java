/*
 * Wraps a native factory pipeline, sending configuration, factory addition, feature processing,
 * output retrieval and completion calls to native methods while holding the FMESession monitor, so
 * they run one at a time with other native calls on the same session. One constructor builds a new
 * native pipeline from a name and config data, and the other wraps an existing handle.
 * deleteNative and dispose release the pipeline and set the session to null, after which further
 * calls throw NullPointerException.
 */
package COM.elrolix.fmeobjects;

final class FMEFactoryPipeline implements IFMEFactoryPipeline
{
	private FMESession session_ = null;
	private long nativeHandle_ = 0;

	long getNativeHandle()
	{ return nativeHandle_; }

	/**
	 * Builds a new native pipeline from name and configData while holding the session lock.
	 */
	FMEFactoryPipeline(FMESession session, String name, IFMEStringArray configData)
	{
		session_ = session;
		synchronized (session_)
		{
			_jni_initialize(name, configData);
		}
	}

	/**
	 * Takes over an existing native object by handle instead of creating one.
	 */
	FMEFactoryPipeline(FMESession session, long nativeObjectRef)
	{
		session_ = session;
		nativeHandle_ = nativeObjectRef;
	}

	private native void _jni_initialize(String name, IFMEStringArray configData);

	private native void _jni_delete();

	private FMEFactoryPipeline() {}

	synchronized void deleteNative()
	{
		if (session_ != null)
		{
			synchronized (session_)
			{
				_jni_delete();
			}
			session_ = null;
			nativeHandle_ = 0;
		}
	}

	/**
	 * Removes the session's reference before deleting, while session_ is still set; the early
	 * return makes a second call do nothing. nativeHandle_ is left unchanged here.
	 */
	public synchronized void dispose()
	{
		if (session_ == null) return;
		session_.removeFactoryPipelineReference(this);

		synchronized (session_)
		{
			_jni_delete();
		}
		session_ = null;
	}

	//FMEFactoryPipeline interface
	public void configureFunction(IFMEStringArray configData) throws FMEException
	{
		synchronized (session_)
		{
			_jni_configureFunction(configData);
		}
	}
	public void addFactory(IFMEStringArray configData) throws FMEException
	{
		synchronized (session_)
		{
			_jni_addFactory(configData);
		}
	}
	public void addFactory(String factoryName, String factoryParams) throws FMEException
	{
		synchronized (session_)
		{
			_jni_addFactory(factoryName, factoryParams);
		}
	}
	public void addFactories(String XMLdata) throws FMEException
	{
		synchronized (session_)
		{
			_jni_addFactories(XMLdata);
		}
	}
	public void processFeature(IFMEFeature feature) throws FMEException
	{
		synchronized (session_)
		{
			_jni_processFeature(feature);
		}
	}
	/**
	 * Returns the native boolean directly; the supplied feature object is handed to native code.
	 */
	public boolean getOutputFeature(IFMEFeature feature) throws FMEException
	{
		boolean result;
		synchronized (session_)
		{
			result = _jni_getOutputFeature(feature);
		}
		return result;
	}
	public void allDone() throws FMEException
	{
		synchronized (session_)
		{
			_jni_allDone();
		}
	}
	
	//JNI METHOD DECLARATIONS
	private native void _jni_configureFunction(IFMEStringArray configData) throws FMEException;
	private native void _jni_addFactory(IFMEStringArray configData) throws FMEException;
	private native void _jni_addFactory(String factoryName, String factoryParams) throws FMEException;
	private native void _jni_addFactories(String XMLdata) throws FMEException;
	private native void _jni_processFeature(IFMEFeature feature) throws FMEException;
	private native boolean _jni_getOutputFeature(IFMEFeature feature) throws FMEException;
	private native void _jni_allDone() throws FMEException;
}
