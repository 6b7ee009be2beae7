/*
 * Wraps one native rectangle-face object behind IFMERectangleFace: nearly every public method
 * takes the session lock and forwards to a matching private native method, so native calls made
 * through this class on one session never overlap. The Java object keeps three pieces of state:
 * the native handle, a flag saying whether it owns (and so must delete) that native object, and a
 * registry of the face iterators it has handed out. Iterators made by getFaceIterator stay
 * registered until destroyFaceIterator or disposeIterators releases them. dispose deletes an owned
 * native object, unregisters the face from the session's geometry tools and drops the session,
 * after which every session-locking method throws NullPointerException.
 */
package COM.elrolix.fmeobjects;

import java.math.BigInteger;

final class FMERectangleFace implements IFMERectangleFace
{
  /**
   * Session whose monitor guards every native call. It is null only for the private no-argument
   * constructor or after dispose, and in both cases deleteNative and dispose do nothing.
   */
  private FMESession session_ = null;
  /**
   * Handle of the native object. A value of 0 means there is none, which deleteNative and dispose
   * treat as already released.
   */
  private long nativeHandle_ = 0;
  /**
   * When false, the native object belongs elsewhere, so deleteNative and dispose only forget the
   * handle instead of deleting the object.
   */
  private boolean ownsNativeObject_ = true;
  /**
   * Registry of iterators handed out by getFaceIterator, each stored as both key and value so the
   * map works as a set; the initial capacity is 5. Every access also locks the map itself, so
   * disposeIterators can snapshot and clear it as one step against concurrent put and remove.
   */
  private java.util.Map faceIteratorMap_ = new java.util.Hashtable(5);

  long getNativeHandle() { return nativeHandle_;}
  /**
   * Releases any current handle first, deleting it only if owned, then adopts the new one and
   * takes ownership. For example, replacing an owned handle A with B deletes A natively before B
   * is stored; if A was borrowed, it is simply forgotten.
   */
  void setNativeHandle(long handle)
  {
    deleteNative();
    nativeHandle_ = handle;
    setOwnsNative(true);
  }
  void setOwnsNative(boolean val) { ownsNativeObject_ = val; }
  boolean getOwnsNative() { return ownsNativeObject_; } 

  /**
   * Called from destroyFaceIterator. Removing an iterator that is not registered leaves the map
   * unchanged.
   */
  void removeFaceIteratorReference(Object obj)
  {
    synchronized(faceIteratorMap_)
    {
      faceIteratorMap_.remove(obj);
    }
  }

  /**
  * Make sure that the java layer gets rid of all the face-iterators it creates
  * even if the user didn't get rid of them.
  */
  synchronized void disposeIterators()
  {
    // Lock order here is this object, then the map, then (inside destroyFaceIterator) the session.
    // The map lock is re-entered by removeFaceIteratorReference on the same thread, which Java
    // monitors allow.
    synchronized (faceIteratorMap_)
    {
      // Iterate over a snapshot, since destroyFaceIterator removes entries from the map.
      java.util.Iterator iter = new java.util.ArrayList(faceIteratorMap_.values()).iterator();
      while (iter.hasNext())
      {
        IFMEFaceIterator itr = (IFMEFaceIterator)iter.next();
        // Each destroy runs the native release, the Java cleanUp and the registry removal for that
        // iterator.
        destroyFaceIterator(itr);
      }
      iter = null;
      // Each destroy call has already removed its own entry; the clear drops anything that
      // remains.
      faceIteratorMap_.clear();
    }
  }
  /** 
  *  Construct FMERectangleFace object and initializes it based on
  *  the handle. To be used internally by java code only. The java
  *  object created in this manner takes ownership of the native object.
  * 
  *  @param handle  Handle to a valid Cpp FME object of this class type.
  *  */


  FMERectangleFace(FMESession session, long handle)
  {
    // The session must be set first. setNativeHandle then finds nativeHandle_ still 0, so nothing
    // is deleted, and it takes ownership of the given handle.
    session_ = session;
    setNativeHandle(handle);
  }


  FMERectangleFace(FMESession session, IFMERectangleFace copyFrom)

  {
    session_ = session;
    // The native side builds this object from copyFrom while the session is locked. The Java
    // object is then marked as the owner.
    synchronized (session_)
    {
      _jni_initialize(copyFrom);
    }
    ownsNativeObject_ = true;
  }

