/*
 * Wraps a native multi-text geometry in a Java object: almost every geometry, part, measure,
 * attribute and label operation forwards to a private native method while holding the monitor of
 * the shared session object, so native calls made through one session run one at a time. The
 * wrapper holds a native handle and an ownership flag; dispose deletes the native object only when
 * owned, then clears the handle and session. Parts cross the boundary with ownership changes:
 * appended parts and parts read by index are marked not owning, while the removed last part comes
 * back owning. Text iterators are recorded on creation so dispose can destroy any still live.
 */
package COM.elrolix.fmeobjects;

import java.math.BigInteger;

/**
 * A collection of texts; parts are appended and removed at the end.
 */
final class FMEMultiText implements IFMEMultiText {
    /**
     * Shared session whose monitor guards every native call; null once disposed, after which any
     * method that synchronizes on it throws NullPointerException, so no method may be called after
     * dispose.
     */
    private FMESession session_ = null;
    /**
     * Native object address; zero means there is no native object, and dispose uses that to skip
     * repeated work.
     */
    private long nativeHandle_ = 0;
    /**
     * When false, dispose detaches the wrapper but leaves deleting the native object to whoever
     * holds it, such as the collection a part was appended to.
     */
    private boolean ownsNativeObject_ = true;

    // The iterators handed out by getIterator, destroyed on dispose if never released.
    private java.util.Map iteratorMap_ = new java.util.Hashtable(20);

    /**
     * Returns zero after dispose.
     */
    long getNativeHandle() {
        return nativeHandle_;
    }

    /**
     * Clearing the flag only changes what dispose does; the handle and session stay in place.
     */
    void setOwnsNative(final boolean ownsNative) {
        ownsNativeObject_ = ownsNative;
    }

    // Owns its handle until setOwnsNative(false) is called.
    FMEMultiText(final FMESession session, final long handle) {
        session_ = session;
        nativeHandle_ = handle;
    }

    /**
     * Leaves the session null and the handle zero, so dispose on such an instance does nothing.
     */
    private FMEMultiText() {
    }

    private native void _jni_delete();

    // Deletes the native object only when this wrapper owns it; safe to call more than once.
    public synchronized void dispose() {
        // Second and later calls find a null session or zero handle and return without touching
        // native code.
        if ((session_ != null) && (nativeHandle_ != 0)) {
            synchronized (iteratorMap_) {
                // Iterates over a copy of the values because destroyIterator removes each entry
                // from iteratorMap_, which would break a live iterator over the map itself.
                for (java.util.Iterator i = new java.util.ArrayList(iteratorMap_.values()).iterator(); i.hasNext();) {
                    destroyIterator((IFMETextIterator) i.next());
                }
            }
            // Iterators are destroyed before the owned native object is deleted, so none outlives
            // the collection it walks.
            if (ownsNativeObject_) {
                synchronized (session_) {
                    _jni_delete();
                }
            }
            // Cleared whether or not the native object was deleted, so a non-owning wrapper also
            // becomes inert.
            nativeHandle_ = 0;
            session_ = null;
        }
    }

    /**
     * Constant answer that needs neither the session nor the native object.
     */
    public int classicType() {
        return 512;
    }

    public void bounds(IFMEPoint min, IFMEPoint max) {
        synchronized (session_) {
            _jni_bounds(min, max);
        }
    }

    public boolean is3D() {
        synchronized (session_) {
            return (_jni_is3D());
        }
    }

    public void force2D() {
        synchronized (session_) {
            _jni_force2D();
        }
    }

    public void force3D(double zValue) {
        synchronized (session_) {
            _jni_force3D(zValue);
        }
    }

    public double getArea() {
        synchronized (session_) {
            return (_jni_getArea());
        }
    }

