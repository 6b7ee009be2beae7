package COM.elrolix.fmeobjects;

import java.math.BigInteger;

/**
 * Implements the IFMEGeometryInstance interface.
 */
public class FMEGeometryInstance implements IFMEGeometryInstance {

	/**
	 * A reference to the session.
	 */
	private FMESession session_ = null;

	/**
	 * The C++ shared pointer represented by C++ FMEGeometryPlusPtr<FMEGeometryInstance>
	 */
	private long nativeHandle_ = 0;

	/**
	 * Whether the native object is owned by the wrapper.
	 */
	private boolean ownsNativeObject_ = true;

	/**
	 * Used internally to get the C++ shared pointer.
	 *
	 * @return long
	 */
	long getNativeHandle(){
		// Returns 0 once dispose has run.
		return nativeHandle_;
	}

	/**
	 * Sets whether the object implementation is owned by this wrapper object.
	 *
	 * @param ownsNativeObject Whether underlying C++ object should be destroyed when this wrapper is disposed
	 */
	void setOwnsNative(boolean ownsNativeObject){
		// With false, dispose only clears this wrapper and leaves the native object alive for
		// whoever owns it.
		ownsNativeObject_ = ownsNativeObject;
	}

	/**
	 * Returns whether the object implementation is owned by this wrapper object.
	 * @return boolean
	 */
	boolean getOwnsNative(){
		return ownsNativeObject_;
	}

	/**
	 * Constructor used to wrap C++ object.
	 *
	 * @param nativeObject A C++ shared pointer represented by C++ FMEGeometryPlusPtr<FMEGeometryInstance>
	 */
	FMEGeometryInstance(FMESession session, long nativeObject){
		// The session must be non-null, because the methods that call native code lock on it.
		// Ownership keeps its default of true, so dispose deletes the native object unless
		// setOwnsNative(false) is called first.
		session_ = session;
		nativeHandle_ = nativeObject;
	}

	/**
	 * Leaves session_ null and nativeHandle_ 0, the same state dispose produces, so dispose on
	 * such an object does nothing.
	 */
	private FMEGeometryInstance(){

	}

	/**
	 * Destroys this object.
	 * @return void
	 */
	private native void _jni_delete();

	/**
	 * @see IFMEGeometry#getGeometryClass()
	 */
	public int getGeometryClass(){
		// A fixed value for every instance. It needs no native call and no session lock, so it
		// still works after dispose.
		return 37;
	}

	/**
	 * @see IFMEGeometry#classicType()
	 */
	public int classicType(){
		// Fixed like getGeometryClass and likewise usable after dispose.
		return 512;
	}

	/*
	 API for IFMEGeometryInstance
	*/

	/**
	 * Applies the given scale factors to this geometry.
	 * @param factorX Scale along the X-axis.
	 * @param factorY Scale along the Y-axis.
	 * @param factorZ Scale along the Z-axis.
	 * @return void
	 */
	public void scale(double factorX, double factorY, double factorZ){
		// Every native call on this wrapper is made while holding the session object's monitor.
		// Calls from different threads that lock the same session therefore run one at a time. The
		// monitor is reentrant, so a nested call on the same thread does not block.
		synchronized (session_){
			_jni_scale(factorX, factorY, factorZ);
		}
	}

	private native void _jni_scale(double factorX, double factorY, double factorZ);

	/**
	 * Rotates the geometry around a given IFMEPoint.
	 * @param center the center of rotation.
	 * @param degreeAngle angle of rotation with respect to the positive X-axis.
	 * @return void
	 */
	public void rotate2D(IFMEPoint center, double degreeAngle){
		synchronized (session_){
			_jni_rotate2D(center, degreeAngle);
		}
	}

	private native void _jni_rotate2D(IFMEPoint center, double degreeAngle);

	/**
	 * Applies the given offset to this geometry.
	 * @param offset The offset value
	 * @return void
	 */
	public void offset(IFMEPoint offset){
		synchronized (session_){
			_jni_offset(offset);
		}
	}

	private native void _jni_offset(IFMEPoint offset);

