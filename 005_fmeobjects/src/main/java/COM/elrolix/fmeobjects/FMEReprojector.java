/*
 * Wraps a native reprojector that converts geometries, features, coordinate arrays, angles and
 * lengths between coordinate systems. Each public operation takes the session lock and forwards to
 * a private native method. Failures arrive as FMEException on the methods that declare it. Three
 * constructors attach the wrapper to a session: adopting an existing handle, copying another
 * reprojector, or building one from a string array of coordinate systems. The handle and ownership
 * flag follow the same rules as in the other wrappers: deleteNative deletes the native object only
 * when it is owned, then zeroes the handle.
 */
package COM.elrolix.fmeobjects;

final class FMEReprojector implements IFMEReprojector
{
  /**
   * Session whose monitor serialises every native call. It is null only for the private
   * constructor, in which case deleteNative does nothing.
   */
  private FMESession session_ = null;
  private long nativeHandle_ = 0;
  /**
   * When false, deleteNative forgets the handle without deleting the native object.
   */
  private boolean ownsNativeObject_ = true;

  long getNativeHandle() { return nativeHandle_;}
  /**
   * Releases the current handle, deleting it only if owned, before adopting the new one as owner.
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
  *  Construct Reprojector object and initializes it based on
  *  the handle. To be used internally by java code only. The java
  *  object created in this manner takes ownership of the native object.
  * 
  *  @param handle  Handle to a valid Cpp FME object of this class type.
  *  */


  FMEReprojector(FMESession session, long handle)
  {
    // The session is set before setNativeHandle; because the handle is still 0, nothing is
    // deleted.
    session_ = session;
    setNativeHandle(handle);
  }


  FMEReprojector(FMESession session, IFMEReprojector copyFrom)

  {
    session_ = session;
    synchronized (session_)
    {
      // Native code builds this object from copyFrom under the session lock; the Java object then
      // marks itself as owner.
      _jni_initialize(copyFrom);
    }
    ownsNativeObject_ = true;
  }

  FMEReprojector(FMESession session, IFMEStringArray coordSystems)

  {
    session_ = session;
    synchronized (session_)
    {
      // The string array of coordinate systems is handed to native code, and the result is owned
      // by this object.
      _jni_initialize(coordSystems);
    }
    ownsNativeObject_ = true;
  }

  private FMEReprojector()
  {
  }

  /**
   * Initialize this object with an object that has the interface IFMEReprojector
   */
  private native void _jni_initialize(IFMEReprojector copyFrom);

  /**
   * Initialize this object with a string array of Source and target coordinate systems
   */
  private native void _jni_initialize(IFMEStringArray coordSys);

  private native void _jni_delete();

  /**
   * The class has no dispose. This method keeps session_, so a later setNativeHandle can attach a
   * new object. It is harmless to call twice.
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
        nativeHandle_ = 0;
      }
    }
  }

/*---------------------------------------------------------------------------*/
/*               Reprojector class Methods                                 */
/*---------------------------------------------------------------------------*/

/***********************************
 * reprojectGeometry
 ***********************************/
public void reprojectGeometry(IFMEGeometry geom)
      throws FMEException

      {
        synchronized (session_)
      {
        _jni_reprojectGeometry(geom);
      }
      }

/***********************************
 * reprojectFeature
 ***********************************/
public void reprojectFeature(IFMEFeature feat)
      throws FMEException

      {
        synchronized (session_)
      {
        _jni_reprojectFeature(feat);
      }
      }

/***********************************
 * reprojectArray
 ***********************************/
public void reprojectArray(double[] coord, int nClusters)
      throws FMEException

      {
        synchronized (session_)
      {
        // The array and the count go to native code unchanged.
        _jni_reprojectArray(coord, nClusters);
      }
      }

/***********************************
 * reprojectArray
 ***********************************/
public void reprojectArray(double[] x, double[] y, double[] z, int nClusters)
      throws FMEException

