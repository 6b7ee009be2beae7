/*
 * Wraps one native arc geometry, reached through a numeric handle and tied to an FMESession. Most
 * public methods take the session object's monitor and then call a private native twin whose name
 * adds a _jni_ prefix. Native calls made through wrappers that share one session object therefore
 * run one at a time. An ownership flag decides whether dispose frees the native object, and a few
 * setters clear that flag on the points handed to them. Visitor entry points check the visitor's
 * version before calling back with this arc. Two attribute methods convert between unsigned 64-bit
 * values and BigInteger.
 */
package COM.elrolix.fmeobjects;

import java.math.BigInteger;

/**
 * Package-private and final, so instances are only created inside this package through the
 * two-argument constructor. Every geometry and attribute operation is delegated to a native
 * method.
 */
final class FMEArc implements IFMEArc {
    /**
     * Doubles as the lock for every native call. It is null only after dispose or when the private
     * no-arg constructor was used. In that state any method that synchronizes on it throws
     * NullPointerException, because Java cannot lock on null.
     */
    private FMESession session_ = null;
    /**
     * Zero means no native object is attached. dispose sets it back to zero, so a second dispose
     * call does nothing.
     */
    private long nativeHandle_ = 0;
    /**
     * Starts true, so a newly wrapped arc frees its native object on dispose unless something in
     * the package clears the flag first.
     */
    private boolean ownsNativeObject_ = true;

    /**
     * Package-private accessor that lets other wrappers in this package read the raw handle, for
     * example when this arc is passed as an argument to their native calls.
     */
    long getNativeHandle() {
        return nativeHandle_;
    }

    /**
     * Clearing the flag makes dispose skip _jni_delete while still detaching the handle and
     * session. This is for cases where another native object now holds this one.
     */
    void setOwnsNative(boolean owns) {
        ownsNativeObject_ = owns;
    }

    boolean getOwnsNative() {
        return ownsNativeObject_;
    }

    /**
     * The caller supplies both the session that serializes native access and an existing native
     * handle. No validation is done, so a null session only fails later, when a method tries to
     * lock on it.
     */
    FMEArc(FMESession session, long nativeHandle) {
        session_ = session; // Package private constructor using FMESession
        nativeHandle_ = nativeHandle;
    }

    /**
     * Leaves session_ null and the handle zero. dispose is a no-op on such an instance, and any
     * locking method throws NullPointerException.
     */
    private FMEArc() {}

    // delete
    private native void _jni_delete();

    /**
     * Returns nothing itself; any values it produces are written into the objects passed in, so
     * the caller must supply them already allocated.
     */
    public void getPropertiesAsCenteredWithEnds(IFMEPoint center, FMEArcAttributes attributes, IFMEPoint startPoint,
            IFMEPoint endPoint) {
        // Locking the shared session object keeps this native call from overlapping with any other
        // native call made under the same session.
        synchronized (session_) {
            _jni_getPropertiesAsCenteredWithEnds(center, attributes, startPoint, endPoint);
        }
    }
    private native void _jni_getPropertiesAsCenteredWithEnds(IFMEPoint center, FMEArcAttributes attributes,
            IFMEPoint startPoint, IFMEPoint endPoint);

    public void getPropertiesAsCentered(IFMEPoint center, FMEArcAttributes attributes) {
        synchronized (session_) {
            _jni_getPropertiesAsCentered(center, attributes);
        }
    }
    private native void _jni_getPropertiesAsCentered(IFMEPoint center, FMEArcAttributes attributes);

    /**
     * Same shape as the centered form: the three caller-supplied points receive the results.
     * Unlike the centered forms, it declares FMEException, so the native side may report failure
     * through an exception.
     */
    public void getPropertiesAs3Points(IFMEPoint center, IFMEPoint startPoint, IFMEPoint endPoint)
            throws FMEException {
        synchronized (session_) {
            _jni_getPropertiesAs3Points(center, startPoint, endPoint);
        }
    }
    private native void _jni_getPropertiesAs3Points(IFMEPoint center, IFMEPoint startPoint, IFMEPoint endPoint);

    /**
     * The numeric result is the return value, while the start and end points are filled in through
     * the arguments.
     */
    public double getPropertiesAsBulge(IFMEPoint startPoint, IFMEPoint endPoint) throws FMEException {
        synchronized (session_) {
            return _jni_getPropertiesAsBulge(startPoint, endPoint);
        }
    }
    private native double _jni_getPropertiesAsBulge(IFMEPoint startPoint, IFMEPoint endPoint);

