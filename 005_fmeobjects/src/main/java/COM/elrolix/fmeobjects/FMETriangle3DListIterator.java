package COM.elrolix.fmeobjects;

/**
 * This object is used to iterate over the Triangles stored in the object used 
 * to store the triangles from which a triangulation comprises of.
 *
 * @see IFMETriangle3D
 */
public class FMETriangle3DListIterator implements IFMETriangle3DListIterator {
   private FMESession session_ = null;
   private long nativeHandle_ = 0;


   private FMETriangle3DList parentGeometry_ = null;

   long getNativeHandle() {
      return nativeHandle_;
   }

   void setParent(FMETriangle3DList parent)
   {
	   parentGeometry_ = parent;
   }

   IFMETriangle3DList getParent() 
   {
      return parentGeometry_;	
   }

   /**
   * Constructor. 
   * @param aSession FMESession to which object is tied.
   */
   FMETriangle3DListIterator(FMESession aSession) {
      session_ = aSession;
   }

   private FMETriangle3DListIterator() {}

   /**
    * After cleanUp, session_ and the parent are null. next, constValue and isNotAtEnd then throw
    * NullPointerException, and so does dispose.
    */
   void cleanUp() {
     session_ = null;
     nativeHandle_ = 0;
     parentGeometry_ = null;
   }

  //  ======================= OPERATORS ========================================


  /** Moves the iterator one position forward.
  */  
   public void next() {
    // Advancing changes the triangle that constValue returns, so check isNotAtEnd before reading
    // it.
    synchronized (session_) {
     _jni_next();
    }
  }

  /*
   *  Dereferences the current iterator position and returns the current 
   * IFMETriangle3D [const! Do not modify it] (triangle vertices) of the triangle list.
   *
   * Ensure you check that the iterator IsNotAtEnd() before you access
   * the ConstValue().
   */
  public IFMETriangle3D constValue() {
    // The returned triangle is cast to FMETriangle3D and marked as not owning its native object,
    // so deleting it leaves the triangle in the list.
    IFMETriangle3D val = null;
    synchronized (session_) {
      val = _jni_constValue();
    }
    ((FMETriangle3D) val).setOwnsNative(false);
    return val;
  }

  /**
   * Returns true only while IFMETriangle3dIterator.ConstValue() contains a valid triangle.
   * @see IFMETriangle3D
   * @return true while the underlying iterator is not past the end.
   */

  public boolean isNotAtEnd() { 
    synchronized (session_) {
      return _jni_isNotAtEnd();
    }
  }

  public void dispose() {
    // Disposal goes through the parent, which destroys the native iterator, clears this wrapper,
    // and drops it from the parent's map.
    parentGeometry_.destroyIterator(this); }

  /* ================================= (final) jni methods ========================== */

  private native void _jni_next();

  private native IFMETriangle3D _jni_constValue();

  private native boolean  _jni_isNotAtEnd();

}