    public void acceptGeometryVisitor(final IFMEGeometryVisitor visitor) throws FMEException {
        // Only a visitor reporting exactly kGeometryVisitorVersion is accepted; any other version,
        // higher or lower, raises FMEException with code 1 before any visit.
        if (visitor.getVersion() != IFMEGeometryVisitor.kGeometryVisitorVersion) {
            throw new FMEException("Incorrect visitor version for " + visitor.getClass().getName()
                    + ". Version 1 expected. Version " + visitor.getVersion()
                    + " received", 1, "");
        }
        // Runs without the session lock; the visitor's own calls back into this object take it as
        // needed.
        visitor.visitMultiText(this);
    }

    public void appendPart(IFMEText text) {
        synchronized (session_) {
            // The part is attached on the native side first; only then is its wrapper released
            // from ownership below.
            _jni_appendPart(text);
        }
        // After this the text wrapper no longer deletes its native object on dispose, since the
        // collection now holds it; disposing the text still only detaches it.
        FMEUtil.setOwnsNative(text, false);
    }

    public IFMEText getTextAt(int index) {
        IFMEText result;
        synchronized (session_) {
            result = _jni_getTextAt(index);
        }
        // The returned wrapper views a part that stays in the collection, so disposing it must not
        // delete that part.
        FMEUtil.setOwnsNative(result, false);
        return result;
    }

    public int numTexts() {
        synchronized (session_) {
            return (_jni_numTexts());
        }
    }

    public IFMEText removeLastText() {
        IFMEText result;
        synchronized (session_) {
            result = _jni_removeLastText();
        }
        // Ownership goes to the caller: the part has left the collection, so the caller's dispose
        // of the returned text deletes it.
        FMEUtil.setOwnsNative(result, true);
        return result;
    }

    public void scaleXYZT(double xScale, double yScale, double zScale, boolean scaleText) throws FMEException {
        synchronized (session_) {
            _jni_scaleXYZT(xScale, yScale, zScale, scaleText);
        }
    }

    public void scaleXYZ(double xScale, double yScale, double zScale) throws FMEException {
        synchronized (session_) {
            _jni_scaleXYZ(xScale, yScale, zScale);
        }
    }

    public void rotate2D(IFMEPoint center, double angle) throws FMEException {
        synchronized (session_) {
            _jni_rotate2D(center, angle);
        }
    }

    public void offset(IFMEPoint offset) throws FMEException {
        synchronized (session_) {
            _jni_offset(offset);
        }
    }

    public IFMETextIterator getIterator() {
        // The iterator is built with the same session, so its native calls share this object's
        // lock.
        FMETextIterator iterator = new FMETextIterator(session_);
        synchronized (session_) {
            _jni_getIterator(iterator);
        }
        // Links the iterator back to this collection before it is recorded and returned.
        iterator.setParent(this);
        synchronized (iteratorMap_) {
            // Recorded so that dispose can destroy it if the caller never calls destroyIterator.
            iteratorMap_.put(iterator, iterator);
        }
        return iterator;
    }

    /**
     * Releases the native iterator, then the wrapper's own state, then drops it from the map;
     * dispose calls this for each iterator still recorded.
     */
    void destroyIterator(IFMETextIterator iterator) {
        synchronized (session_) {
            // Native release happens while the wrapper still holds its state, before cleanUp runs
            // on it.
            _jni_destroyIterator(iterator);
        }
        ((FMETextIterator) iterator).cleanUp();
        synchronized (iteratorMap_) {
            // Removing an iterator that is no longer in the map has no effect on the map.
            iteratorMap_.remove(iterator);
        }
    }

    public boolean isCollection() {
        synchronized (session_) {
            return (_jni_isCollection());
        }
    }

    public void getMeasureNames(final IFMEStringArray names) {
        synchronized (session_) {
            _jni_getMeasureNames(names);
        }
    }

    public void clearMeasures() {
        synchronized (session_) {
            _jni_clearMeasures();
        }
    }

    public void removeDefaultMeasure() {
        synchronized (session_) {
            _jni_removeDefaultMeasure();
        }
    }

    public void removeMeasure(final String measureName) {
        synchronized (session_) {
            _jni_removeMeasure(measureName);
        }
    }

    public void renameMeasure(final String sourceName, final String destName) {
        synchronized (session_) {
            _jni_renameMeasure(sourceName, destName);
        }
    }

