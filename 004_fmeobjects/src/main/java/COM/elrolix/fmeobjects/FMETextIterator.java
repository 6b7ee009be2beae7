/*
 * Steps through the text parts of a parent geometry by calling native next, reset and getPart
 * while holding the session lock. Each part from getPart is flagged as not owning, because the
 * parent still holds the native object. dispose does something only when setParent has been given
 * an IFMEMultiText; it then hands this iterator to that parent, and the package-private cleanUp
 * clears the session, handle and parent so the iterator can no longer be used.
 */
package COM.elrolix.fmeobjects;

final class FMETextIterator implements IFMETextIterator {

    long getNativeHandle() 
    {
        return nativeHandle_;
    }
    
    //
    // Constructor called by FME Objects internals only
    // 
    FMETextIterator(FMESession session) 
    {
        session_ = session;
    }

    /**
     * Must be called before dispose for dispose to have any effect; if the parent is left null,
     * the instanceof test fails.
     */
    void setParent(IFMEGeometry parent){
        this.parentGeometry_ = parent;
    }
    
    IFMEGeometry getParent(){
        return parentGeometry_;
    }
    
    void cleanUp(){
        session_ = null;
        nativeHandle_ = 0;
        parentGeometry_ = null;
    }

    //
    // Should never be called by anybody
    //

    private FMETextIterator() {
    }

    //
    // Private member variables
    //

    private FMESession session_ = null;
    private long nativeHandle_ = 0;
    private IFMEGeometry parentGeometry_ = null;

    //
    // IFMETextIterator methods
    //
    
    public boolean next()
    {
        synchronized (session_) {
            return _jni_next();
            }
    }
         
    public void reset()
    {
        synchronized (session_) {
            _jni_reset();
        }
    }
         
    public IFMEText getPart()
    {
        IFMEText geometry = null;
        synchronized (session_) {
            geometry = _jni_getPart();
        }
        // A part that owned its native object would free memory that the parent geometry still
        // uses.
        FMEUtil.setOwnsNative(geometry, false); //owned by geometry
        return geometry;
    }
         
    public void dispose() {
        // Any parent that is an IFMEMultiText must also be an FMEMultiText instance, otherwise the
        // cast throws ClassCastException.
        if(parentGeometry_ instanceof IFMEMultiText){
            ((FMEMultiText)parentGeometry_).destroyIterator(this);  
        }
    }
         
    //
    // Private native methods
    //

    //
    // IFMETextIterator methods
    //
    
    private native boolean _jni_next();
    private native void _jni_reset();
    private native IFMEText _jni_getPart();
   
}
