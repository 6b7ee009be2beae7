/*
 * Wraps a native ellipse geometry behind IFMEEllipse, sending nearly every call to a private
 * native _jni_ method while holding the monitor of the shared FMESession, so all native work done
 * through one session runs one call at a time. Each instance holds a session, a native handle and
 * an ownership flag. deleteNative and dispose free the native object only when the flag is set,
 * then clear the handle and session so that repeat calls do nothing. Once session_ is null, any
 * method that locks it throws NullPointerException, so the object must not be used after release.
 * Boundary arcs passed in or returned are flagged as not owning their native object, and the
 * visitor entry points check the visitor's version before dispatching to visitEllipse.
 */
package COM.elrolix.fmeobjects;

import java.math.BigInteger;

final class FMEEllipse implements IFMEEllipse
{
	/**
	 * Session whose monitor guards every native call and whose geometry tools dispose tells to
	 * drop this ellipse; it is set to null once the native object is released.
	 */
	private FMESession session_ = null;
	/**
	 * Native object handle; zero means no object is attached, which makes deleteNative and dispose
	 * do nothing.
	 */
	private long nativeHandle_ = 0;
	/**
	 * Defaults to true; when false, deleteNative and dispose detach from the native object without
	 * calling _jni_delete.
	 */
	private boolean ownsNativeObject_ = true;

	long getNativeHandle()
	{ return nativeHandle_; }

	/**
	 * Clearing the flag stops deleteNative and dispose from freeing the native object; it can be
	 * changed at any time after construction.
	 */
	void setOwnsNative(boolean owns)
	{ ownsNativeObject_ = owns; }

	boolean getOwnsNative()
	{ return ownsNativeObject_; }

	/**
	 * Wraps an existing native handle; ownership stays at its default of true until setOwnsNative
	 * changes it.
	 */
	FMEEllipse(FMESession session, long nativeHandle)
	{
		session_ = session;
		nativeHandle_ = nativeHandle;
	}
	
	/**
	 * Leaves session_ null and the handle zero, so deleteNative and dispose do nothing for an
	 * instance built this way.
	 */
	private FMEEllipse()
	{
	}
	
	private native void _jni_delete();

	/**
	 * Locks this object first, then the session. The handle and session are cleared whether or not
	 * the native object was owned, so a second call finds session_ null and returns. Unlike
	 * dispose, it does not ask the session's geometry tools to drop their reference.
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
			nativeHandle_ = 0;
			session_ = null;
		}
	}
	

	
	/**
	 * The boundary goes to native code first and is flagged as not owning only afterwards, so if
	 * the native call throws, newBoundary keeps its flag. For an arc that follows this class's
	 * pattern, a false flag means its own dispose will skip _jni_delete.
	 */
	public void setBoundary(IFMEArc newBoundary) throws FMEException
	{
		synchronized (session_) {
			_jni_setBoundary(newBoundary);
		}
		FMEUtil.setOwnsNative(newBoundary, false);
	}
	
	/**
	 * The returned arc is flagged as not owning its native object. If it follows this class's
	 * pattern, disposing it only detaches the wrapper and never calls _jni_delete.
	 */
	public IFMEArc getBoundaryAsArc()
	{
		IFMEArc result;
		synchronized (session_) {
			result = _jni_getBoundaryAsArc();
		}
		FMEUtil.setOwnsNative(result, false);
		
		return result;
	}
	
	
	public double getRotation()
	{
		double result;
		synchronized (session_) {
			result = _jni_getRotation();
		}
		
		return result;
	}
	
	public double getPrimaryRadius()
	{
		double result;
		synchronized (session_) {
			result = _jni_getPrimaryRadius();
		}
		
		return result;
	}
	
	
	public double getSecondaryRadius()
	{
		double result;
		synchronized (session_) {
			result = _jni_getSecondaryRadius();
		}
		
		return result;
	}
	
	/**
	 * Returns the native result unchanged; unlike the boundary getters, it sets no ownership flag
	 * on the result.
	 */
	public IFMELine getAsLine()
	{
		IFMELine result;
		synchronized (session_) {
			result = _jni_getAsLine();
		}
		
		return result;
	}
	
	public void setRotation(double rotation)
	{
		synchronized (session_) {
			_jni_setRotation(rotation);
		}
	}
	
	public void setPrimaryRadius(double primaryRadius)
	{
		synchronized (session_) {
			_jni_setPrimaryRadius(primaryRadius);
		}
	}
	
	
	public void setSecondaryRadius(double secondaryRadius)
	{
		synchronized (session_) {
			_jni_setSecondaryRadius(secondaryRadius);
		}
	}