    public boolean hasMeasures() {
        synchronized (session_) {
            return (_jni_hasMeasures());
        }
    }

    public boolean hasName() {
        synchronized (session_) {
            return (_jni_hasName());
        }
    }

    public boolean measureExists(final String measureName) {
        synchronized (session_) {
            return (_jni_measureExists(measureName));
        }
    }

    public boolean defaultMeasureExists() {
        synchronized (session_) {
            return (_jni_defaultMeasureExists());
        }
    }

    public void getAttributeNames(final IFMEStringArray names) {
        synchronized (session_) {
            _jni_getAttributeNames(names);
        }
    }

    public void removeAttributes(final String attributeNames) {
        synchronized (session_) {
            _jni_removeAttributes(attributeNames);
        }
    }

    public void removeAttributes2(final String attributeNames, final boolean ignoreInternalAttrs,
                                  final boolean ignoreSystemAttrs) {
        synchronized (session_) {
            _jni_removeAttributes2(attributeNames, ignoreInternalAttrs, ignoreSystemAttrs);
        }
    }

    public void copyAttributesFromGeometry(final IFMEGeometry sourceGeom, final boolean overwrite, final String prefix,
                                           final String suffix) {
        synchronized (session_) {
            _jni_copyAttributesFromGeometry(sourceGeom, overwrite, prefix, suffix);
        }
    }

    public void copyAttributesFromFeature(final IFMEFeature sourceFeat, final boolean overwrite, final String prefix,
                                          final String suffix) {
        synchronized (session_) {
            _jni_copyAttributesFromFeature(sourceFeat, overwrite, prefix, suffix);
        }
    }

    public void copyAttributesToFeature(final IFMEFeature destFeat, final boolean overwrite, final String prefix,
                                        final String suffix) {
        synchronized (session_) {
            _jni_copyAttributesToFeature(destFeat, overwrite, prefix, suffix);
        }
    }

    public void copyAttributeListFromFeature(final IFMEFeature sourceFeat, final boolean deepCopy,
                                             final IFMEStringArray attributeNameList, final String prefix) {
        synchronized (session_) {
            _jni_copyAttributeListFromFeature(sourceFeat, deepCopy, attributeNameList, prefix);
        }
    }

    public boolean getAttribute(final String name) throws FMEException {
        synchronized (session_) {
            return (_jni_getAttribute(name));
        }
    }

    public boolean getAttributeBoolean(final String name) throws FMEException {
        synchronized (session_) {
            return (_jni_getAttributeBoolean(name));
        }
    }

    public String getAttributeString(final String name) throws FMEException {
        synchronized (session_) {
            return (_jni_getAttributeString(name));
        }
    }

    public BigInteger getAttributeULongAsBigInt(final String name) throws FMEException {
        synchronized (session_) {
            BigInteger retBigInt;
            // The native side returns the unsigned 64-bit pattern in a signed long, so values of
            // 2^63 and above arrive negative.
            retBigInt = BigInteger.valueOf(_jni_getAttributeULongAsBigInt(name));
            // Adds 2^64 to negative results to recover the unsigned value; for example -1 becomes
            // 18446744073709551615 and Long.MIN_VALUE becomes 9223372036854775808.
            if (retBigInt.compareTo(BigInteger.ZERO) < 0) {
                retBigInt = retBigInt.add(BigInteger.ONE.shiftLeft(64));
            }
            return (retBigInt);
        }
    }

    public long getAttributeLong(final String name) throws FMEException {
        synchronized (session_) {
            return (_jni_getAttributeLong(name));
        }
    }

    public int getAttributeInt(final String name) throws FMEException {
        synchronized (session_) {
            return (_jni_getAttributeInt(name));
        }
    }

    public short getAttributeShort(final String name) throws FMEException {
        synchronized (session_) {
            return (_jni_getAttributeShort(name));
        }
    }

    public double getAttributeDouble(final String name) throws FMEException {
        synchronized (session_) {
            return (_jni_getAttributeDouble(name));
        }
    }