	/**
	 * Sets the appearance reference to the geometry instance.
	 * @param appearanceReference The appearance reference.
	 * @param override Whether to override the appearance reference.
	 * @return boolean
	 */
	public boolean setAppearanceReference(int appearanceReference, boolean override){
		synchronized (session_){
			return _jni_setAppearanceReference(appearanceReference, override);
		}
	}

	private native boolean _jni_setAppearanceReference(int appearanceReference, boolean override);

	/**
	 * Returns the appearance reference.
	 * @param recurse Whether to return the overriding appearance reference (true) or the encapsulated object's geometry
	 *  definition (false).
	 * @return int
	 */
	public int getAppearanceReference(boolean recurse)throws FMEException{
		synchronized (session_){
			return _jni_getAppearanceReference(recurse);
		}
	}

	private native int _jni_getAppearanceReference(boolean recurse);

	/**
	 * Sets the reference geometry or the geometry definition
	 * @param geomDefReference the reference geometry
	 * @return boolean
	 */
	public boolean setGeometryDefinitionReference(int geomDefReference){
		synchronized (session_){
			return _jni_setGeometryDefinitionReference(geomDefReference);
		}
	}

	private native boolean _jni_setGeometryDefinitionReference(int geomDefReference);

	/**
	 * Gets the geometry definition index
	 * @return The geometry definition index
	 */
	public int getGeometryDefinitionReference(){
		synchronized (session_){
			return _jni_getGeometryDefinitionReference();
		}
	}

	private native int _jni_getGeometryDefinitionReference();

	/**
	 * Sets the instance local origin.
	 * @param x The value for the X-axis.
	 * @param y The value for the Y-axis.
	 * @param z The value for the Z-axis.
	 * @return  void
	 */
	public void setLocalOrigin(double x, double y, double z){
		synchronized (session_){
			_jni_setLocalOrigin(x, y, z);
		}
	}

	private native void _jni_setLocalOrigin(double x, double y, double z);

	/**
	 * Returns the instance local origin.
	 *
	 * @param origin The local origin point to be updated.
	 * @return void
	 */
	public void getLocalOrigin(FMECoord3D origin){
		synchronized (session_){
			// origin is filled in by the native call rather than returned; the caller supplies the
			// object.
			_jni_getLocalOrigin(origin);
		}
	}

	private native void _jni_getLocalOrigin(FMECoord3D origin);

	/**
	 * Returns true if a transformation matrix is defined for this instance.
	 * @return boolean
	 */
	public boolean hasTransformationMatrix(){
		synchronized (session_){
			return _jni_hasTransformationMatrix();
		}
	}

	public native boolean _jni_hasTransformationMatrix();

	/**
	 * Retrieves the current transformation matrix for this instance.
	 * @param result The result transformation matrix is updated.
	 * @return void
	 */
	public void getTransformationMatrix(double[][] result){
		synchronized (session_){
			// result is written by the native call rather than returned; the caller allocates the
			// array.
			_jni_getTransformationMatrix(result);
		}
	}

	public native void _jni_getTransformationMatrix(double[][] result);

	/**
	 * Sets the matrix that will be used for transforming the current reference geometry.
	 * @param matrix a transformation matrix
	 * @return void
	 */
	public void setTransformationMatrix(double[][] matrix){
		synchronized (session_){
			_jni_setTransformationMatrix(matrix);
		}
	}

	public native void _jni_setTransformationMatrix(double[][] matrix);

	/**
	 * Instantiates the referenced geometry of this instance.
	 * @return IFMEGeometry
	 */
	public IFMEGeometry instantiate(){
		synchronized (session_){
			return _jni_instantiate();
		}
	}

	private native IFMEGeometry _jni_instantiate();

	/*
	 API for IFMEGeometry
	*/

	/**
	 * Accepts and applies FMEGeometryVisitor in geometry instance.
	 * @param visitor The visitor to apply on this instance.
	 * @return void
	 */
	public void acceptGeometryVisitor(IFMEGeometryVisitor visitor)throws FMEException{
		// Only visitor version 1 is accepted. Any other version fails with error code 1 before the
		// visitor is called.
		if (visitor.getVersion() != IFMEGeometryVisitor.kGeometryVisitorVersion){
			throw new FMEException("Incorrect visitor version for " + visitor.getClass().
								   getName() + ". Version 1 expected. Version " + visitor.getVersion() +
								   " received", 1,
								   "");
		}

		// The visitor runs without this method holding the session lock. The methods it calls back
		// into take the lock themselves.
		visitor.visitGeometryInstance(this);
	}