  /**
   * Leaves session_ null, so any session-locking method on such an instance throws
   * NullPointerException.
   */
  private FMERectangleFace()
  {
  }

  /**
   * Initialize this object with an object that has the interface IFMERectangleFace
   */
  private native void _jni_initialize(IFMERectangleFace copyFrom);

  private native void _jni_delete();

  /**
   * Unlike dispose, this keeps the session and does not unregister from the geometry tools. It
   * only frees an owned native object and zeroes the handle, so a second call does nothing.
   */
  synchronized void deleteNative()
  {
    if (session_ != null)
    {
      if (nativeHandle_ != 0)
      {
        if (ownsNativeObject_)
        {
          synchronized (session_)
          {
            _jni_delete();
          }
        }
        // The handle is zeroed whether or not it was owned, so a borrowed object is dropped
        // without being deleted.
        nativeHandle_ = 0;
      }
    }
  }

/*---------------------------------------------------------------------------*/
/*                    RectangleFace class Methods                            */
/*---------------------------------------------------------------------------*/

/***********************************
 * getLocalFirstPointXYZ
 ***********************************/
public FMECoord3D getLocalFirstPointXYZ()

      { 
        // A fresh zeroed coordinate is passed in for the native call to fill, so each call returns
        // a new object that the caller may keep.
        FMECoord3D       _retValue = new FMECoord3D(0.0, 0.0, 0.0);
        synchronized (session_)
      {
          _jni_getLocalFirstPointXYZ(_retValue);
      }
      return _retValue;
      }

/***********************************
 * getLocalSecondPointXYZ
 ***********************************/
public FMECoord3D getLocalSecondPointXYZ()

      { 
        // Uses the same out-parameter pattern as getLocalFirstPointXYZ, with a new zeroed
        // coordinate on every call.
        FMECoord3D       _retValue = new FMECoord3D(0.0, 0.0, 0.0);
        synchronized (session_)
      {
          _jni_getLocalSecondPointXYZ(_retValue);
      }
      return _retValue;
      }

/***********************************
 * setLocalFirstPointXYZ
 ***********************************/
public void setLocalFirstPointXYZ(FMECoord3D pos)

      {
        synchronized (session_)
      {
        // pos is passed to native code as given.
        _jni_setLocalFirstPointXYZ(pos);
      }
      }

/***********************************
 * setLocalSecondPointXYZ
 ***********************************/
public void setLocalSecondPointXYZ(FMECoord3D pos)

      {
        synchronized (session_)
      {
        _jni_setLocalSecondPointXYZ(pos);
      }
      }

/***********************************
 * setTransformationMatrix
 ***********************************/
public void setTransformationMatrix(double[][] matrix)

      {
        synchronized (session_)
      {
        // The caller's matrix array is passed to native code as is.
        _jni_setTransformationMatrix(matrix);
      }
      }

/***********************************
 * hasTransformationMatrix
 ***********************************/
public boolean hasTransformationMatrix()

      { 
        boolean       _retValue = true;
        synchronized (session_)
      {
          // The initial true is always overwritten by the native result.
          _retValue = _jni_hasTransformationMatrix();
      }
      return _retValue;
      }

/***********************************
 * getTransformationMatrix
 ***********************************/
public void getTransformationMatrix(double[][] matrix)

      {
        // A null matrix returns at once, before any lock or native call, so nothing is filled in
        // and no exception is raised.
        if (matrix == null)
          return;

        synchronized (session_)
      {
        // The caller's array is the out-parameter handed to the native call.
        _jni_getTransformationMatrix(matrix);
      }
      }

/***********************************
 * getAsFaceCopy
 ***********************************/
public IFMEFace getAsFaceCopy()

      { 
        IFMEFace       _retValue;
        synchronized (session_)
      {
          // The copy comes back from native code already typed as an IFMEFace; this wrapper adds
          // nothing to it.
          _retValue = _jni_getAsFaceCopy();
      }
      return _retValue;
      }

/***********************************
 * removeTransformationMatrix
 ***********************************/
public void removeTransformationMatrix()

      {
        synchronized (session_)
      {
        _jni_removeTransformationMatrix();
      }
      }

/***********************************
 * numParts
 ***********************************/
public int numParts()

