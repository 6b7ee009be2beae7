/*
 * Wraps a native multi-solid geometry object behind the IFMEMultiSolid interface, keeping only a
 * long handle to it and a flag saying whether this wrapper owns it. Most public methods take the
 * monitor of the shared FMESession and forward to a private native method of the same name, so all
 * calls through one session run one at a time. Ownership moves with the data: solids appended
 * here, and multi-solids merged in, are marked as no longer owning their native objects, and parts
 * read back by index are handed out unowned. dispose deletes the native object only when this
 * wrapper owns it, then clears the handle and the session.
 */
package COM.elrolix.fmeobjects;

import java.math.BigInteger;

/**
 * Final, and its constructors are package-private or private, so instances are created only inside
 * this package and always with a session.
 */
final class FMEMultiSolid implements IFMEMultiSolid
{


	/**************************************************************************
	 *									  *
	 *			Protected Methods/Variables			  *
	 *  							  				   *
	 **************************************************************************/

	

	long getNativeHandle()
	{
		// The raw native handle; it is 0 once dispose has run.
		return nativeHandle_;
	}


	boolean getOwnsNative()
	{
		// Tells whether dispose will delete the native object; other wrappers clear this flag
		// through FMEUtil when ownership moves to a parent geometry.
		return ownsNativeObject_;
	}


	void setNativeHandle(long nativeHandle)
	{
		nativeHandle_ = nativeHandle;
		// Adopting a handle always means taking ownership; a caller that must not own it has to
		// call setOwnsNative(false) afterwards.
		setOwnsNative(true);
	}


	void setOwnsNative(boolean ownsNativeObject)
	{
		ownsNativeObject_ = ownsNativeObject;
	}


	/**
	 * Wraps an existing native object and owns it through setNativeHandle; the handle is not
	 * checked, so 0 gives a wrapper that dispose treats as already released.
	 */
	FMEMultiSolid(FMESession session, long nativeHandle)
	{
		session_ = session;
		setNativeHandle(nativeHandle);
	}



	/**************************************************************************
	 *									  *
	 *			Constructors			  	  *
	 *  							  				   *
	 **************************************************************************/

	FMEMultiSolid(FMESession session, IFMEMultiSolid otherMultiSolid)
	{
		session_ = session;
		// The native initialization runs under the session lock, like every other native call, so
		// it cannot overlap other calls on the same session.
		synchronized (session_)
		{
			// The Java code never assigns nativeHandle_ on this path; only the native side can set
			// it, from otherMultiSolid.
			_jni_initialize(otherMultiSolid);
		}
		// Set after the native call, so if that call throws, the flag keeps its initializer value.
		ownsNativeObject_ = true;
	}



	/**************************************************************************
	 *									  *
	 *			Private Constructors/Methods		  	  *
	 *  							  				   *
	 **************************************************************************/

	// constructors
	private FMEMultiSolid() {}
	
	/**
	 * Native counterparts of the constructors and of dispose; _jni_delete is called only from
	 * dispose and only when this wrapper owns the native object.
	 */
	private native void _jni_initialize(IFMEMultiSolid otherMultiSolid);
	private native void _jni_delete();



	/**************************************************************************
	 *									  *
	 *				Public Methods				  *
	 *  							  				   *
	 **************************************************************************/
	public int getGeometryClass()
	{
		// A fixed constant for every instance, returned without locking the session or calling
		// native code.
		return 31;
	}

	public void appendPart(IFMESolid part)
	{
		// A null part is silently ignored: no native call is made and no ownership changes.
		if (part == null)
			return;

		synchronized (session_)
		{
			_jni_appendPart(part);
		}

		// After the native append, this multi-solid holds the part, so the part's own wrapper must
		// not delete it on dispose; this step comes after the native call so ownership is cleared
		// only when the append did not throw.
		FMEUtil.setOwnsNative(part, false);
	}

	public IFMESolidIterator getIterator()
	{
		// The iterator is built empty on the same session, filled in by the native call, and then
		// linked to this object as its parent.
		FMESolidIterator iterator = new FMESolidIterator(session_);

		synchronized (session_)
		{
			_jni_getIterator(iterator);
		}

		// The parent link is set after the native fill, when the iterator is already bound to this
		// geometry.
		iterator.setParent(this);

		return iterator;
	}

