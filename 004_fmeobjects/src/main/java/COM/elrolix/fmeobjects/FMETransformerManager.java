/*
 * Creates, tracks and destroys native transformers for one session. The constructor sets up the
 * native side under the session lock and gives it a caller-supplied error message array. Each
 * create or deserialize method gets a handle from native code; a non-zero handle is wrapped in an
 * FMETransformer that points back to this manager and is stored in transformerMap_, while 0 gives
 * null. destroyTransformer deletes a transformer natively, removes it from the map and clears the
 * wrapper. disposeTransformers does this for every transformer still stored in the map.
 */
package COM.elrolix.fmeobjects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

final class FMETransformerManager implements IFMETransformerManager
{
  /**
   * session
   */
  private FMESession session_ = null;

  /**
   * native handle
   */
  private long nativeHandle_ = 0;
  
  //
  // Friendly methods
  //
  
  long getNativeHandle() 
  {
    return nativeHandle_;
  }
    
  /**
   * Hashtable used to keep a list of IFMETransformer objects
   */
  private Map transformerMap_ = new Hashtable(20);

  
  /**
   * Remove the Transformer from our collection.
   * @param t Transformer
   */
  void removeTransformerReference(Object t)
  {
    synchronized (transformerMap_)
    {
      // Removing a transformer that is not present leaves the map unchanged.
      transformerMap_.remove(t);
    }
  }
  
  /**
   * Delete any remaining transformers in our map.
   */
  synchronized void disposeTransformers()
  {
    // Locks transformerMap_ and then, inside destroyTransformer, the session. Reentrant locking
    // lets removeTransformerReference take the map lock again on the same thread.
    synchronized (transformerMap_)
    {
      // The values are copied first because each destroyTransformer call removes an entry from
      // transformerMap_; iterating the Hashtable directly while doing that would throw
      // ConcurrentModificationException.
      Collection col =  new ArrayList(transformerMap_.values());
      Iterator it = col.iterator();
    
      while (it.hasNext())
      {
        Object o = it.next();
        destroyTransformer((IFMETransformer)o);
      }
      col = null;
      // By now each destroy has already removed its own entry, so clearing only drops whatever is
      // left.
      transformerMap_.clear();
    }  
  }
  
  /**
   * Constructor called by FME Objects internals only
   * @param session
   */
  FMETransformerManager(FMESession session, IFMEStringArray errorMessages)
  {
    session_ = session;
    synchronized (session_)
    {
      // Native setup runs while the object is still being built, under the same session lock that
      // all later calls use.
      _jni_initialize(errorMessages);
    }
  }

  /**
   * Should never be called by anybody
   */
  private FMETransformerManager()
  {
  }
    
  private native void _jni_initialize(IFMEStringArray errorMessages);



  public boolean getProperty(String propertyName, IFMEStringArray value)
  {
	boolean result = false;
    synchronized (session_)
    {
      result = _jni_getProperty(propertyName, value);
    }
    return result;
  }

  public boolean getPropertyByCategory(String category, String propertyName, IFMEStringArray value)
  {
	boolean result = false;
	synchronized (session_)
	{
      result = _jni_getPropertyByCategory(category, propertyName,value);
	}
	return result;
  }

  public void getTransformerNames(IFMEStringArray result)
  {
    synchronized (session_)
    {
      _jni_getTransformerNames(result);
    }
  }

  public void searchTransformers(String transformerName, IFMEStringArray matchingNames)
  {
    synchronized (session_)
    {
      _jni_searchTransformers(transformerName,matchingNames);
    }    
  }

  public void getTransformerVersions(String transformerName, IFMEStringArray result)
  {
    synchronized (session_)
    {
      _jni_getTransformerVersions(transformerName,result);
    }    
  }

  public boolean isTransformerAvailable(String transformerName, int version)
  {
	boolean result = false;
	synchronized (session_)
	{
      result = _jni_isTransformerAvailable(transformerName,version);
	}  
	return result;
  }
  
  public IFMETransformer createTransformer(String name)
  {
    long handle = 0;
    synchronized (session_)
    {
      handle = _jni_createTransformer(name);
    }
    FMETransformer transformer = null;
    // A handle of 0 means native creation failed, so null is returned and nothing is added to the
    // map.
    if ( handle != 0)
    {
      transformer = new FMETransformer(session_,this,handle);
      transformerMap_.put(transformer, transformer);
    }
    return transformer;
  }
  
  public IFMETransformer createTransformer(String name, int version)
  {
    long handle = 0;
    synchronized (session_)
    {
      handle = _jni_createTransformer(name,version);
    }
    FMETransformer transformer = null;
    if (handle != 0)
    {
      transformer = new FMETransformer(session_,this,handle);
      // Registering the transformer lets disposeTransformers destroy it later if the caller never
      // calls dispose.
      transformerMap_.put(transformer, transformer);
    }
    return transformer;
  }
  
  public IFMETransformer createTransformerByDirectives(IFMEStringArray directives)
  {
    long handle = 0;
    synchronized (session_)
    {
      handle = _jni_createTransformerByDirectives(directives);
    }
    FMETransformer transformer = null;
    if (handle != 0)
    {
      transformer = new FMETransformer(session_,this,handle);
      transformerMap_.put(transformer, transformer);
    }
    return transformer;
  }

  public IFMETransformer deserializeTransformer(String directives, IFMEStringArray errorMessages)
  {
    long handle = 0;
    synchronized (session_)
    {
      // errorMessages goes to native code. As with the create methods, a handle of 0 gives null
      // and nothing is stored.
      handle = _jni_deserializeTransformer(directives,errorMessages);
    }
    FMETransformer transformer = null;
    if (handle != 0)
    {
      transformer = new FMETransformer(session_,this,handle);
      transformerMap_.put(transformer, transformer);
    }
    return transformer;
  }

   /**
    * Must receive an FMETransformer from this manager, or the cast below fails. The order is
    * native destroy, then map removal, then cleanUp, so the wrapper keeps its session and handle
    * until native code is finished with it.
    */
   void destroyTransformer(IFMETransformer transformer)
  {
    synchronized (session_)
    {
      _jni_destroyTransformer(transformer);
    }
    // Runs after the session lock is released, so this step takes only the map lock.
    removeTransformerReference(transformer);
    ((FMETransformer)transformer).cleanUp();
  }
   
  /*
   *  Private native methods
   */
  
  private native boolean _jni_getProperty(String propertyName, IFMEStringArray value);
  private native boolean _jni_getPropertyByCategory(String category, String propertyName, IFMEStringArray value);
  private native void _jni_getTransformerNames(IFMEStringArray result);
  private native void _jni_searchTransformers(String transformerName, IFMEStringArray matchingNames);
  private native void _jni_getTransformerVersions(String transformerName, IFMEStringArray result);
  private native boolean _jni_isTransformerAvailable(String transformerName, int version);
  private native long _jni_createTransformer(String name);
  private native long _jni_createTransformer(String name, int version);
  private native long _jni_createTransformerByDirectives(IFMEStringArray directives);
  private native long _jni_deserializeTransformer(String directives, IFMEStringArray errorMessages);
  private native void _jni_destroyTransformer(IFMETransformer transformer);

}