      { 
        int       _retValue;
        synchronized (session_)
      {
          _retValue = _jni_numParts();
      }
      return _retValue;
      }

/***********************************
 * acceptSimpleSurfaceVisitor
 ***********************************/
public void acceptSimpleSurfaceVisitor(IFMESimpleSurfaceVisitor visitor)
      throws FMEException

      {
        // Accepts only visitor version 1. Any other version throws FMEException with code 1 and an
        // empty last argument before the visitor runs. A null visitor fails here with
        // NullPointerException.
        if (visitor.getVersion() != 1) 
          throw new FMEException("Incorrect visitor version for " + 
                                 visitor.getClass().getName() +
                                 ". Version " + 1 + " expected." +
                                 " Version " + visitor.getVersion() + " received",
                                 1,
                                 "");

        // Double dispatch: the visitor receives this face through its rectangle-face callback. The
        // call is made outside the session lock.
        visitor.visitRectangleFace(this);
      }


/***********************************
 * scale
 ***********************************/
public void scale(double scaleX, double scaleY, double scaleZ)
      throws FMEException

      {
        synchronized (session_)
      {
        // The three factors go to native code unchanged, one for each axis.
        _jni_scale(scaleX, scaleY, scaleZ);
      }
      }

/***********************************
 * rotate2D
 ***********************************/
public void rotate2D(IFMEPoint refPt, double angle)
      throws FMEException

      {
        synchronized (session_)
      {
        // refPt and angle are passed on as given; the declared FMEException is the only failure
        // path named here.
        _jni_rotate2D(refPt, angle);
      }
      }

/***********************************
 * offset
 ***********************************/
public void offset(IFMEPoint offset)
      throws FMEException

      {
        synchronized (session_)
      {
        _jni_offset(offset);
      }
      }

/***********************************
 * getFaceIterator
 ***********************************/
public IFMEFaceIterator getFaceIterator()

      { 
        // The iterator object is created in Java first, so the native call has a target to fill
        // in. setParent links it back to this face, and registration lets disposeIterators destroy
        // it if the caller never does.
        FMEFaceIterator _retValue = new FMEFaceIterator(session_);
        synchronized (session_)
      {
          _jni_getFaceIterator(_retValue);
      }
      _retValue.setParent(this);

      synchronized (faceIteratorMap_)
      {
        // Keyed by itself, so lookup depends on the iterator's equals and hashCode.
        faceIteratorMap_.put(_retValue, _retValue);
      }
      return _retValue;
      }

/***********************************
 * destroyFaceIterator
 ***********************************/
public void destroyFaceIterator(IFMEFaceIterator itr)

      {
        // The order is native destroy under the session lock, then the Java-side cleanUp, then
        // removal from the registry. itr must be an FMEFaceIterator; otherwise the cast throws
        // ClassCastException after the native call has already run.
        synchronized (session_)
      {
        _jni_destroyFaceIterator(itr);
      }
      ((FMEFaceIterator)itr).cleanUp();
      removeFaceIteratorReference(itr);
      }

/***********************************
 * reverse
 ***********************************/
public void reverse()

      {
        synchronized (session_)
      {
        _jni_reverse();
      }
      }

/***********************************
 * getAsWireframe
 ***********************************/
public IFMEMultiCurve getAsWireframe()

      { 
        IFMEMultiCurve       _retValue;
        synchronized (session_)
      {
          // The wireframe comes back from native code already typed as an IFMEMultiCurve.
          _retValue = _jni_getAsWireframe();
      }
      return _retValue;
      }

/***********************************
 * acceptSurfaceVisitor
 ***********************************/
public void acceptSurfaceVisitor(IFMESurfaceVisitor visitor)
      throws FMEException

      {
        // Compares against IFMESurfaceVisitor.kSurfaceVisitorVersion. A mismatch throws
        // FMEException with code 1 before any visiting.
        if (visitor.getVersion() != IFMESurfaceVisitor.kSurfaceVisitorVersion) 
          throw new FMEException("Incorrect visitor version for " + 
                                 visitor.getClass().getName() +
                                 ". Version " + 1 + " expected." +
                                 " Version " + visitor.getVersion() + " received",
                                 1,
                                 "");

        visitor.visitRectangleFace(this);
      }


/***********************************
 * isPlanar
 ***********************************/
public boolean isPlanar(double zResolution)