    // property accessors
    public double getRotation() {
        synchronized (session_) {
            return _jni_getRotation();
        }
    }
    private native double _jni_getRotation();

    public double getPrimaryRadius() {
        synchronized (session_) {
            return _jni_getPrimaryRadius();
        }
    }
    private native double _jni_getPrimaryRadius();

    public double getSecondaryRadius() {
        synchronized (session_) {
            return _jni_getSecondaryRadius();
        }
    }
    private native double _jni_getSecondaryRadius();

    public double getStartAngle() {
        synchronized (session_) {
            return _jni_getStartAngle();
        }
    }
    private native double _jni_getStartAngle();

    public double getSweepAngle() {
        synchronized (session_) {
            return _jni_getSweepAngle();
        }
    }
    private native double _jni_getSweepAngle();

    /**
     * Declares FMEException, unlike the other scalar getters above, so a failure is reported as an
     * exception rather than a sentinel value.
     */
    public double getBulge() throws FMEException {
        synchronized (session_) {
            return _jni_getBulge();
        }
    }
    private native double _jni_getBulge();

    /**
     * The point argument is an output: the native call writes the center into it. This is why the
     * method returns void.
     */
    public void getCenterPoint(IFMEPoint point) throws FMEException {
        synchronized (session_) {
            _jni_getCenterPoint(point);
        }
    }
    private native void _jni_getCenterPoint(IFMEPoint point);

    // named measures
    public void setNamedMeasure(String measureName, double param1, double param2) {
        synchronized (session_) {
            _jni_setNamedMeasure(measureName, param1, param2);
        }
    }
    private native void _jni_setNamedMeasure(String measureName, double param1, double param2);

    public void setNamedMeasureAs3Points(String measureName, double param1, double param2, double param3) {
        synchronized (session_) {
            _jni_setNamedMeasureAs3Points(measureName, param1, param2, param3);
        }
    }
    private native void _jni_setNamedMeasureAs3Points(String measureName, double param1, double param2, double param3);

    // default measure
    public void setDefaultMeasure(double param1, double param2) {
        synchronized (session_) {
            _jni_setDefaultMeasure(param1, param2);
        }
    }
    private native void _jni_setDefaultMeasure(double param1, double param2);

    public void setDefaultMeasureAs3Points(double param1, double param2, double param3) {
        synchronized (session_) {
            _jni_setDefaultMeasureAs3Points(param1, param2, param3);
        }
    }
    private native void _jni_setDefaultMeasureAs3Points(double param1, double param2, double param3);

    /**
     * Returns whatever array the native side builds. Its length and layout are decided there and
     * are not checked in Java.
     */
    public double[] getNamedMeasureValues(String measureName) throws FMEException {
        synchronized (session_) {
            return _jni_getNamedMeasureValues(measureName);
        }
    }
    private native double[] _jni_getNamedMeasureValues(String measureName);

    public double[] getNamedMeasureValuesAs3Points(String measureName) throws FMEException {
        synchronized (session_) {
            return _jni_getNamedMeasureValuesAs3Points(measureName);
        }
    }
    private native double[] _jni_getNamedMeasureValuesAs3Points(String measureName);

    public double[] getDefaultMeasureValues() throws FMEException {
        synchronized (session_) {
            return _jni_getDefaultMeasureValues();
        }
    }
    private native double[] _jni_getDefaultMeasureValues();

    public double[] getDefaultMeasureValuesAs3Points() throws FMEException {
        synchronized (session_) {
            return _jni_getDefaultMeasureValuesAs3Points();
        }
    }
    private native double[] _jni_getDefaultMeasureValuesAs3Points();

    public boolean isCW() {
        synchronized (session_) {
            return _jni_isCW();
        }
    }
    private native boolean _jni_isCW();

    public boolean isCircular() {
        synchronized (session_) {
            return _jni_isCircular();
        }
    }
    private native boolean _jni_isCircular();

    public boolean hasExplicitEndpoints() {
        synchronized (session_) {
            return _jni_hasExplicitEndpoints();
        }
    }
    private native boolean _jni_hasExplicitEndpoints();