	/**
	 * Precondition: it must be an iterator returned by getIterator, because it is cast to
	 * FMESolidIterator after the native destroy, and a different implementation throws
	 * ClassCastException there.
	 */
	public void destroyIterator(IFMESolidIterator it)
	{
		synchronized (session_)
		{
			_jni_destroyIterator(it);
		}
				
		((FMESolidIterator)it).cleanUp();
	}


	/**
	 * byValue is passed straight to native code; the result and any FMEException come from there.
	 */
	public int getAppearanceReference(boolean byValue)
		throws FMEException
	{
		int appearance;

		synchronized (session_)
		{
			appearance = _jni_getAppearanceReference(byValue);
		}

		return appearance;
	}


	public IFMESolid getPartAt(int index)
	{
		IFMESolid obj;
		synchronized (session_)
		{
			obj = _jni_getPartAt(index);
		}

		// A returned part stays owned by this multi-solid, so its wrapper is marked unowned; a
		// null result, for example for an index with no part, is returned as is.
		if (obj != null)
			FMEUtil.setOwnsNative(obj, false);

		return obj;
	}


	public int numParts()
	{
		int num;
		synchronized (session_)
		{
			num = _jni_numParts();
		}

		return num;
	}


	/**
	 * Returns the wrapper exactly as native code produced it; unlike getPartAt, no ownership flag
	 * is changed here.
	 */
	public IFMESolid removeLastPart()
	{
		IFMESolid obj;
		synchronized (session_)
		{
			obj = _jni_removeLastPart();
		}

		return obj;
	}


	public void resolvePartDefaults()
	{
		synchronized (session_)
		{
			_jni_resolvePartDefaults();
		}
	}


	/**
	 * Scale factors per axis are handed to native code unchanged; no range or zero check is made
	 * in Java.
	 */
	public void scale(
		double sx,
		double sy,
		double sz)
		throws FMEException
	{
		synchronized (session_)
		{
			_jni_scale(sx, sy, sz);
		}
	}


	/**
	 * appr and cascade go to native code unchanged; any FMEException it raises reaches the caller.
	 */
	public void setAppearanceReference(
		int appr,
		boolean cascade)
		throws FMEException
	{
		synchronized (session_)
		{
			_jni_setAppearanceReference(appr, cascade);
		}
	}


	public void rotate2D(
		IFMEPoint point,
		double degrees)
		throws FMEException
	{
		synchronized (session_)
		{
			_jni_rotate2D(point, degrees);
		}
	}


	public void offset(
		IFMEPoint point)
		throws FMEException
	{
		synchronized (session_)
		{
			_jni_offset(point);
		}
	}


	public IFMEMultiCurve getAsWireframe()
	{
		IFMEMultiCurve obj;
		synchronized (session_)
		{
			obj = _jni_getAsWireframe();
		}

		return obj;
	}


	public void appendParts(IFMEMultiSolid otherMSolid)
	{
		// A null argument is a no-op, the same as in appendPart.
		if (otherMSolid == null)
			return;

		synchronized (session_)
		{
			_jni_appendParts(otherMSolid);
		}

		// The other multi-solid is marked unowned after the merge, so disposing its wrapper no
		// longer deletes its native object.
		FMEUtil.setOwnsNative(otherMSolid, false);
	}


	public int classicType()
	{
		int ctype;
		synchronized (session_)
		{
			ctype = _jni_classicType();
		}

		return ctype;
	}


	/**
	 * Results are written into the two points the caller supplies rather than returned.
	 */
	public void bounds(
		IFMEPoint minimum,
		IFMEPoint maximum)
	{
		synchronized (session_)
		{
			_jni_bounds(minimum, maximum);
		}
	}