      {
        synchronized (session_)
      {
        // The three separate arrays and the count are passed as given.
        _jni_reprojectArray(x, y, z, nClusters);
      }
      }

/***********************************
 * reprojectAngle
 ***********************************/
public double reprojectAngle(double angle, double xpos, double ypos, double sourceHeight)
      throws FMEException

      { 
        // If the native call throws FMEException, it propagates and nothing is returned.
        double       _retValue;
        synchronized (session_)
      {
          _retValue = _jni_reprojectAngle(angle, xpos, ypos, sourceHeight);
      }
      return _retValue;
      }

/***********************************
 * reprojectLength
 ***********************************/
public double reprojectLength(double length, double xpos, double ypos, double sourceHeight)
      throws FMEException

      { 
        // If the native call throws FMEException, it propagates and nothing is returned.
        double       _retValue;
        synchronized (session_)
      {
          _retValue = _jni_reprojectLength(length, xpos, ypos, sourceHeight);
      }
      return _retValue;
      }

/***********************************
 * getCoordinateSystems
 ***********************************/
public void getCoordinateSystems(IFMEStringArray coordSys)

      {
        synchronized (session_)
      {
        _jni_getCoordinateSystems(coordSys);
      }
      }

/***********************************
 * setCoordinateSystems
 ***********************************/
public void setCoordinateSystems(String srcCoordSys, String dstCoordSys)
      throws FMEException

      {
        synchronized (session_)
      {
        // Both coordinate-system strings go to native code; an invalid pair surfaces as
        // FMEException.
        _jni_setCoordinateSystems(srcCoordSys, dstCoordSys);
      }
      }

/***********************************
 * validCoordinateSystems
 ***********************************/
public boolean validCoordinateSystems()

      { 
        boolean       _retValue = true;
        synchronized (session_)
      {
          _retValue = _jni_validCoordinateSystems();
      }
      return _retValue;
      }

/***********************************
 * nullReprojection
 ***********************************/
public boolean nullReprojection()

      { 
        boolean       _retValue = true;
        synchronized (session_)
      {
          _retValue = _jni_nullReprojection();
      }
      return _retValue;
      }

/***********************************
 * setRasterInterpolation
 ***********************************/
public void setRasterInterpolation(int interpolMethod)

      {
        synchronized (session_)
      {
        _jni_setRasterInterpolation(interpolMethod);
      }
      }

/***********************************
 * getLastErrorMessage
 ***********************************/
public String getLastErrorMessage()

      { 
        String       _retValue;
        synchronized (session_)
      {
          // The message string comes straight from native code.
          _retValue = _jni_getLastErrorMessage();
      }
      return _retValue;
      }

/***********************************
 * setRasterCellSize
 ***********************************/
public void setRasterCellSize(int newSize)

      {
        synchronized (session_)
      {
        _jni_setRasterCellSize(newSize);
      }
      }

  /**
   * Native counterparts of the public methods above, each called only under the session lock.
   */
  private native  void    _jni_reprojectGeometry(IFMEGeometry geom);

  private native  void    _jni_reprojectFeature(IFMEFeature feat);

  private native  void    _jni_reprojectArray(double[] coord, int nClusters);

  private native  void    _jni_reprojectArray(double[] x, double[] y, double[] z, int nClusters);

  private native  double  _jni_reprojectAngle(double angle, double xpos, double ypos, double sourceHeight);

  private native  double  _jni_reprojectLength(double length, double xpos, double ypos, double sourceHeight);

  private native  void    _jni_getCoordinateSystems(IFMEStringArray coordSys);

  private native  void    _jni_setCoordinateSystems(String srcCoordSys, String dstCoordSys);

  private native  boolean _jni_validCoordinateSystems();

  private native  boolean _jni_nullReprojection();

  private native  void    _jni_setRasterInterpolation(int interpolMethod);

  private native  String  _jni_getLastErrorMessage();

  private native  void    _jni_setRasterCellSize(int newSize);

}