	/**
	 * Handles ownership the same way as getBoundaryAsArc, but returns the boundary typed as a
	 * general curve.
	 */
	public IFMECurve getBoundaryAsCurve()
	{
		IFMECurve result;
		synchronized (session_) {
			result = _jni_getBoundaryAsCurve();
		}
		FMEUtil.setOwnsNative(result, false);
		
		return result;
	}
	
	private native void _jni_setBoundary(IFMEArc newBoundary);
	private native IFMEArc _jni_getBoundaryAsArc();
	private native double _jni_getRotation();
	private native double _jni_getPrimaryRadius();
	private native double _jni_getSecondaryRadius();
	private native IFMELine _jni_getAsLine();
	
	private native void _jni_setRotation(double rotation);
	private native void _jni_setPrimaryRadius(double primaryRadius);
	private native void _jni_setSecondaryRadius(double secondaryRadius);
	private native IFMECurve _jni_getBoundaryAsCurve(); 

	/**
	 * Accepts only version 1 visitors. Any other version raises FMEException with error number 1
	 * and an empty third argument before the visitor sees the ellipse; a visitor reporting version
	 * 2, for example, gets a message ending "Version 1 expected. Version 2 received". On success
	 * it calls visitor.visitEllipse(this).
	 */
	public void acceptSimpleAreaVisitor(IFMESimpleAreaVisitor visitor) throws FMEException
	{
		if (visitor.getVersion() != 1)
		{
			throw new FMEException("Incorrect visitor version for " +
							visitor.getClass().getName() +
							". Version " +
							1 +
							" expected. Version " + visitor.getVersion() +
							" received",
							1,
							"");
		}
		visitor.visitEllipse(this);
	}
		


	
	private native boolean _jni_isOriented(int orientation);
	private native void _jni_orient(int orientation);

	/**
	 * The orientation code goes to native code unchanged; Java does no range check on it.
	 */
	public boolean isOriented(int orientation)
	{
		boolean result;
		synchronized (session_) {
			result = _jni_isOriented(orientation);
		}
		
		return result;
	}
	
	public void orient(int orientation)
	{
		synchronized (session_) {
			_jni_orient(orientation);
		}
	}
	
	private native void _jni_reverse();
	private native void _jni_scale(double scaleX, double scaleY, double scaleZ);

	private native void _jni_rotate2D(IFMEPoint origin, double angle);
	private native void _jni_offset(IFMEPoint deltaPoint);

	public void reverse()
	{
		synchronized (session_) {
			_jni_reverse();
		}
	}
	
	/**
	 * All three factors go straight to native code; Java does not check for zero or negative
	 * values.
	 */
	public void scale(double scaleX, double scaleY, double scaleZ) throws FMEException
	{
		synchronized (session_) {
			_jni_scale(scaleX, scaleY, scaleZ);
		}
	}
	
	/**
	 * radianAngle is passed on without conversion, so a caller holding degrees must convert them
	 * first.
	 */
	public void rotate2D(IFMEPoint origin, double radianAngle) throws FMEException
	{
		synchronized (session_) {
			_jni_rotate2D(origin, radianAngle);
		}
	}
	
	public void offset(IFMEPoint deltaPoint) throws FMEException
	{
		synchronized (session_) {
			_jni_offset(deltaPoint);
		}
	}
	
	/**
	 * Applies the same version-1 check and visitEllipse dispatch as acceptSimpleAreaVisitor, here
	 * for the area visitor interface.
	 */
	public void acceptAreaVisitor(IFMEAreaVisitor visitor) throws FMEException {
		if (visitor.getVersion() != 1)
		{
			throw new FMEException("Incorrect visitor version for " +
							visitor.getClass().getName() +
							". Version " +
							1 +
							" expected. Version " + visitor.getVersion() +
							" received",
							1,
							"");
		}
		visitor.visitEllipse(this);
	}


	private native int _jni_classicType();
	private native void _jni_bounds(IFMEPoint min, IFMEPoint max);
	private native boolean _jni_is3D();
	private native void _jni_force2D();
	private native void _jni_force3D(double zValue);

	/**
	 * Returns the constant 1 without locking or entering native code, so unlike the other getters
	 * it still works after dispose has set session_ to null.
	 */
	public int classicType()
	{
		return 1;
	}
	
	/**
	 * Returns nothing itself; min and max are handed to native code together.
	 */
	public void bounds(IFMEPoint min, IFMEPoint max)
	{
		synchronized (session_) {
			_jni_bounds(min, max);
		}
	}
	
