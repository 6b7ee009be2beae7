/*
 * Wraps one native transformer that FMETransformerManager created, keeping the session, the owning
 * manager and the native handle. Each public method locks the session object and calls a matching
 * native method, passing caller-supplied string arrays, features or feature vectors to native code
 * and returning the native result. createPipeline wraps the handle it gets back in a new
 * FMEFactoryPipeline that shares this session, and destroyPipeline passes that wrapper back to
 * native code. Disposal goes through the manager: dispose calls manager_.destroyTransformer, which
 * deletes the native transformer, removes it from the manager's map and calls cleanUp here. After
 * cleanUp, session_ is null, so every forwarding method throws NullPointerException when it tries
 * to lock it.
 */
package COM.elrolix.fmeobjects;

final class FMETransformer implements IFMETransformer
{
  /**
   * the native handle for Transformer.
   */
  private long nativeHandle_ = 0;
  
  /**
   * source session
   */
  private FMESession session_ = null;
  
  /**
   * the manager for which this transformer is created
   */
  private FMETransformerManager manager_ = null;
  
  /**
   * clean all the resource when transformer is disposed
   */
  void cleanUp(){
      // Called only after the native transformer has been destroyed. Clearing the handle makes
      // dispose return early, and dropping manager_ releases this object's reference to the
      // manager.
      session_ = null;
      nativeHandle_ = 0;
      manager_  = null;
  }

  /**
   * @return the native handle.
   */
  long getNativeHandle()
  {
    // Returns 0 once cleanUp has run.
    return nativeHandle_;
  }

  /**
   * Constructor called by FME Objects internals only.
   * @param s session
   * @param manager TransformerManager
   * @param nativeHandle handle for the transformer.
   */
  FMETransformer(FMESession s, FMETransformerManager manager, long nativeHandle)
  {
    session_ = s;
    manager_ = manager;
    // The manager reference is kept because dispose has to go back through the manager that
    // created this transformer.
    nativeHandle_ = nativeHandle;
  }

