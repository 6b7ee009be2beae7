/*
 * Wraps one native triangle, its three vertices and its normal, and forwards each accessor to a
 * native method while holding the session's monitor. A wrapper either adopts an existing handle,
 * taking ownership of it, or has native code create a fresh triangle through _jni_initialize.
 * deleteNative frees the native triangle only when the wrapper owns it. Unlike FMEText, it zeroes
 * the handle but keeps the session, so setNativeHandle can later attach a new handle and the
 * accessors can still lock.
 */
package COM.elrolix.fmeobjects;

/**
 * Triangle3D object for use with IFMETriangleList API
 *
 * @see IFMETriangle3D
 */
final class FMETriangle3D implements IFMETriangle3D {

	private FMESession session_ = null;
  private long nativeHandle_ = 0;

  private boolean ownsNativeObject_ = true;

  long getNativeHandle() {
    return nativeHandle_;
  }

  void setNativeHandle(long handle) {
    // Frees the previously held triangle first, if it is owned, so replacing a handle does not
    // leave the old native object behind. When the current handle is zero, deleteNative returns
    // without doing anything.
    deleteNative();
    nativeHandle_ = handle;
    // C++ object must belong to wrapper java
    // object if wrapper is non-public
    setOwnsNative(true); 
  }

  void setOwnsNative(boolean ownsNativeObject) {
    ownsNativeObject_ = ownsNativeObject;
    }

  boolean getOwnsNative() {
      return ownsNativeObject_;
  }
	
  /**
   * Constructor.
   *
   * @param aSession FMESession to which object is tied.
   * @param handle Handle of corresponding C++ geometry object
   */
	FMETriangle3D(FMESession aSession,long handle) {
    // The session must be set before setNativeHandle, because deleteNative checks it. Here the
    // handle is still 0, so that check returns early and the given handle is adopted as owned.
    session_ = aSession;
    setNativeHandle(handle);
 	}

  /**
   * Constructor.
   *
   * @param aSession FMESession to which object is tied.
   */
	FMETriangle3D(FMESession aSession) {
    session_ = aSession;
    // Create and set C++ wrapper for Java wrapper
    synchronized (session_) {
      // It runs with nativeHandle_ still 0, so no native object is freed or replaced here.
      _jni_initialize();
    }
    ownsNativeObject_ = true;
  }

	private FMETriangle3D() {}

  private native void _jni_initialize();

  private native void _jni_delete();

  synchronized void deleteNative() {
    if ((session_ == null) || (nativeHandle_ == 0))
      return;
    // A non-owning wrapper, such as one handed out by an iterator's constValue, only drops its
    // handle here.
    if (ownsNativeObject_) {
      synchronized (session_) {
        _jni_delete();
      }
    }
    // session_ is deliberately left set, unlike FMEText, so the wrapper can be reused through
    // setNativeHandle.
    nativeHandle_ = 0;
  }

	/* ############# IFMEGeometry Geomtery Methods/Attributes ############### */

	public void equalTo(IFMETriangle3D aTriangle) 
	{
      synchronized (session_) {
        _jni_equalTo(aTriangle);
      }
	}

	public FMECoord3D getNormal() {
        FMECoord3D normal;
        synchronized (session_) {
		    // The vertex and normal getters return FMECoord3D values straight from native code,
		    // with no ownership flagging, unlike the geometry getters in FMEText.
		    normal = _jni_getNormal();
        }

		return normal;
	}

	public FMECoord3D getVertex0() {
        FMECoord3D vertex0;
        synchronized (session_) {
		    vertex0 = _jni_getVertex0();
        }

		return vertex0;
		
	}

	public FMECoord3D getVertex1() {
        FMECoord3D vertex1;
        synchronized (session_) {
		    vertex1= _jni_getVertex1();
        }

		return vertex1;
		
	}

	public FMECoord3D getVertex2() {
        FMECoord3D vertex2;
        synchronized (session_) {
		    vertex2 = _jni_getVertex2();
        }

		return vertex2;
		
	}

	public void setVertex0(FMECoord3D aVertex0) 
	{
        synchronized (session_) {
		    _jni_setVertex0(aVertex0);
        }
	}

	public void setVertex1(FMECoord3D aVertex1) 
	{
        synchronized (session_) {
		    _jni_setVertex1(aVertex1);
        }
	}

	public void setVertex2(FMECoord3D aVertex2) 
	{
        synchronized (session_) {
		    _jni_setVertex2(aVertex2);
        }
	}

	public void setVertex012(FMECoord3D aVertex0, FMECoord3D aVertex1, FMECoord3D aVertex2)
	{
      // Sets all three vertices inside one lock, so other threads using the same session cannot
      // run native calls between the three updates. Three separate setVertexN calls release the
      // lock between them.
      synchronized (session_) {
        _jni_setVertex012(aVertex0, aVertex1, aVertex2); 
      }
	}

	/* ============================= (final) NATIVE Methods ======================= */

	private native void _jni_equalTo(IFMETriangle3D aTriangle);

	private native FMECoord3D _jni_getNormal();

	private native FMECoord3D _jni_getVertex0();

	private native FMECoord3D _jni_getVertex1();

	private native FMECoord3D _jni_getVertex2();

	private native void _jni_setVertex0(FMECoord3D aVertex0);

	private native void _jni_setVertex1(FMECoord3D aVertex1);

	private native void _jni_setVertex2(FMECoord3D aVertex2);

	private native void _jni_setVertex012(FMECoord3D aVertex0, FMECoord3D aVertex1, FMECoord3D aVertex2);

} /* FMETriangle3D */