      { 
        boolean       _retValue = true;
        synchronized (session_)
      {
          // zResolution is passed to the native test unchanged.
          _retValue = _jni_isPlanar(zResolution);
      }
      return _retValue;
      }

/***********************************
 * classicType
 ***********************************/
public int classicType()

      { 
        int       _retValue;
        synchronized (session_)
      {
          // The integer code comes from native code as is.
          _retValue = _jni_classicType();
      }
      return _retValue;
      }

/***********************************
 * bounds
 ***********************************/
public void bounds(IFMEPoint min, IFMEPoint max)

      {
        synchronized (session_)
      {
        // Both points are handed to the native call; nothing is returned in Java.
        _jni_bounds(min, max);
      }
      }

/***********************************
 * is3D
 ***********************************/
public boolean is3D()

      { 
        boolean       _retValue = true;
        synchronized (session_)
      {
          _retValue = _jni_is3D();
      }
      return _retValue;
      }

/***********************************
 * force2D
 ***********************************/
public void force2D()

      {
        synchronized (session_)
      {
        _jni_force2D();
      }
      }

/***********************************
 * force3D
 ***********************************/
public void force3D(double zvalue)

      {
        synchronized (session_)
      {
        // zvalue goes to native code unchanged.
        _jni_force3D(zvalue);
      }
      }

/***********************************
 * getArea
 ***********************************/
public double getArea()

      { 
        double       _retValue;
        synchronized (session_)
      {
          _retValue = _jni_getArea();
      }
      return _retValue;
      }

/***********************************
 * dispose
 ***********************************/
public synchronized void dispose()

      {
        // Each check guards the steps that follow. No session means the face is already disposed
        // or was never attached, and handle 0 means there is nothing left to release, so a second
        // dispose does nothing.
        if (session_ != null)
        {
          if (nativeHandle_ != 0)
          {
            if (ownsNativeObject_)
            {
              synchronized (session_)
            {
                _jni_delete();
            }
            }
            // This runs even when the native object is borrowed, so the face is always dropped
            // from the geometry tools' registry once it has a live handle.
            session_.geometryTools().removeRectangleFaceReference(this);
            nativeHandle_ = 0;
            // Once the session is dropped, later session-locking calls throw NullPointerException.
            // getGeometryClass and the three visitor methods still work.
            session_ = null;
          }
        }
      }

/***********************************
 * getGeometryClass
 ***********************************/
public int getGeometryClass()

      { 
        // A fixed class code, returned without a lock or a native call, so it also works after
        // dispose.
        int       _retValue = 29;
        return _retValue;
      }

/***********************************
 * isCollection
 ***********************************/
public boolean isCollection()

      { 
        boolean       _retValue = true;
        synchronized (session_)
      {
          _retValue = _jni_isCollection();
      }
      return _retValue;
      }

/***********************************
 * getMeasureNames
 ***********************************/
public void getMeasureNames(IFMEStringArray names)

      {
        synchronized (session_)
      {
        // The caller's string array is passed to the native call.
        _jni_getMeasureNames(names);
      }
      }

/***********************************
 * clearMeasures
 ***********************************/
public void clearMeasures()

      {
        synchronized (session_)
      {
        _jni_clearMeasures();
      }
      }

/***********************************
 * removeDefaultMeasure
 ***********************************/
public void removeDefaultMeasure()

      {
        synchronized (session_)
      {
        _jni_removeDefaultMeasure();
      }
      }

/***********************************
 * removeMeasure
 ***********************************/
public void removeMeasure(String name)

      {
        synchronized (session_)
      {
        // name goes to native code unchanged; nothing in Java checks whether the measure exists.
        _jni_removeMeasure(name);
      }
      }

/***********************************
 * renameMeasure
 ***********************************/
public void renameMeasure(String oldName, String newName)

      {
        synchronized (session_)
      {
        // Both names go to native code as given.
        _jni_renameMeasure(oldName, newName);
      }
      }

/***********************************
 * hasMeasures
 ***********************************/
public boolean hasMeasures()

      { 
        boolean       _retValue = true;
        synchronized (session_)
      {
          _retValue = _jni_hasMeasures();
      }
      return _retValue;
      }

/***********************************
 * measureExists
 ***********************************/
public boolean measureExists(String name)

