/*
 * Wraps a path geometry that lives in native memory, reached through a handle, and forwards nearly
 * every operation to a matching private native method. Most public methods hold the shared session
 * object's monitor only around the native call, so calls from different threads on the same
 * session never overlap in native code. When a curve or point is handed to the native side, the
 * Java argument is marked as no longer owning its native object, so disposing it later does not
 * delete that object. dispose releases the native path only when this wrapper still owns it, then
 * clears the handle and session.
 */
package COM.elrolix.fmeobjects;

import java.math.BigInteger;

final class FMEPath
        implements IFMEPath
{
    /**
     * Monitor for every native call on this path; dispose sets it to null, after which any method
     * that runs synchronized (session_) throws NullPointerException instead of reaching native
     * code.
     */
    private FMESession session_ = null;

    /**
     * Zero means no native object is attached; dispose tests this so that the delete runs at most
     * once.
     */
    private long nativeHandle_ = 0;
    /**
     * Starts true, so a freshly constructed wrapper deletes its native path on dispose unless
     * setOwnsNative(false) is called first.
     */
    private boolean ownsNativeObject_ = true;

    /**
     * Package-private accessors; clearing the ownership flag makes dispose drop the handle without
     * calling _jni_delete.
     */
    long getNativeHandle() { return nativeHandle_; }
    void setOwnsNative(boolean ownsNativeObject) { ownsNativeObject_ = ownsNativeObject; }
    boolean getOwnsNative() { return ownsNativeObject_; }

    /**
     * Binds the wrapper to an existing native handle and to the session whose lock guards it;
     * ownership keeps its default of true.
     */
    FMEPath(FMESession session, long nativeHandle)
    {
        session_ = session;
        nativeHandle_ = nativeHandle;
    }

    /**
     * Leaves session_ null and the handle zero, so dispose on such an instance does nothing.
     */
    private FMEPath()
    {
    }

    /**
     * Called only from dispose, while the session lock is held and only when this wrapper owns the
     * native object.
     */
    private native void _jni_delete();

    /**
     * Ownership of the curve is cleared only after the native call returns, so if _jni_appendCurve
     * throws, the curve still owns its native object and its own dispose will free it.
     */
    public void appendCurve(IFMECurve curve)
    {
        synchronized (session_)
        {
            _jni_appendCurve(curve);
        }
        FMEUtil.setOwnsNative(curve, false);
    }

    /**
     * Follows the same steps as appendCurve, but the native call is the snapping variant; the
     * curve loses ownership only after a successful return.
     */
    public void appendCurveWithSnapping(IFMECurve curve)
    {
        synchronized (session_) {
            _jni_appendCurveWithSnapping(curve);
        }

        FMEUtil.setOwnsNative(curve, false);
    }

    /**
     * Unlike extendToPointXY and extendToPointXYZ, which pass plain doubles, this passes a point
     * object, which then stops owning its native object.
     */
    public void extendToPoint(IFMEPoint point)
    {
        synchronized (session_)
        {
            _jni_extendToPoint(point);
        }
        FMEUtil.setOwnsNative(point, false);
    }

    public void extendToPointXY(double x, double y)
    {
        synchronized (session_)
        {
            _jni_extendToPointXY(x, y);
        }
    }

    public void extendToPointXYZ(double x, double y, double z)
    {
        synchronized (session_)
        {
            _jni_extendToPointXYZ(x, y, z);
        }
    }

    /**
     * Splits the coordinates into two parallel arrays of equal length, for example {(1,2),(3,4)}
     * becomes x={1,3}, y={2,4}, before taking the lock, so the lock covers only the native call. A
     * null element throws NullPointerException before anything reaches native code; an empty array
     * passes two zero-length arrays.
     */
    public void extendToPointsXY(FMECoord2D[] coords)
    {
        double[] x = new double[coords.length];
        double[] y = new double[coords.length];
        for (int i = 0; i < coords.length; ++i)
        {
            x[i] = coords[i].x;
            y[i] = coords[i].y;
        }

        synchronized (session_)
        {
            _jni_extendToPointsXY(x, y);
        }
    }

    /**
     * Works like extendToPointsXY with a third parallel array; {(1,2,5)} becomes x={1}, y={2},
     * z={5}.
     */
    public void extendToPointsXYZ(FMECoord3D[] coords)
    {
        double[] x = new double[coords.length];
        double[] y = new double[coords.length];
        double[] z = new double[coords.length];
        for (int i = 0; i < coords.length; ++i)
        {
            x[i] = coords[i].x;
            y[i] = coords[i].y;
            z[i] = coords[i].z;
        }

        synchronized (session_)
        {
            _jni_extendToPointsXYZ(x, y, z);
        }
    }

    /**
     * The Java iterator is built against the same session before locking, and the native call then
     * fills it in; destroyIterator is the counterpart that releases it.
     */
    public IFMESegmentIterator getIterator()
    {
        FMESegmentIterator iter = new FMESegmentIterator(session_);
        synchronized (session_)
        {
            _jni_getIterator(iter);
        }
        return iter;
    }

    /**
     * The native side is released first, under the lock, and then the Java object is cleaned up;
     * the cast means an iterator that is not an FMESegmentIterator throws ClassCastException only
     * after the native destroy has already run.
     */
    void destroyIterator(IFMESegmentIterator iter)
    {
        synchronized (session_)
        {
            _jni_destroyIterator(iter);
        }
        ((FMESegmentIterator)iter).cleanUp();
    }

    /**
     * The returned segment is marked as not owning its native object while the lock is still held,
     * so disposing it does not delete native data that this path refers to.
     */
    public IFMESegment getSegmentAt(int index)
    {
        IFMESegment segment = null;
        synchronized (session_)
        {
            segment = _jni_getSegmentAt(index);
            FMEUtil.setOwnsNative(segment, false);
        }
        return segment;
    }

    public int numSegments()
    {
        int count = 0;
        synchronized (session_)
        {
            count = _jni_numSegments();
        }
        return count;
    }

    /**
     * Unlike getSegmentAt, this leaves the ownership of the returned segment exactly as the native
     * call set it.
     */
    public IFMESegment removeEndSegment()
    {
        IFMESegment segment = null;
        synchronized (session_)
        {
            segment = _jni_removeEndSegment();
        }
        return segment;
    }

    /**
     * Writes into the caller's point rather than returning a new one; the point keeps its
     * ownership.
     */
    public void getStartPoint(IFMEPoint point) throws FMEException
    {
        synchronized (session_)
        {
            _jni_getStartPoint(point);
        }
    }

    public void getEndPoint(IFMEPoint point) throws FMEException
    {
        synchronized (session_)
        {
            _jni_getEndPoint(point);
        }
    }

    public void reverse()
    {
        synchronized (session_)
        {
            _jni_reverse();
        }
    }

    /**
     * Takes one factor per axis, passed straight to native code.
     */
    public void scale(double x, double y, double z) throws FMEException
    {
        synchronized (session_)
        {
            _jni_scale(x, y, z);
        }

    }

    /**
     * The native signature names these parameters center and radians; the point is only read, so
     * it keeps its ownership.
     */
    public void rotate2D(IFMEPoint point, double angle) throws FMEException
    {
        synchronized (session_)
        {
            _jni_rotate2D(point, angle);
        }
    }

    /**
     * The point is passed without any ownership change, unlike extendToPoint.
     */
    public void offset(IFMEPoint point) throws FMEException
    {
        synchronized (session_)
        {
            _jni_offset(point);
        }
    }

    /**
     * Returns the line built by native code, with whatever ownership that call set.
     */
    public IFMELine getAsLine()
    {
        IFMELine line = null;
        synchronized (session_)
        {
            line = _jni_getAsLine();
        }
        return line;
    }

    public void removeDuplicates(boolean removeAll)
    {
        synchronized (session_)
        {
            _jni_removeDuplicates(removeAll);
        }
    }

    public void removeNamedMeasure(String measureName)
    {
        synchronized (session_)
        {
            _jni_removeNamedMeasure(measureName);
        }
    }

    public void deleteDefaultMeasure()
    {
        synchronized (session_)
        {
            _jni_deleteDefaultMeasure();
        }
    }

    public boolean isClosed2D()
    {
        boolean isClosed2D = false;
        synchronized (session_)
        {
            isClosed2D = _jni_isClosed2D();
        }
        return isClosed2D;
    }

    /**
     * Accepts only version 1 and otherwise throws FMEException with code 1 before visiting
     * anything. visitPath runs outside the session lock, so the visitor may call back into this
     * path freely.
     */
    public void acceptCurveVisitor(IFMECurveVisitor visitor) throws FMEException
    {
        if (visitor.getVersion() != 1)
        {
            throw new FMEException("Incorrect visitor version for " + visitor.getClass().getName()
                                    + ". Version 1 expected."
                                    + " Version " + visitor.getVersion() + " received",
                                   1, "");
        }

        visitor.visitPath(this);
    }

    public void getMeasureNames(IFMEStringArray names)
    {
        synchronized (session_)
        {
            _jni_getMeasureNames(names);
        }
    }

    public void clearMeasures()
    {
        synchronized (session_)
        {
            _jni_clearMeasures();
        }
    }

    public void removeDefaultMeasure()
    {
        synchronized (session_)
        {
            _jni_removeDefaultMeasure();
        }
    }

    public void removeMeasure(String measureName)
    {
        synchronized (session_)
        {
            _jni_removeMeasure(measureName);
        }
    }

    public void renameMeasure(String oldName, String newName)
    {
        synchronized (session_)
        {
            _jni_renameMeasure(oldName, newName);
        }
    }

    /**
     * Passes the snipping method code and both parameters to native code unchanged.
     */
    @Deprecated
    public void snip(int snippingMethod, boolean fromEnd, double firstParam, double secondParam) throws FMEException
    {
        synchronized (session_)
        {
            _jni_snip(snippingMethod, fromEnd, firstParam, secondParam);
        }
    }

    /**
     * Both points give up ownership, but only if the native snip returns without throwing.
     */
    @Deprecated
    public void snipByPoints(IFMEPoint startPoint, IFMEPoint endPoint) throws FMEException
    {
        synchronized (session_)
        {
            _jni_snipByPoints(startPoint, endPoint);
        }
        FMEUtil.setOwnsNative(startPoint, false);
        FMEUtil.setOwnsNative(endPoint, false);
    }

    public void setStartPoint(IFMEPoint point) throws FMEException
    {
        synchronized (session_)
        {
            _jni_setStartPoint(point);
        }
    }

    public void setEndPoint(IFMEPoint point) throws FMEException
    {
        synchronized (session_)
        {
            _jni_setEndPoint(point);
        }
    }

    /**
     * The flag selects 2D or 3D measurement in native code.
     */
    public double getLength(boolean in2D)
    {
        double length = 0;
        synchronized (session_)
        {
            length = _jni_getLength(in2D);
        }
        return length;
    }

    /**
     * Like getAsLine, except that the caller fixes the number of samples used for each arc.
     */
    public IFMELine getAsLineFixedArcSamples(int numArcSamples)
    {
        IFMELine line = null;
        synchronized (session_)
        {
            line = _jni_getAsLineFixedArcSamples(numArcSamples);
        }
        return line;
    }

    public boolean isClosed3D()
    {
        boolean isClosed3D = false;
        synchronized (session_)
        {
            isClosed3D = _jni_isClosed3D();
        }
        return isClosed3D;
    }

    /**
     * Fills the caller's coordinate object in place; getStartPointXYZ, getEndPointXY and
     * getEndPointXYZ follow the same pattern.
     */
    public void getStartPointXY(FMECoord2D coord) throws FMEException
    {
        synchronized (session_)
        {
            _jni_getStartPointXY(coord);
        }
    }

    public void getStartPointXYZ(FMECoord3D coord) throws FMEException
    {
        synchronized (session_)
        {
            _jni_getStartPointXYZ(coord);
        }
    }

    public void getEndPointXY(FMECoord2D coord) throws FMEException
    {
        synchronized (session_)
        {
            _jni_getEndPointXY(coord);
        }
    }

    public void getEndPointXYZ(FMECoord3D coord) throws FMEException
    {
        synchronized (session_)
        {
            _jni_getEndPointXYZ(coord);
        }
    }

    public boolean isLinear()
    {
        boolean isLinear = false;
        synchronized (session_)
        {
            isLinear = _jni_isLinear();
        }
        return isLinear;
    }

    /**
     * Returns the constant 2 without a native call or the lock, so it still works after dispose.
     */
    public int classicType()
    {
        return 2;
    }

    /**
     * Both points are filled in by native code and keep their ownership.
     */
    public void bounds(IFMEPoint min, IFMEPoint max)
    {
        synchronized (session_)
        {
            _jni_bounds(min, max);
        }
    }

    public boolean is3D()
    {
        boolean is3D = false;
        synchronized (session_)
        {
            is3D = _jni_is3D();
        }
        return is3D;
    }

    public void force2D()
    {
        synchronized (session_)
        {
            _jni_force2D();
        }
    }

    public void force3D(double z)
    {
        synchronized (session_)
        {
            _jni_force3D(z);
        }
    }

    /**
     * Checks against IFMEGeometryVisitor.kGeometryVisitorVersion rather than a literal, throws
     * FMEException with code 1 on a mismatch, and calls visitPath outside the session lock.
     */
    public void acceptGeometryVisitor(IFMEGeometryVisitor visitor) throws FMEException
    {
        if (visitor.getVersion() != IFMEGeometryVisitor.kGeometryVisitorVersion)
        {
            throw new FMEException("Incorrect visitor version for " + visitor.getClass().getName()
                                    + ". Version 1 expected."
                                    + " Version " + visitor.getVersion() + " received",
                                   1, "");
        }

        visitor.visitPath(this);
    }

    public double getArea()
    {
        double area = 0;
        synchronized (session_)
        {
            area = _jni_getArea();
        }
        return area;
    }

    /**
     * Synchronized on this and then on the session, so two concurrent dispose calls cannot both
     * delete. Repeated calls are harmless: the first clears the handle and session, and later
     * calls fail the guard. The fields are cleared whether or not this wrapper owned the native
     * object.
     */
    public synchronized void dispose()
    {
        if (session_ != null && nativeHandle_ != 0)
        {
            if (ownsNativeObject_)
            {
                synchronized (session_)
                {
                    _jni_delete();
                }
            }

            nativeHandle_ = 0;
            session_ = null;
        }
    }

    public boolean isCollection()
    {
        boolean isCollection = false;
        synchronized (session_)
        {
            isCollection = _jni_isCollection();
        }
        return isCollection;
    }

    public boolean hasMeasures()
    {
        boolean hasMeasures = false;
        synchronized (session_)
        {
            hasMeasures = _jni_hasMeasures();
        }
        return hasMeasures;
    }


    public boolean hasName()
    {
        boolean hasName = false;
        synchronized (session_)
        {
            hasName = _jni_hasName();
        }
        return hasName;
    }

    public boolean measureExists(String name)
    {
        boolean measureExists = false;
        synchronized (session_)
        {
            measureExists = _jni_measureExists(name);
        }
        return measureExists;
    }

    public boolean defaultMeasureExists()
    {
        boolean defaultMeasureExists = false;
        synchronized (session_)
        {
            defaultMeasureExists = _jni_defaultMeasureExists();
        }
        return defaultMeasureExists;
    }

    public void getAttributeNames(IFMEStringArray attrNames)
    {
        synchronized (session_)
        {
            _jni_getAttributeNames(attrNames);
        }
    }

    public void removeAttributes(String namePattern)
    {
        synchronized (session_)
        {
            _jni_removeAttributes(namePattern);
        }
    }

    public void removeAttributes2(String regex, boolean anchored, boolean caseSensitive)
    {
        synchronized (session_)
        {
            _jni_removeAttributes2(regex, anchored, caseSensitive);
        }
    }

    public void copyAttributesFromGeometry(IFMEGeometry geom, boolean overwrite, String secondaryExclude, final String renameExisting)
    {
        synchronized (session_) {
            _jni_copyAttributesFromGeometry(geom, overwrite, secondaryExclude, renameExisting);
        }
    }

    public void copyAttributesFromFeature(IFMEFeature feat, boolean overwrite, String attrNamePattern, String renameExisting)
    {
        synchronized (session_)
        {
            _jni_copyAttributesFromFeature(feat, overwrite, attrNamePattern, renameExisting);
        }
    }

    public void copyAttributesToFeature(IFMEFeature feat, boolean overwrite, String attrNamePattern, String renameExisting)
    {
        synchronized (session_)
        {
            _jni_copyAttributesToFeature(feat, overwrite, attrNamePattern, renameExisting);
        }
    }

    public void copyAttributeListFromFeature(IFMEFeature feat, boolean exclude, IFMEStringArray attrNameList, String renameExisting)
    {
        synchronized (session_)
        {
            _jni_copyAttributeListFromFeature( feat, exclude, attrNameList, renameExisting );
        }
    }

    /**
     * Returns the boolean result of the native call directly; it is separate from
     * getAttributeBoolean.
     */
    public boolean getAttribute(String name) throws FMEException
    {
        boolean value = false;
        synchronized (session_)
        {
            value = _jni_getAttribute(name);
        }
        return value;
    }

    public boolean getAttributeBoolean(String name) throws FMEException
    {
        boolean value = false;
        synchronized (session_)
        {
            value = _jni_getAttributeBoolean(name);
        }
        return value;
    }

    public String getAttributeString(String name) throws FMEException
    {
        String value = null;
        synchronized (session_)
        {
            value = _jni_getAttributeString(name);
        }
        return value;
    }

    /**
     * Native code returns the unsigned 64-bit value in a signed long, so a negative result is
     * shifted up by 2^64: -1 becomes 18446744073709551615, while 5 stays 5.
     */
    public BigInteger getAttributeULongAsBigInt(String name) throws FMEException
    {
        BigInteger value;
        synchronized (session_)
        {
            value = BigInteger.valueOf(_jni_getAttributeULongAsBigInt(name));
            if (value.compareTo(BigInteger.ZERO) < 0)
            {
                value = value.add(((BigInteger.ONE).shiftLeft(64)));
            }
        }
        return value;
    }

    public long getAttributeLong(String name) throws FMEException
    {
        long value = 0;
        synchronized (session_)
        {
            value = _jni_getAttributeLong(name);
        }
        return value;
    }

    public int getAttributeInt(String name) throws FMEException
    {
        int value = 0;
        synchronized (session_)
        {
            value = _jni_getAttributeInt(name);
        }
        return value;
    }

    public short getAttributeShort(String name) throws FMEException
    {
        short value = 0;
        synchronized (session_)
        {
            value = _jni_getAttributeShort(name);
        }
        return value;
    }

    public double getAttributeDouble(String name) throws FMEException
    {
        double value = 0;
        synchronized (session_)
        {
            value = _jni_getAttributeDouble(name);
        }
        return value;
    }

    public float getAttributeFloat(String name) throws FMEException
    {
        float value = 0;
        synchronized (session_)
        {
            value = _jni_getAttributeFloat(name);
        }
        return value;
    }

    public void setAttributeBoolean(String name, boolean attrValue)
    {
        synchronized (session_)
        {
            _jni_setAttributeBoolean( name, attrValue );
        }
    }

    /**
     * A null value is rejected before the lock is taken; the name is not checked here.
     */
    public void setAttributeString(String name, String attrValue) throws NullPointerException
    {
        if (attrValue == null)
            throw new NullPointerException("Attribute Value is null");
        synchronized (session_)
        {
            _jni_setAttributeString(name, attrValue);
        }

    }

    /**
     * The upper bound works out to 2*(2^63-1)+1 = 2^64-1, so only values from 0 to 2^64-1 pass,
     * and anything outside throws FMEException with code 0.
     */
    public void setAttributeBigIntAsULong(String name, BigInteger attrValue) throws FMEException
    {
        BigInteger MAX_LONG = BigInteger.valueOf(Long.MAX_VALUE);
        MAX_LONG = MAX_LONG.add(MAX_LONG);
        MAX_LONG = MAX_LONG.add( BigInteger.ONE);
        if(attrValue.compareTo(MAX_LONG) == 1 || attrValue.compareTo(BigInteger.ZERO) == -1)
        {
            throw new FMEException("Overflow error for setBigIntAsULongAttribute()", 0, "");
        }
        // longValue keeps the low 64 bits, so values above Long.MAX_VALUE arrive as negative
        // longs, mirroring the getter: 2^64-1 is sent as -1 and 2^63 as Long.MIN_VALUE.
        long val = attrValue.longValue();
        synchronized (session_)
        {
            _jni_setAttributeBigIntAsULong( name, val );
        }
    }

    public void setAttributeLong(String name, long attrValue)
    {
        synchronized (session_)
        {
            _jni_setAttributeLong(name, attrValue);
        }
    }

    public void setAttributeInt(String name, int attrValue)
    {
        synchronized (session_)
        {
            _jni_setAttributeInt(name, attrValue);
        }
    }

    public void setAttributeShort(String name, short attrValue)
    {
        synchronized (session_)
        {
            _jni_setAttributeShort(name, attrValue);
        }
    }

    public void setAttributeDouble(String name, double attrValue)
    {
        synchronized (session_)
        {
            _jni_setAttributeDouble(name, attrValue);
        }
    }

    public void setAttributeFloat(String name, float attrValue)
    {
        synchronized (session_)
        {
            _jni_setAttributeFloat(name, attrValue);
        }
    }

    /**
     * Returns the native type code as an int; 0 is only the initial value before the call.
     */
    public int getAttributeType(String name)
    {
        int value = 0;
        synchronized (session_)
        {
            value = _jni_getAttributeType(name);
        }
        return value;
    }

    public String getLabel() throws FMEException
    {
        String label = null;
        synchronized (session_)
        {
            label = _jni_getLabel();
        }
        return label;
    }

    public void setLabel(String label)
    {
        synchronized (session_)
        {
            _jni_setLabel(label);
        }
    }

    public void deleteLabel() throws FMEException
    {
        synchronized (session_)
        {
            _jni_deleteLabel();
        }
    }

    public void copyLabelFromGeometry(IFMEGeometry geometry)
    {
        synchronized (session_)
        {
            _jni_copyLabelFromGeometry(geometry);
        }
    }

    /**
     * The array comes straight from native code, which may throw FMEException; boundingCube
     * follows the same pattern.
     */
    public double[] boundingBox() throws FMEException
    {
        double[] boundingBox = null;
        synchronized (session_)
        {
            boundingBox = _jni_boundingBox();
        }
        return boundingBox;
    }

    public double[] boundingCube() throws FMEException
    {
        double[] boundingCube = null;
        synchronized (session_)
        {
            boundingCube = _jni_boundingCube();
        }
        return boundingCube;
    }

    /**
     * Returns one native-built object that reports whether the attribute is null or missing,
     * together with its type.
     */
    public FMEAttributeProperties getAttributeNullMissingAndType(String name)
    {
        FMEAttributeProperties result;
        synchronized (session_)
        {
            result = _jni_getAttributeNullMissingAndType(name);
        }

        return result;
    }

    /**
     * Records the attribute as null while keeping the given type code.
     */
    public void setAttributeNullWithType(String name, int attributeType)
    {
        synchronized (session_)
        {
            _jni_setAttributeNullWithType(name, attributeType);
        }
    }

    /**
     * @deprecated Replaced by setLabel(String label).
     */
    @Deprecated
    public void setName(String label)
    {
        // Delegates to setLabel, so locking happens only once, inside setLabel.
        setLabel(label);
    }

    /**
     * @deprecated Replaced by getLabel()
     */
    @Deprecated
    public String getName() throws FMEException
    {
        return getLabel();
    }

    /**
     * @deprecated Replaced by deleteLabel().
     */
    @Deprecated
    public void deleteName() throws FMEException
    {
        deleteLabel();
    }

    /**
     * @deprecated Replaced by copyLabelFromGeometry().
     */
    @Deprecated
    public void copyNameFromGeometry(IFMEGeometry sourceGeometry)
    {
        copyLabelFromGeometry(sourceGeometry);
    }

    /**
     * None of these native methods lock anything themselves; the wrappers above call them only
     * while holding the session monitor, and any new wrapper must do the same.
     */
    private native void _jni_appendCurve(IFMECurve curve);
    private native void _jni_appendCurveWithSnapping(IFMECurve curve);
    private native void _jni_extendToPoint(IFMEPoint point);
    private native void _jni_extendToPointXY(double x, double y);
    private native void _jni_extendToPointXYZ(double x, double y, double z);
    private native void _jni_extendToPointsXY(double[] x, double[] y);
    private native void _jni_extendToPointsXYZ(double[] x, double[] y, double[] z);
    private native void _jni_getIterator(FMESegmentIterator iter);
    private native void _jni_destroyIterator(IFMESegmentIterator iter);
    private native IFMESegment _jni_getSegmentAt(int index);
    private native int _jni_numSegments();
    private native IFMESegment _jni_removeEndSegment();
    private native void _jni_getStartPoint(IFMEPoint point);
    private native void _jni_getEndPoint(IFMEPoint point);
    private native void _jni_reverse();
    private native void _jni_scale(double x, double y, double z);
    private native void _jni_rotate2D(IFMEPoint center, double radians);
    private native void _jni_offset(IFMEPoint point);
    private native IFMELine _jni_getAsLine();
    private native void _jni_removeDuplicates(boolean removeAll);
    private native void _jni_removeNamedMeasure(String measureName);
    private native void _jni_deleteDefaultMeasure();
    private native boolean _jni_isClosed2D();
    private native void _jni_getMeasureNames(IFMEStringArray names);
    private native void _jni_clearMeasures();
    private native void _jni_removeDefaultMeasure();
    private native void _jni_removeMeasure(String name);
    private native void _jni_renameMeasure(String oldName, String newName);
    private native void _jni_snip(int snippingMethod, boolean fromEnd, double firstParam, double secondParam);
    private native void _jni_snipByPoints(IFMEPoint startPoint, IFMEPoint endPoint);
    private native void _jni_setStartPoint(IFMEPoint point);
    private native void _jni_setEndPoint(IFMEPoint point);
    private native double _jni_getLength(boolean in2D);
    private native IFMELine _jni_getAsLineFixedArcSamples(int numArcSamples);
    private native boolean _jni_isClosed3D();
    private native void _jni_getStartPointXY(FMECoord2D coord);
    private native void _jni_getStartPointXYZ(FMECoord3D coord);
    private native void _jni_getEndPointXY(FMECoord2D coord);
    private native void _jni_getEndPointXYZ(FMECoord3D coord);
    private native boolean _jni_isLinear();
    private native int _jni_classicType();
    private native void _jni_bounds(IFMEPoint min, IFMEPoint max);
    private native boolean _jni_is3D();
    private native void _jni_force2D();
    private native void _jni_force3D(double newZ);
    private native double _jni_getArea();
    private native boolean _jni_isCollection();
    private native boolean _jni_hasMeasures();
    private native boolean _jni_hasName();
    private native boolean _jni_measureExists(String name);
    private native boolean _jni_defaultMeasureExists();
    private native void _jni_getAttributeNames(IFMEStringArray attrNames);
    private native void _jni_removeAttributes(String namePattern);
    private native void _jni_removeAttributes2(String regex, boolean anchored, boolean caseSensitive);
    private native void _jni_copyAttributesFromGeometry(IFMEGeometry geom, boolean overwrite, String secondaryExclude, String renameExisting);
    private native void _jni_copyAttributesFromFeature(IFMEFeature feat, boolean overwrite, String attrNamePattern, String renameExisting);
    private native void _jni_copyAttributesToFeature(IFMEFeature feat, boolean overwrite, String attrNamePattern, String renameExisting);
    private native void _jni_copyAttributeListFromFeature(IFMEFeature feat, boolean exclude, IFMEStringArray attrNameList, String renameExisting);
    private native boolean _jni_getAttribute(String name);
    private native boolean _jni_getAttributeBoolean(String name);
    private native String _jni_getAttributeString(String name);
    /**
     * Returns the raw 64 bits of an unsigned value; getAttributeULongAsBigInt maps negative
     * results back into the unsigned range.
     */
    private native long _jni_getAttributeULongAsBigInt(String name);
    private native long _jni_getAttributeLong(String name);
    private native int _jni_getAttributeInt(String name);
    private native short _jni_getAttributeShort(String name);
    private native double _jni_getAttributeDouble(String name);
    private native float _jni_getAttributeFloat(String name);
    private native byte[] _jni_getAttributeBinary(String name);
    private native void _jni_setAttributeBoolean(String name, boolean attrValue);
    private native void _jni_setAttributeString(String name, String attrValue);
    /**
     * Receives the low 64 bits that setAttributeBigIntAsULong computed after its range check.
     */
    private native void _jni_setAttributeBigIntAsULong(String name, long attrValue);
    private native void _jni_setAttributeLong(String name, long attrValue);
    private native void _jni_setAttributeInt(String name, int attrValue);
    private native void _jni_setAttributeShort(String name, short attrValue);
    private native void _jni_setAttributeDouble(String name, double attrValue);
    private native void _jni_setAttributeFloat(String name, float attrValue);
    private native int _jni_getAttributeType(String name);
    private native String _jni_getLabel();
    private native void _jni_setLabel(String label);
    private native void _jni_deleteLabel();
    private native void _jni_copyLabelFromGeometry(IFMEGeometry geometry);
    /**
     * These two are the only native methods here that declare FMEException, which boundingBox and
     * boundingCube pass on to their callers.
     */
    private native double[] _jni_boundingBox() throws FMEException;
    private native double[] _jni_boundingCube() throws FMEException;
    private native FMEAttributeProperties _jni_getAttributeNullMissingAndType(String name);
    private native void _jni_setAttributeNullWithType(String name, int attributeType);
}