	/**
	 * Retrieves the attribute names of this geometry into an <code>IFMEStringArray</code>.
	 * @param stringArray Already allocated IFMEStringArray object.
	 */
	public void getAttributeNames(IFMEStringArray stringArray){
		synchronized (session_){
			// The caller's array receives the names; nothing is returned.
			_jni_getAttributeNames(stringArray);
		}
	}

	private native void _jni_getAttributeNames(IFMEStringArray stringArray);

	/**
	 * Retrieves total area of the geometry.
	 * Linear geometries have no area.
	 * @return  double
	 */
	public double getArea(){
		synchronized (session_){
			return _jni_getArea();
		}
	}

	private native double _jni_getArea();

	/**
	 * Retrieves whether this geometry has an associated name.
	 * @return boolean
	 */
	public boolean hasName(){
		synchronized (session_){
			return _jni_hasName();
		}
	}

	private native boolean _jni_hasName();

	/**
	 * Attempts to query if this geometry contains a given measure.
	 * @param measureName The measure name
	 * @return boolean
	 */
	public boolean measureExists(String measureName){
		synchronized (session_){
			return _jni_measureExists(measureName);
		}
	}

	private native boolean _jni_measureExists(String measureName);

	/**
	 * Attempts to query if this geometry contains a default measure.
	 * The default measure is an unnamed measure.
	 * @return boolean
	 */
	public boolean defaultMeasureExists(){
		synchronized (session_){
			return _jni_defaultMeasureExists();
		}
	}

	private native boolean _jni_defaultMeasureExists();

	/**
	 * Returns the measure names for this geometry.
	 * @param result The IFMEStringArray to be updated.
	 * @return void
	 */
	public void getMeasureNames(IFMEStringArray result){
		synchronized (session_){
			_jni_getMeasureNames(result);
		}
	}

	private native void _jni_getMeasureNames(IFMEStringArray result);

	/**
	 * Removes all measures from this geometry.
	 * @return void
	 */
	public void clearMeasures(){
		synchronized (session_){
			_jni_clearMeasures();
		}
	}

	private native void _jni_clearMeasures();

	/**
	 * Removes the default measure from this geometry.
	 * The default measure is the unnamed measure.
	 * @return void
	 */
	public void removeDefaultMeasure(){
		synchronized (session_){
			_jni_removeDefaultMeasure();
		}
	}

	private native void _jni_removeDefaultMeasure();

	/**
	 * Removes the named measure from this geometry.
	 * @param measureName The measure name.
	 * @return void
	 */
	public void removeMeasure(String measureName){
		synchronized (session_){
			_jni_removeMeasure(measureName);
		}
	}

	private native void _jni_removeMeasure(String measureName);

	/**
	 * Renames the given measure on this geometry.
	 * @param oldName Existing name of measure to be renamed.
	 * @param newName New name to be applied to the specified measure.
	 * @return void
	 */
	public void renameMeasure(String oldName, String newName){
		synchronized (session_){
			_jni_renameMeasure(oldName, newName);
		}
	}

	private native void _jni_renameMeasure(String oldName, String newName);

	/**
	 * Retrieves whether this geometry contains any measures.
	 * @return boolean
	 */
	public boolean hasMeasures(){
		synchronized (session_){
			return _jni_hasMeasures();
		}
	}

	private native boolean _jni_hasMeasures();

	/**
	 * Retrieves whether this geometry is a collections of sub-geometries.
	 * @return boolean
	 */
	public boolean isCollection(){
		synchronized (session_){
			return _jni_isCollection();
		}
	}

	private native boolean _jni_isCollection();