    /**
     * After the native call the passed point is marked as no longer owning its native object.
     * Disposing that point then does not free what the arc now refers to.
     */
    public void setCenterPoint(IFMEPoint point) {
        synchronized (session_) {
            _jni_setCenterPoint(point);
        }
        // This runs outside the lock and only if the native call returned normally. If
        // _jni_setCenterPoint throws, the point keeps its ownership flag.
        FMEUtil.setOwnsNative(point, false);
    }
    private native void _jni_setCenterPoint(IFMEPoint point);

    /**
     * Follows the same ownership handoff as setCenterPoint: the point's flag is cleared only after
     * the native call has returned without throwing.
     */
    public void setMidPoint(IFMEPoint point) {
        synchronized (session_) {
            _jni_setMidPoint(point);
        }
        FMEUtil.setOwnsNative(point, false);
    }
    private native void _jni_setMidPoint(IFMEPoint point);

    public void getMidPoint(IFMEPoint point) throws FMEException {
        synchronized (session_) {
            _jni_getMidPoint(point);
        }
    }
    private native void _jni_getMidPoint(IFMEPoint point);

    /**
     * The returned path object is created on the native side and handed back as a Java wrapper. No
     * ownership flag is adjusted here.
     */
    public IFMEPath bisectArc() {
        synchronized (session_) {
            return _jni_bisectArc();
        }
    }
    private native IFMEPath _jni_bisectArc();

    /**
     * Writes X and Y into the caller's FMECoord2D rather than allocating a point object. The XYZ
     * variant below does the same with an FMECoord3D.
     */
    public void getCenterPointXY(FMECoord2D coord2d) throws FMEException {
        synchronized (session_) {
            _jni_getCenterPointXY(coord2d);
        }
    }
    private native void _jni_getCenterPointXY(FMECoord2D coord2d);

    public void getCenterPointXYZ(FMECoord3D coord3d) throws FMEException {
        synchronized (session_) {
            _jni_getCenterPointXYZ(coord3d);
        }
    }
    private native void _jni_getCenterPointXYZ(FMECoord3D coord3d);

    public void setStartAngle(double angle) {
        synchronized (session_) {
            _jni_setStartAngle(angle);
        }
    }
    private native void _jni_setStartAngle(double angle);

    public void setSweepAngle(double angle) {
        synchronized (session_) {
            _jni_setSweepAngle(angle);
        }
    }
    private native void _jni_setSweepAngle(double angle);

    /**
     * The three convertTo methods change which representation the native arc stores in place. Each
     * holds the session lock only for its own single native call.
     */
    public void convertToArcByCenterPoint() throws FMEException {
        synchronized (session_) {
            _jni_convertToArcByCenterPoint();
        }
    }
    private native void _jni_convertToArcByCenterPoint();

    public void convertToArcBy3Points() throws FMEException {
        synchronized (session_) {
            _jni_convertToArcBy3Points();
        }
    }
    private native void _jni_convertToArcBy3Points();

    public void convertToArcByBulge() throws FMEException {
        synchronized (session_) {
            _jni_convertToArcByBulge();
        }
    }
    private native void _jni_convertToArcByBulge();

    public void setPrimaryRadius(double r) {
        synchronized (session_) {
            _jni_setPrimaryRadius(r);
        }
    }
    private native void _jni_setPrimaryRadius(double r);

    public void setSecondaryRadius(double r) {
        synchronized (session_) {
            _jni_setSecondaryRadius(r);
        }
    }
    private native void _jni_setSecondaryRadius(double r);

    public void setRotation(double rotation) {
        synchronized (session_) {
            _jni_setRotation(rotation);
        }
    }
    private native void _jni_setRotation(double rotation);

    /**
     * Rejects a visitor whose getVersion is not 1 before any dispatch happens, so visitArc is
     * never called on a mismatched visitor. getVersion is called again while building the message,
     * so it should return the same value both times.
     */
    public void acceptSegmentVisitor(IFMESegmentVisitor segVisitor) throws FMEException {
        if (segVisitor.getVersion() != 1)
            throw new FMEException("Incorrect visitor version for " + segVisitor.getClass().getName()
                    + ". Version 1 expected. Version " + segVisitor.getVersion() + " received", 1,
                    "");
        // Double dispatch: the visitor receives this arc through its arc-specific callback. This
        // happens outside the session lock, so the visitor may call back into locking methods
        // without holding the monitor already.
        segVisitor.visitArc(this);
    }