      { 
        boolean       _retValue = true;
        synchronized (session_)
      {
          // The initial true is always replaced by the native answer.
          _retValue = _jni_measureExists(name);
      }
      return _retValue;
      }

/***********************************
 * defaultMeasureExists
 ***********************************/
public boolean defaultMeasureExists()

      { 
        boolean       _retValue = true;
        synchronized (session_)
      {
          _retValue = _jni_defaultMeasureExists();
      }
      return _retValue;
      }

/***********************************
 * getAttributeNames
 ***********************************/
public void getAttributeNames(IFMEStringArray names)

      {
        synchronized (session_)
      {
        _jni_getAttributeNames(names);
      }
      }

/***********************************
 * removeAttributes
 ***********************************/
public void removeAttributes(String wildcard)

      {
        synchronized (session_)
      {
        // The wildcard string is interpreted by native code.
        _jni_removeAttributes(wildcard);
      }
      }

/***********************************
 * copyAttributesFromGeometry
 ***********************************/
public void copyAttributesFromGeometry(IFMEGeometry srcGeometry, boolean bOverwrite, String srcprefix, String dstprefix)

      {
        synchronized (session_)
      {
        // srcGeometry, the overwrite flag and both prefixes go to native code unchanged.
        _jni_copyAttributesFromGeometry(srcGeometry, bOverwrite, srcprefix, dstprefix);
      }
      }

/***********************************
 * copyAttributesFromFeature
 ***********************************/
public void copyAttributesFromFeature(IFMEFeature srcFeature, boolean bOverwrite, String srcprefix, String dstprefix)

      {
        synchronized (session_)
      {
        _jni_copyAttributesFromFeature(srcFeature, bOverwrite, srcprefix, dstprefix);
      }
      }

/***********************************
 * copyAttributesToFeature
 ***********************************/
public void copyAttributesToFeature(IFMEFeature dstFeature, boolean bOverwrite, String srcprefix, String dstprefix)

      {
        synchronized (session_)
      {
        _jni_copyAttributesToFeature(dstFeature, bOverwrite, srcprefix, dstprefix);
      }
      }

/***********************************
 * copyAttributeListFromFeature
 ***********************************/
public void copyAttributeListFromFeature(IFMEFeature srcFeature, boolean bOverwrite, IFMEStringArray attributeNames, String prefix)

      {
        synchronized (session_)
      {
        // The names array selects which attributes native code copies, together with the single
        // prefix.
        _jni_copyAttributeListFromFeature(srcFeature, bOverwrite, attributeNames, prefix);
      }
      }

/***********************************
 * copyAttributeListToFeature
 ***********************************/
public void copyAttributeListToFeature(IFMEFeature dstFeature, boolean bOverwrite, IFMEStringArray attributeNames, String prefix)

      {
        synchronized (session_)
      {
        _jni_copyAttributeListToFeature(dstFeature, bOverwrite, attributeNames, prefix);
      }
      }

/***********************************
 * getAttribute
 ***********************************/
public boolean getAttribute(String name)
      throws FMEException

      { 
        boolean       _retValue = true;
        synchronized (session_)
      {
          // getAttribute and getAttributeBoolean both return a boolean but call separate native
          // methods.
          _retValue = _jni_getAttribute(name);
      }
      return _retValue;
      }

/***********************************
 * getAttributeBoolean
 ***********************************/
public boolean getAttributeBoolean(String name)
      throws FMEException

      { 
        boolean       _retValue = true;
        synchronized (session_)
      {
          _retValue = _jni_getAttributeBoolean(name);
      }
      return _retValue;
      }

/***********************************
 * getAttributeString
 ***********************************/
public String getAttributeString(String name)
      throws FMEException

      { 
        String       _retValue;
        synchronized (session_)
      {
          // Any FMEException raised by the native read propagates, and no value is returned.
          _retValue = _jni_getAttributeString(name);
      }
      return _retValue;
      }

/***********************************
 * getAttributeInt
 ***********************************/
public int getAttributeInt(String name)
      throws FMEException

      { 
        int       _retValue;
        synchronized (session_)
      {
          _retValue = _jni_getAttributeInt(name);
      }
      return _retValue;
      }

/***********************************
 * getAttributeShort
 ***********************************/
public short getAttributeShort(String name)
      throws FMEException

