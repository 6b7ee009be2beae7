package COM.elrolix.fmeobjects;

/**
 * Walks the segment parts of a path through a native cursor moved by next() and reset().
 */
final class FMESegmentIterator implements IFMESegmentIterator {
    private FMESession session_ = null;
    private long nativeHandle_ = 0;

    // The native side fills in the handle.
    FMESegmentIterator(FMESession session) {
        session_ = session;
    }

    private FMESegmentIterator() {
    }

    void cleanUp() {
        session_ = null;
        nativeHandle_ = 0;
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

    public IFMESegment getPart() {
        IFMESegment part;
        synchronized (session_) {
            part = _jni_getPart();
        }
        // The part stays inside the parent's native object, so its wrapper must not free it.
        FMEUtil.setOwnsNative(part, false);
        return part;
    }

    private native boolean _jni_next();
    private native void _jni_reset();
    private native IFMESegment _jni_getPart();
}