    public float getAttributeFloat(final String name) throws FMEException {
        synchronized (session_) {
            return (_jni_getAttributeFloat(name));
        }
    }

    public void setAttributeBoolean(final String name, final boolean value) {
        synchronized (session_) {
            _jni_setAttributeBoolean(name, value);
        }
    }

    public void setAttributeString(final String name, final String value) throws NullPointerException {
        // Only the value is checked here; the name goes to native code as passed.
        if(value == null){
            throw new NullPointerException ( "Attribute Value is null" ) ;
        }
        synchronized (session_) {
            _jni_setAttributeString(name, value);
        }
    }

    public void setAttributeBigIntAsULong(final String name, final BigInteger value) throws FMEException {
        // Twice Long.MAX_VALUE plus one is 2^64-1, the largest unsigned 64-bit value, so the
        // accepted range is 0 through 18446744073709551615.
        BigInteger overflowChecking = BigInteger.valueOf(Long.MAX_VALUE);
        // BigInteger.compareTo returns -1, 0 or 1, so these equality tests act as greater-than and
        // less-than; a null value throws NullPointerException here.
        if (value.compareTo(overflowChecking.add(overflowChecking).add(BigInteger.ONE)) == 1 ||
                value.compareTo(BigInteger.ZERO) == -1) {
            // Values outside the unsigned range raise FMEException with code 0 and nothing is
            // written.
            throw new FMEException("Overflow error for setBigIntAsULongAttribute()", 0, "");
        }
        synchronized (session_) {
            // longValue keeps the low 64 bits, so 2^64-1 is passed as -1 and 2^63 as
            // Long.MIN_VALUE; the native side receives the same bit pattern.
            final long longValue = value.longValue();
            _jni_setAttributeBigIntAsULong(name, longValue);
        }
    }

    public void setAttributeLong(final String name, final long value) {
        synchronized (session_) {
            _jni_setAttributeLong(name, value);
        }
    }

    public void setAttributeInt(final String name, final int value) {
        synchronized (session_) {
            _jni_setAttributeInt(name, value);
        }
    }

    public void setAttributeShort(final String name, final short value) {
        synchronized (session_) {
            _jni_setAttributeShort(name, value);
        }
    }

    public void setAttributeDouble(final String name, final double value) {
        synchronized (session_) {
            _jni_setAttributeDouble(name, value);
        }
    }

    public void setAttributeFloat(final String name, final float value) {
        synchronized (session_) {
            _jni_setAttributeFloat(name, value);
        }
    }

    public int getAttributeType(final String name) {
        synchronized (session_) {
            return (_jni_getAttributeType(name));
        }
    }

    public String getLabel() throws FMEException {
        synchronized (session_) {
            return (_jni_getLabel());
        }
    }

    public void setLabel(final String label) {
        synchronized (session_) {
            _jni_setLabel(label);
        }
    }

    public void deleteLabel() throws FMEException {
        synchronized (session_) {
            _jni_deleteLabel();
        }
    }

    public void copyLabelFromGeometry(final IFMEGeometry sourceGeom) {
        synchronized (session_) {
            _jni_copyLabelFromGeometry(sourceGeom);
        }
    }

    public double[] boundingBox() throws FMEException {
        synchronized (session_) {
            return (_jni_boundingBox());
        }
    }

    public double[] boundingCube() throws FMEException {
        synchronized (session_) {
            return (_jni_boundingCube());
        }
    }

    public FMEAttributeProperties getAttributeNullMissingAndType(final String name) {
        synchronized (session_) {
            return (_jni_getAttributeNullMissingAndType(name));
        }
    }

    public void setAttributeNullWithType(final String name, final int type) {
        synchronized (session_) {
            _jni_setAttributeNullWithType(name, type);
        }
    }

    /**
     * Name calls are kept as aliases that forward to the label methods.
     */
    @Deprecated
    public void setName( final String name )
    {   setLabel( name ); }

    @Deprecated
    public String getName() throws FMEException
    {   return getLabel(); }

