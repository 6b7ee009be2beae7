/*
 * Wraps one native rectangle owned by an FMESession: the constructor creates the native object,
 * and every getter, setter and geometric operation forwards to a private native method while
 * holding the session's monitor, so calls on objects of one session run one at a time. The session
 * keeps the rectangle in its rectangle map until dispose removes that entry and frees the native
 * object, or until the session's teardown calls deleteNative and clears the map itself. Both paths
 * set session_ to null, after which any forwarding method throws NullPointerException on its
 * synchronized block.
 */
package COM.elrolix.fmeobjects;

final class FMERectangle implements IFMERectangle {
	/**
	 * Owning session and the lock taken for every native call; null once the native rectangle has
	 * been freed.
	 */
	private FMESession session_ = null;
	/**
	 * Handle of the native rectangle, read through getNativeHandle; deleteNative resets it to 0.
	 */
	private long nativeHandle_ = 0; 

	
	long getNativeHandle() {return nativeHandle_;}

    /**
     * Reached from FMESession.createRectangle, which already holds the session lock, so the
     * synchronized block below re-enters that same monitor.
     */
    FMERectangle(FMESession owner, double dMinX, double dMinY, double dMaxX, double dMaxY) {
        session_ = owner;

		synchronized(session_) {
        	_jni_initialize(dMinX, dMinY, dMaxX, dMaxY);
		}
    }

    private native void _jni_initialize(double dMinX, double dMinY, double dMaxX, double dMaxY);
    private native void _jni_delete();

	private FMERectangle() {}

	// Called by the session when it tears down; the session clears its own map afterwards.
	synchronized void deleteNative() {
		// The null check makes a second call, or a call after dispose, do nothing.
		if (session_ != null) {
			synchronized(session_) {
        		_jni_delete();
			}
		
			session_ = null;
			nativeHandle_ = 0;
		} 
	}

    public synchronized void dispose() {
		// Unregistering first drops the session's reference, so a teardown that follows will not
		// free this rectangle a second time.
		if (session_ != null) {
			session_.removeRectangleReference(this);
			synchronized(session_) {
        		_jni_delete();
			}
			session_ = null;
		} 
        
    }

    public double getMinX() {
		double result;
		
		synchronized(session_) {
			result = _jni_getMinX();
		}
		return result;
    }

    public double getMinY() {
		double result;
		
		synchronized(session_) {
			result = _jni_getMinY();
		}
		return result;
    }

    public double getMaxX() {
		double result;
		
		synchronized(session_) {
			result = _jni_getMaxX();
		}
		return result;
    }

    public double getMaxY() {
		double result;
		
		synchronized(session_) {
			result = _jni_getMaxY();
		}
	    return result;
    }

    public void setMinX(double d){
		synchronized(session_) {
			_jni_setMinX(d);
		}
    }

    public void setMinY(double d){
		synchronized(session_) {
			_jni_setMinY(d);
		}
    }

    public void setMaxX(double d){
		synchronized(session_) {
			_jni_setMaxX(d);
		}
    }

    public void setMaxY(double d){
		synchronized(session_) {
			_jni_setMaxY(d);
		}
    }

	public boolean intersects(IFMERectangle other) {
		boolean result;
		
		synchronized(session_) {
			result = _jni_intersects(other);
		}
		return result;
	}

	public boolean contains(IFMERectangle other) {
		boolean result;
		
		synchronized(session_) {
			result = _jni_contains(other);
		}
		return result;
	}

	public boolean containsStrictly(IFMERectangle other) {
		boolean result;
		
		synchronized(session_) {
			result = _jni_containsStrictly(other);
		}
		return result;
	}

    public void clone(IFMERectangle other) {
        synchronized(session_) {
			_jni_clone(other);
		}
    }

	/**
	 * An overload taking IFMERectangle, not an override of equals(Object), so Vector and Hashtable
	 * still compare FMERectangle objects by reference.
	 */
	public boolean equals(IFMERectangle other) {
        boolean result;
		
		synchronized(session_) {
			result = _jni_equals(other);
		}
        return result;
	}

    public void union(IFMERectangle other) {
        synchronized(session_) {
			_jni_union(other);
		}
    }

    public void expand(double dAmount) {
        synchronized(session_) {
			_jni_expand(dAmount);
		}
    }

    public void buffer(double dAbs) {
        synchronized(session_) {
			_jni_buffer(dAbs);
		}
    }

    public void buffer(double dPos, double dNeg) {
        synchronized(session_) {
			_jni_buffer(dPos, dNeg);
		}
    }

    public double area() {
        double result;
		
		synchronized(session_) {
			result = _jni_area();
		}
        return result;
    }

	private native double _jni_getMinX();
	private native double _jni_getMinY();
	private native double _jni_getMaxX();
	private native double _jni_getMaxY();

	private native void _jni_setMinX(double d); 
	private native void _jni_setMinY(double d);
	private native void _jni_setMaxX(double d);
	private native void _jni_setMaxY(double d);

	private native boolean _jni_intersects(IFMERectangle other);
	private native boolean _jni_contains(IFMERectangle other);
	private native boolean _jni_containsStrictly(IFMERectangle other);
	private native void _jni_clone(IFMERectangle other);
	private native boolean _jni_equals(IFMERectangle other);
	private native void _jni_union(IFMERectangle other);
	private native void _jni_expand(double dAmount);
	private native void _jni_buffer(double dAbs);
	private native void _jni_buffer(double dPos, double dNeg);
	private native double _jni_area();
};
