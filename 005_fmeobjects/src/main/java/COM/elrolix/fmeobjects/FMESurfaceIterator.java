package COM.elrolix.fmeobjects;

/**
 * Iterates over the parts of a IFMEMultiSurface or a IFMECompositeSurface
 *
 * @see IFMEMultiSurface
 * @see IFMECompositeSurface
 * @see IFMESurface
 */
final class FMESurfaceIterator implements IFMESurfaceIterator  {
  /**
   * Every native call locks on session_, so calls from wrappers of the same session run one at a
   * time.
   */
  private FMESession session_ = null;
  private long nativeHandle_ = 0;
  private IFMEGeometry parentGeometry_ = null;

  long getNativeHandle() {
    return nativeHandle_;
  }

  void setParent(IFMEGeometry parent) {
    parentGeometry_ = parent;
    }

  IFMEGeometry getParent() {
    return parentGeometry_;
    }

  /**
   * After cleanUp, next, reset and getPart throw NullPointerException, because synchronizing on a
   * null session_ fails. dispose does nothing once the parent is cleared.
   */
  void cleanUp() {
    session_ = null;
    nativeHandle_ = 0;
    parentGeometry_ = null;
  }

  /**
   * Constructor.
   * 
   * @param aSession FMESession to which object is tied.
   */
  FMESurfaceIterator(FMESession aSession) {
    session_ = aSession;
    // Non-public constructor used for JNI
    // wrapper object creation
  }

  private FMESurfaceIterator() {}
	
/* ====================== OPERATORS =================================== */
	
  /**
   * Moves the iterator forward and checks if there are anymore 
   * parts to be iterated over.
   * @return <code>true</code> if there are more parts to iterate over
   *         <code>false</code> indicates end of iterator
   * @see #reset()
   * @see #getPart()
   */
  public boolean next() {
    boolean ret;
    // Call next before the first getPart. It returns false once the parts are used up, and it also
    // returns false on the first call when there are no parts.
    synchronized (session_) {
      ret = _jni_next();
    }
    return ret;
  }

  /**
   * Resets the pointer for the iterator to the first part to be iterated over
   * @see #next()
   * @see #getPart()
   */
  public void reset() {
    synchronized (session_) {
      _jni_reset();
    }
  }

  /**
   * Returns the current part to be iterated over.
   * Iterator pointer must be set to a valid part with IFMESurfaceIterator::next()
   * <pre><code>
   * // Example of how to iterate over a surface
   * IFMESurfaceIterator surfaceIterator = compositeSurface.getIterator();
   * while ( surfaceIterator.next() == true )
   * {
   *    IFMESurface currentSurface = surfaceIterator.getPart();
   * }
   * compositeSurface.destroyIterator( surfaceIterator );  
   * </code></pre>
   *
   * @return IFMESurface surface iterator currently points to
   * @see #reset()
   * @see #next() 
   */
  public IFMESurface getPart() {
    IFMESurface surface;
    synchronized (session_) {
      surface = _jni_getPart();
    }
    // The returned surface is marked as not owning its native part, so deleting that wrapper
    // leaves the part inside the parent geometry.
    FMEUtil.setOwnsNative(surface, false);

    return surface;
  }

  /**
   * Destroys the iterator
   */  
  public void dispose() {
    // instanceof is false for a null parent. If the parent is null or neither kind of surface,
    // dispose returns without destroying anything.
    if (parentGeometry_ instanceof IFMEMultiSurface) {
      ((FMEMultiSurface) parentGeometry_).destroyIterator(this);
    }
    else if (parentGeometry_ instanceof IFMECompositeSurface) {
      ((FMECompositeSurface) parentGeometry_).destroyIterator(this);
    }
  }

  /* ==============  (final) native JNI methods ================ */
  private native boolean _jni_next();

  private native void _jni_reset();
  
  private native IFMESurface _jni_getPart();
}
