package COM.elrolix.fmeobjects;

/**  This class declares methods used to construct an instance of FMEUniversalReader -- the class used to read data
	of any format supported by FME. Important note:  The native object is initially created using the
	factory method in the FMESession class:
	<p>
	Ex: 
	<pre>UniversalReader reader = session.createReader("ESRI_SHAPE", false, params);</pre>
	
	@see FMEUniversalWriter
*/

final class FMEUniversalReader implements IFMEUniversalReader
{ 
	//----------------------------------------------------------------------------------------
	//  Instance Variables
	//----------------------------------------------------------------------------------------

	long getNativeHandle() { return nativeHandle_; }
	/**
	 * Nothing in this class sets this to a nonzero value; deleteNative() resets it to 0.
	 */
	private long nativeHandle_=0;
	
	/**
	 * This is null once disposed, and every method below then throws NullPointerException at
	 * synchronized(session_).
	 */
	private FMESession session_ = null;
	FMEUniversalReader(FMESession session, String format, boolean requestFat, IFMEStringArray parms)
	{
		session_ = session;
		// session_ is assigned before the native initialize, so the lock and the field are always
		// the same session.
		synchronized(session_)
		{
			_jni_initialize(format, requestFat, parms);
		}
	}

	/** Creates the native C++ FMEUniversalReader object associated with this Java instance. */
	private native void _jni_initialize(String format, boolean requestFat, 	IFMEStringArray parms); 
	
	/** Deletes the native C++ object associated with this Java instance.  This method can be used to ensure that 
	 the native C++ object is destroyed immediately, rather than waiting for garbage collection. */
	private native void _jni_delete();

	/** The default constructor is declared private so that it cannot be inadvertently accessed. */
	private FMEUniversalReader() {}

	/** Explicitly destroys the native C++ object but leaves the Java instance intact */
	synchronized void deleteNative()
	{
		// A repeated call is a no-op. Unlike dispose(), this does not call
		// session_.removeReaderReference.
		if (null != session_)
		{
			synchronized (session_)
			{
				_jni_delete();
			}
	
        	// NULL out the member variables just in case the user
        	// keeps using the java object by trying to run an imported method.
       	 	session_ = null;
        	nativeHandle_ = 0;		
		}
	}
		
	/** Allow user to explicitly delete the native C++ object and thus null out the member variables. */
	synchronized public void dispose()
	{	
	   	// lowest level native object is FMESession.
  		if (null != session_)
  		{
	   		// delete this reference stored on the Java side to allow garbage collection
    		session_.removeReaderReference(this);
    		
    		// The lock is taken after this object's monitor, so the order is this, then session_.
    		synchronized (session_)
    		{
        		// Calls native function to delete native C++ object.
        		_jni_delete();
    		}
		
        	// NULL out the member variables just in case the user
        	// keeps using the java object by trying to run an imported method.
       	 	session_ = null;
  		}
	}


 /** Opens a dataset for reading and sets any parameters that describe the data source.  */
 	public void open(String dataset, IFMEStringArray parms) throws FMEException
	{
		// Each call locks on its own, so calls from other threads on the same session may run
		// between open, read and close.
		synchronized(session_)
		{
			_jni_open(dataset, parms);
		}
	}
	private native void _jni_open(String dataset, IFMEStringArray parms) throws FMEException;
	
	/** Terminates reading a dataset without closing it. */
	public void abort() throws FMEException
	{
		// This declares FMEException, as close() does.
		synchronized(session_)
		{
			_jni_abort();
		}
	}
	private native void _jni_abort() throws FMEException;
	
	/** Closes the current dataset. */
	public void close() throws FMEException
	{
		synchronized(session_)
		{
			_jni_close();
		}
	}
	private native void _jni_close() throws FMEException;

	/** Stores the next data item in the FMEFeature object provided, returning a value indicating success or failure. */
	public boolean read(IFMEFeature feature) throws FMEException
	{
		// The boolean result comes straight from the native call, and the feature passed in is
		// filled in place.
		synchronized(session_)
		{
			return _jni_read(feature);
		}
	}
	private native boolean _jni_read(IFMEFeature feature) throws FMEException;
	
	/** Stores the next schema item in the FMEFeature object provided, returning a value indicating success or failure. */
	public boolean readSchema(IFMEFeature feature) throws FMEException
	{
		synchronized(session_)
		{
			return _jni_readSchema(feature);
		}
	}
	private native boolean _jni_readSchema(IFMEFeature feature) throws FMEException;
		
	/** Provides selective reading by allowing you to pass spatial or attribute constraints from an FMEFeature object. */
	public void setConstraints(IFMEFeature feature) throws FMEException
	{
		synchronized(session_)
		{
			_jni_setConstraints(feature);
		}
	}
	private native void _jni_setConstraints(IFMEFeature feature) throws FMEException;

	/** Retrieves a list of properties for a dataset. */
	public boolean getProperties(String Key, IFMEStringArray kvArray)
	{
		// Unlike the other reader methods, this declares no FMEException. kvArray is filled by the
		// call.
		synchronized(session_)
		{
			return _jni_getProperties(Key, kvArray);
		}
	}
	private native boolean _jni_getProperties(String Key, IFMEStringArray kvArray);

}