	/**
	 * Copies attributes to this geometry from another geometry (the sender).
	 * @param sender Geometry from which to copy attributes.
	 * @param overwrite If true, any existing geometry attributes will be set to the
	 *    values from the sender. If false, existing geometry attributes will not be
	 *    overwritten.
	 * @return void
	 */
	public void copyAttributesFromGeometry(IFMEGeometry sender,
										   boolean overwrite,
										   String pattern,
										   String value2){
		synchronized (session_){
			_jni_copyAttributesFromGeometry(sender, overwrite, pattern, value2);
		}
	}

	private native void _jni_copyAttributesFromGeometry(IFMEGeometry sender,
														boolean overwrite,
														String pattern,
														String value2);

	/**
	 * Copies attributes to the receiver feature.
	 * @param receiver The receiver feature to copy attributes to.
	 * @param overwrite If true, existing attributes of the receiver will be
	 *    overwritten. If false, they will not be overwritten.
	 * @param pattern Optional wildcard search string of attribute names to copy.
	 * @param value2 Optional wildcard search string to exclude attribute names from
	 *    transfer.
	 * @return void
	 */
	public void copyAttributesToFeature(IFMEFeature receiver,
										boolean overwrite,
										String pattern,
										String value2){
		synchronized (session_){
			_jni_copyAttributesToFeature(receiver, overwrite, pattern, value2);
		}
	}

	private native void _jni_copyAttributesToFeature(IFMEFeature receiver,
													 boolean overwrite,
													 String pattern,
													 String value2);

	/**
	 * Copies attributes from a feature into the geometry attributes.
	 * @param sender Feature from where the attributes come from.
	 * @param overwrite If true, any existing geometry attributes will be set to the
	 *    values from the sender. If false, existing geometry attributes will not be
	 *    overwritten.
	 * @param pattern Optional wildcard search string of attribute names to copy.
	 * @param value2 Optional wildcard search string for excluding attributes from
	 *    copying.
	 * @return void
	 */
	public void copyAttributesFromFeature(IFMEFeature sender,
										  boolean overwrite,
										  String pattern,
										  String value2){
		synchronized (session_){
			_jni_copyAttributesFromFeature(sender, overwrite, pattern, value2);
		}
	}

	private native void _jni_copyAttributesFromFeature(IFMEFeature sender,
													   boolean overwrite,
													   String pattern,
													   String value2);

	/**
	 * Copies the listed attributes from a feature into the geometry attributes.
	 * @param sender Feature from where the attributes come from.
	 * @param overwrite If true, any existing geometry attributes will be set to the
	 *    values from the sender. If false, existing geometry attributes will not be
	 *    overwritten.
	 * @param stringArray List of attribute names to be copied.
	 * @param value1 Optional wildcard search string for excluding attributes from
	 *    copying.
	 * @return void
	 */
	public void copyAttributeListFromFeature(IFMEFeature sender,
											 boolean overwrite,
											 IFMEStringArray stringArray,
											 String value1){
		synchronized (session_){
			_jni_copyAttributeListFromFeature(sender, overwrite, stringArray, value1);
		}
	}

	private native void _jni_copyAttributeListFromFeature(IFMEFeature sender,
														  boolean overwrite,
														  IFMEStringArray stringArray,
														  String value1);

	/**
	 * Retrieve an attribute value for this geometry.
	 * <p/>
	 * This function returns true if and only if an attribute value can be retrieved.
	 * <p/>
	 * @param attributeName The attribute name for which to retrieve the value.
	 * @return boolean
	 */
	public boolean getAttribute(String attributeName)throws FMEException{
		synchronized (session_){
			return _jni_getAttribute(attributeName);
		}
	}

	private native boolean _jni_getAttribute(String attributeName);

	/**
	 * Retrieves the specified boolean attribute value from this geometry.
	 * This function is a companion to
	 * #IFMEGeometry::getAttributeType
	 * @param attributeName The boolean attribute name for which to retrieve the
	 *    value.
	 * @return boolean
	 */
	public boolean getAttributeBoolean(String attributeName)throws FMEException{
		synchronized (session_){
			return _jni_getAttributeBoolean(attributeName);
		}
	}

	private native boolean _jni_getAttributeBoolean(String attributeName);