      { 
        short       _retValue;
        synchronized (session_)
      {
          _retValue = _jni_getAttributeShort(name);
      }
      return _retValue;
      }

/***********************************
 * getAttributeDouble
 ***********************************/
public double getAttributeDouble(String name)
      throws FMEException

      { 
        double       _retValue;
        synchronized (session_)
      {
          _retValue = _jni_getAttributeDouble(name);
      }
      return _retValue;
      }

/***********************************
 * getAttributeFloat
 ***********************************/
public float getAttributeFloat(String name)
      throws FMEException

      { 
        float       _retValue;
        synchronized (session_)
      {
          _retValue = _jni_getAttributeFloat(name);
      }
      return _retValue;
      }

/***********************************
 * setAttributeBoolean
 ***********************************/
public void setAttributeBoolean(String name, boolean value)

      {
        synchronized (session_)
      {
        _jni_setAttributeBoolean(name, value);
      }
      }

/***********************************
 * setAttributeString
 ***********************************/
public void setAttributeString(String name, String value)
      throws NullPointerException

      {
        // A null value is rejected in Java with NullPointerException before the session lock is
        // taken. name is not checked here.
        if (value == null)
          throw new NullPointerException ("Attribute Value is null");

        synchronized (session_)
      {
        _jni_setAttributeString(name, value);
      }
      }

/***********************************
 * setAttributeInt
 ***********************************/
public void setAttributeInt(String name, int value)

      {
        synchronized (session_)
      {
        _jni_setAttributeInt(name, value);
      }
      }

/***********************************
 * setAttributeShort
 ***********************************/
public void setAttributeShort(String name, short value)

      {
        synchronized (session_)
      {
        _jni_setAttributeShort(name, value);
      }
      }

/***********************************
 * setAttributeDouble
 ***********************************/
public void setAttributeDouble(String name, double value)

      {
        synchronized (session_)
      {
        _jni_setAttributeDouble(name, value);
      }
      }

/***********************************
 * setAttributeFloat
 ***********************************/
public void setAttributeFloat(String name, float value)

      {
        synchronized (session_)
      {
        _jni_setAttributeFloat(name, value);
      }
      }

/***********************************
 * getAttributeType
 ***********************************/
public int getAttributeType(String name)

      { 
        int       _retValue;
        synchronized (session_)
      {
          // The type code comes straight from native code.
          _retValue = _jni_getAttributeType(name);
      }
      return _retValue;
      }

/***********************************
 * acceptGeometryVisitor
 ***********************************/
public void acceptGeometryVisitor(IFMEGeometryVisitor visitor)
      throws FMEException

      {
        // Compares against IFMEGeometryVisitor.kGeometryVisitorVersion. A mismatch throws
        // FMEException with code 1 before visitRectangleFace is called.
        if (visitor.getVersion() != IFMEGeometryVisitor.kGeometryVisitorVersion) 
          throw new FMEException("Incorrect visitor version for " + 
                                 visitor.getClass().getName() +
                                 ". Version " + 1 + " expected." +
                                 " Version " + visitor.getVersion() + " received",
                                 1,
                                 "");

        visitor.visitRectangleFace(this);
      }




  /**
   * Native counterparts of the public methods above. Each one is called only while the session
   * lock is held.
   */
  private native void     _jni_getLocalFirstPointXYZ(FMECoord3D returnPos);

  private native void     _jni_getLocalSecondPointXYZ(FMECoord3D returnPos);

  private native void     _jni_setLocalFirstPointXYZ(FMECoord3D pos);

  private native void     _jni_setLocalSecondPointXYZ(FMECoord3D pos);

  private native void     _jni_setTransformationMatrix(double[][] matrix);

  private native boolean  _jni_hasTransformationMatrix();

  private native void     _jni_getTransformationMatrix(double[][] returnMatrix);

  private native IFMEFace  _jni_getAsFaceCopy();

  private native void     _jni_removeTransformationMatrix();

  private native int      _jni_numParts();

  private native void     _jni_scale(double scaleX, double scaleY, double scaleZ);

  private native void     _jni_rotate2D(IFMEPoint refPt, double angle);

  private native void     _jni_offset(IFMEPoint offset);