    public void getStartPoint(IFMEPoint point) throws FMEException {
        synchronized (session_) {
            _jni_getStartPoint(point);
        }
    }
    private native void _jni_getStartPoint(IFMEPoint point);

    public void getEndPoint(IFMEPoint point) throws FMEException {
        synchronized (session_) {
            _jni_getEndPoint(point);
        }
    }
    private native void _jni_getEndPoint(IFMEPoint point);

    public void reverse() {
        synchronized (session_) {
            _jni_reverse();
        }
    }
    private native void _jni_reverse();

    public void scale(double x, double y, double z) throws FMEException {
        synchronized (session_) {
            _jni_scale(x, y, z);
        }
    }
    private native void _jni_scale(double x, double y, double z);

    public void rotate2D(IFMEPoint center, double rotation) throws FMEException {
        synchronized (session_) {
            _jni_rotate2D(center, rotation);
        }
    }
    private native void _jni_rotate2D(IFMEPoint center, double rotation);

    public void offset(IFMEPoint offset) throws FMEException {
        synchronized (session_) {
            _jni_offset(offset);
        }
    }
    private native void _jni_offset(IFMEPoint offset);

    /**
     * Returns a new line wrapper produced natively. Sampling density is chosen on the native side;
     * getAsLineFixedArcSamples lets the caller fix it instead.
     */
    public IFMELine getAsLine() {
        synchronized (session_) {
            return _jni_getAsLine();
        }
    }
    private native IFMELine _jni_getAsLine();

    public boolean isClosed2D() {
        synchronized (session_) {
            return _jni_isClosed2D();
        }
    }
    private native boolean _jni_isClosed2D();

    /**
     * Same version gate and double dispatch as acceptSegmentVisitor, applied to curve visitors.
     */
    public void acceptCurveVisitor(IFMECurveVisitor curveVisitor) throws FMEException {
        if (curveVisitor.getVersion() != 1)
            throw new FMEException("Incorrect visitor version for " + curveVisitor.getClass().getName()
                    + ". Version 1 expected. Version " + curveVisitor.getVersion() + " received", 1,
                    "");
        curveVisitor.visitArc(this);
    }

    public void getMeasureNames(IFMEStringArray array) {
        synchronized (session_) {
            _jni_getMeasureNames(array);
        }
    }
    private native void _jni_getMeasureNames(IFMEStringArray array);

    public void clearMeasures() {
        synchronized (session_) {
            _jni_clearMeasures();
        }
    }
    private native void _jni_clearMeasures();

    /**
     * The meaning of snippingMethod and of the two double parameters is interpreted only by the
     * native code. The Java side passes them through unchanged.
     */
    @Deprecated
    public void snip(int snippingMethod, boolean fromEnd, double firstParam, double secondParam) throws FMEException {
        synchronized (session_) {
            _jni_snip(snippingMethod, fromEnd, firstParam, secondParam);
        }
    }
    private native void _jni_snip(int snippingMethod, boolean fromEnd, double firstParam, double secondParam);

    @Deprecated
    public void snipByPoints(IFMEPoint startPt, IFMEPoint endPt) throws FMEException {
        synchronized (session_) {
            _jni_snipByPoints(startPt, endPt);
        }
        // the native side owns both points after the snip
        FMEUtil.setOwnsNative(startPt, false);
        FMEUtil.setOwnsNative(endPt, false);
    }
    private native void _jni_snipByPoints(IFMEPoint startPt, IFMEPoint endPt);

    /**
     * Returns a native-defined integer code; its values are not interpreted anywhere in this
     * class.
     */
    public int optimalArcTypeRetrieval() {
        synchronized (session_) {
            return _jni_optimalArcTypeRetrieval();
        }
    }
    private native int _jni_optimalArcTypeRetrieval();

    public void setStartPoint(IFMEPoint point) throws FMEException {
        synchronized (session_) {
            _jni_setStartPoint(point);
        }
    }
    private native void _jni_setStartPoint(IFMEPoint point);

    public void setEndPoint(IFMEPoint point) throws FMEException {
        synchronized (session_) {
            _jni_setEndPoint(point);
        }
    }
    private native void _jni_setEndPoint(IFMEPoint point);

    public double getLength(boolean in2D) {
        synchronized (session_) {
            return _jni_getLength(in2D);
        }
    }
    private native double _jni_getLength(boolean in2D);