    @Deprecated
    public void deleteName() throws FMEException
    {   deleteLabel(); }

    @Deprecated
    public void copyNameFromGeometry( final IFMEGeometry sourceGeom )
    {   copyLabelFromGeometry( sourceGeom ); }

    /**
     * Native counterparts of the public methods; every caller in this class invokes them while
     * holding the session monitor.
     */
    private native void _jni_bounds(IFMEPoint min, IFMEPoint max);
    private native boolean _jni_is3D();
    private native void _jni_force2D();
    private native void _jni_force3D(double zValue);
    private native double _jni_getArea();
    private native void _jni_appendPart(IFMEText text);
    private native IFMEText _jni_getTextAt(int index);
    private native int _jni_numTexts();
    private native IFMEText _jni_removeLastText();
    private native void _jni_scaleXYZT(double xScale, double yScale, double zScale, boolean scaleText);
    private native void _jni_scaleXYZ(double xScale, double yScale, double zScale);
    private native void _jni_rotate2D(IFMEPoint center, double angle);
    private native void _jni_offset(IFMEPoint offset);
    private native void _jni_getIterator(IFMETextIterator it);
    private native void _jni_destroyIterator(IFMETextIterator it);
    private native boolean _jni_isCollection();
    private native void _jni_getMeasureNames(IFMEStringArray names);
    private native void _jni_clearMeasures();
    private native void _jni_removeDefaultMeasure();
    private native void _jni_removeMeasure(String measureName);
    private native void _jni_renameMeasure(String oldName, String newName);
    private native boolean _jni_hasMeasures();
    private native boolean _jni_hasName();
    private native boolean _jni_measureExists(String measureName);
    private native boolean _jni_defaultMeasureExists();
    private native void _jni_getAttributeNames(IFMEStringArray names);
    private native void _jni_removeAttributes(String attributeNames);
    private native void _jni_removeAttributes2(String attributeNames, boolean ignoreInternalAttrs, boolean ignoreSystemAttrs);
    private native void _jni_copyAttributesFromGeometry(IFMEGeometry sourceGeom, boolean overwrite, String prefix, String suffix);
    private native void _jni_copyAttributesFromFeature(IFMEFeature sourceFeat, boolean overwrite, String prefix, String suffix);
    private native void _jni_copyAttributesToFeature(IFMEFeature destFeat, boolean overwrite, String prefix, String suffix);
    private native void _jni_copyAttributeListFromFeature(IFMEFeature sourceFeat, boolean deepCopy, IFMEStringArray attributeNameList, String prefix);
    private native boolean _jni_getAttribute(String name);
    private native boolean _jni_getAttributeBoolean(String name);
    private native String _jni_getAttributeString(String name);
    private native long _jni_getAttributeULongAsBigInt(String name);
    private native long _jni_getAttributeLong(String name);
    private native int _jni_getAttributeInt(String name);
    private native short _jni_getAttributeShort(String name);
    private native double _jni_getAttributeDouble(String name);
    private native float _jni_getAttributeFloat(String name);
    private native void _jni_setAttributeBoolean(String name, boolean value);
    private native void _jni_setAttributeString(String name, String value);
    private native void _jni_setAttributeBigIntAsULong(String name, long bitPattern);
    private native void _jni_setAttributeLong(String name, long value);
    private native void _jni_setAttributeInt(String name, int value);
    private native void _jni_setAttributeShort(String name, short value);
    private native void _jni_setAttributeDouble(String name, double value);
    private native void _jni_setAttributeFloat(String name, float value);
    private native int _jni_getAttributeType(String name);
    private native String _jni_getLabel();
    private native void _jni_setLabel(String label);
    private native void _jni_deleteLabel();
    private native void _jni_copyLabelFromGeometry(IFMEGeometry sourceGeom);
    private native double[] _jni_boundingBox() throws FMEException;
    private native double[] _jni_boundingCube() throws FMEException;
    private native FMEAttributeProperties _jni_getAttributeNullMissingAndType(String name);
    private native void _jni_setAttributeNullWithType(String name, int type);
}
