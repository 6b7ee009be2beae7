/*
 * Wraps a native aggregate geometry identified by a handle, passing nearly every operation to a
 * JNI method while holding the session's monitor, so native calls made through one session run one
 * at a time. It tracks whether this object owns the native aggregate: parts added by appendPart or
 * appendParts are flagged as not owning, parts read with getPartAt stay unowned, and
 * removeLastPart hands ownership to the caller. Iterators from getIterator are recorded in a map
 * so that dispose can destroy them natively before deleting the aggregate. After dispose or
 * deleteNative, session_ is null, and the wrappers that lock on it must not be called.
 */
package COM.elrolix.fmeobjects;

import java.math.BigInteger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

final class FMEAggregate implements IFMEAggregate
{
    /**
     * Its monitor guards every native call; it is null before construction through the session
     * constructor and after disposal.
     */
    private FMESession session_ = null;
    /**
     * Zero means there is no live native object, and both disposal paths test it first.
     */
    private long nativeHandle_ = 0L;        //pointer to the cpp aggregate.
    /**
     * When false, disposal only drops the handle and leaves the native object undeleted.
     */
    private boolean ownsNativeObject_ = true;
    /**
     * Each iterator is stored as both key and value; compound operations also lock the map
     * explicitly.
     */
    private Map geometryIteratorMap_ = new Hashtable(20);

    //PACKAGE SCOPE

    long getNativeHandle()
    {
        return nativeHandle_;
    }

    void setOwnsNative(boolean own)
    {
        ownsNativeObject_ = own;
    }

    boolean getOwnsNative()
    {
        return ownsNativeObject_;
    }

    //this removes the geometry iterator reference from the geometryIteratorMap_ without
    // destroying it in the native layer.
    void removeGeometryIteratorReference(Object iterator)
    {
        // remove from the aggregates geometry iterator list
        synchronized (geometryIteratorMap_)
        {
            geometryIteratorMap_.remove(iterator);
        }

    }


    /**
     * disposeIterators
     *
     * method shall be called when deleting the geometry or deleting the part.
     * This method destroys all child iterators.
     */
    synchronized void disposeIterators()
    {
        synchronized (geometryIteratorMap_)
        {
            // remove the child iterators, deleting them; a snapshot is walked
            // since destroyIterator removes entries from the map
            Iterator i;
            // The lock order here is this aggregate's monitor, then the map, then the session
            // inside destroyIterator; removeGeometryIteratorReference locks the map again, which
            // succeeds because Java monitors are reentrant.
            for (i = new ArrayList(geometryIteratorMap_.values()).iterator();
                                        i.hasNext();)
            {
                IFMEGeometryIterator iterator = (IFMEGeometryIterator) i.next();
                destroyIterator(iterator);
            }
            i = null;
            // destroyIterator has already removed each entry it handled, so this only ensures the
            // map ends up empty.
            geometryIteratorMap_.clear();
        }

    }

    //this constructor wraps an existing native aggregate.
    FMEAggregate(FMESession session, long nativeHandle)
    {
        // Ownership keeps its default of true, so disposal will delete the native object unless
        // setOwnsNative(false) is called.
        session_ = session;
        nativeHandle_ = nativeHandle;
    }

    /**
     * Leaves the session null and the handle zero, so dispose and deleteNative do nothing for such
     * an instance.
     */
    private FMEAggregate()
    {
    }

    //access to the cpp layer.
    private native void _jni_delete();

    /**
     * Unlike dispose, this neither destroys iterators nor unregisters from the session's geometry
     * tools; once the handle is zero, repeat calls do nothing.
     */
    synchronized void deleteNative()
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