	/**
	 * Retrieves the specified string attribute value from this geometry.
	 * This function is a companion to
	 * #IFMEGeometry::getAttributeType
	 * @param attributeName The string attribute name for which to retrieve the
	 *    value.
	 * @return String
	 */
	public String getAttributeString(String attributeName)throws FMEException{
		synchronized (session_){
			return _jni_getAttributeString(attributeName);
		}
	}

	private native String _jni_getAttributeString(String attributeName);

	/**
	 * Returns the attribute as a BigInteger from 0 to 2^64 - 1, the unsigned reading of the 64
	 * bits that the native call returns.
	 */
	public BigInteger getAttributeULongAsBigInt(String attributeName)throws FMEException{
		synchronized (session_){
			// The native side hands back the unsigned 64-bit value in a signed long, so values at
			// or above 2^63 arrive negative.
			BigInteger bigint = BigInteger.valueOf(_jni_getAttributeULongAsBigInt(
					attributeName));

			BigInteger bigint0 = BigInteger.ZERO;

			// A negative signed value stands for an unsigned value above Long.MAX_VALUE
			if (bigint.compareTo(bigint0) < 0){
				// Adding 2^64 restores the unsigned value: -1 becomes 18446744073709551615 and
				// Long.MIN_VALUE becomes 9223372036854775808. Non-negative values pass through
				// unchanged.
				bigint = bigint.add(BigInteger.ONE.shiftLeft(64));
			}

			return bigint;
		}
	}

	private native long _jni_getAttributeULongAsBigInt(String attributeName);

	/**
	 * Retrieves the specified integer attribute value from this geometry.
	 * This function is a companion to
	 * #IFMEGeometry::getAttributeType
	 * @param attributeName The integer attribute name for which to retrieve the
	 *    value.
	 * @return long
	 */
	public long getAttributeLong(String attributeName)throws FMEException{
		synchronized (session_){
			return _jni_getAttributeLong(attributeName);
		}
	}

	private native long _jni_getAttributeLong(String attributeName);

	/**
	 * Retrieves the specified integer attribute value from this geometry.
	 * This function is a companion to
	 * #IFMEGeometry::getAttributeType
	 * @param attributeName The integer attribute name for which to retrieve the
	 *    value.
	 * @return int
	 */
	public int getAttributeInt(String attributeName)throws FMEException{
		synchronized (session_){
			return _jni_getAttributeInt(attributeName);
		}
	}

	private native int _jni_getAttributeInt(String attributeName);

	/**
	 * Retrieves the specified short attribute value from this geometry.
	 * This function is a companion to
	 * #IFMEGeometry::getAttributeType
	 * @param attributeName The short attribute name for which to retrieve the
	 *    value.
	 * @return short
	 */
	public short getAttributeShort(String attributeName)throws FMEException{
		synchronized (session_){
			return _jni_getAttributeShort(attributeName);
		}
	}

	private native short _jni_getAttributeShort(String attributeName);

	/**
	 * Retrieves the specified floating point attribute value from this geometry.
	 * This function is a companion to
	 * #IFMEGeometry::getAttributeType
	 * @param attributeName The floating point attribute name for which to retrieve
	 *    the value.
	 * @return double
	 */
	public double getAttributeDouble(String attributeName)throws FMEException{
		synchronized (session_){
			return _jni_getAttributeDouble(attributeName);
		}
	}

	private native double _jni_getAttributeDouble(String attributeName);

	/**
	 * Retrieves the specified floating point attribute value from this geometry.
	 * This function is a companion to #IFMEGeometry::getAttributeType
	 */
	public float getAttributeFloat(String attributeName)throws FMEException{
		synchronized (session_){
			return _jni_getAttributeFloat(attributeName);
		}
	}

	private native float _jni_getAttributeFloat(String attributeName);

	/**
	 * Retrieves the type of attribute from this geometry.
	 * @param attributeName The attribute name for which to retrieve the type.
	 * @return int
	 */
	public int getAttributeType(String attributeName){
		synchronized (session_){
			return _jni_getAttributeType(attributeName);
		}
	}

	private native int _jni_getAttributeType(String attributeName);