    /**
     * numSamples goes to the native side without any range check in Java, so zero or negative
     * counts are left for the native code to handle.
     */
    public IFMELine getAsLineFixedArcSamples(int numSamples) {
        synchronized (session_) {
            return _jni_getAsLineFixedArcSamples(numSamples);
        }
    }
    private native IFMELine _jni_getAsLineFixedArcSamples(int numSamples);

    public boolean isClosed3D() {
        synchronized (session_) {
            return _jni_isClosed3D();
        }
    }
    private native boolean _jni_isClosed3D();

    public void getStartPointXY(FMECoord2D coord2d) throws FMEException {
        synchronized (session_) {
            _jni_getStartPointXY(coord2d);
        }
    }
    private native void _jni_getStartPointXY(FMECoord2D coord2d);

    public void getStartPointXYZ(FMECoord3D coord3d) throws FMEException {
        synchronized (session_) {
            _jni_getStartPointXYZ(coord3d);
        }
    }
    private native void _jni_getStartPointXYZ(FMECoord3D coord3d);

    public void getEndPointXY(FMECoord2D coord2d) throws FMEException {
        synchronized (session_) {
            _jni_getEndPointXY(coord2d);
        }
    }
    private native void _jni_getEndPointXY(FMECoord2D coord2d);

    public void getEndPointXYZ(FMECoord3D coord3d) throws FMEException {
        synchronized (session_) {
            _jni_getEndPointXYZ(coord3d);
        }
    }
    private native void _jni_getEndPointXYZ(FMECoord3D coord3d);

    public boolean isLinear() {
        synchronized (session_) {
            return _jni_isLinear();
        }
    }
    private native boolean _jni_isLinear();

    public void removeDuplicates(boolean coincidentPointsOnly) {
        synchronized (session_) {
            _jni_removeDuplicates(coincidentPointsOnly);
        }
    }
    private native void _jni_removeDuplicates(boolean coincidentPointsOnly);

    public void removeNamedMeasure(String name) {
        synchronized (session_) {
            _jni_removeNamedMeasure(name);
        }
    }
    private native void _jni_removeNamedMeasure(String name);

    public void deleteDefaultMeasure() {
        synchronized (session_) {
            _jni_deleteDefaultMeasure();
        }
    }
    private native void _jni_deleteDefaultMeasure();

    /**
     * A constant answer with no native call and no lock, so it still works after dispose, when
     * session_ is null.
     */
    public int classicType() {
        return 1;
    }

    public void bounds(IFMEPoint minPoint, IFMEPoint maxPoint) {
        synchronized (session_) {
            _jni_bounds(minPoint, maxPoint);
        }
    }
    private native void _jni_bounds(IFMEPoint minPoint, IFMEPoint maxPoint);

    public boolean is3D() {
        synchronized (session_) {
            return _jni_is3D();
        }
    }
    private native boolean _jni_is3D();

    public void force2D() {
        synchronized (session_) {
            _jni_force2D();
        }
    }
    private native void _jni_force2D();

    public void force3D(double z) {
        synchronized (session_) {
            _jni_force3D(z);
        }
    }
    private native void _jni_force3D(double z);

    public void removeDefaultMeasure() {
        synchronized (session_) {
            _jni_removeDefaultMeasure();
        }
    }
    private native void _jni_removeDefaultMeasure();

    public void removeMeasure(String measureName) {
        synchronized (session_) {
            _jni_removeMeasure(measureName);
        }
    }
    private native void _jni_removeMeasure(String measureName);

    public void renameMeasure(String oldName, String newName) {
        synchronized (session_) {
            _jni_renameMeasure(oldName, newName);
        }
    }
    private native void _jni_renameMeasure(String oldName, String newName);

    /**
     * Compares against the interface constant kGeometryVisitorVersion instead of a literal, then
     * dispatches the same way as the other visitor entry points.
     */
    public void acceptGeometryVisitor(IFMEGeometryVisitor geomVisitor) throws FMEException {
        if (geomVisitor.getVersion() != IFMEGeometryVisitor.kGeometryVisitorVersion)
            throw new FMEException("Incorrect visitor version for " + geomVisitor.getClass().getName()
                    + ". Version 1 expected. Version " + geomVisitor.getVersion() + " received", 1,
                    "");
        geomVisitor.visitArc(this);
    }

    public double getArea() {
        synchronized (session_) {
            return _jni_getArea();
        }
    }
    private native double _jni_getArea();