  private native void     _jni_getFaceIterator(IFMEFaceIterator returnFaceIt);

  private native void     _jni_destroyFaceIterator(IFMEFaceIterator faceIt);

  private native void     _jni_reverse();

  private native IFMEMultiCurve  _jni_getAsWireframe();

  private native boolean  _jni_isPlanar(double zResolution);

  private native int      _jni_classicType();

  private native void     _jni_bounds(IFMEPoint min, IFMEPoint max);

  private native boolean  _jni_is3D();

  private native void     _jni_force2D();

  private native void     _jni_force3D(double zvalue);

  private native double   _jni_getArea();

  private native boolean  _jni_isCollection();

  private native void     _jni_getMeasureNames(IFMEStringArray names);

  private native void     _jni_clearMeasures();

  private native void     _jni_removeDefaultMeasure();

  private native void     _jni_removeMeasure(String name);

  private native void     _jni_renameMeasure(String oldName, String newName);

  private native boolean  _jni_hasMeasures();

  private native boolean  _jni_measureExists(String name);

  private native boolean  _jni_defaultMeasureExists();

  private native void     _jni_getAttributeNames(IFMEStringArray names);

  private native void     _jni_removeAttributes(String wildcard);

  private native void     _jni_copyAttributesFromGeometry(IFMEGeometry srcGeometry, boolean bOverwrite, String srcprefix, String dstprefix);

  private native void     _jni_copyAttributesFromFeature(IFMEFeature srcFeature, boolean bOverwrite, String srcprefix, String dstprefix);

  private native void     _jni_copyAttributesToFeature(IFMEFeature dstFeature, boolean bOverwrite, String srcprefix, String dstprefix);

  private native void     _jni_copyAttributeListFromFeature(IFMEFeature srcFeature, boolean bOverwrite, IFMEStringArray attributeNames, String prefix);

  private native void     _jni_copyAttributeListToFeature(IFMEFeature dstFeature, boolean bOverwrite, IFMEStringArray attributeNames, String prefix);

  private native boolean  _jni_getAttribute(String name);

  private native boolean  _jni_getAttributeBoolean(String name);

  private native String   _jni_getAttributeString(String name);

  private native int      _jni_getAttributeInt(String name);

  private native short    _jni_getAttributeShort(String name);

  private native double   _jni_getAttributeDouble(String name);

  private native float    _jni_getAttributeFloat(String name);

  private native void     _jni_setAttributeBoolean(String name, boolean value);

  private native void     _jni_setAttributeString(String name, String value);

  private native void     _jni_setAttributeInt(String name, int value);

  private native void     _jni_setAttributeShort(String name, short value);

  private native void     _jni_setAttributeDouble(String name, double value);

  private native void     _jni_setAttributeFloat(String name, float value);

  private native int      _jni_getAttributeType(String name);

    /**
     * Returns from inside the synchronized block; the lock is released as the method returns.
     */
    public boolean hasName() {
        synchronized (session_)
        {
            return (_jni_hasName());
        }
    }

    public void removeAttributes2(final String attributeNames, final boolean ignoreInternalAttrs,
                                  final boolean ignoreSystemAttrs) {
        synchronized (session_)
        {
            // Both flags go to native code together with the attribute-name string.
            _jni_removeAttributes2(attributeNames, ignoreInternalAttrs, ignoreSystemAttrs);
        }
    }

    public BigInteger getAttributeULongAsBigInt(final String name) throws FMEException {
        synchronized (session_)
        {
            BigInteger retBigInt;
            // Native code returns the 64-bit pattern of an unsigned value as a signed long. For
            // example, an all-ones pattern arrives as -1.
            retBigInt = BigInteger.valueOf(_jni_getAttributeULongAsBigInt(name));
            // A negative pattern has its top bit set, so adding 2^64 restores the unsigned value.
            // For example, -1 + 18446744073709551616 = 18446744073709551615, and Long.MIN_VALUE
            // becomes 9223372036854775808.
            if (retBigInt.compareTo(BigInteger.ZERO) < 0)
            {
                retBigInt = retBigInt.add(BigInteger.ONE.shiftLeft(64));
            }
            return (retBigInt);
        }
    }

    public long getAttributeLong(final String name) throws FMEException {
        synchronized (session_)
        {
            return (_jni_getAttributeLong(name));
        }
    }

