/*
 * Wraps one native text geometry, identified by a handle, that belongs to an FMESession. Every
 * public operation locks the session object and then calls a matching private native method, so
 * calls from all objects that share one session run one at a time. The ownsNativeObject_ flag
 * decides whether disposal deletes the native object. Location geometries passed in or returned
 * are flagged as not owning, so only this text frees them. Both deleteNative and dispose clear
 * session_ and the handle, and after that any method that locks session_ throws
 * NullPointerException.
 */
package COM.elrolix.fmeobjects;

final class FMEText implements IFMEText {

    /**
     * Returns the raw handle that native code uses to find this text; it is 0 once deleteNative or
     * dispose has run.
     */
    long getNativeHandle() 
    {
        return nativeHandle_;
    }
    
    /**
     * With false, deleteNative and dispose skip _jni_delete and only drop the Java references,
     * leaving the native object to whoever owns it.
     */
    void setOwnsNative(boolean ownsNative){
        ownsNativeObject_ = ownsNative;
    }
    
    boolean getOwnsNative()
    {
        return ownsNativeObject_;
    }    

    //
    // Constructor called by FME Objects internals only
    // 
    FMEText(FMESession session, long nativeHandle) {
        session_ = session;
        // ownsNativeObject_ keeps its default of true, so a text built here deletes its native
        // object when disposed unless setOwnsNative(false) is called first.
        nativeHandle_ = nativeHandle;
    }


    //
    // Should never be called by anybody
    //

    private FMEText() {
    }

    //
    // Private methods
    //

    private native void _jni_delete();


    /**
     * Locks this object first and then the session, the same order dispose uses. Unlike dispose,
     * it does not remove the text from the session's geometry tools.
     */
    synchronized void deleteNative() {
        // Only clean up if not already disposed
        if (session_ == null || nativeHandle_ == 0) {
            return;
        }
        // A text that does not own its native object must not free it, because another object
        // still refers to it.
        if(ownsNativeObject_) {
            synchronized (session_) {
                _jni_delete();
            }
        }
        // Clearing both fields makes the guard above return early, so a second call does nothing.
        nativeHandle_ = 0;
        session_ = null;
    }


    //
    // Private member variables
    //

    private FMESession session_ = null;

    /**
     * 0 means no native object is attached; both disposal methods test for it.
     */
    private long nativeHandle_ = 0;

    private boolean ownsNativeObject_ = true;


    //
    // IFMEGeometry methods
    //

    public IFMEGeometry getLocation() {
        // The native call runs under the session lock, but flagging ownership below happens
        // outside it.
        IFMEGeometry geometry;
        synchronized (session_) {
            geometry = _jni_getLocation();
        }

        // The returned wrapper refers to this text's own location, so disposing it must not delete
        // native memory that this text still uses.
        FMEUtil.setOwnsNative(geometry, false); //owned by this text
        return geometry;
    }

    public IFMEPoint getLocationAsPoint() {
        IFMEPoint point;
        synchronized (session_) {
            // Works like getLocation, but returns the location as a point; it gets the same
            // not-owning flag below.
            point = _jni_getLocationAsPoint();
        }

        FMEUtil.setOwnsNative(point, false); //owned by this text
        return point;
    }

    public String getTextString() {

        String string = null;
        synchronized (session_) {
            string = _jni_getTextString();
        }
        return string;
    }

    public double getTextSize() {
        double size = 0;
        synchronized (session_) {
            size = _jni_getTextSize();
        }
        return size;
    }

    public double getTextRotation() {
        double rotation = 0;
        synchronized (session_) {
            rotation = _jni_getTextRotation();
        }
        return rotation;
    }

    public void reset(IFMEText copyFrom) {
        synchronized (session_) {
            _jni_reset(copyFrom);
        }
    }

    public void setLocation(IFMEGeometry location) throws FMEException {
        synchronized (session_) {
            _jni_setLocation(location);
        }
        // Once the text holds the location, disposing the caller's wrapper must not free it, so
        // its flag is turned off only after the native call has returned.
        FMEUtil.setOwnsNative(location, false); //ownership transferred
    }

    public void setTextString(String newString) {
        synchronized (session_) {
            _jni_setTextString(newString);
        }
    }

    public void setTextSize(double newSize) {

        synchronized (session_) {
            _jni_setTextSize(newSize);
        }
    }

    public void setTextRotation(double newRotation) {
        synchronized (session_) {
            _jni_setTextRotation(newRotation);
        }
    }

    public void scaleXYZT(double x, double y, double z, boolean scaleSize)
            throws FMEException {
        synchronized (session_) {
            _jni_scaleXYZT(x, y, z, scaleSize);
        }
    }

    public void scaleXYZ(double x, double y, double z) throws FMEException {
        // Always passes true for scaleSize; for example, scaleXYZ(2, 2, 1) does the same as
        // scaleXYZT(2, 2, 1, true).
        scaleXYZT(x, y, z, true);
    }

