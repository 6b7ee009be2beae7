package COM.elrolix.fmeobjects;

/**
 * Wraps one native reader. Every native call, including setup and deletion, runs while holding the
 * session's monitor, so readers that share a session never enter native code at the same time.
 */
final class FMEUniversalReader implements IFMEUniversalReader {
	/**
	 * Null once the reader has been disposed or deleted. Methods that lock on it then throw
	 * NullPointerException, because synchronizing on null does.
	 */
	private FMESession session_ = null;
    /* pointer to internal C structure */
    private long nativeHandle_ = 0;

    /**
     * deleteNative resets this to 0. dispose leaves it unchanged.
     */
    long getNativeHandle(){
        return nativeHandle_;
    };

    /**
     * The session must be stored before the block, because the lock is taken on it.
     */
    FMEUniversalReader(FMESession session_in, String format, boolean is_union_schema_in, IFMEStringArray parameters){
        session_ = session_in;
        synchronized(session_) {
          _jni_initialize(format,is_union_schema_in,parameters);
        }
    }
    
    /* native methods */
    private native void _jni_initialize(String format, boolean is_union_schema_in, IFMEStringArray parameters);
    /**
     * Called only while the session's monitor is held.
     */
    private native void _jni_delete();
    
	/**
	 * An instance made here has no session, so dispose and deleteNative do nothing on it.
	 */
	private FMEUniversalReader() {}
	
    /**
     * Locks this object first and then the session, the same order dispose uses. Keeping that
     * order stops the two methods from deadlocking each other. Unlike dispose, this does not
     * remove the reader from the session. A second call is a no-op because session_ is already
     * null.
     */
    synchronized void deleteNative() {
        if ( session_ != null ) {
        	synchronized(session_) {
              _jni_delete();
        	}
        	session_=null;
        	nativeHandle_=0;
        }
    }
    
    /**
     * The reader is removed from the session before native state is freed. Clearing session_ makes
     * later calls do nothing, but any read or open after this throws.
     */
    public synchronized void dispose() {
		if (session_ != null) {
			session_.removeReaderReference(this);
			synchronized(session_) {
              _jni_delete();
			}
			session_=null;
		}
    };
        
    /** 
     * Open using a pseudo intermediate file name
     * @param dataset the pseudo dataset to read 
     * @param parameters the reader keywords and associated values
     */    
    public void open(String dataset,IFMEStringArray parameters) throws FMEException {
    	synchronized(session_) {
          _jni_open(dataset, parameters);
    	}
    }
    
    /** 
     * Abort the reader 
     */
    public void abort() throws FMEException {
    	synchronized(session_) {
          _jni_abort();
    	}
    }
    
    /** 
     * Close the reader 
     */
    public void close() throws FMEException {
    	synchronized(session_) {
          _jni_close();
    	}
    } 

    /** 
     * Read the next feature from the reader stream
     * @param feature an empty feature object to load the next feature 
     * @return indication of successful read
     */
    public boolean read(IFMEFeature feature) throws FMEException {
    	synchronized(session_) {
          return _jni_read(feature);
    	}
    } 

    /**
     * This reads in the reader schema from the current feature type
     * <strong>WARNING: this call only reads in the schema for the current feature type so it may
     * only read the schema for the first few feature types in a multi-schema
     * stream before it returns a FME_EOF. A single call to this function will
     * not read in the entire schema for multi-schema formats.  You need to
     * continue calling 'readSchema' until the return code is 'FME_EOF' in
     * order to read the entire multi-schema stream.  This behaviour is similar
     * to calling IFMEReader::read() that does not give you all the features
     * when dealing with multi-schema format.</strong>
     * @param feature an empty feature object with a well-defined schema for the Universal Reader to populate 
     * @return indication of successful read
     */
    public boolean readSchema(IFMEFeature feature) throws FMEException {
    	synchronized(session_) {
          return _jni_readSchema(feature);
    	}
    } 
    
    /**
     * This sets up the constraints.
     * @param constraints a well-defined constraint object used to set up constraints for the Universal Reader 
     */
    public void setConstraints(IFMEFeature constraints) throws FMEException {
    	synchronized(session_) {
          _jni_setConstraints(constraints);
    	}
    } 
            
    /**
     * Get the set of properties supported by the Universal Reader for certain reader popups in
     * the FME GUI.
     * @param popup_name name of the FME GUI popup dialog for which properties should be returned.
     * Returned properties will be stored in this object.
     * @return <B>true</B> is the popup is implemented for the format.  
     * Otherwise it returns <B>false</B>.  Note that this function will not throw
     * an exception.
     */	
    public boolean getProperties(String popup_name, IFMEStringArray properties_out) {
    	synchronized(session_) {
          return _jni_getProperties(popup_name, properties_out);
        }
    }	    
                
    /**
     * This method must be used to set the FME public feature type schema before reading features 
     * if the Universal Reader is only used to read features and not for feature type schemas. It
     * will also ignore any specific feature type constraints.
     * @param schema is the formal well-defined feature type schema for the reader
     */
     public void setSchema( IFMEFeature schema ) throws FMEException {
    	synchronized(session_) {
             _jni_setSchema(schema);
    	}
     }
        
    /* native methods */
    private native void _jni_open(String dataset,IFMEStringArray parameters) throws FMEException;
    private native void _jni_abort() throws FMEException;
    private native void _jni_close() throws FMEException;
    private native boolean _jni_read(IFMEFeature feature) throws FMEException;
    private native boolean _jni_readSchema(IFMEFeature feature) throws FMEException;
    private native void _jni_setConstraints(IFMEFeature feature) throws FMEException;
    private native boolean _jni_getProperties(String popup_name, IFMEStringArray properties_out);
    private native void _jni_setSchema(IFMEFeature schema);
}