	public boolean is3D()
	{
		boolean result;
		synchronized (session_) {
			result = _jni_is3D();
		}
		
		return result;
	}
	
	public void force2D()
	{
		synchronized (session_) {
			_jni_force2D();
		}
	}
	
	public void force3D(double zValue)
	{
		synchronized (session_) {
			_jni_force3D(zValue);
		}
	}


	/**
	 * Compares the version against IFMEGeometryVisitor.kGeometryVisitorVersion instead of a
	 * literal; otherwise it matches the other accept methods.
	 */
	public void acceptGeometryVisitor(IFMEGeometryVisitor visitor) throws FMEException {
		if (visitor.getVersion() != IFMEGeometryVisitor.kGeometryVisitorVersion)
		{
			throw new FMEException("Incorrect visitor version for " +
							visitor.getClass().getName() +
							". Version " +
							1 +
							" expected. Version " + visitor.getVersion() +
							" received",
							1,
							"");
		}
		visitor.visitEllipse(this);
	}


	private native double _jni_getArea();

	public double getArea()
	{
		double result;
		synchronized (session_) {
			result = _jni_getArea();
		}
		
		return result;
	}
	

	/**
	 * Follows the same release steps as deleteNative and adds removeEllipseReference on the
	 * session's geometry tools. That call has to come before session_ is set to null, because it
	 * reaches the tools through session_. It runs even when this object does not own the native
	 * ellipse.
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
			session_.geometryTools().removeEllipseReference(this);
			nativeHandle_ = 0;
			session_ = null;
		}
	}
	
	private native boolean _jni_isCollection();
	private native boolean _jni_hasMeasures();
	private native boolean _jni_measureExists(String name);
	private native boolean _jni_defaultMeasureExists();
	private native void _jni_clearMeasures();
	private native void _jni_getMeasureNames(IFMEStringArray nameArray);

	private native void _jni_getAttributeNames(IFMEStringArray nameArray);
	private native void _jni_removeAttributes(String attributePattern);
	private native void _jni_copyAttributesFromGeometry(IFMEGeometry source, boolean overwrite, String limitPattern, String excludePattern);
	private native void _jni_copyAttributesFromFeature(IFMEFeature source, boolean overwrite, String limitPattern, String excludePattern);
	private native void _jni_copyAttributesToFeature(IFMEFeature target, boolean overwrite, String limitPattern, String excludePattern);
	private native boolean _jni_getAttribute(String attribute);
	private native boolean _jni_getAttributeBoolean(String attribute);
	private native String _jni_getAttributeString(String attribute);
	private native int _jni_getAttributeInt(String attribute);
	private native short _jni_getAttributeShort(String attribute);
	private native double _jni_getAttributeDouble(String attribute);
	private native float _jni_getAttributeFloat(String attribute);
	private native void _jni_setAttributeBoolean(String attribute, boolean value);
	private native void _jni_setAttributeString(String attribute, String value);
	private native void _jni_setAttributeInt(String attribute, int value);
	private native void _jni_setAttributeShort(String attribute, short value);
	private native void _jni_setAttributeDouble(String attribute, double value);
	private native void _jni_setAttributeFloat(String attribute, float value);
		
	
	public boolean isCollection()
	{
		boolean result;
		synchronized (session_) {
			result = _jni_isCollection();
		}
		
		return result;
	}
	
	/**
	 * The caller supplies nameArray; the method itself returns nothing.
	 */
	public void getMeasureNames(IFMEStringArray nameArray)
	{
		synchronized (session_) {
			_jni_getMeasureNames(nameArray);
		}
	}
	
	
	public void clearMeasures()
	{
		synchronized (session_) {
			_jni_clearMeasures();
		}
	}
	
	public boolean hasMeasures()
	{
		boolean result;
		synchronized (session_) {
			result = _jni_hasMeasures();
		}
		
		return result;
	}
	
	public boolean measureExists(String name)
	{
		boolean result;
		synchronized (session_) {
			result = _jni_measureExists(name);
		}
		
		return result;
	}
	
	public boolean defaultMeasureExists()
	{
		boolean result;
		synchronized (session_) {
			result = _jni_defaultMeasureExists();
		}
		
		return result;
	}

	public void getAttributeNames(IFMEStringArray nameArray)
	{
		synchronized (session_) {
			_jni_getAttributeNames(nameArray);
		}
	}
	
	public void removeAttributes(String attributePattern)
	{
		synchronized (session_) {
			_jni_removeAttributes(attributePattern);
		}
	}
	