    public void rotate2D(IFMEPoint origin, double angle) throws FMEException {
        synchronized (session_) {
            _jni_rotate2D(origin, angle);
        }
    }

    public void offset(IFMEPoint offset) throws FMEException {
        synchronized (session_) {
            _jni_offset(offset);
        }
    }

    public int classicType() {
        // Returns the fixed value 1 without any native call or session lock, so it still works
        // after disposal.
        return 1;
    }

    public void bounds(IFMEPoint min, IFMEPoint max) {
        synchronized (session_) {
            _jni_bounds(min, max);
        }
    }

    public boolean is3D() {
        boolean returnValue = false;
        synchronized (session_) {
            returnValue = _jni_is3D();
        }
        return returnValue;
    }

    public void force2D() {

        synchronized (session_) {
            _jni_force2D();
        }
    }

    public void force3D(double defaultZ) {
        synchronized (session_) {
            _jni_force3D(defaultZ);
        }
    }

    public void acceptGeometryVisitor(IFMEGeometryVisitor visitor)
            throws FMEException {
        // Accepts only visitor version 1. A visitor that reports 2 gets an FMEException with code
        // 1 whose message ends "Version 1 expected. Version 2 received".
        if (visitor.getVersion() != 1) {
            throw new FMEException("Incorrect visitor version for " +
                                   visitor.getClass().getName() + ". Version " +
                                   1 + " expected. Version " +
                                   visitor.getVersion() + " received",
                                   1, "");
        }
        // No session lock is taken here; any native work happens in the calls the visitor makes
        // back on this text.
        visitor.visitText(this);
    }

    public double getArea() {
        synchronized (session_) 
        {
            // Returning from inside the synchronized block still releases the session lock.
            return _jni_getArea();
        }
    }
    
    /**
     * Does the same as deleteNative, and also unregisters this text from the session's geometry
     * tools.
     */
    public synchronized void dispose() {
        // Only clean up if not already disposed
        if (session_ == null || nativeHandle_ == 0) {
            return;
        }
        if(ownsNativeObject_) {
            synchronized (session_) {
                _jni_delete();
            }
        }
        session_.geometryTools().removeTextReference(this);
        nativeHandle_ = 0;
        session_ = null;
    }
    
    

    //
    // IFMEVerbish methods
    //

    public boolean isCollection() {
        boolean returnValue = false;
        synchronized (session_) {
            // Like the other query methods, the default in the local variable is replaced whenever
            // the native call returns normally.
            returnValue = _jni_isCollection();
        }
        return returnValue;
    }
    
    public void getMeasureNames(IFMEStringArray destination) 
    {
        synchronized (session_) {
            _jni_getMeasureNames(destination);
        }
    }
    
    public void clearMeasures()
    {
        synchronized (session_) 
        {
            _jni_clearMeasures();
        }
    }
    
    // 
    // IFMEMeasureableVerbish methods
    //
    
    public boolean hasMeasures() 
    {
        boolean hasMeasures = false;
        synchronized (session_) 
        {
            hasMeasures = _jni_hasMeasures();
        }
        return hasMeasures;
    }
    
    public boolean measureExists(String name) 
    {
        boolean exists = false;
        synchronized (session_) 
        {
            exists = _jni_measureExists(name);
        }
        return exists;
    }
    
    public boolean defaultMeasureExists()
    {
        boolean exists = false;
        synchronized (session_) 
        {
            exists = _jni_defaultMeasureExists();
        }
        return exists;
    }
   
    // 
    // IFMEAttributableVerbish methods
    //
    
    public void getAttributeNames(IFMEStringArray destination)
    {
        synchronized (session_) {
            _jni_getAttributeNames(destination);
        }
    }

    public void removeAttributes(String candidateName) 
    {
        synchronized (session_) {
            _jni_removeAttributes(candidateName);
        }
    }
    
    public void copyAttributesFromGeometry(IFMEGeometry source,
            boolean overwrite, String prefix, String suffix)
    {
        synchronized (session_) {
        // All three attribute copy methods pass the overwrite flag, prefix and suffix straight to
        // native code without checking them in Java.
        _jni_copyAttributesFromGeometry(
                    source, overwrite, prefix, suffix);
        }
    }

    public void copyAttributesFromFeature(IFMEFeature source,
            boolean overwrite, String prefix, String suffix)
    {
        synchronized (session_) {
        _jni_copyAttributesFromFeature(source, overwrite, prefix,
                    suffix);
        }
    }

    public void copyAttributesToFeature(IFMEFeature destination, boolean overwrite,
            String prefix, String suffix)
    {
        synchronized (session_) {
        _jni_copyAttributesToFeature(destination, overwrite, prefix,
                    suffix);
        }
    }

    public boolean getAttribute(String name) throws FMEException {
        boolean returnValue = false;
        synchronized (session_) {
            // Only the session lock is taken; the instance lock is not needed because the handle
            // is not read in Java here.
            returnValue = _jni_getAttribute(name);
        }
        return returnValue;
    }