  /**
   * should not be called by anybody
   */
  private FMETransformer()
  {
  }
  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#getName()
   */
  public String getName() {
    String result = null;
    synchronized (session_)
    {
      // Locks the session object, not this transformer, so transformers and other objects that
      // share a session never enter native code at the same time.
      result = _jni_getName();
    }
    return result;
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#getVersion()
   */
  public int getVersion() {
    int result = -1;
    synchronized (session_)
    {
      result = _jni_getVersion();
    }
    return result;
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#getIdentifier()
   */
  public String getIdentifier() {
    String result = null;
    synchronized (session_)
    {
      result = _jni_getIdentifier();
    }
    return result;
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#setIdentifier(java.lang.String)
   */
  public void setIdentifier(String identifier) {
    synchronized (session_)
    {
      _jni_setIdentifier(identifier);
    }
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#getInputGroups(COM.elrolix.fmeobjects.IFMEStringArray)
   */
  public boolean getInputGroups(IFMEStringArray groups) {
    boolean result = false;
    synchronized (session_)
    {
      result = _jni_getInputGroups(groups);
    }
    return result;
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#getOutputGroups(COM.elrolix.fmeobjects.IFMEStringArray)
   */
  public boolean getOutputGroups(IFMEStringArray groups) {
    boolean result = false;
    synchronized (session_)
    {
      result = _jni_getOutputGroups(groups);
    }
    return result;
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#setInputFeatureTypeNames(java.lang.String, COM.elrolix.fmeobjects.IFMEStringArray)
   */
  public boolean setInputFeatureTypeNames(String group, IFMEStringArray names) {
    boolean result = false;
    synchronized (session_)
    {
      // The group name and the names array are passed to native code as they are; the boolean
      // result comes straight from native code.
      result = _jni_setInputFeatureTypeNames(group, names);
    }
    return result;
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#setInputFeatureTypeName(java.lang.String, java.lang.String)
   */
  public boolean setInputFeatureTypeName(String group, String name) {
	  boolean result = false;
      synchronized (session_)
      {
        result = _jni_setInputFeatureTypeName(group, name);
      }
      return result;
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#setInputAttributeNames(java.lang.String, COM.elrolix.fmeobjects.IFMEStringArray)
   */
  public boolean setInputAttributeNames(String group, IFMEStringArray names) {
    boolean result = false;
    synchronized (session_)
    {
      result = _jni_setInputAttributeNames(group, names);
    }
    return result;
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#setInputSchemas(java.lang.String, COM.elrolix.fmeobjects.IFMEFeatureVector)
   */
  public boolean setInputSchemas(String group, IFMEFeatureVector features) {
    boolean result = false;
    synchronized (session_)
    {
      // Like setInputSchema below, but passes a whole feature vector for the group instead of one
      // feature.
      result = _jni_setInputSchemas(group, features);
    }
    return result;
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#setInputSchema(java.lang.String, COM.elrolix.fmeobjects.IFMEFeature)
   */
  public boolean setInputSchema(String group, IFMEFeature feature) {
    boolean result = false;
    synchronized (session_)
    {
      result = _jni_setInputSchema(group, feature);
    }
    return result;
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#setOutputFeatureTypeName(java.lang.String, java.lang.String)
   */
  public boolean setOutputFeatureTypeName(String group, String name) {
    boolean result = false;
    synchronized (session_)
    {
      result = _jni_setOutputFeatureTypeName(group, name);
    }
    return result;
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#getOutputAttributeNames(java.lang.String, COM.elrolix.fmeobjects.IFMEStringArray)
   */
  public boolean getOutputAttributeNames(String group, IFMEStringArray names) {
    boolean result = false;
    synchronized (session_)
    {
      // Like getOutputSchema, this gives native code a caller-supplied object for the named group.
      result = _jni_getOutputAttributeNames(group, names);
    }
    return result;
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#getOutputSchema(java.lang.String, COM.elrolix.fmeobjects.IFMEFeature)
   */
  public boolean getOutputSchema(String group, IFMEFeature feature) {
    boolean result = false;
    synchronized (session_)
    {
      result = _jni_getOutputSchema(group, feature);
    }
    return result;
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#isValid(java.lang.String)
   */
  public boolean isValid(String group) {
    boolean result = false;
    synchronized (session_)
    {
      result = _jni_isValid(group);
    }
    return result;
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#createPipeline(COM.elrolix.fmeobjects.IFMEStringArray)
   */
  public IFMEFactoryPipeline createPipeline(IFMEStringArray errorMessage) {
	  long handle = 0;
      synchronized (session_)
      {
        // Native code returns a raw handle, and errorMessage is passed to it along with the call.
        handle = _jni_createPipeline(errorMessage);
      }
      // The handle is wrapped as it comes back, with no test for 0. The pipeline shares this
      // transformer's session and is not recorded anywhere in this class.
      return new FMEFactoryPipeline(session_, handle);
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#destroyPipeline(COM.elrolix.fmeobjects.IFMEFactoryPipeline)
   */
  public void destroyPipeline(IFMEFactoryPipeline pipeline) {
    synchronized (session_)
    {
      // Native code receives the pipeline wrapper itself rather than its handle.
      _jni_destroyPipeline(pipeline);
    }
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#serialize(java.lang.String, COM.elrolix.fmeobjects.IFMEStringArray)
   */
  public boolean serialize(String format, IFMEStringArray output) {
    boolean result = false;
    synchronized (session_)
    {
      result = _jni_serialize(format,output);
    }
    return result;
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#getBooleanProperty(java.lang.String, COM.elrolix.fmeobjects.FMEBoolean)
   */
  public boolean getBooleanProperty(String propertyName,
		FMEBoolean value) {
   boolean result = false;
   synchronized (session_)
   {
     // The FMEBoolean object is handed to native code along with the property name, and the method
     // returns the native boolean result.
     result = _jni_getBooleanProperty(propertyName, value);
   }
   return result;
  }
  
  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#getProperty(java.lang.String, COM.elrolix.fmeobjects.IFMEStringArray)
   */
  public boolean getProperty(String propertyName, IFMEStringArray value) {
	boolean result = false;
	synchronized (session_)
	{
	  result = _jni_getProperty(propertyName,value);
	}
	return result;
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#getProperty(java.lang.String, java.lang.String, COM.elrolix.fmeobjects.IFMEStringArray)
   */
  public boolean getProperty(String category, String propertyName, IFMEStringArray value) {
	boolean result = false;
	synchronized (session_)
	{
	  // This overload adds a category, and JNI chooses the three-argument native method by its
	  // signature.
	  result = _jni_getProperty(category, propertyName,value);
	}
	return result;
  }

  /* (non-Javadoc)
   * @see COM.elrolix.fmeobjects.IFMETransformer#dispose()
   */
  public void dispose() {
	// Only clean up if not already disposed
	if(session_ == null || nativeHandle_ == 0)
	{
	  // Skips a second disposal; without this check, manager_ would be null after cleanUp and the
	  // next line would throw.
	  return;
	}
    
	// The manager deletes the native object and calls cleanUp, so once this returns, a repeated
	// dispose stops at the guard above.
	manager_.destroyTransformer(this);

  }
  
  /*
   *  Private native methods
   */
  private native String _jni_getName();
  private native int _jni_getVersion();
  private native String _jni_getIdentifier();
  private native void _jni_setIdentifier(String identifier);
  private native boolean _jni_getInputGroups(IFMEStringArray groups);
  private native boolean _jni_getOutputGroups(IFMEStringArray groups);
  private native boolean _jni_setInputFeatureTypeNames(String group, IFMEStringArray names);
  private native boolean _jni_setInputFeatureTypeName(String group, String name);
  private native boolean _jni_setInputAttributeNames(String group, IFMEStringArray names);
  private native boolean _jni_setInputSchemas(String group, IFMEFeatureVector features);
  private native boolean _jni_setInputSchema(String group, IFMEFeature feature);
  private native boolean _jni_setOutputFeatureTypeName(String group, String name);
  private native boolean _jni_getOutputAttributeNames(String group, IFMEStringArray names);
  private native boolean _jni_getOutputSchema(String group, IFMEFeature feature);
  private native boolean _jni_isValid(String group);
  /**
   * Returns a raw handle, which createPipeline wraps without checking.
   */
  private native long _jni_createPipeline(IFMEStringArray msg);
  private native void _jni_destroyPipeline(IFMEFactoryPipeline pipeline);
  private native boolean _jni_serialize(String format, IFMEStringArray output);
  private native boolean _jni_getBooleanProperty(String propertyName, FMEBoolean value);
  private native boolean _jni_getProperty(String propertyName, IFMEStringArray value);
  private native boolean _jni_getProperty(String category, String propertyName, IFMEStringArray value);
}