	/**
	 * overwrite, limitPattern and excludePattern are passed on untouched, so any pattern matching
	 * happens in native code.
	 */
	public void copyAttributesFromGeometry(IFMEGeometry source, boolean overwrite, String limitPattern, String excludePattern)
	{
		synchronized (session_) {
			_jni_copyAttributesFromGeometry(source, overwrite, limitPattern, excludePattern);
		}
	}
	
	public void copyAttributesFromFeature(IFMEFeature source, boolean overwrite, String limitPattern, String excludePattern)
	{
		synchronized (session_) {
			_jni_copyAttributesFromFeature(source, overwrite, limitPattern, excludePattern);
		}
	}
	
	public void copyAttributesToFeature(IFMEFeature target, boolean overwrite, String limitPattern, String excludePattern)
	{
		synchronized (session_) {
			_jni_copyAttributesToFeature(target, overwrite, limitPattern, excludePattern);
		}
	}
	
	/**
	 * Each typed getter from here on locks the session only around the native read and returns the
	 * value directly; no Java code here throws, so any FMEException comes from the native side.
	 */
	public boolean getAttribute(String attribute) throws FMEException
	{
		boolean result;
		synchronized (session_) {
			result = _jni_getAttribute(attribute);
		}
		
		return result;
	}
	
	public boolean getAttributeBoolean(String attribute) throws FMEException
	{
		boolean result;
		synchronized (session_) {
			result = _jni_getAttributeBoolean(attribute);
		}
		
		return result;
	}
	
	public String getAttributeString(String attribute) throws FMEException
	{
		String result;
		synchronized (session_) {
			result = _jni_getAttributeString(attribute);
		}
		
		return result;
	}
	
	public int getAttributeInt(String attribute) throws FMEException
	{
		int result;
		synchronized (session_) {
			result = _jni_getAttributeInt(attribute);
		}
		
		return result;
	}
	
	public short getAttributeShort(String attribute) throws FMEException
	{
		short result;
		synchronized (session_) {
			result = _jni_getAttributeShort(attribute);
		}
		
		return result;
	}
	
	public double getAttributeDouble(String attribute) throws FMEException
	{
		double result;
		synchronized (session_) {
			result = _jni_getAttributeDouble(attribute);
		}
		
		return result;
	}
	
	public float getAttributeFloat(String attribute) throws FMEException
	{
		float result;
		synchronized (session_) {
			result = _jni_getAttributeFloat(attribute);
		}
		
		return result;
	}
	
	public void setAttributeBoolean(String attribute, boolean value)
	{
		synchronized (session_) {
			_jni_setAttributeBoolean(attribute, value);
		}
	}
	
	public void setAttributeString(String attribute, String value)
	{
		synchronized (session_) {
			_jni_setAttributeString(attribute, value);
		}
	}
	
	public void setAttributeInt(String attribute, int value)
	{
		synchronized (session_) {
			_jni_setAttributeInt(attribute, value);
		}
	}
	
	public void setAttributeShort(String attribute, short value)
	{
		synchronized (session_) {
			_jni_setAttributeShort(attribute, value);
		}
	}
	
	public void setAttributeDouble(String attribute, double value)
	{
		synchronized (session_) {
			_jni_setAttributeDouble(attribute, value);
		}
	}
	
	public void setAttributeFloat(String attribute, float value)
	{
		synchronized (session_) {
			_jni_setAttributeFloat(attribute, value);
		}
	}

	public void removeDefaultMeasure()
	{
		synchronized (session_) {
			_jni_removeDefaultMeasure();
		}
	}

	public void removeMeasure(final String measureName)
	{
		synchronized (session_) {
			_jni_removeMeasure(measureName);
		}
	}

	public void renameMeasure(final String sourceName, final String destName)
	{
		synchronized (session_) {
			_jni_renameMeasure(sourceName, destName);
		}
	}

	public boolean hasName()
	{
		synchronized (session_) {
			return (_jni_hasName());
		}
	}

	public void removeAttributes2(final String attributeNames, final boolean ignoreInternalAttrs,
								final boolean ignoreSystemAttrs)
	{
		synchronized (session_) {
			_jni_removeAttributes2(attributeNames, ignoreInternalAttrs, ignoreSystemAttrs);
		}
	}

	public void copyAttributeListFromFeature(final IFMEFeature sourceFeat, final boolean deepCopy,
											final IFMEStringArray attributeNameList, final String prefix)
	{
		synchronized (session_) {
			_jni_copyAttributeListFromFeature(sourceFeat, deepCopy, attributeNameList, prefix);
		}
	}

