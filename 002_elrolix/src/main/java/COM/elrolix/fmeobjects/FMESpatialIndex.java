/*
 * Wraps one native spatial index owned by an FMESession, built by createSpatialIndex from an
 * extension, a coordinate system name and parameters. Every operation (open, store, close, the
 * queries, fetch, and the size and bounding-box calls) forwards to a native method under the
 * session's monitor, so it never overlaps another native call on the same session. dispose
 * unregisters from the session map and frees the native index, deleteNative frees it during
 * session teardown, and both null session_, after which the forwarding methods throw
 * NullPointerException.
 */
package COM.elrolix.fmeobjects;

final class FMESpatialIndex implements IFMESpatialIndex {
	/**
	 * Owner and lock for every native call; null once the native index is freed.
	 */
	private FMESession session_ = null;
	/**
	 * Native index handle, read through getNativeHandle and reset to 0 by deleteNative.
	 */
	private long nativeHandle_ = 0; 

	long getNativeHandle() {return nativeHandle_;}

    /**
     * An FMEException here propagates to createSpatialIndex before the session registers the
     * index.
     */
    FMESpatialIndex(FMESession owner, String strExtension, String strCoordSysName, IFMEStringArray aParms) throws FMEException {
	    session_ = owner;

		synchronized(session_) {
	        _jni_initialize(strExtension, strCoordSysName, aParms);
		}
    }

    private native void _jni_initialize(String strExtension, String strCoordSysName, IFMEStringArray aParms) throws FMEException;
    private native void _jni_delete();

	private FMESpatialIndex() {}

	// Called by the session when it tears down; the session clears its own map afterwards.
	synchronized void deleteNative() {
		// The null check makes a second free, or a free after dispose, do nothing.
		if (session_ != null) {
			synchronized(session_) {
	        	_jni_delete();
			}
		
			session_ = null;
			nativeHandle_ = 0;
		} 
	}

    public synchronized void dispose() {
		// Unregistering before the native delete means a session teardown that follows will not
		// free this index again.
		if (session_ != null) {
			session_.removeSpatialIndexReference(this);
			synchronized(session_) {
	        	_jni_delete();
			}
			session_ = null;
		} 
        
    }


	
	public void open() throws FMEException {
		synchronized(session_) {
			_jni_open();
		}
	}


	public void store(IFMEFeature cpFeature) throws FMEException {
		synchronized(session_) {
			_jni_store(cpFeature);
		}
	}


	/**
	 * deleteIndex goes to the native close unchanged; the wrapper stays registered, and its native
	 * object is still freed only by dispose or teardown.
	 */
	public void close(boolean deleteIndex) throws FMEException {
		synchronized(session_) {
			_jni_close(deleteIndex);
		}
	}


	/**
	 * The query methods return nothing themselves; fetch fills the caller's recvFeature and
	 * reports its outcome as a boolean.
	 */
	public boolean fetch(IFMEFeature recvFeature) throws FMEException {
		boolean result;

		synchronized(session_) {
			result = _jni_fetch(recvFeature);
		}

		return result;
	}


	/**
	 * iMaxBytes is an int, so the largest size that can be passed is Integer.MAX_VALUE, 2147483647
	 * bytes.
	 */
	public void setMaxFileSize(int iMaxBytes) {
		synchronized(session_) {
			_jni_setMaxFileSize(iMaxBytes);
		}
	}


	public int entries() {
		int result;

		synchronized(session_) {
			result = _jni_entries();
		}
		return result;
	}


	public void queryClosest(double dX, double dY, double dWithin) throws FMEException {
		synchronized(session_) {
			_jni_queryClosest(dX, dY, dWithin);
		}
	}


	public void queryEnvelope(IFMEFeature recvBoundingBox) throws FMEException {
		synchronized(session_) {
			_jni_queryEnvelope(recvBoundingBox);
		}
	}


	public void queryFarthest(double dX, double dY, double dWithin) throws FMEException {
		synchronized(session_) {
			_jni_queryFarthest(dX, dY, dWithin);
		}
	}

	public void queryTotal(double dX, double dY, double dWithin) throws FMEException {
		synchronized(session_) {
			_jni_queryTotal(dX, dY, dWithin);
		}
	}