	/**
	 * Retrieves the specified attribute properties from this geometry.
	 * @param attributeName The attribute name for which to retrieve the
	 *    properties.
	 * @return FMEAttributeProperties
	 */
	public FMEAttributeProperties getAttributeNullMissingAndType(String attributeName){
		synchronized (session_){
			return _jni_getAttributeNullMissingAndType(attributeName);
		}
	}

	private native FMEAttributeProperties _jni_getAttributeNullMissingAndType(
			String attributeName);

	/**
	 * Sets the value of the specified boolean attribute in this geometry.
	 * This can be used to create a new boolean attribute or to set the value
	 * of an existing boolean attribute in this geometry.
	 * @param attributeName The string attribute name whose value is to be set.
	 * @param value The boolean value to be set into the specified attribute.
	 * @return void
	 */
	public void setAttributeBoolean(String attributeName, boolean value){
		synchronized (session_){
			_jni_setAttributeBoolean(attributeName, value);
		}
	}

	private native void _jni_setAttributeBoolean(String attributeName, boolean value);

	/**
	 * Sets the value of the specified string attribute in this geometry.
	 * This can be used to create a new string attribute or to set the value
	 * of an existing string attribute in this geometry.
	 * @param attributeName The string attribute name whose value is to be set.
	 * @param value The string value to be set into the specified attribute.
	 * @return void
	 */
	public void setAttributeString(String attributeName, String value)
			throws NullPointerException{
		// The null check runs before the lock, so a null value never reaches the native call. A
		// null attributeName is not checked here.
		if (value == null){
			throw new NullPointerException("Attribute Value is null");
		}

		synchronized (session_){
			_jni_setAttributeString(attributeName, value);
		}
	}

	private native void _jni_setAttributeString(String attributeName, String value);

	/**
	 * Accepts only 0 through 2^64 - 1 and stores that value as the same 64 bits in a signed long.
	 * A null value throws NullPointerException from compareTo before any native call.
	 */
	public void setAttributeBigIntAsULong(String attributeName, BigInteger value)
			throws FMEException{
		BigInteger bigintMaxLong = BigInteger.valueOf(Long.MAX_VALUE);
		// MAX_VALUE + MAX_VALUE + 1 = 2^64 - 1 = 18446744073709551615, the largest unsigned 64-bit
		// value.
		BigInteger bigintMaxUnsignedLong = bigintMaxLong.add(bigintMaxLong).add(
				BigInteger.ONE);
		BigInteger bigintZero = BigInteger.ZERO;

		// Check if value is out of bound, if so, throw FMEException
		if ((value.compareTo(bigintMaxUnsignedLong) == 1) ||
			(value.compareTo(bigintZero) == -1)){
			// Reached for values above 2^64 - 1 or below zero, with error code 0.
			// BigInteger.compareTo returns exactly -1, 0 or 1, so the equality tests cover both
			// bounds. Nothing is stored and the lock is not taken.
			throw new FMEException("Overflow error for setBigIntAsULongAttribute()", 0, "");
		}

		// longValue keeps the low 64 bits, so values above Long.MAX_VALUE become negative: 2^64 -
		// 1 becomes -1 and 2^63 becomes Long.MIN_VALUE. getAttributeULongAsBigInt reverses this
		// mapping.
		long longValue = value.longValue();

		synchronized (session_){
			_jni_setAttributeBigIntAsULong(attributeName, longValue);
		}
	}

	private native void _jni_setAttributeBigIntAsULong(String attributeName,
													   long value);

	/**
	 * Sets the value of the specified integer attribute in this geometry.
	 * This can be used to create a new integer attribute or to set the value
	 * of an existing integer attribute in this the geometry.
	 * @param attributeName The integer attribute name whose value is to be set.
	 * @param value The integer value to be set into the specified attribute.
	 * @return void
	 */
	public void setAttributeLong(String attributeName, long value){
		synchronized (session_){
			_jni_setAttributeLong(attributeName, value);
		}
	}

	private native void _jni_setAttributeLong(String attributeName, long value);

