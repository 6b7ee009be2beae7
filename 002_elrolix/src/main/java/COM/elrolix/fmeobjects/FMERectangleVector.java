/*
 * Pairs a native vector of rectangles with a Java Vector that mirrors it, so getAt, entries and
 * contains answer from the Java objects without a native call, while append, insertAt, removeLast
 * and clear change both sides. Mutators lock the session first and this object second, the same
 * order dispose uses. Registration and teardown go through the session's rectangle-vector map, as
 * for rectangles.
 */
package COM.elrolix.fmeobjects;

import java.util.Vector;

final class FMERectangleVector implements IFMERectangleVector {
	private FMESession session_ = null;
	private long nativeHandle_ = 0; 

	// Java-side mirror of the native vector, so getAt() can return the original objects.
	private Vector rectangleList_ = new Vector(500, 250);

	long getNativeHandle() {return nativeHandle_;}

	FMERectangleVector (FMESession owner) {
		session_ = owner;

		synchronized(session_) {
			_jni_initialize();
		}

	}

	private native void _jni_initialize();
	private native void _jni_delete();

	private FMERectangleVector() {}

	// Called by the session when it tears down; the session clears its own map afterwards.
	synchronized void deleteNative() {
		if (session_ != null) {
			synchronized(session_) {
				_jni_delete();
			}

			session_ = null;
			nativeHandle_ = 0;
		} 
	}

	public void dispose() {
		// session_ is read under this object's lock before the session lock is taken, keeping the
		// session-then-this order; the null check is repeated inside because another thread may
		// have disposed in between.
		FMESession session = currentSession();
		if (session != null) {
			synchronized(session) {
				synchronized(this) {
					if (session_ != null) {
						session_.removeRectangleVectorReference(this);
						synchronized(session_) {
							_jni_delete();
						}

						session_ = null;
					}
				}
			}
		} 
	}

	private synchronized FMESession currentSession() {return session_;}


	public void append(IFMERectangle r) {
		synchronized(currentSession()) {
			synchronized(this) {
				rectangleList_.add(r);

				synchronized(session_) {
					_jni_append(r);
				}
			}
		}
	}

	private native void _jni_append(IFMERectangle r);


	public void insertAt(int nIndex, IFMERectangle r) {
		synchronized(currentSession()) {
			synchronized(this) {
				// insertElementAt throws ArrayIndexOutOfBoundsException when nIndex exceeds the
				// size, before the native side is touched.
				rectangleList_.insertElementAt(r, nIndex);

				synchronized(session_) {
					_jni_insertAt(nIndex, r);
				}
			}
		}
	}

	private native void _jni_insertAt(int nIndex, IFMERectangle r);


	public synchronized IFMERectangle getAt(int nIndex) {
		IFMERectangle result = null;

		result = (IFMERectangle)rectangleList_.elementAt(nIndex);

		return result;
	}

	public IFMERectangle removeLast() {
		synchronized(currentSession()) {
			synchronized(this) {
				IFMERectangle result = null;

				// The native element goes first; on an empty mirror, remove(-1) then throws
				// ArrayIndexOutOfBoundsException.
				synchronized(session_) {
					_jni_removeLast();
				}

				result = (IFMERectangle)rectangleList_.remove(rectangleList_.size() - 1); 

				return result;
			}
		}
	}

	private native void _jni_removeLast();


	public synchronized int entries() {
		return rectangleList_.size();
	}

	public void clear() {
		synchronized(currentSession()) {
			synchronized(this) {
				rectangleList_.clear();

				synchronized(session_) {
					_jni_clear();
				}
			}
		}
	}

	private native void _jni_clear();


	public synchronized boolean contains(IFMERectangle r) {
		boolean result = false;

		// Vector.contains calls equals(Object); FMERectangle only overloads equals, so
		// FMERectangle elements match by reference.
		result = rectangleList_.contains(r);
		return result;
	}

};