	public void queryCommonVertex(IFMEFeature cpCommonVertexFeature) throws FMEException {
		synchronized(session_) {
			_jni_queryCommonVertex(cpCommonVertexFeature);
		}
	}


	public void queryLinesCross(IFMEFeature cpLinesCrossFeature) throws FMEException {
		synchronized(session_) {
			_jni_queryLinesCross(cpLinesCrossFeature);
		}
	}


	public void queryCommonSegment(IFMEFeature cpCommonSegmentFeature) throws FMEException {
		synchronized(session_) {
			_jni_queryCommonSegment(cpCommonSegmentFeature);
		}
	}


	public void queryCommonVertexOrSegment(IFMEFeature cpCommonFeature) throws FMEException {
		synchronized(session_) {
			_jni_queryCommonVertexOrSegment(cpCommonFeature);
		}
	}


	public void queryAreaIntersect(IFMEFeature cpAreaIntersectFeature) throws FMEException {
		synchronized(session_) {
			_jni_queryAreaIntersect(cpAreaIntersectFeature);
		}
	}


	public void queryContainedBy(IFMEFeature cpContainedByFeature) throws FMEException {
		synchronized(session_) {
			_jni_queryContainedBy(cpContainedByFeature);
		}
	}


	public void queryContains(IFMEFeature cpContainsFeature) throws FMEException {
		synchronized(session_) {
			_jni_queryContains(cpContainsFeature);
		}
	}


	public void queryIdentical(IFMEFeature cpIdenticalFeature) throws FMEException {
		synchronized(session_) {
			_jni_queryIdentical(cpIdenticalFeature);
		}
	}


	public void queryAll() throws FMEException {
		synchronized(session_) {
			_jni_queryAll();
		}	
	}


	/**
	 * cpIndexVector is passed straight to native code together with the feature.
	 */
	public void storeUsingIndexRects(IFMEFeature cpFeature, IFMERectangleVector cpIndexVector) throws FMEException {
		synchronized(session_) {
			_jni_storeUsingIndexRects(cpFeature, cpIndexVector);
		}
	}


	/**
	 * The array comes straight from native code; its length and element order are set there.
	 */
	public double[] boundingBox() throws FMEException {
		double[] result;

		synchronized(session_) {
			result = _jni_boundingBox();
		}
		return result;
	}


	private native void _jni_open() throws FMEException;
	private native void _jni_store(IFMEFeature cpFeature) throws FMEException;
	private native void _jni_close(boolean deleteIndex) throws FMEException;
	private native boolean _jni_fetch(IFMEFeature recvFeature) throws FMEException;
	private native void _jni_setMaxFileSize(int iMaxBytes);
	private native int _jni_entries();
	private native void _jni_queryClosest(double dX, double dY, double dWithin) throws FMEException;
	private native void _jni_queryEnvelope(IFMEFeature recvBoundingBox) throws FMEException;
	private native void _jni_queryFarthest(double dX, double dY, double dWithin) throws FMEException;
	private native void _jni_queryTotal(double dX, double dY, double dWithin) throws FMEException;
	private native void _jni_queryCommonVertex(IFMEFeature cpCommonVertexFeature) throws FMEException;
	private native void _jni_queryLinesCross(IFMEFeature cpLinesCrossFeature) throws FMEException;
	private native void _jni_queryCommonSegment(IFMEFeature cpCommonSegmentFeature) throws FMEException;
	private native void _jni_queryCommonVertexOrSegment(IFMEFeature cpCommonFeature) throws FMEException;
	private native void _jni_queryAreaIntersect(IFMEFeature cpAreaIntersectFeature) throws FMEException;
	private native void _jni_queryContainedBy(IFMEFeature cpContainedByFeature) throws FMEException;
	private native void _jni_queryContains(IFMEFeature cpContainsFeature) throws FMEException;
	private native void _jni_queryIdentical(IFMEFeature cpIdenticalFeature) throws FMEException;
	private native void _jni_queryAll() throws FMEException;
	private native void _jni_storeUsingIndexRects(IFMEFeature cpFeature, IFMERectangleVector cpIndexVector) throws FMEException;
	private native double[] _jni_boundingBox() throws FMEException;
};