    /**
     * Synchronized on this wrapper, so two threads disposing the same arc cannot both pass the
     * null and zero check and free the native object twice.
     */
    public synchronized void dispose() {
        // Guards against repeated disposal and against instances from the private constructor.
        // When either value is already cleared, the method returns without touching native code.
        if ((session_ != null) && (nativeHandle_ != 0)) {
            // Skips the native delete when ownership was handed elsewhere, but still runs the
            // detaching steps below so this wrapper is no longer usable.
            if (ownsNativeObject_) {
                // The session lock is taken inside the wrapper's own monitor, which gives the lock
                // order this then session. Code that takes them in the reverse order on the same
                // objects could deadlock.
                synchronized (session_) {
                    _jni_delete();
                }
            }
            // Clearing the handle is what makes a later dispose a no-op. Clearing session_ makes
            // later locking calls fail with NullPointerException instead of reaching a freed
            // native object.
            nativeHandle_ = 0;
            session_ = null;
        }
    }

    public boolean isCollection() {
        synchronized (session_) {
            return _jni_isCollection();
        }
    }
    private native boolean _jni_isCollection();

    public boolean hasMeasures() {
        synchronized (session_) {
            return _jni_hasMeasures();
        }
    }
    private native boolean _jni_hasMeasures();

    public boolean hasName() {
        synchronized (session_) {
            return _jni_hasName();
        }
    }
    private native boolean _jni_hasName();

    public boolean measureExists(String name) {
        synchronized (session_) {
            return _jni_measureExists(name);
        }
    }
    private native boolean _jni_measureExists(String name);

    public boolean defaultMeasureExists() {
        synchronized (session_) {
            return _jni_defaultMeasureExists();
        }
    }
    private native boolean _jni_defaultMeasureExists();

    public void getAttributeNames(IFMEStringArray array) {
        synchronized (session_) {
            _jni_getAttributeNames(array);
        }
    }
    private native void _jni_getAttributeNames(IFMEStringArray array);

    public void removeAttributes(String pattern) {
        synchronized (session_) {
            _jni_removeAttributes(pattern);
        }
    }
    private native void _jni_removeAttributes(String pattern);

    public void removeAttributes2(String pattern, boolean begin, boolean matchCase) {
        synchronized (session_) {
            _jni_removeAttributes2(pattern, begin, matchCase);
        }
    }
    private native void _jni_removeAttributes2(String pattern, boolean begin, boolean matchCase);

    public void copyAttributesFromGeometry(IFMEGeometry srcGeometry, boolean replace, String starts, String ends) {
        synchronized (session_) {
            _jni_copyAttributesFromGeometry(srcGeometry, replace, starts, ends);
        }
    }
    private native void _jni_copyAttributesFromGeometry(IFMEGeometry srcGeometry, boolean replace, String starts,
            String ends);

    public void copyAttributesFromFeature(IFMEFeature srcFeature, boolean replace, String starts, String ends) {
        synchronized (session_) {
            _jni_copyAttributesFromFeature(srcFeature, replace, starts, ends);
        }
    }
    private native void _jni_copyAttributesFromFeature(IFMEFeature srcFeature, boolean replace, String starts,
            String ends);

    public void copyAttributesToFeature(IFMEFeature destFeature, boolean replace, String starts, String ends) {
        synchronized (session_) {
            _jni_copyAttributesToFeature(destFeature, replace, starts, ends);
        }
    }
    private native void _jni_copyAttributesToFeature(IFMEFeature destFeature, boolean replace, String starts,
            String ends);

    public void copyAttributeListFromFeature(IFMEFeature srcFeature, boolean replace, IFMEStringArray array,
            String name) {
        synchronized (session_) {
            _jni_copyAttributeListFromFeature(srcFeature, replace, array, name);
        }
    }
    private native void _jni_copyAttributeListFromFeature(IFMEFeature srcFeature, boolean replace, IFMEStringArray array,
            String name);

    /**
     * Returns a boolean from the native side; what that boolean reports is decided there, not in
     * Java.
     */
    public boolean getAttribute(String name) throws FMEException {
        synchronized (session_) {
            return _jni_getAttribute(name);
        }
    }
    private native boolean _jni_getAttribute(String name);

    public boolean getAttributeBoolean(String name) throws FMEException {
        synchronized (session_) {
            return _jni_getAttributeBoolean(name);
        }
    }
    private native boolean _jni_getAttributeBoolean(String name);

