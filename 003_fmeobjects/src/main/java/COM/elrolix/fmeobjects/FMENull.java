/*
 * Wraps a native null-geometry object through JNI. Geometry questions that need no native call get
 * fixed answers in Java: type code 0, never 3D, area 0, and the force methods do nothing. Bounds,
 * measures, attributes and labels each lock the session and pass the call to a private native
 * method that works on the object behind nativeHandle_. dispose frees the native object only when
 * this wrapper owns it, then sets the handle to 0 and the session to null. After that, any method
 * that locks session_ throws NullPointerException, because synchronizing on null does, so the
 * wrapper must not be used after dispose.
 */
package COM.elrolix.fmeobjects;

import java.math.BigInteger;

/**
 * Package-private and final. Package code builds it from a session and a native handle, and the
 * private no-argument constructor leaves it with no session and handle 0.
 */
final class FMENull implements IFMENull {
	/**
	 * Lock object for every native call, so calls on one session never run native code at the same
	 * time; set to null by dispose.
	 */
	private FMESession session_ = null;
	/**
	 * Handle of the native object; 0 means there is none, which makes dispose do nothing.
	 */
	private long nativeHandle_ = 0;
	/**
	 * Starts as true; when package code sets it to false, dispose skips the native delete but
	 * still clears the handle and session.
	 */
	private boolean ownsNativeObject_ = true;

	long getNativeHandle() {
		return (nativeHandle_);
	}

	/**
	 * Lets package code hand ownership of the native object elsewhere, so that this wrapper's
	 * dispose will not free it.
	 */
	void setOwnsNative(final boolean ownsNative) {
		ownsNativeObject_ = ownsNative;
	}

	boolean getOwnsNative() {
		return (ownsNativeObject_);
	}

	/**
	 * Stores the handle without checking it; a handle of 0 gives a wrapper whose dispose does
	 * nothing.
	 */
	FMENull(final FMESession session, final long handle) {
		this.session_ = session;
		this.nativeHandle_ = handle;
	}

	/**
	 * Leaves session_ null and nativeHandle_ 0, so dispose on such an instance returns at once.
	 */
	private FMENull() {
	}

	/**
	 * Frees the native object; only dispose calls it, inside the session lock, and only when this
	 * wrapper owns the object.
	 */
	private native void _jni_delete();

    /**
     * A fixed classic type code of 0 for this geometry, answered without a native call.
     */
    public int classicType() {
        return (0);
    }

    /**
     * Native code writes the bounds into the two points the caller supplies, rather than returning
     * new ones.
     */
    public void bounds(final IFMEPoint lowP, final IFMEPoint highP) {
        synchronized (session_) {
            _jni_bounds(lowP, highP);
        }
    }

    private native void _jni_bounds(IFMEPoint lowP, IFMEPoint highP);

    /**
     * Always 2D here, which is why force2D and force3D below can do nothing.
     */
    public boolean is3D() {
        return (false);
    }

    public void force2D() {
    }

    public void force3D(final double zCoordinate) {
    }

    public void acceptGeometryVisitor(final IFMEGeometryVisitor visitor) throws FMEException {
        // The version is checked before any visiting, so a visitor built for another version is
        // rejected with error code 1 and visitNull is never called on it.
        if (visitor.getVersion() != IFMEGeometryVisitor.kGeometryVisitorVersion) {
            throw new FMEException("Incorrect visitor version for " + visitor.getClass().getName()
                    + ". Version 1 expected. Version " + visitor.getVersion()
                    + " received", 1, "");
        }
        visitor.visitNull(this);
    }

    public double getArea() {
        return 0;
    }

    /**
     * Locks this object and then the session, so two threads cannot both delete the native object.
     * A second call finds the handle already 0 and does nothing.
     */
    public synchronized void dispose() {
        if ((session_ != null) && (nativeHandle_ != 0)) {

            if (ownsNativeObject_) {
                synchronized (session_) {
                    _jni_delete();
                }
            }


            // Cleared even when the native object is not owned, so this wrapper stops pointing at
            // an object that someone else may free.
            nativeHandle_ = 0;
            session_ = null;
        }

    }

    public boolean isCollection() {
        synchronized (session_) {
            return (_jni_isCollection());
        }
    }

    private native boolean _jni_isCollection();

    /**
     * The native side fills the caller's string array with the measure names instead of returning
     * a new array.
     */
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

    private native boolean _jni_hasMeasures();

    private native boolean _jni_hasName();

    private native boolean _jni_measureExists(String measureName);

    private native boolean _jni_defaultMeasureExists();

    private native void _jni_clearMeasures();

    private native void _jni_removeDefaultMeasure();

    private native void _jni_removeMeasure(String measureName);

    private native void _jni_renameMeasure(String oldName, String newName);

    private native void _jni_getMeasureNames(IFMEStringArray names);

    /**
     * Like getMeasureNames, this fills the array the caller passes in.
     */
    public void getAttributeNames(final IFMEStringArray names) {
        synchronized (session_) {
            _jni_getAttributeNames(names);
        }
    }