	/**
	 * Sets the value of the specified integer attribute in this geometry.
	 * This can be used to create a new integer attribute or to set the value
	 * of an existing integer attribute in this the geometry.
	 * @param attributeName The integer attribute name whose value is to be set.
	 * @param value The integer value to be set into the specified attribute.
	 * @return void
	 */
	public void setAttributeInt(String attributeName, int value){
		synchronized (session_){
			_jni_setAttributeInt(attributeName, value);
		}
	}

	private native void _jni_setAttributeInt(String attributeName, int value);

	/**
	 * Sets the value of the specified short attribute in this geometry.
	 * This can be used to create a new short attribute or to set the value
	 * of an existing short attribute in this the geometry.
	 * @param attributeName The short attribute name whose value is to be set.
	 * @param value The short value to be set into the specified attribute.
	 * @return void
	 */
	public void setAttributeShort(String attributeName, short value){
		synchronized (session_){
			_jni_setAttributeShort(attributeName, value);
		}
	}

	private native void _jni_setAttributeShort(String attributeName, short value);

	/**
	 * Sets the value of the specified floating point attribute in this geometry.
	 * This can be used to create a new floating point attribute or to set the value
	 * of an existing floating point attribute in this geometry.
	 * @param attributeName The floating point attribute name whose value is to be
	 *    set.
	 * @param value The floating point value to be set into the specified attribute.
	 * @return void
	 */
	public void setAttributeDouble(String attributeName, double value){
		synchronized (session_){
			_jni_setAttributeDouble(attributeName, value);
		}
	}

	private native void _jni_setAttributeDouble(String attributeName, double value);

	/**
	 * Sets the value of the specified floating point attribute in this geometry.
	 * This can be used to create a new floating point attribute or to set the value
	 * of an existing floating point attribute in this geometry.
	 * @param attributeName The floating point attribute name whose value is to be
	 *    set.
	 * @param value The floating point value to be set into the specified attribute.
	 * @return void
	 */
	public void setAttributeFloat(String attributeName, float value){
		synchronized (session_){
			_jni_setAttributeFloat(attributeName, value);
		}
	}

	private native void _jni_setAttributeFloat(String attributeName, float value);

	/**
	 * Sets the specified attribute to the given type and a null value.
	 * @param attributeName The attribute name whose type is to be changed.
	 * @param type The type to which you would like to change the attribute.
	 * @return void
	 */
	public void setAttributeNullWithType(String attributeName, int type){
		synchronized (session_){
			_jni_setAttributeNullWithType(attributeName, type);
		}
	}

	private native void _jni_setAttributeNullWithType(String attributeName, int type);

	/**
	 * Removes attributes from this IFMEGeometry.
	 * @param wildcardSearch Wildcard search expression.
	 * @return void
	 */
	public void removeAttributes(String wildcardSearch){
		synchronized (session_){
			_jni_removeAttributes(wildcardSearch);
		}
	}

	private native void _jni_removeAttributes(String wildcardSearch);

	/**
	 * Removes attributes from this IFMEGeometry with finer control.
	 * @param wildcardSearch Wildcard search expression.
	 * @param matchCase Whether the match is case sensitive.
	 * @param fullMatchOnly Whether full matching is required.
	 * @return void
	 */
	public void removeAttributes2(String wildcardSearch,
								  boolean matchCase,
								  boolean fullMatchOnly){
		synchronized (session_){
			_jni_removeAttributes2(wildcardSearch, matchCase, fullMatchOnly);
		}
	}

	private native void _jni_removeAttributes2(String wildcardSearch,
											   boolean matchCase,
											   boolean fullMatchOnly);

	/**
	 * Retrieves the bounding box of this geometry.
	 * @return double[]
	 */
	public double[] boundingBox()throws FMEException{
		synchronized (session_){
			// If the native call throws FMEException, the monitor is released as the exception
			// leaves the synchronized block.
			return _jni_boundingBox();
		}
	}

	private native double[] _jni_boundingBox() throws FMEException;

	/**
	 * Retrieves the bounding cube of this geometry.
	 * @return double[]
	 */
	public double[] boundingCube()throws FMEException{
		synchronized (session_){
			return _jni_boundingCube();
		}
	}