    public String getAttributeString(String name) throws FMEException {
        synchronized (session_) {
            return _jni_getAttributeString(name);
        }
    }
    private native String _jni_getAttributeString(String name);

    /**
     * The native call returns the unsigned value's 64 bits as a Java long, which reads as negative
     * whenever the top bit is set. The conversion below undoes that while the session lock is
     * still held.
     */
    public BigInteger getAttributeULongAsBigInt(String name) throws FMEException {
        synchronized (session_) {
            /*********************************************************************************
             * BigInteger.valueOf does not support unsigned longs, so a value with the
             * top bit set comes back negative and has to be shifted back into range:
             *********************************************************************************/
            BigInteger jvmBigint_ = BigInteger.valueOf(_jni_getAttributeULongAsBigInt(name));
            // Example: the native value 2^64 - 1 arrives as the long -1, so BigInteger.valueOf
            // gives -1 and this branch is taken.
            if (jvmBigint_.compareTo(BigInteger.ZERO) < 0) { // if the sign bit is 1, which is negative
                // Continuing the example: -1 + 18446744073709551616 = 18446744073709551615.
                // Non-negative longs skip this step and keep their value.
                jvmBigint_ = jvmBigint_.add(BigInteger.ONE.shiftLeft(64)); // 2^64 add the sign bit back in
            }
            return jvmBigint_;
        }
    }
    private native long _jni_getAttributeULongAsBigInt(String name);

    public long getAttributeLong(String name) throws FMEException {
        synchronized (session_) {
            return _jni_getAttributeLong(name);
        }
    }
    private native long _jni_getAttributeLong(String name);

    public int getAttributeInt(String name) throws FMEException {
        synchronized (session_) {
            return _jni_getAttributeInt(name);
        }
    }
    private native int _jni_getAttributeInt(String name);

    public short getAttributeShort(String name) throws FMEException {
        synchronized (session_) {
            return _jni_getAttributeShort(name);
        }
    }
    private native short _jni_getAttributeShort(String name);

    public double getAttributeDouble(String name) throws FMEException {
        synchronized (session_) {
            return _jni_getAttributeDouble(name);
        }
    }
    private native double _jni_getAttributeDouble(String name);

    public float getAttributeFloat(String name) throws FMEException {
        synchronized (session_) {
            return _jni_getAttributeFloat(name);
        }
    }
    private native float _jni_getAttributeFloat(String name);

    public void setAttributeBoolean(String name, boolean value) {
        synchronized (session_) {
            _jni_setAttributeBoolean(name, value);
        }
    }
    private native void _jni_setAttributeBoolean(String name, boolean value);

    /**
     * Only the value is checked for null, and it is checked before taking the lock. A null name is
     * passed straight to the native call.
     */
    public void setAttributeString(String name, String value) throws NullPointerException {
        if (value == null)
            throw new NullPointerException("Attribute Value is null");
        synchronized (session_) {
            _jni_setAttributeString(name, value);
        }
    }
    private native void _jni_setAttributeString(String name, String value);

    public void setAttributeBigIntAsULong(String name, BigInteger value) throws FMEException {
        // Long.MAX_VALUE + Long.MAX_VALUE + 1 is 2^64 - 1 = 18446744073709551615, the largest
        // unsigned 64-bit value. That sum is the upper bound tested below.
        BigInteger toLong = BigInteger.valueOf(Long.MAX_VALUE);
        // Relies on BigInteger.compareTo returning exactly 1 or -1. Values from 0 through 2^64 - 1
        // pass, while -1 or 2^64 throw FMEException. A null value throws NullPointerException from
        // compareTo, before any lock is taken.
        if ((value.compareTo(toLong.add(toLong).add(BigInteger.ONE)) == 1)
                || (value.compareTo(BigInteger.ZERO) == -1)) { // value < 0 || value > 0xFFFFFFFFFFFFFFFFl
            throw new FMEException("Overflow error for setBigIntAsULongAttribute()", 0, "");
        }
        /*********************************************************************************
         * longValue() keeps the low 64 bits, so values above Long.MAX_VALUE are
         * passed on as negative longs with the same bit pattern
         *********************************************************************************/
        long longValue_ = value.longValue();
        // The lock is taken only after validation and conversion, so a rejected value never
        // touches the session.
        synchronized (session_) {
            _jni_setAttributeBigIntAsULong(name, longValue_);
        }
    }
    private native void _jni_setAttributeBigIntAsULong(String name, long longValue);

