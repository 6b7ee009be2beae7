package COM.elrolix.fmeobjects;

/** This class declares methods used to construct an instance of FMEUniversalWriter -- the class used to write data
	to any format supported by FME. Important notes: </p>
	a.) The native object is initially created using the factory method in the FMESession class:
	<br><br>
	Ex: <code>UniversalWriter writer = session.createWriter("ESRI_SHAPE", params);</code>

	@see FMEUniversalReader
*/

final class FMEUniversalWriter implements IFMEUniversalWriter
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
	 * This is null after dispose() or deleteNative(), so later calls throw NullPointerException at
	 * synchronized(session_).
	 */
	private FMESession session_ = null;
	FMEUniversalWriter(FMESession session, String format, IFMEStringArray parms)
	{
		session_ = session;
		// A null session fails here with NullPointerException before _jni_initialize runs.
		synchronized(session_)
		{
			_jni_initialize(format, parms);
		}
	}

	/** Creates the native C++ FMEUniversalWriter object associated with this Java instance. */
	private native void _jni_initialize(String format, IFMEStringArray parms); 
	
		/** Deletes the native C++ object associated with this Java instance.  This method can be used to ensure that 
	 the native C++ object is destroyed immediately, rather than waiting for garbage collection. */
	private native void _jni_delete();

	/** The default constructor is declared private so that it cannot be inadvertently accessed. */
	private FMEUniversalWriter() {}

	/** Explicitly destroys the native C++ object. */
	synchronized void deleteNative()
	{
		// A second call does nothing. Unlike dispose(), this keeps the session's reference to this
		// writer.
		if ( null != session_ )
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
    		session_.removeWriterReference(this);
    		// The lock order is this, then session_, and the session reference is removed before
    		// the native delete.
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


	/** Opens a dataset for writing and sets any parameters that describe the data source. */
	public void open(String dataset, IFMEStringArray parms) throws FMEException
	{
		synchronized(session_)
		{
			_jni_open(dataset, parms);
		}
	}
	private native void _jni_open(String dataset, IFMEStringArray parms) throws FMEException;
	
	
	/** Cancels writing to a dataset without closing it. */
	public void abort() throws FMEException
	{
		synchronized(session_)
		{
			_jni_abort();
		}
	}
	private native void _jni_abort() throws FMEException;
	
	
	/** Terminates writing to a dataset. */
	public void close() throws FMEException
	{
		synchronized(session_)
		{
			_jni_close();
		}
	}
	private native void _jni_close() throws FMEException;
	
	

	/** Pass the FMEFeature object to be written. */
	public void write(IFMEFeature feature) throws FMEException
	{
		synchronized(session_)
		{
			_jni_write(feature);
		}
	}
	private native void _jni_write(IFMEFeature feature) throws FMEException;
	
	
	/** Pass the FMEFeature object that describes the object schema to be written. */
	public void addSchema(IFMEFeature feature) throws FMEException
	{
		synchronized(session_)
		{
			_jni_addSchema(feature);
		}
	}
	private native void _jni_addSchema(IFMEFeature feature) throws FMEException;
	
	
	/** Starts a transaction on the writer. */
	public void startTransaction() throws FMEException
	{
		// Each transaction call holds the session lock only for itself, so other threads using the
		// same session can make native calls between start and commit or rollback.
		synchronized(session_)
		{
			_jni_startTransaction();
		}
	}
	private native void _jni_startTransaction() throws FMEException;
	
	
	/** Commits a transaction on the writer. */
	public void commitTransaction() throws FMEException
	{
		synchronized(session_)
		{
			_jni_commitTransaction();
		}
	}
	private native void _jni_commitTransaction() throws FMEException;
	
	
	/** Rolls back a transaction on the writer. */
	public void rollbackTransaction() throws FMEException
	{
		synchronized(session_)
		{
			_jni_rollbackTransaction();
		}
	}
	private native void _jni_rollbackTransaction() throws FMEException;
	
	
	/** Fills the supplied vector with FME features that describe the destination stream of this writer. */
	public void getSchemaFeatures(IFMEFeatureVector vector) throws FMEException
	{
		synchronized(session_)
		{
			// The supplied vector is filled in place and nothing is returned.
			_jni_getSchemaFeatures(vector);
		}
	}
	private native void _jni_getSchemaFeatures(IFMEFeatureVector vector) throws FMEException;

}
