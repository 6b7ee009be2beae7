package COM.elrolix.fmeobjects;

/**
 * Every method takes the session's monitor before its native call, so native calls from all
 * objects that share one FMESession run one at a time.
 */
final class FMEStringArray implements IFMEStringArray
{
	//----------------------------------------------------------------------------------------
	//  Instance Variables
	//----------------------------------------------------------------------------------------

	long getNativeHandle() { return nativeHandle_; }
	/**
	 * Nothing in this class sets this to a nonzero value; deleteNative() puts it back to 0.
	 */
	private long nativeHandle_=0;
	
	/**
	 * This is null after dispose() or deleteNative(), so any later method throws
	 * NullPointerException when it enters synchronized(session_).
	 */
	private FMESession session_ = null;
	FMEStringArray(FMESession session)
	{
		session_ = session;
		// A null session throws NullPointerException here, before the native object is created.
		synchronized(session_)
		{
			_jni_initialize();
		}
	}

	/** Creates the native C++ FMEStringArray object associated with this Java instance. */ 
	private native void _jni_initialize(); 

	/** Deletes the native C++ object associated with this Java instance.  This method can be used to ensure that
	 the native C++ object is destroyed immediately, rather than waiting for garbage collection. */
	private native void _jni_delete();

	/** The default constructor is declared private so that it cannot be inadvertently accessed. */
	private FMEStringArray() {}

	/** Explicitly destroys the native C++ object but leaves the Java instance intact.  Sets session_ 
	 to null. */
	synchronized void deleteNative()
	{
		// A second call finds session_ null and does nothing. Unlike dispose(), this leaves the
		// session's own reference to this array in place.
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

	/** user-callable dispose method for deleting the native C++ object and setting the member variables to NULL. */
	public synchronized void dispose()
	{	
	   	// lowest level native object is FMESession.
		// The session_ variable will be null once disposed
  		if (null != session_)
  		{
	   		// delete this reference stored on the Java side to allow garbage collection
    		session_.removeStringArrayReference(this);
    		// The lock order is this object, then session_; the other methods take only session_.
    		// The session reference is dropped before the native object is deleted.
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


	/** Sets the last element of the String array. */
	public void append(String value)
	{
		synchronized(session_)
		{
			_jni_append(value);
		}
	}
	private native void _jni_append(String value);

	/** Retrieves the value of an element of the String array at a specific index. */
	public String getElement(int index)
	{
		synchronized(session_)
		{
			return _jni_getElement(index);
		}
	}
	private native String _jni_getElement(int index);

	/**
	 * This is the only method here that declares FMEException, so callers must catch or declare
	 * it.
	 */
	public void setElement(int index, String value) throws FMEException
	{
		synchronized(session_)
		{
			_jni_setElement(index, value);
		}
	}
	private native void _jni_setElement(int index, String value) throws FMEException;
	
	/** Returns the number of elements in the String array. */
	public int entries()
	{
		synchronized(session_)
		{
			return _jni_entries();
		}
	}
	private native int _jni_entries();

	/** Removes all elements from the String array. */
	public void clear()
	{
		synchronized(session_)
		{
			_jni_clear();
		}
	}
	private native void _jni_clear();

	/** Determines if at least one element that matches the specified String is located in the String array. */
	public boolean contains(String element)
	{
		synchronized(session_)
		{
			return _jni_contains(element);
		}
	}
	private native boolean _jni_contains(String element);

	/** Adds elements parsed from the specified String that uses the supplied delimiter. */
	public void appendCSVString(String line, String delimiters)
	{
		synchronized(session_)
		{
			_jni_appendCSVString(line, delimiters);
		}
	}
	private native void _jni_appendCSVString(String line, String delimiters);

	/** Adds elements parsed from the specified String using the supplied list of tokens as delimiters.  */
	public void appendTokenizeString(String data, String delimiters)
	{
		synchronized(session_)
		{
			_jni_appendTokenizeString(data, delimiters);
		}
	}
	private native void _jni_appendTokenizeString(String data, String delimiters);

	/** Removes all elements that match the specified String. */
	public int removeAll(String value)
	{
		synchronized(session_)
		{
			return _jni_removeAll(value);
		}
	}
	private native int _jni_removeAll(String value);

}