	public boolean is3D()
	{
		boolean is3D;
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


	public void force3D(
		double value)
	{
		synchronized (session_)
		{
			_jni_force3D(value);
		}
	}


	/**
	 * Takes no session lock itself; any locking happens inside the visitor's calls back into this
	 * object.
	 */
	public void acceptGeometryVisitor(
		IFMEGeometryVisitor visitor)
		throws FMEException
	{
		// only version 1 visitors are accepted
		if (visitor.getVersion() != IFMEGeometryVisitor.kGeometryVisitorVersion)
		{
			// Thrown with error code 1 when the visitor's version differs from
			// IFMEGeometryVisitor.kGeometryVisitorVersion; visitMultiSolid is then never called.
			throw new FMEException(
				"Incorrect visitor version for " + visitor.getClass().getName() + ". " +
				"Version 2 expected. " +
				"Version " + visitor.getVersion() + " received",
				1,
				"");
		}

		// Double dispatch: the visitor gets this object typed as a multi-solid.
		visitor.visitMultiSolid(this);
	}


	public double getArea()
	{
		double area;
		synchronized (session_)
		{
			area = _jni_getArea();
		}

		return area;
	}


	// remove references to base objects and free dynamically allocated memory.
	public synchronized void dispose()
	{
		// Repeated calls are no-ops because both fields are cleared below; a wrapper with handle 0
		// is never passed to native delete.
		if (session_ != null && nativeHandle_ != 0)
		{
			// An unowned wrapper, such as a part handed out by getPartAt, only drops its
			// references here; the parent geometry keeps and later frees the native object.
			if (ownsNativeObject_ == true)
			{
				synchronized (session_)
				{
					_jni_delete();
				}
			}

			nativeHandle_ = 0;
			// With session_ null, any later method that synchronizes on it throws
			// NullPointerException.
			session_ = null;
		}
	}

	public boolean isCollection()
	{
		boolean isCollection;
		
		synchronized(session_)
		{
			isCollection = _jni_isCollection();
		}
		
		return isCollection;
	}


	/**
	 * Names are added to the caller's string array, not returned.
	 */
	public void getMeasureNames(IFMEStringArray stringArray)
	{
		synchronized(session_)
		{
			_jni_getMeasureNames(stringArray);
		}
	}


	public void clearMeasures()
	{
		synchronized(session_)
		{
			_jni_clearMeasures();
		}
	}


	public void removeDefaultMeasure()
	{
		synchronized(session_)
		{
			_jni_removeDefaultMeasure();
		}
	}


	public void removeMeasure(String name)
	{
		synchronized(session_)
		{
			_jni_removeMeasure(name);
		}
	}
	
	public void renameMeasure(String originalName, String newName)
	{
		synchronized(session_)
		{
			_jni_renameMeasure(originalName, newName);
		}
	}


	public boolean hasMeasures()
	{
		boolean hasMeasures;
		
		synchronized(session_)
		{
			hasMeasures = _jni_hasMeasures();
		}

		return hasMeasures;
	}


	public boolean hasName()
	{
		boolean hasName;

		synchronized(session_)
		{
			hasName = _jni_hasName();
		}

		return hasName;
	}


	public boolean measureExists(String name)
	{
		boolean measureExists;
		
		synchronized(session_)
		{
			measureExists = _jni_measureExists(name);
		}

		return measureExists;
	}


	public boolean defaultMeasureExists()
	{
		boolean defaultMeasureExists;
		
		synchronized(session_)
		{
			defaultMeasureExists = _jni_defaultMeasureExists();
		}

		return defaultMeasureExists;
	}

	public void getAttributeNames(IFMEStringArray stringArray)
	{
		synchronized(session_)
		{
			_jni_getAttributeNames(stringArray);
		}
	}


	public void removeAttributes(String name)
	{
		synchronized(session_)
		{
			_jni_removeAttributes(name);
		}
	}


	public void removeAttributes2(String fromAttr, boolean noRegEx, boolean noCase)
	{
		synchronized(session_)
		{
			_jni_removeAttributes2(fromAttr, noRegEx, noCase);
		}
	}


	public void copyAttributesFromGeometry(IFMEGeometry fromGeometry, boolean overwrite, String fromAttr, String toAttr)
	{
		synchronized(session_)
		{
			_jni_copyAttributesFromGeometry(fromGeometry, overwrite, fromAttr, toAttr);
		}
	}


	public void copyAttributesFromFeature(IFMEFeature fromFeature, boolean overwrite, String fromAttr, String toAttr)
	{
		synchronized(session_)
		{
			_jni_copyAttributesFromFeature(fromFeature, overwrite, fromAttr, toAttr);
		}
	}


	public void copyAttributesToFeature(IFMEFeature toFeature, boolean overwrite, String fromAttr, String toAttr)
	{
		synchronized(session_)
		{
			_jni_copyAttributesToFeature(toFeature, overwrite, fromAttr, toAttr);
		}
	}


	public void copyAttributeListFromFeature(IFMEFeature fromFeature, boolean useArrayFmt, IFMEStringArray fromSA, String toAttrName)
	{
		synchronized(session_)
		{
			_jni_copyAttributeListFromFeature(fromFeature, useArrayFmt, fromSA, toAttrName);
		}
	}


	/**
	 * Each typed getter locks the session, reads the value in native code and returns it
	 * unchanged; FMEException comes from the native side.
	 */
	public boolean getAttribute(String attrName) throws FMEException
	{
		boolean attrVal;
		synchronized(session_)
		{
			attrVal = _jni_getAttribute(attrName);
		}
		return attrVal;
	}


	public boolean getAttributeBoolean(String attrName) throws FMEException
	{
		boolean attrVal;
		synchronized(session_)
		{
			attrVal = _jni_getAttributeBoolean(attrName);
		}
		return attrVal;
	}

	public String getAttributeString(String attrName) throws FMEException
	{
		String attrVal;
		synchronized(session_)
		{
			attrVal = _jni_getAttributeString(attrName);
		}
		return attrVal;
	}


	public BigInteger getAttributeULongAsBigInt(String attrName) throws FMEException
	{
		BigInteger attrVal;
		synchronized(session_)
		{
			// Native code hands over the 64 unsigned bits in a signed long, so values of 2^63 and
			// above arrive negative.
			BigInteger bigInt = BigInteger.valueOf(_jni_getAttributeULongAsBigInt(attrName));
			//test the signed value here :
			if( bigInt.compareTo(BigInteger.ZERO) < 0 )
			{
				BigInteger max_unsigned_plus_one = (BigInteger.ONE).shiftLeft(64);

				// Adding 2^64 turns the signed bits back into the unsigned value; for example -1
				// becomes 18446744073709551615 and Long.MIN_VALUE becomes 9223372036854775808.
				bigInt = bigInt.add(max_unsigned_plus_one);
			}
			attrVal = bigInt;
		}
		return attrVal;
	}


	public long getAttributeLong(String attrName) throws FMEException
	{
		long attrVal;
		synchronized(session_)
		{
			attrVal = _jni_getAttributeLong(attrName);
		}
		return attrVal;
	}


	public int getAttributeInt(String attrName) throws FMEException
	{
		int attrVal;
		synchronized(session_)
		{
			attrVal = _jni_getAttributeInt(attrName);
		}
		return attrVal;
	}


	public short getAttributeShort(String attrName) throws FMEException
	{
		short attrVal;
		synchronized(session_)
		{
			attrVal = _jni_getAttributeShort(attrName);
		}
		return attrVal;
	}


	public double getAttributeDouble(String attrName) throws FMEException
	{
		double attrVal;
		synchronized(session_)
		{
			attrVal = _jni_getAttributeDouble(attrName);
		}
		return attrVal;
	}


	public float getAttributeFloat(String attrName) throws FMEException
	{
		float attrVal;
		synchronized(session_)
		{
			attrVal = _jni_getAttributeFloat(attrName);
		}
		return attrVal;
	}

	public void setAttributeBoolean(String attrName, boolean attrVal)
	{
		synchronized(session_)
		{
			_jni_setAttributeBoolean(attrName, attrVal);
		}
	}


	public void setAttributeString(String attrName, String attrVal) throws NullPointerException
	{
		// Checked before taking the lock, so a null value never reaches native code; attrName
		// itself is not checked.
		if(attrVal == null){
			throw new NullPointerException("Attribute Value is null");
		}
		synchronized(session_)
		{
			_jni_setAttributeString(attrName, attrVal);
		}
	}


	/**
	 * Accepts 0 to 2^64-1 and passes the value to native code as the same 64 bits in a signed
	 * long; a null attrVal throws NullPointerException at the first compareTo.
	 */
	public void setAttributeBigIntAsULong(String attrName, BigInteger attrVal) throws FMEException
	{
		//test the supplied value here :
		BigInteger max_signed = BigInteger.valueOf(Long.MAX_VALUE);

		boolean exceeds_maximum = false;
		boolean exceeds_minimum = false;
		// The bound is 2*Long.MAX_VALUE+1, which is 18446744073709551615, the largest unsigned
		// 64-bit value; anything larger sets the flag.
		if( attrVal.compareTo(max_signed.add(max_signed).add(BigInteger.ONE)) == 1 )
		{
			exceeds_maximum = true;
		}
		if( attrVal.compareTo(BigInteger.ZERO) == -1 )
		{
			exceeds_minimum = true;
		}

		if( exceeds_maximum || exceeds_minimum )
		{
			// Both overflow cases throw with error code 0 before the session is locked.
			throw new FMEException("Overflow error for setBigIntAsULongAttribute()", 0, "");
		}
		else
		{
			// longValue keeps the low 64 bits, so 9223372036854775808 (2^63) is sent as
			// Long.MIN_VALUE and 2^64-1 as -1; getAttributeULongAsBigInt reverses this.
			long long_attrVal = attrVal.longValue();

			synchronized(session_)
			{
				_jni_setAttributeBigIntAsULong(attrName, long_attrVal);
			}
		}
	}


	/**
	 * The typed setters lock the session and pass name and value to native code unchanged; unlike
	 * setAttributeString, they make no null or range check in Java.
	 */
	public void setAttributeLong(String attrName, long attrVal)
	{
		synchronized(session_)
		{
			_jni_setAttributeLong(attrName, attrVal);
		}
	}


	public void setAttributeInt(String attrName, int attrVal)
	{
		synchronized(session_)
		{
			_jni_setAttributeInt(attrName, attrVal);
		}
	}


	public void setAttributeShort(String attrName, short attrVal)
	{
		synchronized(session_)
		{
			_jni_setAttributeShort(attrName, attrVal);
		}
	}


	public void setAttributeDouble(String attrName, double attrVal)
	{
		synchronized(session_)
		{
			_jni_setAttributeDouble(attrName, attrVal);
		}
	}


	public void setAttributeFloat(String attrName, float attrVal)
	{
		synchronized(session_)
		{
			_jni_setAttributeFloat(attrName, attrVal);
		}
	}

	/**
	 * The type code is returned as native code reports it; no mapping is done in Java.
	 */
	public int getAttributeType(String attrName)
	{
		int attrType;

		synchronized(session_)
		{
			attrType = _jni_getAttributeType(attrName);
		}

		return attrType;
	}


	public String getLabel() throws FMEException
	{
		String label;

		synchronized(session_)
		{
			label = _jni_getLabel();
		}

		return label;
	}


	public void setLabel(String label)
	{
		synchronized(session_)
		{
			_jni_setLabel(label);
		}
	}


	public void deleteLabel() throws FMEException
	{
		synchronized(session_)
		{
			_jni_deleteLabel();
		}
	}


	public void copyLabelFromGeometry(IFMEGeometry fromGeometry)
	{
		synchronized(session_)
		{
			_jni_copyLabelFromGeometry(fromGeometry);
		}
	}

	/**
	 * The array comes straight from native code; its length and order are fixed there.
	 */
	public double[] boundingBox() throws FMEException
	{
		double[] bounding;

		synchronized (session_)
		{
			bounding = _jni_boundingBox();
		}

		return bounding;
	}


	public double[] boundingCube() throws FMEException
	{
		double[] bounding;

		synchronized (session_)
		{
			bounding = _jni_boundingCube();
		}

		return bounding;
	}


	/**
	 * Returns the native-built properties object describing whether the attribute is null or
	 * missing and what its type is.
	 */
	public FMEAttributeProperties getAttributeNullMissingAndType(String attrName)
	{
		FMEAttributeProperties attrProps;

		synchronized(session_)
		{
			attrProps = _jni_getAttributeNullMissingAndType(attrName);
		}

		return attrProps;
	}


	public void setAttributeNullWithType(String attrName, int attributeType)
	{
		synchronized(session_)
		{
			_jni_setAttributeNullWithType(attrName, attributeType);
		}
	}


	// Deprecated. Same functionality exists in Name/Label category
	@Deprecated
	public void setName(String name)
	{
		// Each deprecated name method only delegates to its label counterpart, so both families
		// read and write the same label.
		setLabel(name);
	}


	@Deprecated
	public String getName() throws FMEException
	{
		return getLabel();
	}



	@Deprecated
	public void deleteName() throws FMEException
	{
		deleteLabel();
	}


	// Deprecated. Same functionality exists in Name/Label category
	@Deprecated
	public void copyNameFromGeometry(IFMEGeometry fromGeometry)
	{
		copyLabelFromGeometry(fromGeometry);
	}


	/**************************************************************************
	 *									  *
	 *				JNI Methods				  *
	 *  							  				   *
	 **************************************************************************/

    private native void _jni_appendPart(IFMESolid part);
    /**
     * Fills the iterator object that getIterator has just constructed.
     */
    private native void _jni_getIterator(FMESolidIterator it);
    private native void _jni_destroyIterator(IFMESolidIterator it);
    private native int _jni_getAppearanceReference(boolean byValue) throws FMEException;
    private native IFMESolid _jni_getPartAt(int index);
     private native int _jni_numParts();
     private native IFMESolid _jni_removeLastPart();
     private native void _jni_resolvePartDefaults();
     private native void _jni_scale(double sx, double sy, double sz);
     private native void _jni_setAppearanceReference(int appr, boolean cascade) throws FMEException;
     private native void _jni_rotate2D(IFMEPoint point, double degrees);
     private native void _jni_offset(IFMEPoint point);
     private native IFMEMultiCurve _jni_getAsWireframe();
     private native void _jni_appendParts(IFMEMultiSolid otherMSolid);
     private native int _jni_classicType();
     private native void _jni_bounds(IFMEPoint minimum, IFMEPoint maximum);
     private native boolean _jni_is3D();
     private native void _jni_force2D();
     private native void _jni_force3D(double value);
     private native double _jni_getArea();
     private native boolean _jni_isCollection();
    private native void _jni_getMeasureNames(IFMEStringArray stringArray);
    private native void _jni_clearMeasures();
    private native void _jni_removeDefaultMeasure();
    private native void _jni_removeMeasure(String name);
    private native void _jni_renameMeasure(String originalName, String newName);
    private native boolean _jni_hasMeasures();
    private native boolean _jni_hasName();
    private native boolean _jni_measureExists(String name);
    private native boolean _jni_defaultMeasureExists();
    private native void _jni_getAttributeNames(IFMEStringArray stringArray);
    private native void _jni_removeAttributes(String name);
    private native void _jni_removeAttributes2(String fromAttr, boolean noRegEx, boolean noCase);
    private native void _jni_copyAttributesFromGeometry(IFMEGeometry fromGeometry, boolean overwrite, String fromAttr, String toAttr);
    private native void _jni_copyAttributesFromFeature(IFMEFeature fromFeature, boolean overwrite, String fromAttr, String toAttr);
    private native void _jni_copyAttributesToFeature(IFMEFeature toFeature, boolean overwrite, String fromAttr, String toAttr);
    private native void _jni_copyAttributeListFromFeature(IFMEFeature fromFeature, boolean useArrayFmt, IFMEStringArray fromSA, String toAttrName);
    private native boolean _jni_getAttribute(String attrName);
    private native boolean _jni_getAttributeBoolean(String attrName);
    private native String _jni_getAttributeString(String attrName);
    /**
     * Returns the unsigned value's raw bits as a signed long; only getAttributeULongAsBigInt
     * converts them.
     */
    private native long _jni_getAttributeULongAsBigInt(String attrName);
    private native long _jni_getAttributeLong(String attrName);
    private native int _jni_getAttributeInt(String attrName);
    private native short _jni_getAttributeShort(String attrName);
    private native double _jni_getAttributeDouble(String attrName);
    private native float _jni_getAttributeFloat(String attrName);
    private native void _jni_setAttributeBoolean(String attrName, boolean attrVal);
    private native void _jni_setAttributeString(String attrName, String attrVal);
    /**
     * Receives the low 64 bits of a value that setAttributeBigIntAsULong has already
     * range-checked.
     */
    private native void _jni_setAttributeBigIntAsULong(String attrName, long attrVal);
    private native void _jni_setAttributeLong(String attrName, long attrVal);
    private native void _jni_setAttributeInt(String attrName, int attrVal);
    private native void _jni_setAttributeShort(String attrName, short attrVal);
    private native void _jni_setAttributeDouble(String attrName, double attrVal);
    private native void _jni_setAttributeFloat(String attrName, float attrVal);
    private native int _jni_getAttributeType(String attrName);
    private native String _jni_getLabel();
    private native void _jni_setLabel(String label);
    private native void _jni_deleteLabel();
    private native void _jni_copyLabelFromGeometry(IFMEGeometry fromGeometry);
     private native double[] _jni_boundingBox() throws FMEException;
     private native double[] _jni_boundingCube() throws FMEException;
     private native FMEAttributeProperties _jni_getAttributeNullMissingAndType(String attrName);
    private native void _jni_setAttributeNullWithType(String attrName, int attributeType);

	/**************************************************************************
	 *									  *
	 *				Private Data Members		  		  *
	 *  								   *
	 **************************************************************************/


	private FMESession session_ = null;

	/**
	 * 0 means no native object, either never set or released by dispose; dispose skips native
	 * deletion when it is 0.
	 */
	private long nativeHandle_ = 0;
	/**
	 * Starts true and is cleared when a parent geometry takes over the native object, which then
	 * decides whether dispose calls _jni_delete.
	 */
	private boolean ownsNativeObject_ = true;


} // FMEMultiSolid