	/**
	 * Native code returns the unsigned 64-bit value as a signed long bit pattern, and negative
	 * results are raised by 2^64 to recover the unsigned value. For example, a long of -1 (all 64
	 * bits set) becomes -1 + 18446744073709551616 = 18446744073709551615; values that are not
	 * negative pass through unchanged.
	 */
	public BigInteger getAttributeULongAsBigInt(final String name) throws FMEException
	{
		synchronized (session_) {
			BigInteger retBigInt;
			retBigInt = BigInteger.valueOf(_jni_getAttributeULongAsBigInt(name));
			if (retBigInt.compareTo(BigInteger.ZERO) < 0) {
				retBigInt = retBigInt.add(BigInteger.ONE.shiftLeft(64));
			}
			return (retBigInt);
		}
	}

	public long getAttributeLong(final String name) throws FMEException
	{
		synchronized (session_) {
			return (_jni_getAttributeLong(name));
		}
	}

	public int getAttributeType(final String name)
	{
		synchronized (session_) {
			return (_jni_getAttributeType(name));
		}
	}

	public FMEAttributeProperties getAttributeNullMissingAndType(final String name)
	{
		synchronized (session_) {
			return (_jni_getAttributeNullMissingAndType(name));
		}
	}

	public void setAttributeBigIntAsULong(final String name, final BigInteger value) throws FMEException
	{
		// 2 * Long.MAX_VALUE + 1 equals 2^64 - 1 = 18446744073709551615, the largest unsigned
		// 64-bit value. Anything above it, or below zero, throws FMEException with error number 0
		// before the session is locked.
		BigInteger overflowChecking = BigInteger.valueOf(Long.MAX_VALUE);
		if (value.compareTo(overflowChecking.add(overflowChecking).add(BigInteger.ONE)) == 1 ||
		value.compareTo(BigInteger.ZERO) == -1) {
			throw new FMEException("Overflow error for setBigIntAsULongAttribute()", 0, "");
		}
		synchronized (session_) {
			// longValue keeps only the low 64 bits, so values above Long.MAX_VALUE arrive as
			// negative longs with the same bit pattern. For example, 18446744073709551615 becomes
			// -1, which getAttributeULongAsBigInt turns back into the original value.
			final long longValue = value.longValue();
			_jni_setAttributeBigIntAsULong(name, longValue);
		}
	}

	public void setAttributeLong(final String name, final long value)
	{
		synchronized (session_) {
			_jni_setAttributeLong(name, value);
		}
	}

	public void setLabel(final String label)
	{
		synchronized (session_) {
			_jni_setLabel(label);
		}
	}

	public String getLabel() throws FMEException
	{
		synchronized (session_) {
			return (_jni_getLabel());
		}
	}

	public void deleteLabel() throws FMEException
	{
		synchronized (session_) {
			_jni_deleteLabel();
		}
	}

	public void copyLabelFromGeometry(final IFMEGeometry sourceGeom)
	{
		synchronized (session_) {
			_jni_copyLabelFromGeometry(sourceGeom);
		}
	}

	/**
	 * The array comes straight from native code, which decides its length and layout.
	 */
	public double[] boundingBox() throws FMEException
	{
		synchronized (session_) {
			return (_jni_boundingBox());
		}
	}

	public double[] boundingCube() throws FMEException
	{
		synchronized (session_) {
			return (_jni_boundingCube());
		}
	}

	/**
	 * type is passed on as a raw int code; Java does not check it.
	 */
	public void setAttributeNullWithType(final String name, final int type)
	{
		synchronized (session_) {
			_jni_setAttributeNullWithType(name, type);
		}
	}

	/**
	 * The deprecated name methods forward to the label methods, so a name and a label are the same
	 * stored value.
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

	private native void _jni_removeDefaultMeasure();
	private native void _jni_removeMeasure(String measureName);
	private native void _jni_renameMeasure(String oldName, String newName);
	private native boolean _jni_hasName();
	private native void _jni_removeAttributes2(String attributeNames, boolean ignoreInternalAttrs, boolean ignoreSystemAttrs);
	private native void _jni_copyAttributeListFromFeature(IFMEFeature sourceFeat, boolean deepCopy, IFMEStringArray attributeNameList, String prefix);
	/**
	 * Returns the unsigned value's raw 64-bit pattern as a signed long; only
	 * getAttributeULongAsBigInt calls it.
	 */
	private native long _jni_getAttributeULongAsBigInt(String name);
	private native long _jni_getAttributeLong(String name);
	private native int _jni_getAttributeType(String name);
	private native FMEAttributeProperties _jni_getAttributeNullMissingAndType(String name);
	/**
	 * bitPattern holds an unsigned value in two's complement form, as produced by
	 * setAttributeBigIntAsULong.
	 */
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
