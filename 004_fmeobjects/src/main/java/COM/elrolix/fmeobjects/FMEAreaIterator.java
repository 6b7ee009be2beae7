package COM.elrolix.fmeobjects;

/**
 * Walks the area parts of a multi-area through a native cursor moved by next() and reset().
 */
final class FMEAreaIterator implements IFMEAreaIterator {
    private FMESession session_ = null;
    private long nativeHandle_ = 0;
    private IFMEGeometry parentGeometry_ = null;

    // The native side fills in the handle.
    FMEAreaIterator(FMESession session) {
        session_ = session;
    }

    private FMEAreaIterator() {
    }

    void setParent(IFMEGeometry parent) {
        parentGeometry_ = parent;
    }

    void cleanUp() {
        session_ = null;
        nativeHandle_ = 0;
        parentGeometry_ = null;
    }

    public boolean next() {
        synchronized (session_) {
            return _jni_next();
        }
    }

    public void reset() {
        synchronized (session_) {
            _jni_reset();
        }
    }

    public IFMEArea getPart() {
        IFMEArea part;
        synchronized (session_) {
            part = _jni_getPart();
        }
        // The part stays inside the parent's native object, so its wrapper must not free it.
        FMEUtil.setOwnsNative(part, false);
        return part;
    }

    private native boolean _jni_next();
    private native void _jni_reset();
    private native IFMEArea _jni_getPart();
}