    public FMEAttributeProperties getAttributeNullMissingAndType(final String name) {
        synchronized (session_)
        {
            // The properties object is built by native code and returned unchanged.
            return (_jni_getAttributeNullMissingAndType(name));
        }
    }

    public void setAttributeBigIntAsULong(final String name, final BigInteger value) throws FMEException {
        // The upper bound is 2 * Long.MAX_VALUE + 1 = 18446744073709551615, the largest unsigned
        // 64-bit value. Values above it or below 0 throw FMEException with code 0 before the lock
        // is taken. A null value throws NullPointerException at compareTo.
        BigInteger overflowChecking = BigInteger.valueOf(Long.MAX_VALUE);
        if (value.compareTo(overflowChecking.add(overflowChecking).add(BigInteger.ONE)) == 1 ||
        value.compareTo(BigInteger.ZERO) == -1)
        {
            throw new FMEException("Overflow error for setBigIntAsULongAttribute()", 0, "");
        }
        synchronized (session_)
        {
            // longValue keeps only the low 64 bits, so values above Long.MAX_VALUE become negative
            // patterns. For example, 9223372036854775808 is sent as Long.MIN_VALUE, and
            // 18446744073709551615 is sent as -1.
            final long longValue = value.longValue();
            _jni_setAttributeBigIntAsULong(name, longValue);
        }
    }

    public void setAttributeLong(final String name, final long value) {
        synchronized (session_)
        {
            _jni_setAttributeLong(name, value);
        }
    }

    public void setLabel(final String label) {
        synchronized (session_)
        {
            // The label string goes to native code as given, with no null check in Java.
            _jni_setLabel(label);
        }
    }

    public String getLabel() throws FMEException {
        synchronized (session_)
        {
            return (_jni_getLabel());
        }
    }

    public void deleteLabel() throws FMEException {
        synchronized (session_)
        {
            _jni_deleteLabel();
        }
    }

    public void copyLabelFromGeometry(final IFMEGeometry sourceGeom) {
        synchronized (session_)
        {
            // sourceGeom is passed to native code unchanged.
            _jni_copyLabelFromGeometry(sourceGeom);
        }
    }

    public double[] boundingBox() throws FMEException {
        synchronized (session_)
        {
            // The returned array comes straight from native code, which sets its length and
            // layout.
            return (_jni_boundingBox());
        }
    }

    public double[] boundingCube() throws FMEException {
        synchronized (session_)
        {
            return (_jni_boundingCube());
        }
    }

    public void setAttributeNullWithType(final String name, final int type) {
        synchronized (session_)
        {
            // The type code accompanies the attribute name to native code unchanged.
            _jni_setAttributeNullWithType(name, type);
        }
    }

    /**
     * The four deprecated name methods forward to the label methods and behave the same, including
     * taking the session lock.
     */
    @Deprecated
    public void setName( final String name )
    {   setLabel( name ); }

    @Deprecated
    public String getName() throws FMEException
    {   return getLabel(); }

    @Deprecated
    public void deleteName() throws FMEException
    {   deleteLabel(); }

    @Deprecated
    public void copyNameFromGeometry( final IFMEGeometry sourceGeom )
    {   copyLabelFromGeometry( sourceGeom ); }

    /**
     * Native counterparts of the methods above; each is called only under the session lock.
     */
    private native boolean _jni_hasName();
    private native void _jni_removeAttributes2(String attributeNames, boolean ignoreInternalAttrs, boolean ignoreSystemAttrs);
    private native long _jni_getAttributeULongAsBigInt(String name);
    private native long _jni_getAttributeLong(String name);
    private native FMEAttributeProperties _jni_getAttributeNullMissingAndType(String name);
    private native void _jni_setAttributeBigIntAsULong(String name, long bitPattern);
    private native void _jni_setAttributeLong(String name, long value);
    private native void _jni_setLabel(String label);
    private native String _jni_getLabel();
    private native void _jni_deleteLabel();
    private native void _jni_copyLabelFromGeometry(IFMEGeometry sourceGeom);
    private native double[] _jni_boundingBox() throws FMEException;
    private native double[] _jni_boundingCube() throws FMEException;
    private native void _jni_setAttributeNullWithType(String name, int type);
}