    public void setAttributeLong(String name, long value) {
        synchronized (session_) {
            _jni_setAttributeLong(name, value);
        }
    }
    private native void _jni_setAttributeLong(String name, long value);

    public void setAttributeInt(String name, int value) {
        synchronized (session_) {
            _jni_setAttributeInt(name, value);
        }
    }
    private native void _jni_setAttributeInt(String name, int value);

    public void setAttributeShort(String name, short value) {
        synchronized (session_) {
            _jni_setAttributeShort(name, value);
        }
    }
    private native void _jni_setAttributeShort(String name, short value);

    public void setAttributeDouble(String name, double value) {
        synchronized (session_) {
            _jni_setAttributeDouble(name, value);
        }
    }
    private native void _jni_setAttributeDouble(String name, double value);

    public void setAttributeFloat(String name, float value) {
        synchronized (session_) {
            _jni_setAttributeFloat(name, value);
        }
    }
    private native void _jni_setAttributeFloat(String name, float value);

    /**
     * Returns a native type code as a plain int; this class defines no mapping for the codes.
     */
    public int getAttributeType(String name) {
        synchronized (session_) {
            return _jni_getAttributeType(name);
        }
    }
    private native int _jni_getAttributeType(String name);

    public String getLabel() throws FMEException {
        synchronized (session_) {
            return _jni_getLabel();
        }
    }
    private native String _jni_getLabel();

    public void setLabel(String label) {
        synchronized (session_) {
            _jni_setLabel(label);
        }
    }
    private native void _jni_setLabel(String label);

    public void deleteLabel() throws FMEException {
        synchronized (session_) {
            _jni_deleteLabel();
        }
    }
    private native void _jni_deleteLabel();

    public void copyLabelFromGeometry(IFMEGeometry srcGeometry) {
        synchronized (session_) {
            _jni_copyLabelFromGeometry(srcGeometry);
        }
    }
    private native void _jni_copyLabelFromGeometry(IFMEGeometry srcGeometry);

    /**
     * The array comes straight from the native side, and this native method itself declares
     * FMEException. Failures surface directly through the session-locked wrapper.
     */
    public double[] boundingBox() throws FMEException {
        synchronized (session_) {
            return _jni_boundingBox();
        }
    }
    private native double[] _jni_boundingBox() throws FMEException;

    public double[] boundingCube() throws FMEException {
        synchronized (session_) {
            return _jni_boundingCube();
        }
    }
    private native double[] _jni_boundingCube() throws FMEException;

    /**
     * Returns a properties object built natively; this class neither reads it nor caches it.
     */
    public FMEAttributeProperties getAttributeNullMissingAndType(String attrName) {
        synchronized (session_) {
            return _jni_getAttributeNullMissingAndType(attrName);
        }
    }
    private native FMEAttributeProperties _jni_getAttributeNullMissingAndType(String attrName);

    /**
     * fmeAttributeType is passed through unchecked; any validation of the type code happens on the
     * native side.
     */
    public void setAttributeNullWithType(String attrName, int fmeAttributeType) {
        synchronized (session_) {
            _jni_setAttributeNullWithType(attrName, fmeAttributeType);
        }
    }
    private native void _jni_setAttributeNullWithType(String attrName, int fmeAttributeType);

    /**
     * @deprecated Use {@link #setLabel(String)} instead.
     */
    @Deprecated
    public void setName(String name) {
        // Delegates to setLabel, which takes the session lock itself, so no lock is held here.
        setLabel(name);
    }

    /**
     * @deprecated Use {@link #getLabel()} instead.
     */
    @Deprecated
    public String getName() throws FMEException {
        // Delegates to getLabel, so it throws the same FMEException under the same conditions.
        return getLabel();
    }

    /**
     * @deprecated Use {@link #deleteLabel()} instead.
     */
    @Deprecated
    public void deleteName() throws FMEException {
        // Delegates to deleteLabel, which takes the session lock itself.
        deleteLabel();
    }

    /**
     * @deprecated Use {@link #copyLabelFromGeometry(IFMEGeometry)} instead.
     */
    @Deprecated
    public void copyNameFromGeometry(IFMEGeometry srcGeometry) {
        // Delegates to copyLabelFromGeometry; the source geometry is passed on unchanged.
        copyLabelFromGeometry(srcGeometry);
    }
}