	private native double[] _jni_boundingCube() throws FMEException;

	/**
	 * Retrieves the bounds of this geometry into the given points.
	 * @param minPoint The point to be updated with the minimum coordinates.
	 * @param maxPoint The point to be updated with the maximum coordinates.
	 * @return void
	 */
	public void bounds(IFMEPoint minPoint, IFMEPoint maxPoint){
		synchronized (session_){
			// Both points are written by the native call; the caller supplies them.
			_jni_bounds(minPoint, maxPoint);
		}
	}

	private native void _jni_bounds(IFMEPoint minPoint, IFMEPoint maxPoint);

	/**
	 * Retrieves whether this geometry is 3D.
	 * @return boolean
	 */
	public boolean is3D(){
		synchronized (session_){
			return _jni_is3D();
		}
	}

	private native boolean _jni_is3D();

	/**
	 * Changes this geometry so that it is 2D.
	 * @return void
	 */
	public void force2D(){
		synchronized (session_){
			_jni_force2D();
		}
	}

	private native void _jni_force2D();

	public void force3D(double zDefaultValue){
		synchronized (session_){
			_jni_force3D(zDefaultValue);
		}
	}

	private native void _jni_force3D(double zVal);

	/**
	 * Sets this geometry's name.
	 * @param name The name to apply to this geometry.
	 * @return void
	 */
	@Deprecated
	public void setName(String name){
		// The name is stored as the label: this and the other deprecated name methods only
		// delegate to their label counterparts, so both sets of methods read and write the same
		// value.
		setLabel(name);
	}

	/**
	 * Sets this geometry's label.
	 * @param label The label to apply to this geometry.
	 * @return void
	 */
	public void setLabel(String label){
		synchronized (session_){
			_jni_setLabel(label);
		}
	}

	private native void _jni_setLabel(String label);

	/**
	 * Retrieves this geometry's name.
	 * @return String
	 */
	@Deprecated
	public String getName()throws FMEException{
		return getLabel();
	}

	/**
	 * Retrieves this geometry's label.
	 * @return String
	 */
	public String getLabel()throws FMEException{
		synchronized (session_){
			return _jni_getLabel();
		}
	}

	private native String _jni_getLabel();

	/**
	 * Removes this geometry's name.
	 * @return void
	 */
	@Deprecated
	public void deleteName()throws FMEException{
		deleteLabel();
	}

	/**
	 * Removes this geometry's label.
	 * @return void
	 */
	public void deleteLabel()throws FMEException{
		synchronized (session_){
			_jni_deleteLabel();
		}
	}

	private native void _jni_deleteLabel();

	/**
	 * Copies another geometry's name.
	 * @param geometry The geometry to copy the name from.
	 * @return void
	 */
	@Deprecated
	public void copyNameFromGeometry(IFMEGeometry geometry){
		copyLabelFromGeometry(geometry);
	}

	/**
	 * Copies another geometry's label.
	 * @param sender The geometry to copy the label from.
	 * @return void
	 */
	public void copyLabelFromGeometry(IFMEGeometry sender){
		synchronized (session_){
			_jni_copyLabelFromGeometry(sender);
		}
	}

	private native void _jni_copyLabelFromGeometry(IFMEGeometry sender);

	/**
	 * Disposes this object.
	 * This method should be called when the application is done using this object.
	 * @return void
	 */
	public synchronized void dispose(){
		// A second dispose does nothing, and neither does a dispose on a wrapper built with the
		// private constructor.
		if (session_ == null || nativeHandle_ == 0){
			// This is already disposed or destroyed
		}
		else {
			// A native object this wrapper does not own is left alive for its owner; only this
			// wrapper's handle is dropped.
			if (ownsNativeObject_){
				// Destroy native object if we own it
				synchronized (session_){
					// The delete runs under the session lock, like every other native call, and
					// before the handle is cleared.
					_jni_delete();
				}
			}

			// Clear values
			nativeHandle_ = 0;
			// Once session_ is null, any method that locks on it throws NullPointerException, so
			// the wrapper must not be used after dispose. getNativeHandle returns 0 from then on.
			session_ = null;
		}
	}
}