    public boolean getAttributeBoolean(String name) throws FMEException {
        boolean returnValue = false;
        synchronized (session_) {
            returnValue = _jni_getAttributeBoolean(name);
        }
        return returnValue;
    }

    public String getAttributeString(String name) throws FMEException {
        String returnValue;
        synchronized (session_) {
            returnValue = _jni_getAttributeString(name);
        }
        return returnValue;
    }

    public int getAttributeInt(String name) throws FMEException {
        int returnValue = 0;
        synchronized (session_) {
            returnValue = _jni_getAttributeInt(name);
        }
        return returnValue;
    }

    public short getAttributeShort(String name) throws FMEException {
        short returnValue = 0;
        synchronized (session_) {
            returnValue = _jni_getAttributeShort(name);
        }
        return returnValue;
    }

    public double getAttributeDouble(String name) throws FMEException {
        double returnValue = 0;
        synchronized (session_) {
            returnValue = _jni_getAttributeDouble(name);
        }
        return returnValue;
    }

    public float getAttributeFloat(String name) throws FMEException {
        float returnValue = 0;
        synchronized (session_) {
            returnValue = _jni_getAttributeFloat(name);
        }
        return returnValue;
    }

    public void setAttributeBoolean(String name, boolean value) {
        synchronized (session_) {
            _jni_setAttributeBoolean(name, value);
        }
    }

    public void setAttributeString(String name, String value) {
        synchronized (session_) {
            _jni_setAttributeString(name, value);
        }
    }

    public void setAttributeInt(String name, int value) {
        synchronized (session_) {
            _jni_setAttributeInt(name, value);
        }
    }

    public void setAttributeShort(String name, short value) {
        synchronized (session_) {
            _jni_setAttributeShort(name, value);
        }
    }

    public void setAttributeDouble(String name, double value) {
        synchronized (session_) {
            _jni_setAttributeDouble(name, value);
        }
    }

    public void setAttributeFloat(String name, float value) {
        synchronized (session_) {
            _jni_setAttributeFloat(name, value);
        }
    }

    //
    // Private native methods
    //

    //
    // IFMEGeometry methods
    //

    private native IFMEGeometry _jni_getLocation();
    /**
     * Each native method works on the object that nativeHandle_ identifies; JNI links them to
     * native code by name and signature.
     */
    private native IFMEPoint _jni_getLocationAsPoint();
    private native String _jni_getTextString();
    private native double _jni_getTextSize();
    private native double _jni_getTextRotation();
    private native void _jni_reset(IFMEText copyFrom);
    private native void _jni_setLocation(IFMEGeometry location);
    private native void _jni_setTextString(String newString);
    private native void _jni_setTextSize(double newSize);
    private native void _jni_setTextRotation(double newRotation);
    private native void _jni_scaleXYZT(double x, double y, double z, boolean scaleSize);
    private native void _jni_rotate2D(IFMEPoint origin, double angle);
    private native void _jni_offset(IFMEPoint offset);
    private native int _jni_classicType();
    private native void _jni_bounds(IFMEPoint min, IFMEPoint max);
    private native boolean _jni_is3D();
    private native void _jni_force2D();
    private native void _jni_force3D(double defaultZ);
    private native double _jni_getArea();
    
    //
    // IFMEVerbish methods
    //
    private native boolean _jni_isCollection();
    private native boolean _jni_hasMeasures();
    private native boolean _jni_measureExists(String name);
    private native boolean _jni_defaultMeasureExists();
    private native void _jni_clearMeasures();
    private native void _jni_getMeasureNames(IFMEStringArray destination);

    //
    // IFMEAttributableVerbish methods
    //

    private native void _jni_getAttributeNames(IFMEStringArray destination);
    private native void _jni_removeAttributes(String candidateName);
    private native void _jni_copyAttributesFromGeometry(IFMEGeometry source, boolean overwrite, String prefix, String suffix);
    private native void _jni_copyAttributesFromFeature(IFMEFeature source, boolean overwrite, String prefix, String suffix);
    private native void _jni_copyAttributesToFeature(IFMEFeature destination, boolean overwrite, String prefix, String suffix);
    private native boolean _jni_getAttribute(String name);
    private native boolean _jni_getAttributeBoolean(String name);
    private native String _jni_getAttributeString(String name);
    private native int _jni_getAttributeInt(String name);
    private native short _jni_getAttributeShort(String name);
    private native double _jni_getAttributeDouble(String name);
    private native float _jni_getAttributeFloat(String name);
    private native void _jni_setAttributeBoolean(String name, boolean value);
    private native void _jni_setAttributeString(String name, String value);
    private native void _jni_setAttributeInt(String name, int value);
    private native void _jni_setAttributeShort(String name, short value);
    private native void _jni_setAttributeDouble(String name, double value);
    private native void _jni_setAttributeFloat(String name, float value);

}