    /**
     * All names go through as one string; how the native side splits or matches them is not
     * decided in Java.
     */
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

    /**
     * Returns the boolean answer from native code as it stands.
     */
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


    /**
     * Native code hands back the unsigned 64-bit value as a signed long with the same bits, and
     * this method turns it back into a non-negative BigInteger.
     */
    public BigInteger getAttributeULongAsBigInt(final String name) throws FMEException {
        synchronized (session_) {

            BigInteger retBigInt;
            retBigInt = BigInteger.valueOf(_jni_getAttributeULongAsBigInt(name));
            // A negative long means the top bit was set, so adding 2^64 gives the unsigned value.
            // For example, all bits set reads as -1, and -1 + 18446744073709551616 =
            // 18446744073709551615.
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

    /**
     * A null value is rejected before the lock is taken, with a NullPointerException carrying a
     * message; a null name is not checked here.
     */
    public void setAttributeString(final String name, final String value) throws NullPointerException {
        if(value == null){
            throw new NullPointerException ( "Attribute Value is null" ) ;
        }
        synchronized (session_) {
            _jni_setAttributeString(name, value);
        }
    }


    public void setAttributeBigIntAsULong(final String name, final BigInteger value) throws FMEException {
        // Allowed range is 0 to Long.MAX_VALUE * 2 + 1 = 18446744073709551615 (2^64 - 1); outside
        // it, FMEException with code 0 is thrown before locking. A null value throws
        // NullPointerException at compareTo.
        BigInteger overflowChecking = BigInteger.valueOf(Long.MAX_VALUE);
        if (value.compareTo(overflowChecking.add(overflowChecking).add(BigInteger.ONE)) == 1 ||
                value.compareTo(BigInteger.ZERO) == -1) {
            throw new FMEException("Overflow error for setBigIntAsULongAttribute()", 0, "");
        }

        synchronized (session_) {
            // longValue keeps only the low 64 bits, so values above Long.MAX_VALUE become negative
            // longs with the same bits: 2^63 becomes Long.MIN_VALUE and 2^64 - 1 becomes -1. This
            // is the reverse of what getAttributeULongAsBigInt does.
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

    /**
     * The type comes back as a bare int code from native code; Java does not check or map it.
     */
    public int getAttributeType(final String name) {
        synchronized (session_) {
            return (_jni_getAttributeType(name));
        }
    }

    /**
     * Label methods lock the session just like attribute methods; the deprecated name methods at
     * the end route through them.
     */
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

    /**
     * The array is built entirely by native code, which may also throw FMEException; Java neither
     * checks its length nor copies it.
     */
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

    /**
     * The null, missing and type details come back together in one native-built object, so the
     * caller makes one locked call instead of several.
     */
    public FMEAttributeProperties getAttributeNullMissingAndType(final String name) {
        synchronized (session_) {
            return (_jni_getAttributeNullMissingAndType(name));
        }
    }

    /**
     * Marks the attribute as null while recording a type code for it, which the caller passes
     * through unchecked.
     */
    public void setAttributeNullWithType(final String name, final int type) {
        synchronized (session_) {
            _jni_setAttributeNullWithType(name, type);
        }
    }

    /**
     * The native declarations below do the real work; each is called only from the public wrapper
     * of the same name, inside synchronized(session_).
     */
    private native void _jni_getAttributeNames(IFMEStringArray names);

    private native void _jni_removeAttributes(String attributeNames);

    private native void _jni_removeAttributes2(String attributeNames, boolean ignoreInternalAttrs,
                                               boolean ignoreSystemAttrs);

    private native void _jni_copyAttributesFromGeometry(IFMEGeometry sourceGeom, boolean overwrite, String prefix,
                                                        String suffix);

    private native void _jni_copyAttributesFromFeature(IFMEFeature sourceFeat, boolean overwrite, String prefix,
                                                       String suffix);

    private native void _jni_copyAttributesToFeature(IFMEFeature destFeat, boolean overwrite, String prefix,
                                                     String suffix);

    private native void _jni_copyAttributeListFromFeature(IFMEFeature sourceFeat, boolean deepCopy,
                                                          IFMEStringArray attributeNameList, String prefix);

    private native boolean _jni_getAttribute(String name);

    private native boolean _jni_getAttributeBoolean(String name);

    private native String _jni_getAttributeString(String name);

    /**
     * Returns the raw 64-bit pattern that getAttributeULongAsBigInt reads as unsigned.
     */
    private native long _jni_getAttributeULongAsBigInt(String name);

    private native long _jni_getAttributeLong(String name);

    private native int _jni_getAttributeInt(String name);

    private native short _jni_getAttributeShort(String name);

    private native double _jni_getAttributeDouble(String name);

    private native float _jni_getAttributeFloat(String name);

    private native void _jni_setAttributeBoolean(String name, boolean value);

    private native void _jni_setAttributeString(String name, String value);

    /**
     * Takes the 64-bit pattern produced by setAttributeBigIntAsULong, not a signed number.
     */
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



    /**
     * Kept for older callers; the name methods only forward to the label methods, so they follow
     * the same locking and exceptions.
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

}
