/*
 * Keeps a native vector of rectangles in step with a Java Vector that holds the same rectangle
 * wrappers, so getAt, entries and contains are answered in Java without native calls. Methods that
 * change the contents lock the session, then this object, then call native code, and they adjust
 * each rectangle's ownership flag. Appended or inserted rectangles are marked as not owning their
 * native object, and removeLast marks the returned one as owner again. dispose and deleteNative
 * free the native vector and null the session, after which any changing method throws
 * NullPointerException.
 */
package COM.elrolix.fmeobjects;

final class FMERectangleVector implements IFMERectangleVector
{
  private FMESession session_ = null;
  private long nativeHandle_ = 0;
  /**
   * Java mirror of the native vector's contents, in the same order. The initial capacity is 500
   * and it grows by 250.
   */
  private java.util.Vector rectangleList_ = new java.util.Vector(500, 250);

  long getNativeHandle() { return nativeHandle_;}
  /** 
  *  Construct FMERectangleVector object and initializes a new, empty
  *  native vector in the given session.
  *  */


  FMERectangleVector(FMESession session)
  {
    session_ = session;
    synchronized (session_)
    {
      _jni_initialize();
    }
  }

  private native void _jni_initialize();
  private native void _jni_delete();

  private FMERectangleVector()
  {
  }
  /* This method cleans up the Native C++ object and not the Java Object */
  synchronized void deleteNative()
  {
    // Frees the native vector without unregistering it from the session, unlike dispose. A second
    // call finds session_ null and does nothing.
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

  public void dispose()
  {
    // The session is read through a synchronized getter so its lock can be taken before this
    // object's lock. session_ is checked again inside, because another thread may have disposed
    // the vector in between.
    FMESession session = currentSession();
    if (session != null)
    {
      // The session is locked before this vector, as the session's teardown does.
      synchronized (session)
      {
        synchronized (this)
        {
          if (session_ != null)
          {
            session_.removeRectangleVectorReference(this);
            synchronized (session_)
            {
              _jni_delete();
            }
            session_ = null;
          }
        }
      }
    }
  }

  private synchronized FMESession currentSession() { return session_; }

/*---------------------------------------------------------------------------*/
/*               RectangleVector interface methods                           */
/*---------------------------------------------------------------------------*/

/***********************************
 * append
 ***********************************/
public void append(IFMERectangle ref)

      {
      // currentSession() is null after dispose, and synchronizing on null throws
      // NullPointerException.
      synchronized (currentSession())
      {
      synchronized (this)
      {
        // The Java list changes first. The rectangle is then marked as not owning its native
        // object before the native append.
        rectangleList_.add(ref);
        ((FMERectangle)ref).setOwnsNative(false);
        synchronized (session_)
      {
        _jni_append(ref);
      }
      }
      }
      }

  private native  void   _jni_append(IFMERectangle ref);

/***********************************
 * insertAt
 ***********************************/
public void insertAt(int position, IFMERectangle ref)

      {
      synchronized (currentSession())
      {
      synchronized (this)
      {
        // A position below 0 or above entries() throws ArrayIndexOutOfBoundsException here, before
        // the ownership flag or the native vector changes.
        rectangleList_.insertElementAt(ref, position);
        ((FMERectangle)ref).setOwnsNative(false);
        synchronized (session_)
      {
        _jni_insertAt(position, ref);
      }
      }
      }
      }

  private native  void   _jni_insertAt(int position, IFMERectangle ref);

/***********************************
 * getAt
 ***********************************/
public synchronized IFMERectangle getAt(int position)

      { 
        // An index outside 0 to entries()-1 throws ArrayIndexOutOfBoundsException.
        return (IFMERectangle)rectangleList_.elementAt(position);
      }

/***********************************
 * removeLast
 ***********************************/
public IFMERectangle removeLast()

      {
      synchronized (currentSession())
      {
      synchronized (this)
      {
        synchronized (session_)
      {
        // Native removal runs first. On an empty vector the Java removal at index -1 then throws
        // ArrayIndexOutOfBoundsException.
        _jni_removeLast();
      }
      IFMERectangle retval = (IFMERectangle)rectangleList_.remove(rectangleList_.size() - 1);
      ((FMERectangle)retval).setOwnsNative(true);
      return retval;
      }
      }
      }

  private native  void   _jni_removeLast();

/***********************************
 * entries
 ***********************************/
public synchronized int entries()

      { 
        return rectangleList_.size();
      }

/***********************************
 * clear
 ***********************************/
public void clear()

      {
      synchronized (currentSession())
      {
      synchronized (this)
      {
        // Entries are dropped without changing their ownership flags.
        rectangleList_.clear();
        synchronized (session_)
      {
        _jni_clear();
      }
      }
      }
      }

  private native  void   _jni_clear();

/***********************************
 * contains
 ***********************************/
public synchronized boolean contains(IFMERectangle value)

      { 
        return rectangleList_.contains(value);
      }

/***********************************
 * clearAndDestroy
 ***********************************/
public void clearAndDestroy()

      {
      synchronized (currentSession())
      {
      synchronized (this)
      {
        // Disposes entries from the last down to the first, then runs the native clearAndDestroy.
        while (!rectangleList_.isEmpty())
        {
          ((FMERectangle)rectangleList_.remove(rectangleList_.size() - 1)).dispose();
        }
        synchronized (session_)
      {
        _jni_clearAndDestroy();
      }
      }
      }
      }

  private native  void   _jni_clearAndDestroy();

}