            nativeHandle_ = 0L;
            session_ = null;
        }
    }

    // IFMEAggregate Interface

    public void appendPart(IFMEGeometry part)
    {
        synchronized (session_)
        {
            _jni_appendPart(part);
        }
        // After the native append the part is flagged as not owning its native object, since that
        // object now belongs to this aggregate.
        FMEUtil.setOwnsNative(part, false);
    }

    public IFMEGeometryIterator getIterator()
    {
        // The Java iterator is made first and the native call fills it; registering it in the map
        // lets dispose destroy it if the caller never does.
        FMEGeometryIterator it = new FMEGeometryIterator(session_);
        synchronized (session_)
        {
            _jni_getIterator(it);
        }
        it.setParent(this);
        synchronized (geometryIteratorMap_)
        {
            geometryIteratorMap_.put(it, it);
        }
        return it;
    }

    /**
     * The order is native destroy, then the iterator's own cleanUp, then removal from the map.
     */
    void destroyIterator(IFMEGeometryIterator iterator)
    {
        synchronized (session_)
        {
            _jni_destroyIterator(iterator);
        }
        // the rest of the clean-up is pushed on the FMEGeometryIterator.
        ((FMEGeometryIterator)iterator).cleanUp();
        removeGeometryIteratorReference(iterator);
    }

    public IFMEGeometry getPartAt(int index)
    {
        IFMEGeometry geom;
        synchronized (session_)
        {
            geom = _jni_getPartAt(index);
        }
        // The returned part still belongs to the aggregate, so it is flagged as not owning its
        // native object.
        FMEUtil.setOwnsNative(geom, false);
        return geom;
    }

    public int numParts()
    {
        synchronized (session_)
        {
            return _jni_numParts();
        }
    }

    public IFMEGeometry removeLastPart()
    {
        IFMEGeometry geom;
        synchronized (session_)
        {
            geom = _jni_removeLastPart();
        }
        // The removed part now belongs to the caller, so it is flagged as owning and the caller
        // must dispose it.
        FMEUtil.setOwnsNative(geom, true);
        return geom;
    }

    public void scale(double xScale, double yScale, double zScale)
            throws FMEException
    {
        synchronized (session_)
        {
            _jni_scale(xScale, yScale, zScale);
        }
    }

    public void rotate2D(IFMEPoint pivot, double radAngle)
            throws FMEException
    {
        synchronized (session_)
        {
            _jni_rotate2D(pivot, radAngle);
        }
    }

    public void offset(IFMEPoint delta)
            throws FMEException
    {
        synchronized (session_)
        {
            _jni_offset(delta);
        }
    }

    public boolean isAMulti()
    {
        synchronized (session_)
        {
            return _jni_isAMulti();
        }
    }

    public boolean isSimpleAggregate()
    {
        synchronized (session_)
        {
            return _jni_isSimpleAggregate();
        }
    }

    // Returns a fixed classic type.
    public int classicType()
    {
        return 512;
    }

    public void bounds(IFMEPoint xyzMin, IFMEPoint xyzMax)
    {
        synchronized (session_)
        {
            _jni_bounds(xyzMin, xyzMax);
        }
    }

    public boolean is3D()
    {
        synchronized (session_)
        {
            return _jni_is3D();
        }
    }

    public void force2D()
    {
        synchronized (session_)
        {
            _jni_force2D();
        }
    }

    public void force3D(double newZ)
    {
        synchronized (session_)
        {
            _jni_force3D(newZ);
        }
    }

    public void acceptGeometryVisitor(IFMEGeometryVisitor visitor)
            throws FMEException
    {
        // A visitor whose getVersion differs from kGeometryVisitorVersion is rejected with an
        // FMEException before visitAggregate is ever called.
        if (visitor.getVersion() != IFMEGeometryVisitor.kGeometryVisitorVersion)
            throw
                new FMEException("Incorrect visitor version for " +
                    visitor.getClass().getName() + ". Version " +
                    1 + " expected. Version " +
                    visitor.getVersion() + " received", 1, "");
        visitor.visitAggregate(this);
    }

    public double getArea()
    {
        synchronized (session_)
        {
            return _jni_getArea();
        }
    }

    /**
     * The order matters: iterators first, then the native delete if owned, then unregistering from
     * the session's geometry tools, and only then clearing session_, which that unregister call
     * still needs; a second call finds the handle zero and does nothing.
     */
    public synchronized void dispose()
    {
        if (session_ != null && nativeHandle_ != 0)
        {
            // remove the child iterators if any left, deleting them on native side while the
            // native aggregate they belong to still exists.
            disposeIterators();
            if (ownsNativeObject_)
            {
                synchronized (session_)
                {
                    _jni_delete();
                }
            }
            // remove from the link list of stored aggregates
            session_.geometryTools().removeAggregateReference(this);
            // reset native object
            nativeHandle_ = 0;
            session_ = null;
        }
    }

    public boolean isCollection()
    {
        synchronized (session_)
        {
            return _jni_isCollection();
        }
    }

    public void getMeasureNames(IFMEStringArray measureNames)
    {
        synchronized (session_)
        {
            _jni_getMeasureNames(measureNames);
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

    public boolean hasMeasures()
    {
        synchronized (session_)
        {
            return _jni_hasMeasures();
        }
    }

    public boolean measureExists(String measureName)
    {
        synchronized (session_)
        {
            return _jni_measureExists(measureName);
        }
    }

    public boolean defaultMeasureExists()
    {
        synchronized (session_)
        {
            return _jni_defaultMeasureExists();
        }
    }

    public void getAttributeNames(IFMEStringArray attributeNames)
    {
        synchronized (session_)
        {
            _jni_getAttributeNames(attributeNames);
        }
    }

    public void removeAttributes(String pattern)
    {
        synchronized (session_)
        {
            _jni_removeAttributes(pattern);
        }
    }

    public void copyAttributesFromGeometry(IFMEGeometry attributes,
        boolean skipHidden, String attributeSpecification, String options)
    {
        synchronized (session_)
        {
            _jni_copyAttributesFromGeometry(attributes, skipHidden, attributeSpecification, options);
        }
    }

    public void copyAttributesFromFeature(IFMEFeature attributes,
        boolean skipHidden, String attributeSpecification, String options)
    {
        synchronized (session_)
        {
            _jni_copyAttributesFromFeature(attributes, skipHidden, attributeSpecification, options);
        }
    }

    public void copyAttributesToFeature(IFMEFeature attributes,
        boolean skipHidden, String attributeSpecification, String options)
    {
        synchronized (session_)
        {
            _jni_copyAttributesToFeature(attributes, skipHidden, attributeSpecification, options);
        }
    }

    public void copyAttributeListFromFeature(IFMEFeature attributes,
        boolean skipHidden, IFMEStringArray attributeSpecification,
        String options)
    {
        synchronized (session_)
        {
            _jni_copyAttributeListFromFeature(attributes, skipHidden, attributeSpecification, options);
        }
    }

    public boolean getAttribute(String name)
            throws FMEException
    {
        synchronized (session_)
        {
            return _jni_getAttribute(name);
        }
    }

    public boolean getAttributeBoolean(String name)
            throws FMEException
    {
        synchronized (session_)
        {
            return _jni_getAttributeBoolean(name);
        }
    }

    public String getAttributeString(String name)
            throws FMEException
    {
        synchronized (session_)
        {
            return _jni_getAttributeString(name);
        }
    }

    public int getAttributeInt(String name)
            throws FMEException
    {
        synchronized (session_)
        {
            return _jni_getAttributeInt(name);
        }
    }

    public short getAttributeShort(String name)
            throws FMEException
    {
        synchronized (session_)
        {
            return _jni_getAttributeShort(name);
        }
    }

    public double getAttributeDouble(String name)
            throws FMEException
    {
        synchronized (session_)
        {
            return _jni_getAttributeDouble(name);
        }
    }

    public float getAttributeFloat(String name)
            throws FMEException
    {
        synchronized (session_)
        {
            return _jni_getAttributeFloat(name);
        }
    }

    public void setAttributeBoolean(String name, boolean value)
    {
        synchronized (session_)
        {
            _jni_setAttributeBoolean(name, value);
        }
    }

    public void setAttributeString(String name, String value)
            throws NullPointerException
    {
        // Only this setter rejects a null value in Java; the others pass their arguments straight
        // to the native layer.
        if (value == null)
            throw new NullPointerException("Attribute Value is null");
        else
        {
            synchronized (session_)
            {
                _jni_setAttributeString(name, value);
            }
        }
    }
    public void setAttributeInt(String name, int value)
    {
        synchronized (session_)
        {
            _jni_setAttributeInt(name, value);
        }
    }
    public void setAttributeShort(String name, short value)
    {
        synchronized (session_)
        {
            _jni_setAttributeShort(name, value);
        }
    }
    public void setAttributeDouble(String name, double value)
    {
        synchronized (session_)
        {
            _jni_setAttributeDouble(name, value);
        }
    }
    public void setAttributeFloat(String name, float value)
    {
        synchronized (session_)
        {
            _jni_setAttributeFloat(name, value);
        }
    }
    public int getAttributeType(String name)
    {
        synchronized (session_)
        {
            return _jni_getAttributeType(name);
        }
    }

    public void appendParts(IFMEAggregate parts)
    {
        synchronized (session_)
        {
            _jni_appendParts(parts);
        }
        // As with appendPart, the appended aggregate is flagged as not owning its native object
        // once its parts are handed over.
        FMEUtil.setOwnsNative(parts, false);
    }

    public boolean getMultipleGeometryFlag()
    {
        synchronized(session_) {
            return _jni_getMultipleGeometryFlag();
        }
    }
    public void setMultipleGeometryFlag(boolean flag)
    {
        synchronized(session_) {
            _jni_setMultipleGeometryFlag(flag);
        }
    }
    /**
     * The name accessors below simply forward to the label methods.
     */
    public String getName()
            throws FMEException
    {
        return getLabel();
    }
    public void setName(String name)
    {
        setLabel(name);
    }
    public void deleteName()
            throws FMEException
    {
        deleteLabel();
    }
    public int getGeometryDefinitionReference()
            throws FMEException
    {
        synchronized(session_) {
            return _jni_getGeometryDefinitionReference();
        }
    }
    public void getGeometryInstanceLocalOrigin(FMECoord3D vertex)
            throws FMEException
    {
        synchronized(session_) {
            _jni_getGeometryInstanceLocalOrigin(vertex);
        }
    }
    public void getGeometryInstanceMatrix(double matrix[][])
            throws FMEException
    {
        synchronized(session_) {
            _jni_getGeometryInstanceMatrix(matrix);
        }
    }
    public boolean hasGeometryInstance(boolean checkMatrix)
    {
        synchronized(session_) {
            return _jni_hasGeometryInstance(checkMatrix);
        }
    }
    public void setGeometryDefinitionReference(int definitionId)
    {
        synchronized(session_) {
            _jni_setGeometryDefinitionReference(definitionId);
        }
    }
    public void setGeometryInstanceLocalOrigin(double x, double y, double z)
    {
        synchronized(session_) {
            _jni_setGeometryInstanceLocalOrigin(x, y, z);
        }
    }
    public void setGeometryInstanceMatrix(double matrix[][])
    {
        synchronized(session_) {
            _jni_setGeometryInstanceMatrix(matrix);
        }
    }
    public void copyNameFromGeometry(IFMEGeometry geom)
    {
        copyLabelFromGeometry(geom);
    }

    /**
     * Every shown call site of these native methods wraps it in synchronized(session_).
     */
    private native void _jni_appendPart(IFMEGeometry part);
    private native void _jni_getIterator(IFMEGeometryIterator it);
    private native void _jni_destroyIterator(IFMEGeometryIterator it);
    private native IFMEGeometry _jni_getPartAt(int index);
    private native int _jni_numParts();
    private native IFMEGeometry _jni_removeLastPart();
    private native void _jni_scale(double xScale, double yScale, double zScale);
    private native void _jni_rotate2D(IFMEPoint pivot, double radAngle);
    private native void _jni_offset(IFMEPoint delta);
    private native boolean _jni_isAMulti();
    private native boolean _jni_isSimpleAggregate();
    private native void _jni_bounds(IFMEPoint xyzMin, IFMEPoint xyzMax);
    private native boolean _jni_is3D();
    private native void _jni_force2D();
    private native void _jni_force3D(double newZ);
    private native double _jni_getArea();
    private native boolean _jni_isCollection();
    private native boolean _jni_hasMeasures();
    private native boolean _jni_measureExists(String measureName);
    private native boolean _jni_defaultMeasureExists();
    private native void _jni_clearMeasures();
    private native void _jni_removeDefaultMeasure();
    private native void _jni_removeMeasure(String measureName);
    private native void _jni_renameMeasure(String oldName, String newName);
    private native void _jni_getMeasureNames(IFMEStringArray measureNames);
    private native void _jni_getAttributeNames(IFMEStringArray attributeNames);
    private native void _jni_removeAttributes(String pattern);
    private native void _jni_copyAttributesFromGeometry(IFMEGeometry attributes,
                                                        boolean skipHidden, String attributeSpecification,
                                                        String options);
    private native void _jni_copyAttributesFromFeature(IFMEFeature attributes,
                                                       boolean skipHidden, String attributeSpecification,
                                                       String options);
    private native void _jni_copyAttributesToFeature(IFMEFeature attributes,
                                                     boolean skipHidden, String attributeSpecification,
                                                     String options);
    private native void _jni_copyAttributeListFromFeature(IFMEFeature attributes,
                                                          boolean skipHidden, IFMEStringArray attributeSpecification,
                                                          String options);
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
    private native int _jni_getAttributeType(String name);
    private native void _jni_appendParts(IFMEAggregate parts);

    private native boolean _jni_getMultipleGeometryFlag();
    private native void _jni_setMultipleGeometryFlag(boolean flag);
    private native int _jni_getGeometryDefinitionReference();
    private native void _jni_getGeometryInstanceLocalOrigin(FMECoord3D vertex);
    private native void _jni_getGeometryInstanceMatrix(double matrix[][]);
    private native boolean _jni_hasGeometryInstance(boolean checkMatrix);
    private native void _jni_setGeometryDefinitionReference(int definitionId);
    private native void _jni_setGeometryInstanceLocalOrigin(double x, double y, double z);
    private native void _jni_setGeometryInstanceMatrix(double matrix[][]);

    public boolean hasName()
    {
        synchronized (session_)
        {
            return (_jni_hasName());
        }
    }

    public void removeAttributes2(final String attributeNames, final boolean ignoreInternalAttrs,
                                  final boolean ignoreSystemAttrs)
    {
        synchronized (session_)
        {
            _jni_removeAttributes2(attributeNames, ignoreInternalAttrs, ignoreSystemAttrs);
        }
    }

    public BigInteger getAttributeULongAsBigInt(final String name) throws FMEException
    {
        synchronized (session_)
        {
            BigInteger retBigInt;
            // The native side returns the unsigned 64-bit value as a signed long, so values with
            // the top bit set arrive negative.
            retBigInt = BigInteger.valueOf(_jni_getAttributeULongAsBigInt(name));
            if (retBigInt.compareTo(BigInteger.ZERO) < 0)
            {
                // Adding 2^64 restores the unsigned value: -1 becomes 18446744073709551615, and
                // non-negative values pass through unchanged.
                retBigInt = retBigInt.add(BigInteger.ONE.shiftLeft(64));
            }
            return (retBigInt);
        }
    }

    public long getAttributeLong(final String name) throws FMEException
    {
        synchronized (session_)
        {
            return (_jni_getAttributeLong(name));
        }
    }

    public FMEAttributeProperties getAttributeNullMissingAndType(final String name)
    {
        synchronized (session_)
        {
            return (_jni_getAttributeNullMissingAndType(name));
        }
    }

    public void setAttributeBigIntAsULong(final String name, final BigInteger value) throws FMEException
    {
        // The upper bound is 2 * Long.MAX_VALUE + 1, which is 2^64 - 1; values above it or below
        // zero throw FMEException with code 0, and a null value throws NullPointerException from
        // compareTo.
        BigInteger overflowChecking = BigInteger.valueOf(Long.MAX_VALUE);
        if (value.compareTo(overflowChecking.add(overflowChecking).add(BigInteger.ONE)) == 1 ||
        value.compareTo(BigInteger.ZERO) == -1)
        {
            throw new FMEException("Overflow error for setBigIntAsULongAttribute()", 0, "");
        }
        synchronized (session_)
        {
            // longValue keeps only the low 64 bits, so 2^64 - 1 is sent as -1; the native side
            // receives the bit pattern rather than a signed number.
            final long longValue = value.longValue();
            _jni_setAttributeBigIntAsULong(name, longValue);
        }
    }

    public void setAttributeLong(final String name, final long value)
    {
        synchronized (session_)
        {
            _jni_setAttributeLong(name, value);
        }
    }

    public void setLabel(final String label)
    {
        synchronized (session_)
        {
            _jni_setLabel(label);
        }
    }

    public String getLabel() throws FMEException
    {
        synchronized (session_)
        {
            return (_jni_getLabel());
        }
    }

    public void deleteLabel() throws FMEException
    {
        synchronized (session_)
        {
            _jni_deleteLabel();
        }
    }

    public void copyLabelFromGeometry(final IFMEGeometry sourceGeom)
    {
        synchronized (session_)
        {
            _jni_copyLabelFromGeometry(sourceGeom);
        }
    }

    public double[] boundingBox() throws FMEException
    {
        synchronized (session_)
        {
            return (_jni_boundingBox());
        }
    }

    public double[] boundingCube() throws FMEException
    {
        synchronized (session_)
        {
            return (_jni_boundingCube());
        }
    }

    public void setAttributeNullWithType(final String name, final int type)
    {
        synchronized (session_)
        {
            _jni_setAttributeNullWithType(name, type);
        }
    }

    private native boolean _jni_hasName();
    private native void _jni_removeAttributes2(String attributeNames, boolean ignoreInternalAttrs, boolean ignoreSystemAttrs);
    private native long _jni_getAttributeULongAsBigInt(String name);
    private native long _jni_getAttributeLong(String name);
    private native FMEAttributeProperties _jni_getAttributeNullMissingAndType(String name);
    private native void _jni_setAttributeBigIntAsULong(String name, long bitPattern);
    private native void _jni_setAttributeLong(String name, long value);
    private native void _jni_setLabel(String label);
    private native String _jni_getLabel();
    private native void _jni_deleteLabel();
    private native void _jni_copyLabelFromGeometry(IFMEGeometry sourceGeom);
    private native double[] _jni_boundingBox() throws FMEException;
    private native double[] _jni_boundingCube() throws FMEException;
    private native void _jni_setAttributeNullWithType(String name, int type);
}
