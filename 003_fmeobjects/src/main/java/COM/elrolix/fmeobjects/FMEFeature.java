package COM.elrolix.fmeobjects;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * <img src="doc-files/FMEUnknown.jpg">
 * <p>Represents a feature which makes up the data which FME reads and
 * writes.  This class is <b>NOT THREAD-SAFE</b>.  It is the responsibility
 * of the calling process to ensure that any calls to an
 * object of this type are made in a serialized fashion.</p>
 */
final class FMEFeature implements IFMEFeature {
    /**
     * The session that this feature is contained in
     */
    private FMESession session_ = null;

    /**
     * The handle to the native object that this class represents
     */
    private long nativeHandle_ = 0;

    /**
     * When true, dispose deletes the native feature; when false, dispose only detaches the
     * wrapper. It defaults to true for both constructors, including the one that wraps a
     * preallocated handle. A wrapper around a handle it must not delete needs setOwnsNative(false)
     * before it is disposed.
     */
    private boolean ownsNativeObject_ = true;

    /**
     * The part iterators got from this feature and not yet disposed, deleted before the feature.
     */
    private Map<Object, FMEPartIterator> partIterMap_ = new Hashtable<>(5);
    
    /**
     * Returns 0 once the wrapper has been disposed or detached.
     */
    long getNativeHandle() {
        return nativeHandle_;
    }
    
    /**
     * This takes effect only if set before dispose. dispose clears the handle, so changing the
     * flag afterwards has no effect.
     */
    void setOwnsNative( boolean flag ) {
        ownsNativeObject_ = flag;
    }

    boolean getOwnsNative() {
        return ownsNativeObject_;
    }

    /**
     * Constructor for creating an FMEFeature in a session
     * 
     * @param session The session that this feature will belong to.
     */
    FMEFeature(FMESession session) {
        // session_ must be assigned before the lock, because the lock is the session object
        // itself. A null session throws NullPointerException at the synchronized statement, and no
        // native feature is created.
        session_ = session;
        synchronized (session_) {
            nativeHandle_ = _jni_initialize(session_.getNativeHandle());
        }
    }

    /**
     * Constructor for creating an FMEFeature using a preallocated native
     * object.
     * 
     * @param session The session that this feature will belong to.
     * @param nativeHandle The handle to the native peer that this object
     * represents.
     */
    FMEFeature(FMESession session, long nativeHandle) {
        // No native call is made here, so no lock is taken. ownsNativeObject_ keeps its default of
        // true, so dispose will delete this handle unless told otherwise.
        session_ = session;
        nativeHandle_ = nativeHandle;
    }

    private native long _jni_initialize(long sessionHandle);

    private native void _jni_delete();

    /**
     * Leaves session_ null and the handle 0. Any method that locks on the session throws
     * NullPointerException on an instance built this way.
     */
    private FMEFeature() {
    }

    /**
     * This method detaches this Java object from its session and its
     * native feature without deleting the native feature.
     */
    synchronized void disposeNoNative() {
        // Uses the same guard as dispose, so repeated calls do nothing. The native feature is left
        // in place whatever ownsNativeObject_ says. This locks only this object, not the session.
        if (session_ != null && nativeHandle_ != 0) {
            session_ = null;
            nativeHandle_ = 0; // By clearing the handle, we turn the wrapper
            // into an empty husk, which will not delete
            // the feature when dispose is called.
        }
    }

    /**
     * This method deletes a native part iterator
     * 
     * @param handle   A handle to the native part iterator to delete
     */
    void deletePartIterator(long handle) {
        // Locks on the session but does not check that this feature is still attached. After
        // dispose, session_ is null and this throws NullPointerException without deleting the
        // iterator.
        synchronized (session_) {            
            _jni_deletePartIterator(handle);
        }
    }
    
    private native void _jni_deletePartIterator(long handle);

    /**
     * Called by a part iterator's dispose, so that this feature no longer deletes it.
     */
    void removePartIteratorReference(Object iterator) {
        partIterMap_.remove(iterator);
    }

    /**
     * Deletes the part iterators still open on this feature; it needs session_, so it runs
     * before session_ is cleared.
     */
    private void deletePartIterators() {
        synchronized (partIterMap_) {
            for (FMEPartIterator iter : partIterMap_.values()) {
                iter.deleteNative();
            }
            partIterMap_.clear();
        }
    }

    /**
     * Called by the session when it tears down; like dispose, but the session clears its own map
     * afterwards.
     */
    synchronized void deleteNative() {
        if (session_ != null && nativeHandle_ != 0) {
            deletePartIterators();
            if( ownsNativeObject_ ) {
                synchronized (session_) {
                    _jni_delete();
                }
            }
            session_ = null;
            nativeHandle_ = 0;
        }
    }
    
    /**
     * Cease the whole association to the native feature for
     * this wrapper so that it the wrapper correctly reflects that it can
     * no longer be used.  Calling the native feature's delete method
     * ensures we free the native memory allocated for this feature
     */
    synchronized public void dispose() {
        // Acts only while the wrapper is still attached, so a second dispose, or a dispose after
        // disposeNoNative, does nothing. Locks are taken in the order this object, then the
        // session. The native feature is deleted only when this wrapper owns it.
        if (session_ != null && nativeHandle_ != 0) {
            deletePartIterators();
            if( ownsNativeObject_ ) {
                synchronized (session_) {
                    // The native call takes no handle argument, so both fields are cleared only
                    // after it returns.
                    _jni_delete();
                }
            }
            // With session_ null, every later call on this wrapper throws NullPointerException at
            // its synchronized statement instead of reaching native code.
            session_ = null;
            nativeHandle_ = 0;
        }
    }

    /* -------------------------------------------------------------------- */
    /*                   Get attribute functions                            */
    /* -------------------------------------------------------------------- */

    /**
     * Gets an attribute from the feature by String name.  The result is
     * returned as a String value.  The original data type of the
     * attribute is not important.  If the attribute is empty or null,
     * an empty string is returned.  If the attribute does not exist
     * or can not be converted to a String, an exception is thrown.
     *
     * @param        name        The name of the attribute to get
     * @return       String      The value of the attribute
     * @exception    FMEException  Error if the attribute value can not be
     *                             returned as a String value
     */
    public String getStringAttribute(String name) throws FMEException {
        // Every native call in this class holds the session's monitor. Calls on all features of
        // one session are therefore serialized with each other, not just calls on this feature.
        // After dispose or disposeNoNative, session_ is null and the synchronized statement throws
        // NullPointerException before native code is reached.
        synchronized (session_) {
            return _jni_getStringAttribute(name);
        }
    }

    private native String _jni_getStringAttribute(String name)
        throws FMEException;

    /**
     * Gets a byte array attribute from the feature by String name.  The
     * get operation will try and convert the attribute to a byte array if
     * it isn't already.  If the attribute is empty or null, a zero
     * length array is returned.  If the attribute does not exist, or if it
     * cannot be converted to a byte array, an exception is thrown.
     *
     * @param        name        The name of the attribute to get
     * @return       byte[]           The value of the attribute
     * @exception    FMEException  Error if attribute does not exist, or if it
     *                             can not be converted to a byte array
     */
    public byte[] getByteArrayAttribute(String name) throws FMEException {
        synchronized (session_) {
            return _jni_getByteArrayAttribute(name);
        }
    }

    private native byte[] _jni_getByteArrayAttribute(String name)
        throws FMEException;

    /**
     * This function gets the value of a binary attribute.  It returns an
     * error if the attribute is not a binary type attribute.  This can be
     * used when processing raw, binary attributes.  If the attribute is
     * empty, a zero length array is returned.  The characteristics of this
     * function differ from the getByteArrayAttribute function in that it
     * returns an error if the attribute is not a binary attribute instead
     * of trying to convert between the various types.
     *
     * @param        name               The name of the attribute to
     *                                  get
     * @return       byte[]              The binary data for the
     *                                     attribute
     *
     * @exception    FMEException      Error if the attribute does not
     *                                  exist, or has a null value, or is not a
     *                                  binary attribute
     */
    public byte[] getBinaryAttribute(String name) throws FMEException {
        synchronized (session_) {
            return _jni_getBinaryAttribute(name);
        }
    }

    private native byte[] _jni_getBinaryAttribute(String name)
        throws FMEException;

    /**
     * Gets an attribute from the feature by String name.  The
     * attribute is read as an unsigned 64-bit value and converted into
     * a BigInteger.  If the attribute does not exist or cannot be
     * converted, an exception is thrown.
     *
     * @param        name            The name of the attribute to
     *                                 get
     * @return       BigInteger       The value of the attribute as
     *                                 a BigInteger
     * @exception    FMEException         Error if the attribute value
     *                                 can not be returned as an
     *                                 unsigned 64-bit value
     */
    public BigInteger getULongAsBigIntAttribute(String name)
            throws FMEException {
        synchronized (session_) {
            // The native side returns the unsigned 64-bit value in a signed long, so any value of
            // 2^63 or more arrives negative. Adding 2^64 restores it. For example -1 becomes
            // 18446744073709551615, and Long.MIN_VALUE (-9223372036854775808) becomes
            // 9223372036854775808. Non-negative longs are returned unchanged.
            BigInteger temp = BigInteger.valueOf(
                    _jni_getULongAsBigIntAttribute(name));
            // The native value is unsigned; move negative longs back into the unsigned range
            if (temp.compareTo(BigInteger.ZERO) < 0)
                temp = temp.add(BigInteger.ONE.shiftLeft(64));
            return temp;
        }
    }
    
    private native long _jni_getULongAsBigIntAttribute(String name)
        throws FMEException;
    
    /**
     * Gets an attribute from the feature by String name.  The
     * attribute is converted into a long.  The original data type
     * of the attribute is not important.  If the attribute is empty
     * or null, a value of 0 is returned.  If the attribute does not
     * exist or cannot be converted to a long, an exception is
     * thrown.
     *
     * @param        name           The name of the attribute to get
     * @return       long           The value of the attribute as a long.
     * @exception    FMEException        Error if the attribute value can not be
     *                                returned as a long
     */
    public long getLongAttribute(String name) throws FMEException {
        synchronized (session_) {
            return _jni_getLongAttribute(name);
        }
    }

    private native long _jni_getLongAttribute(String name)
        throws FMEException;

    /**
     * Gets an attribute from the feature by String name.  The
     * attribute is converted into an int.  The original data type
     * of the attribute is not important.  If the attribute is empty
     * or null, a value of 0 is returned.  If the attribute does not
     * exist or cannot be converted to an int, an exception is
     * thrown.
     *
     * @param        name           The name of the attribute to
     *                              get
     * @return       int           The value of the attribute into
     *                              an int
     * @exception    FMEException      Error if the attribute value
     *                              can not be returned as an
     *                              integer value
     */
    public int getIntAttribute(String name) throws FMEException {
        synchronized (session_) {
            return _jni_getIntAttribute(name);
        }
    }

    private native int _jni_getIntAttribute(String name)
        throws FMEException;

    /**
     * Gets an attribute from the feature by String name.  The
     * attribute is converted into a short.  The original data type
     * of the attribute is not important.  If the attribute is empty
     * or null, a value of 0 is returned.  If the attribute does not
     * exist or cannot be converted to a short, an exception is
     * thrown.
     *
     * @param        name           The name of the attribute to
     *                              get
     * @return       short           The value of the attribute into
     *                              a short
     * @exception    FMEException      Error if the attribute value
     *                              can not be returned as a
     *                              short value
     */
    public short getShortAttribute(String name) throws FMEException { 
        synchronized (session_) {
            return _jni_getShortAttribute(name);
        }
    }

    private native short _jni_getShortAttribute(String name)
        throws FMEException;

    /**
     * Gets an attribute from the feature by String name.  The
     * attribute is converted into a byte.  The original data type
     * of the attribute is not important.  If the attribute is empty
     * or null, a value of 0 is returned.  If the attribute does not
     * exist or cannot be converted to a byte, an exception is
     * thrown.
     *
     * @param        name           The name of the attribute to
     *                              get
     * @return       byte           The value of the attribute into
     *                              a byte
     * @exception    FMEException      Error if the attribute value
     *                              can not be returned as a
     *                              byte value
     */
    public byte getByteAttribute(String name) throws FMEException {
        synchronized (session_) {
            return _jni_getByteAttribute(name);
        }
    }

    private native byte _jni_getByteAttribute(String name)
        throws FMEException;

    /**
     * Gets an attribute from the feature by String name.  The
     * attribute is converted into a double.  The original data type
     * of the attribute is not important.  If the attribute is empty
     * or null, a value of 0.0 is returned.  If the attribute does not
     * exist or cannot be converted to a double, an exception is
     * thrown.
     *
     * @param        name                    The name of the attribute
     *                                 to get
     * @return       double         The value of the attribute into
     *                                 a double
     * @exception    FMEException         Error if the attribute value
     *                                 can not be returned as a
     *                                 double value
     */
    public double getDoubleAttribute(String name) throws FMEException {
        synchronized (session_) {
            return _jni_getDoubleAttribute(name);
        }
    }

    private native double _jni_getDoubleAttribute(String name)
        throws FMEException;

    /**
     * Gets an attribute from the feature by String name.  The
     * attribute is converted into a float.  The original data type
     * of the attribute is not important.  If the attribute is empty
     * or null, a value of 0.0 is returned.  If the attribute does not
     * exist or cannot be converted to a float, an exception is
     * thrown.
     *
     * @param        name           The name of the attribute to
     *                              get
     * @return       float           The value of the attribute into
     *                              a float
     * @exception    FMEException      Error if the attribute value
     *                              can not be returned as a float
     *                              value
     */
    public float getFloatAttribute(String name) throws FMEException {
        synchronized (session_) {
            return _jni_getFloatAttribute(name);
        }
    }
    
    private native float _jni_getFloatAttribute(String name)
        throws FMEException; 


    /**
     * This function gets a boolean attribute given an attribute
     * name.
     *
     * @param        name           The name of the attribute to get
     * @return       boolean          Whether the attribute is true or false
     * @exception    FMEException          If the attribute value can not
     *                                  be returned as a boolean value
     */
    public boolean getBooleanAttribute(String name) throws FMEException {
        synchronized (session_) {
            return _jni_getBooleanAttribute(name);
        }
    }
    
    private native boolean _jni_getBooleanAttribute(String name)
        throws FMEException; 


    /**
     * Checks if an attribute by String name exists or not.  If the
     * attribute exists, true is returned, false otherwise.
     *
     * @param        name              The name of the attribute to check
     * @return       boolean            True if exists, false otherwise
     */
    public boolean attributeExists(String name) {
        synchronized (session_) {
            return _jni_attributeExists(name);
        }
    }

    private native boolean _jni_attributeExists(String name);

    /* -------------------------------------------------------------------- */
    /*                   Set attribute functions                            */
    /* -------------------------------------------------------------------- */

    /**
     * Removes an attribute from the feature by String name.  If the
     * attribute does not exist, no action is performed.
     *
     * @param        name               The name of the attribute to affect
     */
    public void removeAttribute(String name) {
        synchronized (session_) {
            _jni_removeAttribute(name);
        }
    }

    private native void _jni_removeAttribute(String name);

    /**
     * Removes an list attribute from the feature by String name.  If the
     * attribute does not exist, no action is performed.
     *
     * @param        name               The name of the attribute to affect
     */
    public void removeListAttribute(String name) {
        synchronized (session_) {
            _jni_removeListAttribute(name);
        }
    }

    private native void _jni_removeListAttribute(String name);

    /**
     * Fetches the names of all of the attributes on a feature.  The
     * names will be added to the string array.  The string array must
     * have been created using the createStringArray() method.
     *
     * @param        attributeNames  The FMEStringArray to fill with the
     *                            attribute names
     */
    public void getAllAttributeNames (IFMEStringArray attributeNames) {
        synchronized (session_) {
            _jni_getAllAttributeNames(attributeNames);
        }
    }

    /**
     * A convenience function that fills an ArrayList with all the attribute names
     * from this feature.
     */
    public void getAllAttributeNames(ArrayList<String> attributeNames) {
        synchronized (session_) {
            // The temporary array is created in the same session and disposed at the end of the
            // block. Names are appended to attributeNames and existing entries are kept, so pass
            // an empty list to get only this feature's names.
            IFMEStringArray attributeArray = session_.createStringArray();
            _jni_getAllAttributeNames(attributeArray);

            for (int i = 0; i < attributeArray.entries(); i++) {
                try {
                // An element that fails to read is skipped, and the remaining names are still
                // added.
                attributeNames.add(attributeArray.getElement(i));
                } catch (Exception e) {//Shouldnt get here, since the array is being filtered by entries()

                }
            }
            attributeArray.dispose();
        }
    }
    private native void _jni_getAllAttributeNames(IFMEStringArray array);
    
    
    /**
     * Returns the list of all geometry attributes in the feature.
     * The names will be added to the string array.  The string array
     * must have been created using the createStringArray() method.
     *
     * @param        names  The FMEStringArray to fill with the geometry names
     */
    public void getAllGeometryNames(IFMEStringArray names) {
        synchronized (session_) {
            _jni_getAllGeometryNames(names);
        }
    }
    
    private native void _jni_getAllGeometryNames(IFMEStringArray names);
    

    /**
     * Sets an attribute on the feature by String name.  The attribute
     * value is set to a String value.
     *
     * @param        name              The name of the attribute to affect
     * @param        value                The new String value for the attribute
     */
    public void setStringAttribute(String name, String value) {
        synchronized (session_) {
            // The name is encoded with the platform default charset, while the value is always
            // encoded as UTF-8. Both are passed with their byte lengths, not character counts: a
            // value of "é" goes as 2 bytes with valueLength 2. A null name or value throws
            // NullPointerException while the lock is held and before the native call, so the
            // feature is not changed.
            byte [] nameBytes = name.getBytes();
            byte [] valueBytes = value.getBytes(StandardCharsets.UTF_8);
            // Unlike most native calls in this class, the handle is passed explicitly and read at
            // call time. It is 0 only after dispose or disposeNoNative, and by then session_ is
            // null and the lock above has already thrown.
            _jni_setStringAttribute(nativeHandle_, nameBytes, nameBytes.length, valueBytes, valueBytes.length);
        }
    }

    private native void _jni_setStringAttribute(long handle, byte[] name, int nameLength, byte[] value, int valueLength);
   

    /**
     * Sets an attribute value to a byte array.
     *
     * @param        name              The name of the attribute to affect
     * @param        value          value for it
     */
    public void setByteArrayAttribute(String name, byte[] value) {
        synchronized (session_) {
            _jni_setByteArrayAttribute(name, value);
        }
    }

    private native void _jni_setByteArrayAttribute(String name, byte[] value);

    /**
     * This function sets the value of a binary attribute.  This can be
     * used when creating raw, binary attributes.  Use this function instead
     * of the setByteArrayAttribute when you want to force the attribute to
     * be a binary attribute.
     *
     * @param        name               The name of the attribute to
     *                                  set
     * @param        buffer             The data to set in the attribute
     */
    public void setBinaryAttribute(String name, byte[] buffer) {
        synchronized (session_) {
            _jni_setBinaryAttribute(name, buffer);
        }
    }

    private native void _jni_setBinaryAttribute(String name, byte[] buffer);

    /**
     * Sets an attribute on a feature to a double.
     *
     * @param        name              The name of the attribute to affect
     * @param        value                The new double value for the attribute
     */
    public void setDoubleAttribute(String name, double value) {
        synchronized (session_) {
            _jni_setDoubleAttribute(name, value);
        }
    }

    private native void _jni_setDoubleAttribute(String name, double value);

    /**
     * Sets an attribute on a feature to a byte.
     *
     * @param        name              The name of the attribute to affect
     * @param        value                The new byte value for the attribute
     */
    public void setByteAttribute(String name, byte value) {
        synchronized (session_) {
            _jni_setByteAttribute(name, value);
        }
    }

    private native void _jni_setByteAttribute(String name, byte value);

    /**
     * Sets an attribute on a feature to a float.
     *
     * @param        name              The name of the attribute to affect
     * @param        value                The new float value for the attribute
     */
    public void setFloatAttribute(String name, float value) {
        synchronized (session_) {
            _jni_setFloatAttribute(name, value);
        }
    }

    private native void _jni_setFloatAttribute(String name, float value);

    /**
     * This function sets the value of an attribute to an unsigned 64-bit
     * value given as a BigInteger.
     *
     * @param       name     The attribute name
     * @param       value    The attribute value
     * @exception   FMEException   Thrown if the value is negative or does not
     *                             fit into an unsigned 64-bit value
     */
    public void setBigIntAsULongAttribute(String name, BigInteger value)
            throws FMEException {
        // The upper bound is 2 * Long.MAX_VALUE + 1 = 2^64 - 1 = 18446744073709551615, the largest
        // unsigned 64-bit value. A value above it or below zero is rejected before the session is
        // locked, so nothing is written to the feature. A null value throws NullPointerException
        // here, also before any native call.
        BigInteger temp = BigInteger.valueOf(Long.MAX_VALUE);
        // BigInteger.compareTo returns exactly -1, 0 or 1, so testing for 1 and -1 covers every
        // greater-than and less-than case.
        if (value.compareTo(temp.add(temp).add(BigInteger.ONE)) == 1 
                || value.compareTo(BigInteger.ZERO) == -1 )
            throw new FMEException("Overflow error for setBigIntAsULongAttribute()", 0,
                    "");

        // longValue keeps only the low 64 bits, so values above Long.MAX_VALUE are passed on as
        // negative longs. For example 2^64 - 1 is sent as -1 and 2^63 as Long.MIN_VALUE.
        // getULongAsBigIntAttribute adds 2^64 to exactly these negative values.
        long num = value.longValue();
        synchronized (session_) {
            _jni_setBigIntAsULongAttribute(name, num);
        }
    }
    
    private native void _jni_setBigIntAsULongAttribute(String name, long value);

    /**
     * Sets an attribute on the feature to a long.
     *
     * @param        name              The name of the attribute to affect
     * @param        value                The new long value for the attribute
     */
    public void setLongAttribute(String name, long value) {
        synchronized (session_) {
            _jni_setLongAttribute(name, value);
        }
    }

    private native void _jni_setLongAttribute(String name, long value);

    /**
     * Sets an attribute on the feature to an int.  The
     * range for this value is -2,147,483,648 to 2,147,483,647.
     *
     * @param        name              The name of the attribute to affect
     * @param        value                The new integer value for the attribute
     */
    public void setIntAttribute(String name, int value) {
        synchronized (session_) {
            _jni_setIntAttribute(name, value);
        }
    }

    private native void _jni_setIntAttribute(String name, int value);

    /**
     * Sets an attribute on the feature to a short.
     *
     * @param        name              The name of the attribute to affect
     * @param        value                The new short value for the attribute
     */
    public void setShortAttribute(String name, short value) {
        synchronized (session_) {
            _jni_setShortAttribute(name, value);
        }
    }

    private native void _jni_setShortAttribute(String name, short value);

    /**
     * This function sets the value of an attribute using a boolean.
     *
     * @param        name           The name of the attribute to
     *                              set
     * @param        value          The boolean value
     */
    public void setBooleanAttribute(String name, boolean value) {
        synchronized (session_) {
            _jni_setBooleanAttribute(name, value);
        }
    }

    private native void _jni_setBooleanAttribute(String name, boolean value);

    /**
     * Sets an attribute on the feature by String name without value.
     * The attribute value is set to empty.
     *
     * @param        name              The name of the attribute to affect
     */
    public void setAttribute(String name) {
        synchronized (session_) {
            _jni_setAttribute(name);
        }
    }

    private native void _jni_setAttribute(String name);

    /**
     * Sets an attribute on the feature by String name.  The attribute
     * value is set to a String value with sequence number preprended.
     *
     * @param        name              The prefix of the attribute to affect
     * @param        value                The new String value for the attribute
     * @exception    NullPointerException  If attribute value is null 
     */
    public void setSequencedAttribute(String name, String value) {
        // Only the value is checked, and the check runs before the lock, so a null value fails
        // without touching the feature. A null name is passed through to the native call.
        if (value == null) {
            throw new NullPointerException("Attribute Value is null");
        }
        synchronized (session_) {
            _jni_setSequencedAttribute(name, value);
        }
    }

    private native void _jni_setSequencedAttribute(String name, String value);

    /* -------------------------------------------------------------------- */
    /*                   Feature type                                       */
    /* -------------------------------------------------------------------- */

    /**
     * Sets the feature type of the feature by name.
     *
     * @param        featureType    The new feature type name
     */
    public void setFeatureType(String featureType) {
        synchronized (session_) {
            // The type is encoded with the platform default charset, not UTF-8 as string attribute
            // values are, and passed with its byte length. A null featureType throws
            // NullPointerException before the native call.
            byte [] bytes = featureType.getBytes();
            _jni_setFeatureType(nativeHandle_, bytes, bytes.length);
        }
    }

    private native void _jni_setFeatureType(long handle, byte[] featureType, int length);

    /**
     * Gets the feature type of the feature.
     *
     * @return       String       The feature type of the feature
     */
    public String getFeatureType() {
        synchronized (session_) {
            return _jni_getFeatureType();        
        }
    }

    private native String _jni_getFeatureType();

    /* -------------------------------------------------------------------- */
    /*                   Geometry manipulation                              */
    /* -------------------------------------------------------------------- */


    /**
     * This method sets the geometry type of the feature
     * using the provided geometry type.
     *
     * The geometry type is a numeric value which is one of:
     *
     * FME_GEOM_ANYTYPE,
     * FME_GEOM_POINT,
     * FME_GEOM_LINE,
     * FME_GEOM_POLY,
     * FME_GEOM_TIN,
     * FME_GEOM_MULTI_POINT,
     * FME_GEOM_LINE_PART,
     * FME_GEOM_POLY_PART,
     * FME_GEOM_AREA,
     * FME_GEOM_TEXT,
     * FME_GEOM_SPLINE,
     * FME_GEOM_FEAT,
     * FME_GEOM_POINTCLOUD,
     * FME_GEOM_SURCLOUD,
     * FME_GEOM_SOLCLOUD,
     * FME_GEOM_COLLECTION,
     * FME_GEOM_MULTI_AREA,
     * or
     * FME_GEOM_MULTI_LINE
     *
     * @param       geomType  The geometry type to set for the feature.
     */
    public void setGeometryType(int geomType) {
        synchronized (session_) {
            _jni_setGeometryType(geomType);
        }
    }

    private native void _jni_setGeometryType(int geomType);

    /**
     * This method gets the geometry type of the feature.
     *
     * The geometry type is a numeric value which is one of:
     *
     * FME_GEOM_ANYTYPE,
     * FME_GEOM_POINT,
     * FME_GEOM_LINE,
     * FME_GEOM_POLY,
     * FME_GEOM_TIN,
     * FME_GEOM_MULTI_POINT,
     * FME_GEOM_LINE_PART,
     * FME_GEOM_POLY_PART,
     * FME_GEOM_AREA,
     * FME_GEOM_TEXT,
     * FME_GEOM_SPLINE,
     * FME_GEOM_FEAT,
     * FME_GEOM_POINTCLOUD,
     * FME_GEOM_SURCLOUD,
     * FME_GEOM_SOLCLOUD,
     * FME_GEOM_COLLECTION,
     * FME_GEOM_MULTI_AREA,
     * or
     * FME_GEOM_MULTI_LINE
     *
     * @return      int      The geometry type.
     */
    public int getGeometryType() {
        synchronized (session_) {
            return _jni_getGeometryType();
        }
    }

    private native int _jni_getGeometryType();

    /**
     * This function gets the dimension of a feature.
     *
     * @return      int      The dimension of the feature geometry
     */
    public int getDimension() {
        synchronized (session_) {
            return _jni_getDimension();
        }
    }

    private native int _jni_getDimension();

    /**
     * This function sets the dimension of a feature.
     *
     * @param        dimension        The new dimension of the feature geometry
     */
    public void setDimension(int dimension) {
        synchronized (session_) {
            _jni_setDimension(dimension);
        }
    }

    private native void _jni_setDimension(int dimension);

    /**
     * This function gets the number of coordinates in the feature.
     *
     * @return      int      The number of coordinates present in the feature
     */
    public int numCoords() {
        synchronized (session_) {
            return _jni_numCoords();
        }
    }

    private native int _jni_numCoords();

    /**
     * This function resets the coordinates of the feature.
     */
    public void resetCoords() {
        synchronized (session_) {
            _jni_resetCoords();
        }
    }

    private native void _jni_resetCoords();

    /**
     * This method gets a 2D coordinate from the feature.  It returns
     * the coordinate as a two value double array.
     *
     * @param        position          Index position of coordinate to get.
     *                              Coordinates are indexed starting at 0.
     * @return       double[]            The two value array containing the coordinate
     * @exception    FMEException          Error if the index position is invalid
     */
    public double[] get2DCoordinate(int position)
        throws FMEException {
        synchronized (session_) {
            return _jni_get2DCoordinate(position);
        }
    }

    private native double[] _jni_get2DCoordinate(int position)
        throws FMEException;

    /**
     * This method gets a 3D coordinate from the feature.  It returns
     * the coordinate as a three value double array.
     *
     * @param       position  Position of coordinate to get. The first point is
     *                        indexed 0.
     * @return      double[]     The three value array containing the coordinate
     * @exception   FMEException   Error if the index position is invalid
     */
    public double[] get3DCoordinate(int position)
        throws FMEException {
        synchronized (session_) {
            return _jni_get3DCoordinate(position);
        }
    }

    private native double[] _jni_get3DCoordinate(int position)
        throws FMEException;

    /**
     * This function gets the X ordinate of a single coordinate. The coordinate
     * is specified by its index position, indexing starts at zero.
     *
     * @param        index_position        The index position of desired coordinate
     * @return       X coordinate
     */
    public double getXCoordinate(int index_position) {
        synchronized (session_) {
            return _jni_getXCoordinate(index_position);
        }
    }

    private native double _jni_getXCoordinate(int index_position);

    /**
     * This function gets the Y ordinate of a single coordinate. The coordinate
     * is specified by its index position, indexing starts at zero.
     *
     * @param        index_position        The index position of desired coordinate
     * @return       Y coordinate
     */
    public double getYCoordinate(int index_position) {
        synchronized (session_) {
            return _jni_getYCoordinate(index_position);
        }
    }

    private native double _jni_getYCoordinate(int index_position);

    /**
     * This function gets the Z ordinate of a single coordinate. The coordinate
     * is specified by its index position, indexing starts at zero.
     *
     * @param        index_position        The index position of desired coordinate
     * @return       Z coordinate
     */
    public double getZCoordinate(int index_position) {
        synchronized (session_) {
            return _jni_getZCoordinate(index_position);    
        }
    }

    private native double _jni_getZCoordinate(int index_position);

    /**
     * This method adds a 2D coordinate to the feature.
     *
     * @param        x          X coordinate to add
     * @param        y          Y coordinate to add
     */
    public void add2DCoordinate(double x, double y) {
        synchronized (session_) {            
            _jni_add2DCoordinate(x, y);
        }
    }

    private native void _jni_add2DCoordinate(double x, double y);

    /**
     * This function adds a 3D coordinate to the feature.
     *
     * @param        x          X coordinate to add
     * @param        y          Y coordinate to add
     * @param        z          Z coordinate to add
     */
    public void add3DCoordinate(double x, double y, double z) {
        synchronized (session_) {
            _jni_add3DCoordinate(x, y, z);
        }
    }

    private native void _jni_add3DCoordinate(double x, double y, double z);


    /**
     * This method gets the coordinate system name of a feature.
     * If there are multiple coordinate systems, only the coordinate
     * system of the feature's primary geometry is returned.
     *
     * @return       String       The coordinate system of the feature
     */
    public String getCoordSys() {
        synchronized (session_) {
            return _jni_getCoordSys();
        }
    }

    private native String _jni_getCoordSys();

    /**
     * This method gets the coordinate system name of a feature, given the specified
     * geometry name. This function should be used for features with multiple geometries, 
     * although it is valid to use it for features with only a single geometry.
     *
     * @param       geometryName    The name of the geometry
     * @return       String          The coordinate system of the geometry
     */
    public String getCoordSys(String geometryName) {
        synchronized (session_) {
            return _jni_getCoordSys(geometryName);
        }
    }
    
    private native String _jni_getCoordSys(String geometryName);
    
    /**
     * This method sets the coordinate system of a feature.
     *
     * Any geometry of the feature should also be in the coordinate
     * system that will be set.
     *
     * @param        coordSysName The coordinate system name.
     */
    public void setCoordSys(String coordSysName) {
        synchronized (session_) {
            // As in setFeatureType, the name is encoded with the platform default charset and
            // passed with its byte length. A null name throws NullPointerException before the
            // native call.
            byte[] b = coordSysName.getBytes();
            _jni_setCoordSys(nativeHandle_, b, b.length);
        }
    }
    
    private native void _jni_setCoordSys(long handle, byte[] coordSysName, int length);

    /**
     * This method sets the coordinate system of a geometry of a feature.
     *
     * Any geometry of the feature should also be in the coordinate
     * system that will be set.
     *
     * @param       coordSysName The coordinate system name.
     * @param       geometryName The geometry name related to the coordinate system.
     */
    public void setCoordSys(String coordSysName, String geometryName) {
        synchronized (session_) {
            // This overload passes the names as Java Strings, so unlike setCoordSys(String) no
            // byte encoding happens on the Java side.
            _jni_setCoordSys(nativeHandle_, coordSysName, geometryName);
        }
    }
    
    private native void _jni_setCoordSys(long handle, String coordSysName, String geometryName);
    /* -------------------------------------------------------------------- */
    /*                   Perform functions                                  */
    /* -------------------------------------------------------------------- */


    /**
     * Runs a native FME function on the current feature.
     *<p>e.g. <code>@ADD</code>: Adds the value argument onto the feature</p>
     *
     * @param functionName    The name of the function to execute
     * @return String        The result of the function
     * @exception FMEException    Thrown if the function could not be run or didn't exist
     */
    public String performFunction(String functionName)
        throws FMEException {
        synchronized (session_) {
            return _jni_performFunction(functionName);
        }
    }

    private native String _jni_performFunction(String functionName)
        throws FMEException;


    /* -------------------------------------------------------------------- */
    /*                   Basic feature manipulation                         */
    /* -------------------------------------------------------------------- */

    /**
     * This basic feature method removes geometry and the attributes from a feature,
     * but not the feature type.
     *
     * @exception    FMEException           Error if the feature cannot be reset
     */
    public void resetFeature() throws FMEException {
        synchronized (session_) {
            _jni_resetFeature();
        }
    }

    private native void _jni_resetFeature() throws FMEException;

    /**
     * This function copies or clones the attributes and geometry of a feature
     * to another feature.
     *
     * @param        feature           The output feature to copy feature into
     * @exception    FMEException         Error if the feature cannot be copied
     */
    public void clone(IFMEFeature feature) throws FMEException {
        synchronized (session_) {
            _jni_clone(feature);
        }
    }

    private native void _jni_clone(IFMEFeature feature) throws FMEException;

    /**
     * This method copies the supplied feature's attributes to this
     * feature.  Any attributes that did not originally exist on this feature
     * will be added to the end of this feature's attribute list.  Otherwise then
     * attribute will be updated to the new value without changing
     * the order that the attribute appeared in the list.
     *
     * @param        feature           The source feature from which to make the copy
     * @exception    FMEException         Error if the attributes can not be copied
     */
    public void cloneAttributes(IFMEFeature feature) throws FMEException {
        synchronized (session_) {
            _jni_cloneAttributes(feature);            
        }
    }

    private native void _jni_cloneAttributes(IFMEFeature feature) throws FMEException;

    /**
     * This method copies the supplied feature's attributes to this
     * feature.  Any attributes that did not originally exist on this feature
     * will be added to the end of this feature's attribute list.  Otherwise then
     * attribute will be updated to the new value without changing
     * the order that the attribute appeared in the list.
     * The reserved attributes will not be changed.
     *
     * @param        feature    The source feature from which to
     *  make the copy
     * @exception    FMEException         Error if the attributes can not be copied
     */
    public void mergeAttributes(IFMEFeature feature) throws FMEException {
        synchronized (session_) {
            _jni_mergeAttributes(feature);
        }
    }

    private native void _jni_mergeAttributes(IFMEFeature feature) throws FMEException;

    /**
     * This method copies the supplied feature's attributes to this
     * feature.  Any attributes that did not originally exist on this feature
     * will be added to the end of this feature's attribute list.  Otherwise then
     * attribute will be updated to the new value without changing
     * the order that the attribute appeared in the list.
     * The reserved attributes will not be changed.
     *
     *
     * The attributes will have the associated prefix added to it by adding
     * prefix at the start of the attribute name.
     *
     * @param        feature the source feature from which to
     *  make the copy
     * @param        prefix the prefix that will be used to
     *  determine the destination attribute name for the source attribute
     * @exception    FMEException         Error if the attributes can not be copied
     */
    public void mergeAttributesWithPrefix(IFMEFeature feature, String prefix)
        throws FMEException {
        synchronized (session_) {
            _jni_mergeAttributesWithPrefix(feature, prefix);
        }
    }

    private native void _jni_mergeAttributesWithPrefix(IFMEFeature feature, String prefix)
        throws FMEException;
    
    /* -------------------------------------------------------------------- */
    /*                          Miscellaneous                               */
    /* -------------------------------------------------------------------- */

    /**
     * This function performs a 2D rotation of the geometry of a feature
     * at the specified origin by the specified angle.
     *
     * @param        angleInDegrees     The angle in degrees that the feature
     *                                  geometry is to be rotated.  A positive value
     *                                  indicates a counter-clockwise rotation.  A
     *                                  negative value indicates a clockwise rotation.
     * @param        originX  The x coordinate of the rotation origin.
     * @param        originY  The y coordinate of the rotation origin.
     * @exception    FMEException         Error if the feature cannot be rotated.
     */
    public void rotate2D(double angleInDegrees, double originX, double originY)
        throws FMEException {
        synchronized (session_) {
            _jni_rotate2D(angleInDegrees, originX, originY);
        }
    }

    private native void _jni_rotate2D(double angleInDegrees, double originX, double originY)
        throws FMEException;

    /**
     * This function scales the geometry of the feature.  The specified
     * scale factors are applied to the coordinates of the geometry:
     *
     * x = x * xScale;
     * y = y * yScale;
     * z = z * zScale;
     *
     * @param        xScale            Scale factor to be applied to the
     *  X-axis coordinates of the feature.
     * @param        yScale            Scale factor to be applied to the
     *  Y-axis coordinates of the feature.
     * @param        zScale            Scale factor to be applied to the
     *  Z-axis coordinates of the feature.
     * @exception    FMEException         Error if the feature cannot be scaled.
     */
    public void scale(double xScale, double yScale, double zScale)
        throws FMEException {
        synchronized (session_) {
            _jni_scale(xScale, yScale, zScale);
        }
    }

    private native void _jni_scale(double xScale, double yScale, double zScale)
        throws FMEException;

    /**
     * This function offsets the geometry of the feature.  The specified
     * values give the displacement along the X, Y, and Z axes:
     *
     * x = x + xOffset;
     * y = y + yOffset;
     * z = z + zOffset;
     *
     * @param        xOffset    X offset value for the feature geometry
     * @param        yOffset    Y offset value for the feature geometry
     * @param        zOffset    Z offset value for the feature geometry
     * @exception    FMEException  Error if the feature coordinates cannot be
     *                           offset.
     */
    public void offset(double xOffset, double yOffset, double zOffset)
        throws FMEException {
        synchronized (session_) {
            _jni_offset(xOffset, yOffset, zOffset);
        }
    }

    private native void _jni_offset(double xOffset, double yOffset, double zOffset)
        throws FMEException;

    /**
     * This function converts an arc defined by the centre, start, and end
     * points into a series of points along the arc.
     *
     * @param        startPointX        X coordinate of start arc points
     * @param        startPointY        Y coordinate of start arc points
     * @param        endPointX        X coordinate of end arc points
     * @param        endPointY        Y coordinate of end arc points
     * @param        numPoints         Number of points along the arc
     * @param        centerPointX     X coordinate of centre of arc
     * @param        centerPointY     Y coordinate of centre of arc
     * @param        radius             Value of radius
     * @exception    FMEException  Error if the feature cannot be converted
     */
    public void convertArcToPoints(double startPointX, double startPointY,
            double endPointX, double endPointY,
            int numPoints, double centerPointX,
            double centerPointY, double radius) throws FMEException {
        synchronized (session_) {
            _jni_convertArcToPoints(startPointX, startPointY, endPointX,
                        endPointY, numPoints, centerPointX, centerPointY, radius);
        }
    }

    private native void _jni_convertArcToPoints(double startPointX, double startPointY,
            double endPointX, double endPointY,
            int numPoints, double centerPointX,
            double centerPointY, double radius) throws FMEException;

    /**
     * This function produces an arc from points that lie along the arc.
     *
     * @param startPoint       Arc start point
     * @param extraPoint       Extra point on the arc
     * @param endPoint         Arc end point
     * @exception    FMEException  Error if the arc cannot be produced
     */
    public void convertPointsToArc(String startPoint,
            String extraPoint, String endPoint) throws FMEException {
        synchronized (session_) {
            _jni_convertPointsToArc(startPoint, extraPoint, endPoint);
        }
    }

    private native void _jni_convertPointsToArc(String startPoint,
            String extraPoint, String endPoint) throws FMEException;

    /**
     * This function interpolates a spline through the coordinates of the
     * feature.
     *
     * @param        order    Desired order of the spline
     * @param        makeArea Whether to make the result an area
     * @exception    FMEException  Error if the points cannot be interpolated
     */
    public void interpolateSpline(int order, boolean makeArea)
        throws FMEException {
        synchronized (session_) {
            _jni_interpolateSpline(order, makeArea);
        }
    }

    private native void _jni_interpolateSpline(int order, boolean makeArea)
        throws FMEException;

    /**
     * This method calculates the x and y minima/maxima of the bounding box surrounding a
     * feature.
     *
     * @return       double[]      The min/max array containing (minX, minY, maxX, maxY)
     * @exception    FMEException        Error if the bounding box cannot be determined
     */
    public double[] boundingBox() throws FMEException {
        synchronized (session_) {
            return _jni_boundingBox();
        }
    }
    
    private native double[] _jni_boundingBox() throws FMEException;

    /**
     * This function calculates the minimum and maximum extents of the
     * bounding cube surrounding a feature.  Minimum and maximum extents
     * are returned in the order minX, minY, minZ, maxX, maxY, maxZ.
     *
     * @return       double[]     minX minY minZ maxX maxY maxZ
     * @exception    FMEException       Error if the bounding cube cannot
     *                                  be determined
     */
    public double[] boundingCube() throws FMEException {
        synchronized (session_) {
            return _jni_boundingCube();
        }
    }
    
    private native double[]  _jni_boundingCube() throws FMEException;

    /**
     * This function generates a point inside a polygon of the feature.
     *
     * @param        fastMode   Whether to generate the point in fast mode
     * @return       double[]   The generated point
     * @exception        FMEException       Error if the point cannot be generated
     */
    public double[] generatePointInPolygon(boolean fastMode)
        throws FMEException {
        synchronized (session_) {
            return _jni_generatePointInPolygon(fastMode);
        }
    }

    private native double[] _jni_generatePointInPolygon(boolean fastMode)
        throws FMEException;

    /**
     * Chops the geometry of the feature up.
     *
     * @param        splineIndicator  Controls how the feature is chopped up
     * @return       boolean          The result reported by the native call
     * @exception    FMEException          Error if the feature cannot be chopped up
     */
    public boolean chopUp(int splineIndicator) throws FMEException {
        synchronized (session_) {
            return _jni_chopUp(splineIndicator);
        }
    }

    private native boolean _jni_chopUp(int splineIndicator) throws FMEException;

    /**
     * This function builds an aggregate feature from the features in the
     * given vector.
     *
     * @param        vector     Contains features of interest
     * @exception    FMEException    Error if the aggregate cannot be built
     */
    public void buildAggregateFeat(IFMEFeatureVector vector)
        throws FMEException {
        synchronized (session_) {
            _jni_buildAggregateFeat(vector);
        }
    }

    private native void _jni_buildAggregateFeat(IFMEFeatureVector vector)
        throws FMEException;

    /**
     * This function is the opposite of buildAggregateFeat() in that it
     * does not produce an aggregate feature.  Instead, it produces a set of
     * non-aggregate features.
     *
     * @param        featVect        Container for new features
     * @param        applyToAllGeoms Indicates if the function applies to all geometries on the feature
     * @exception    FMEException          Error if the feature cannot be split
     */
    public void splitAggregate(IFMEFeatureVector featVect,
            boolean applyToAllGeoms)
        throws FMEException {
        synchronized (session_) {
            _jni_splitAggregate(featVect, applyToAllGeoms);
        }
    }

    private native void _jni_splitAggregate(IFMEFeatureVector featVect,
            boolean applyToAllGeoms)
        throws FMEException;

    /**
     * This function produces separated features from the donut feature.
     *
     * @param          featVect     Contains the individual geometries as features
     * @exception      FMEException    Error if the donut cannot be found
     */
    public void getDonutParts(IFMEFeatureVector featVect)
        throws FMEException {
        synchronized (session_) {
            _jni_getDonutParts(featVect);
        }
    }

    private native void _jni_getDonutParts(IFMEFeatureVector featVect)
        throws FMEException;

    /**
     * This function forms donut features from the given features.
     *
     * @param       vector        Contains the features to form donuts from
     * @param       joinExterior  Join the features
     * @exception    FMEException       Error if the donut cannot be formed
     */
    public void makeDonuts(IFMEFeatureVector vector,
            boolean joinExterior)
        throws FMEException {
        synchronized (session_) {
            _jni_makeDonuts(vector, joinExterior);
        }
    }

    private native void _jni_makeDonuts(IFMEFeatureVector vector,
            boolean joinExterior)
        throws FMEException;

    /**
     * This method is <b>deprecated</b>.
     *
     * This function can be used to populate an FMEStringArray with values
     * from a list attribute.  The values are appended to the given array.
     *
     * @param         attribName        The name of the attribute to extract the values from
     * @param           attribEntries     The pre-allocated string array that stores the values from the attributes.
     * @return          boolean            Whether the string array has any entries afterwards. Will return false if the list
     *                                    could not be read.
     *
     * @see #getListAttribute(String)
     */
    @Deprecated
    public boolean getListAttribute(String attribName,
            IFMEStringArray attribEntries) {
        String value = null;
        List<String> temp;
        try {
            // Delegates to the List-returning overload. On FMEException the array is left
            // untouched and false is returned.
            temp = getListAttribute(attribName);
        } catch (FMEException e) {
            return false;
        }

        // Values are appended after any entries already in attribEntries.
        for (String entry : temp)
            attribEntries.append(entry);

        // The count includes entries present before the call, so a pre-filled array gives true
        // even when the list is empty. For example, an array holding 2 entries plus a list with 0
        // values returns true. An empty array and an empty list return false.
        return (attribEntries.entries() > 0) ? true : false;
    }



    /**
     * This method is <b>deprecated</b>
     *
     * This function puts a list of attributes onto the feature.  The
     * attribName represents the name of the list, and attribEntries are
     * the list values.  If an entry cannot be read from the array, no
     * list is set.
     *
     * @param        attribName        The name of the list attribute
     * @param        attribEntries     The values making up the elements of the list.
     *
     * @see #setListAttribute(String, List)
     */
    @Deprecated
    public void setListAttribute(String attribName,
            IFMEStringArray attribEntries) {
        // All values are read before anything is set. A failure on any element therefore leaves
        // the feature unchanged instead of setting a partial list.
        ArrayList<String> temp = new ArrayList<>();
        // An array with no entries reaches setListAttribute as an empty list.
        for (int index = 0; index < attribEntries.entries(); index++) {
            try {
                temp.add(attribEntries.getElement(index));
            } catch (FMEException e) {
                // Returns without setting anything and without reporting the failure to the
                // caller.
                return;
            }
        }
        setListAttribute(attribName, temp);
    }

    /**
     * This method populates the string array with the names of the
     * sequenced attributes associated with the current feature.
     *
     * @param        attribs            The pre-allocated string array
     *  that stores the names of the sequenced attributes
     */
    public void getSequencedAttributeList(IFMEStringArray attribs) {
        synchronized (session_) {
            _jni_getSequencedAttributeList(attribs);
        }
    }

    private native void _jni_getSequencedAttributeList(IFMEStringArray attribs);

    /**
     * Assigns an orientation to the feature line/polygon.
     *
     * @param        orientation       The orientation to give to the
     *                            feature
     * @exception FMEException Error if the orientation cannot be changed
     * @see #orient()
     */
    public void orient(int orientation) throws FMEException {
        synchronized (session_) {
            _jni_orient(orientation);
        }
    }

    private native void _jni_orient(int orientation)
        throws FMEException;

    /**
     * Returns the current orientation of a feature polygon/line.
     *
     * @return       int the geometry orientation. One of: FME_ORIENT_BACKWARD, FME_ORIENT_FORWARD, FME_ORIENT_UNKNOWN, or FME_ORIENT_NOTAPPLICABLE
     */
    public int orient() {
        synchronized (session_) {
            return _jni_orient();
        }
    }

    private native int _jni_orient();

    /**
     * This function transforms the coordinate system of the feature.
     *
     * @param        coordsys The coordinate system you want to reproject into
     * @exception    FMEException Error if the feature cannot be reprojected
     */
    public void reproject(String coordsys) throws FMEException {
        synchronized (session_) {
            _jni_reproject(coordsys);
        }
    }

    private native void _jni_reproject(String coordsys) throws FMEException;

    /**
     * This method takes a feature polygon or line geometry and buffers it
     * using the given parameters.
     *
     * @param        distance           Distance outwards to buffer
     * @param        quadrantSegments  The number of line segments used to
     *  approximate a 90 degree (quadrant) arc
     * @exception    FMEException           Error if feature cannot be buffered
     */
    public void buffer(double distance, double quadrantSegments)
        throws FMEException {
        synchronized (session_) {
            _jni_buffer(distance, quadrantSegments);
        }
    }

    private native void _jni_buffer(double distance, double quadrantSegments)
        throws FMEException;

    /**
     * Removes any inner parts of the feature geometry and leaves only the outer shell.
     *
     * @exception    FMEException       Error if the outerShell cannot be applied to the feature
     */
    public void outerShell() throws FMEException {
        synchronized (session_) {
            _jni_outerShell();
        }
    }

    private native void _jni_outerShell() throws FMEException;


    /**
     * This method exports this feature's primary geometry into WKT (Well
     * Known Text) format
     *
     * @return       String         The WKT string representation of this feature's primary geometry
     * @exception    FMEException      Throws if feature's geometry cannot be exported into WKT
     */
    public String exportGeometryToOGCWKT()
        throws FMEException {
        synchronized (session_) {
            return _jni_exportGeometryToOGCWKT();
        }
    }

    private native String _jni_exportGeometryToOGCWKT()
        throws FMEException;

    /**
     * This method imports the feature geometry from the provided WKT
     * string. The feature primary geometry is replaced with the imported
     * geometry.
     *
     * @param        wkt          The WKT string containing the geometry text
     * @exception    FMEException      Throws if the feature cannot handle the geometry specified by the string
     */
    public void importGeometryFromOGCWKT(String wkt)
        throws FMEException {
        synchronized (session_) {
            _jni_importGeometryFromOGCWKT(wkt);
        }
    }

    private native void _jni_importGeometryFromOGCWKT(String wkt)
        throws FMEException;

    /**
     * This method exports this feature's primary geometry into WKB (Well
     * Known Binary) format
     *
     * @return         byte[]            An array of bytes containing the geometry information as WKB
     * @exception      FMEException         Throws if feature's geometry cannot be exported into WKB
     */
    public byte[] exportGeometryToOGCWKB()
        throws FMEException {
        synchronized (session_) {
            return _jni_exportGeometryToOGCWKB();
        }
    }

    private native byte[] _jni_exportGeometryToOGCWKB()
        throws FMEException;

    /**
     * This method imports the feature geometry from the provided WKB
     * bytes. The feature primary geometry is replaced with the imported
     * geometry.
     *
     * @param        wkb          An array of bytes to be used as input
     * @exception    FMEException      Throws if the feature cannot handle
     *     the geometry specified by the input
     */
    public void importGeometryFromOGCWKB(byte[] wkb)
        throws FMEException {
        synchronized (session_) {
            _jni_importGeometryFromOGCWKB(wkb);
        }
    }

    private native void _jni_importGeometryFromOGCWKB(byte[] wkb)
        throws FMEException;

    /* -------------------------------------------------------------------- */
    /*                       Vertex/shape manipulation                      */
    /* -------------------------------------------------------------------- */


    /**
     * This method processes features using the given vector and names.
     *
     * @param       bufContainer  The vector of features to process.
     * @param       names         The names used for the processing.
     * @exception   FMEException  Error if the features cannot be processed
     */
    public void processFeatures(IFMEFeatureVector bufContainer, IFMEStringArray names)
        throws FMEException {
        synchronized (session_) {
            _jni_processFeatures(bufContainer, names);
        }
    }

    private native void _jni_processFeatures(IFMEFeatureVector bufContainer, IFMEStringArray names)
        throws FMEException;

    /**
     * This function gets an iterator that can be used to step through all parts of a feature.
     *
     * The iterator can then be used on this feature until it is destroyed.
     *
     * @param       includeMulties  Whether to include multi parts
     * @param       includeParts    Whether to include parts
     * @return      IFMEPartIterator  The feature part iterator, or null if none could be created
     *
     * @see         IFMEPartIterator
     */
    public IFMEPartIterator getPartIterator(boolean includeMulties,
            boolean includeParts) {
        synchronized (session_) {
            // A handle of 0 means no iterator could be created. In that case null is returned and
            // there is nothing to destroy.
            long handle = _jni_getPartIterator(includeMulties, includeParts);
            FMEPartIterator iter = null;
            // The iterator is given both the session and this feature along with its handle.
            if (handle != 0) {
                iter = new FMEPartIterator(session_, this, handle);
                partIterMap_.put(iter, iter);
            }
            return iter;
        }
    }

    private native long _jni_getPartIterator(boolean includeMulties,
            boolean includeParts);

    /**
     * This function destroys an iterator that was created with getPartIterator.
     * The iterator becomes invalid afterwards.
     *
     * @param       iterator  The feature part iterator to destroy
     *
     * @see         IFMEPartIterator
     */
    public void destroyPartIterator(IFMEPartIterator iterator) {
        // No session lock is taken here; releasing resources is left to the iterator's own
        // dispose. A null iterator throws NullPointerException.
        iterator.dispose();
    }

    /**
     * Checks whether the feature has geometry.
     *
     * @return       boolean True if the feature has geometry, false if not
     */
    @Deprecated
    public boolean hasGeometry() {
        synchronized (session_) {
            return _jni_hasGeometry();
        }
    }

    private native boolean _jni_hasGeometry();


    /**
     * This method determines the number of vertices in the
     * geometry of a feature.
     *
     * @return      int   The number of vertices in the feature.
     */
    public int numVertices() {
        synchronized (session_) {
            return _jni_numVertices();
        }
    }

    private native int _jni_numVertices();


    /**
     * This function returns the number of parts in the feature.
     *
     *
     * @param         aggregatePolys  whether to include polygon parts of aggregate (multipolygon or multiple part polygon) features
     * @param         aggregateLines  whether to include line parts of aggregate (multiline or line with multiparts) features
     * @return        int  the number of parts, zero indicates no parts
     *
     * @see           IFMEPartIterator
     */
    public int numParts(boolean aggregatePolys, boolean aggregateLines) {
        synchronized (session_) {
            return _jni_numParts(aggregatePolys, aggregateLines);
        }
    }

    private native int _jni_numParts(boolean aggregatePolys, boolean aggregateLines);
    
    
    /**
     * Adds coordinates to the feature, given as separate arrays of
     * x, y and z values.
     *
     * @param xCoords  An array of x coordinates to add
     * @param yCoords  An array of y coordinates to add
     * @param zCoords  An array of z coordinates to add
     */
    public void addCoordinates(double[] xCoords, double[] yCoords, double[] zCoords) {
        synchronized (session_) {
            _jni_addCoordinates(xCoords, yCoords, zCoords);    
        }
    }

    private native void _jni_addCoordinates(double[] xCoords, double[] yCoords, double[] zCoords);
    
    
    /**
     * This method gets the coordinates of the feature as a two-dimensional
     * double array (rows for xs, ys, zs).
     * 
     * @return       double[][]     x,y,z array
     */
    public double[][] getCoordinates() {
        synchronized (session_) {
            return _jni_getCoordinates();
        }
    }
    
    private native double[][] _jni_getCoordinates();
    
    /**
     * This function performs a matrix transform upon the
     * coordinates of the feature using the values m0 through m3.
     *
     * @param        m0              Transformation matrix value 0
     * @param        m1              Transformation matrix value 1
     * @param        m2              Transformation matrix value 2
     * @param        m3              Transformation matrix value 3
     * @exception    FMEException          Error if coordinates cannot be transformed
     */
    public void matrixTransform(double m0, double m1, double m2, double m3) throws FMEException {
        synchronized (session_) {
            _jni_matrixTransform(m0, m1, m2, m3);
        }
    }
    
    private native void _jni_matrixTransform(double m0, double m1, double m2, double m3) throws FMEException;
    
    /**
     * This function performs a 3D matrix transform upon the coordinates of the
     * feature using the values m0 through m8.
     * 
     * @param m0                Transformation matrix value 0
     * @param m1                Transformation matrix value 1
     * @param m2                Transformation matrix value 2
     * @param m3                Transformation matrix value 3
     * @param m4                Transformation matrix value 4
     * @param m5                Transformation matrix value 5
     * @param m6                Transformation matrix value 6
     * @param m7                Transformation matrix value 7
     * @param m8                Transformation matrix value 8
     * @exception FMEException  Error if coordinates cannot be transformed
     */
    public void matrixTransform3D(double m0, double m1, double m2, double m3, double m4, double m5, double m6, double m7,
                                  double m8) throws FMEException {
        synchronized (session_) {
            _jni_matrixTransform3D(m0, m1, m2, m3, m4, m5, m6, m7, m8);
        }
    }
    
    private native void _jni_matrixTransform3D(double m0, double m1, double m2, double m3, double m4, double m5, double m6, double m7,
                                  double m8) throws FMEException;
    
    /**
     * This method is like processFeatures, but works on a feature vector
     * held on disk.
     *
     * @param     featVect    The on-disk vector of features to be processed.
     * @param     names       The names used for the processing.
     * @exception  FMEException Failed to process the features.
     */
    public void processFeaturesOnDisk(IFMEFeatureVectorOnDisk featVect, IFMEStringArray names)
        throws FMEException {
        synchronized (session_) {
            _jni_processFeaturesOnDisk(featVect, names);
        }
    }
    
    private native void _jni_processFeaturesOnDisk (IFMEFeatureVectorOnDisk vect, IFMEStringArray names) throws FMEException;
    
    public int serializeSize(IFMEStringArray attributeNames) {
        synchronized (session_) {
            return _jni_serializeSize(attributeNames);
        }
    }
    
    private native int _jni_serializeSize(IFMEStringArray attributeNames);
    
    public boolean serialize(byte[] buf, int pos, IFMEStringArray attributeNames) {
        synchronized (session_) {
            return _jni_serialize(buf, pos, attributeNames);
        }
    }
    
    private native boolean _jni_serialize(byte[] buf, int pos, IFMEStringArray attributeNames);
    
    public boolean deserialize(byte[] buf, int pos, IFMEStringArray attributeNames) {
        synchronized (session_) {
            return _jni_deserialize(buf, pos, attributeNames);
        }
    }
    
    private native boolean _jni_deserialize(byte[] buf, int pos, IFMEStringArray attributeNames);
    
    /**
     * This function returns the AttrType value of the attribute or -1 if the
     * attribute cannot be found, where the AttrType constants can be found in
     * IFMEAttribute
     *
     * @param         attrName  the name of the attribute to get the attribute type
     * @return        int       the AttrType of the attribute, or -1 if the attribute is not found
     *
     */
    public int getAttributeType(String attrName) {
        synchronized (session_) {
            return _jni_getAttributeType(attrName);
        }
    }
    
    private native int _jni_getAttributeType(String attrName);
    
    /**
     * This method gets the primary or default geometry name if there is a
     * primary geometry present in the feature. Otherwise, null is returned.
     * <P>
     * <img src="doc-files/MultiGeomSurround.jpg">
     *
     * @return       String       The primary/default geometry name
     */
    public String getGeometryName() {
        synchronized (session_) {
            return _jni_getGeometryName();
        }
    }
    
    private native String _jni_getGeometryName();

    /**
     * This method sets or renames the geometry name.
     */
    public void setGeometryName(String geomname) {
        synchronized (session_) {
            _jni_setGeometryName(geomname);
        }
    }

    private native void _jni_setGeometryName(String geomname);
    
    /**
     *  This method removes the primary or default geometry from the feature and hands
     * it back to the user. This results in the feature being empty of geometry and
     * the user taking ownership of the removed geometry object.
     * <b>Note:</b> once the geometry is removed the feature contains no geometry until
     * it has a new value set. Use getGeometry() if you wish to do a read only operation.
     *<p>
     * <img src="doc-files/MultiGeom.jpg">
     *
     * @return      IFMEGeometry   The primary geometry object or null if none exists 
     */
    public IFMEGeometry removeGeometry() {
        IFMEGeometry geom;
        synchronized (session_) {
            // The native call detaches the primary geometry from the feature. If no wrapper can be
            // built for the returned handle, the geometry is set back onto the feature so the
            // handle is not lost, and geom stays null.
            long handle = _jni_removeGeometry(nativeHandle_);            
            geom = FMEUtil.createGeometryWrapperForHandle(session_, handle);
            if (geom == null) {
                _jni_setGeometry(nativeHandle_, handle);
            }
        }
        // Ownership passes to the caller, because the feature no longer holds the geometry. This
        // runs outside the session lock, and it also runs when geom is null.
        FMEUtil.setOwnsNative(geom, true);
        return geom;
    }
    
    private native long _jni_removeGeometry(long handle);
    
    /**
     * This method removes a geometry with the name given/specified by geomName parameter
     * from the feature and hands it back to the user. This results in the feature being
     * empty of geometry and the user taking ownership of the removed geometry object.
     * <b>Note:</b> once the geometry is removed the feature contains no geometry until
     * it has a new value set. Use getGeometry() if you wish to do a read only operation.
     * 
     * <img src="doc-files/MultiGeom.jpg">
     * 
     * @param geomName The name of the geometry that you wish to remove
     * @return IFMEGeometry  The geometry object that corresponds to the name, or null
     *                              if the name doesn't exist 
     */
    public IFMEGeometry removeGeometry(String geomName) {
        IFMEGeometry geom;
        synchronized (session_) {            
            String coordSys = _jni_getCoordSys(geomName);
            long handle = _jni_removeGeometry(nativeHandle_, geomName);
            geom = FMEUtil.createGeometryWrapperForHandle(session_, handle);
            if (geom == null) {
                // Puts the detached geometry back under the same name. The coordinate system
                // argument comes from _jni_getCoordSys(geomName), called before the removal.
                _jni_setGeometry(nativeHandle_, geomName, handle, coordSys);
            }
        }
        // As in the unnamed overload, the caller owns a returned geometry.
        FMEUtil.setOwnsNative(geom, true);
        return geom;
    }
    
    private native long _jni_removeGeometry(long handle, String geomName);
    
    /**
     * This method returns a geometry object that represents the primary geometry on the feature.
     * 
     * @return IFMEGeometry   A reference to the primary geometry object or null if no primary
     *                              geometry exists
     */
    
    public IFMEGeometry getGeometry() {
        IFMEGeometry fmegeom;
        synchronized (session_) {
            fmegeom = FMEUtil.createGeometryWrapperForHandle(session_, _jni_getGeometry(nativeHandle_));
        }
        // The geometry stays attached to the feature, so the returned wrapper is marked as not
        // owning its native object.
        FMEUtil.setOwnsNative(fmegeom, false);
        return fmegeom;
    }
    
    private native long _jni_getGeometry(long handle);
    
    /**
     * This method returns a geometry with a name given/specified by the geomName parameter.
     * 
     * 
     * @param geomName The name of the geometry that you wish to get.
     * @return  IFMEGeometry  The geometry object that corresponds to the name, or null
     *                  if the name doesn't exist 
     */
    

    public IFMEGeometry getGeometry(String geomName) {
        IFMEGeometry fmegeom;
        synchronized (session_) {
            fmegeom = FMEUtil.createGeometryWrapperForHandle(session_, _jni_getGeometry(nativeHandle_, geomName));
        }
        // Same ownership rule as getGeometry(): the feature keeps the named geometry.
        FMEUtil.setOwnsNative(fmegeom, false);
        return fmegeom;
    }
   
    private native long _jni_getGeometry(long handle, String geomName);
    

    /**
     * This method sets the primary or default geometry based on the geometry
     * object passed to this function.
     * <P>
     * <img src="doc-files/MultiGeom.jpg">
     * 
     * @param       geom  The geometry object to set.
     */
    public void setGeometry( IFMEGeometry geom ) {
        synchronized (session_) {
            _jni_setGeometry(nativeHandle_, FMEUtil.getNativeHandle(geom));
        }
        // Ownership passes to the feature, so the caller's wrapper is marked as not owning its
        // native geometry. The marking happens after the lock is released.
        FMEUtil.setOwnsNative(geom, false);
    }
   
    private native void _jni_setGeometry(long handle,  long geom);
    
    /**
     * This method sets a geometry based on the name given, replacing any
     * geometry with the given name.
     * 
     * <img src="doc-files/MultiGeom.jpg">
     * 
     * @param nameGeom The name of the geometry to set.
     * @param geom  The geometry object to set.
     * @param coordSys The coordinate system of the geometry to be set.
     */
    public void setGeometry(String nameGeom, IFMEGeometry geom, String coordSys)
    {
        synchronized (session_) {
            _jni_setGeometry(nativeHandle_, nameGeom, FMEUtil.getNativeHandle(geom), coordSys);
            
            
        }
        // The same ownership transfer as in the single-argument setGeometry.
        FMEUtil.setOwnsNative(geom, false);
    }
    
    private native void _jni_setGeometry(long handle, String nameGeom, long geom, String coordSys);
    
    
    /**
     * This function returns true if the geometry is rich. A
     * rich geometry is either any surface or any curve. This will only return true if
     * one or more of the geometries is rich.
     * 
     *
     * @return       boolean            True if rich, false otherwise
     */
    @Deprecated
    public boolean hasRichGeometry() {
        synchronized (session_) {
            return _jni_hasRichGeometry();
        }
    }
    
    private native boolean _jni_hasRichGeometry();
    
    public void convertArcToPointUseAttributes() throws FMEException {
        synchronized (session_) {
            _jni_convertArcToPointUseAttributes();
        }
    }
    
    private native void _jni_convertArcToPointUseAttributes() throws FMEException;
    
    /**
     * This method exports this feature's primary geometry into WKT (Well
     * Known Text) format
     *
     * @param geomType OGC Feature type desired, one of: WKB_GEOM_INCLUDE_DEFAULT, WKB_GEOM_ANY, WKB_GEOM_POINT, WKB_GEOM_LINE,
          WKB_GEOM_POLY, WKB_GEOM_MULTIPOINT, WKB_GEOM_MULTILINE, WKB_GEOM_MULTIPOLY,
          WKB_GEOM_COLLECTION, or WKB_GEOM_CIRCULARSTRING
     *
     * @return String         The WKT2 string representation of this feature's primary geometry
     * @exception    FMEException      Throws if feature's geometry cannot be exported into WKT2
     */
    public String exportGeometryToOGCWKT2(int geomType) throws FMEException {
        synchronized (session_) {
            return _jni_exportGeometryToOGCWKT2(geomType);
        }
    }

    private native String _jni_exportGeometryToOGCWKT2(int geomType) throws FMEException;

    /**
     * This method exports this feature's primary geometry into WKB (Well
     * Known Binary) format
     *
     * @param geomType OGC Feature type desired, one of: WKB_GEOM_INCLUDE_DEFAULT, WKB_GEOM_ANY, WKB_GEOM_POINT, WKB_GEOM_LINE,
          WKB_GEOM_POLY, WKB_GEOM_MULTIPOINT, WKB_GEOM_MULTILINE, WKB_GEOM_MULTIPOLY,
          WKB_GEOM_COLLECTION, or WKB_GEOM_CIRCULARSTRING
     *
     * @return        byte[]            An array of bytes containing the geometry information as WKB2
     * @exception      FMEException         Throws if feature's geometry cannot be exported into WKB2
     */
    public byte[] exportGeometryToOGCWKB2(int geomType) throws FMEException {
        synchronized (session_) {
            return _jni_exportGeometryToOGCWKB2(geomType);
        }
    }

    private native byte[] _jni_exportGeometryToOGCWKB2(int geomType) throws FMEException;
    
    /**
     * This method will change the case of the characters for either node labels or string attributes.
     * 
     * @param targetCase CASE property for processing.  One of: CASE_LOWER, CASE_UPPER, or CASE_INITCAP
     * @param attributeName The name of the attribute on which to work on, or null to do this on the node label
     * @param attributeType The type of the attribute to look for.
     * @throws FMEException Error if the case cannot be changed
     */
    public void changeCase(int targetCase, String attributeName, int attributeType) throws FMEException {
        synchronized (session_) {
            _jni_changeCase(targetCase, attributeName, attributeType);
        }
    }
    
    private native void _jni_changeCase(int targetCase, String attributeName, int attributeType) throws FMEException;

    /**
     * This method will remove traits.
     * @param trait The name of the trait on which to work on
     */
    public void removeTraits(String trait) {
        synchronized (session_) {
            _jni_removeTraits(trait);
        }
    }
    private native void _jni_removeTraits(String trait);

    /**
     * This function converts an arc defined by the centre, start, and end
     * points into a series of points along the arc.
     *
     * @param        x1        X coordinate of start arc points
     * @param        y1        Y coordinate of start arc points
     * @param        x2        X coordinate of end arc points
     * @param        y2        Y coordinate of end arc points
     * @param        numPoints         Number of points along the arc
     * @param        centreX     X coordinate of centre of arc
     * @param        centreY     Y coordinate of centre of arc
     * @param        radius             Value of radius
     * @exception    FMEException  Error if the feature cannot be converted
     */
    public void convertAnyArcToPoints(double x1, double y1, double x2, double y2, int numPoints, double centreX, double centreY, double radius) throws FMEException {
        synchronized (session_) {
            _jni_convertAnyArcToPoints(x1, y1, x2, y2, numPoints, centreX, centreY, radius);
        }
    }
    
    
    private native void _jni_convertAnyArcToPoints(double x1, double y1, double x2, double y2, int numPoints, double centreX, double centreY, double radius) throws FMEException;
    
        
    
    /**
     * This function returns the encoding of the attribute or "" (the empty string) if the
     * attribute cannot be found, or is a nonstring attribute.
     *
     * @param         name  The name of the attribute to get the encoding
     * @return        String       The encoding of the attribute, or the empty string if the attribute is not found
     *
     */
    public String getAttributeEncoding(String name) {
        synchronized (session_) {
            return _jni_getAttributeEncoding(name);
        }
    }                                  
    
    private native String _jni_getAttributeEncoding(String name);
    
    /**
     * This method provides a way to set an attribute to null with a particular type.
     * 
     * @param       attrName the attribute to set the type
     * @param       Itype the new type of the attribute
     */
    public void setAttributeNullWithType(String attrName, int Itype) {
        synchronized (session_) {
            _jni_setAttributeNullWithType(attrName, Itype);
        }
    }
    private native void _jni_setAttributeNullWithType(String attrName, int Itype);
    
    /**
     * This method returns information on an attribute, namely: whether it is null,
     * missing, or has some other type.
     * 
     * @param       attrName  the name of the attribute to get information about
     * @return      An object containing the attribute information, one of: FME_NULL_VALUE, FME_MISSING_VALUE, or FME_OTHER_VALUE.
     *                  In the case of other, an additional category is provided of: FME_ATTR_DECIMAL, FME_ATTR_DATETIME, FME_ATTR_BINARY, or FME_ATTR_STRING
     */
    
    public FMEAttributeProperties getAttributeNullMissingAndType(String attrName) {
        synchronized(session_) {
            return _jni_getAttributeNullMissingAndType(attrName);
        }
    }
    
    private native FMEAttributeProperties _jni_getAttributeNullMissingAndType(String attrName);

    
    /**
     * This function returns the values of a list attribute.
     *
     * @param       attribName          The name of the attribute to
     *                              extract the values from.
     * @return      List<String>     A list that stores the values from the attribute.
     * @exception   FMEException        If there is a problem with reading the list
     *
     * @see #setListAttribute(String, List)
     */
    
    public List<String> getListAttribute(String attribName) throws FMEException {
        synchronized (session_) {
            return _jni_getListAttributeList(attribName);
        }
    }
    
    private native List<String> _jni_getListAttributeList(String attribName) throws FMEException;

    /**
     * This function puts a list of attributes onto the feature.
     * 
     * @param   name        The name of the sequenced(list) attribute
     * @param   list        List of Strings to put onto the sequenced(list) attribute element.
     *
     * @see #getListAttribute(String)
     */
    

    public void setListAttribute(String name, List<String> list) {
        synchronized (session_) {
            _jni_setListAttributeList(name, list);
        }
    } 
    
    private native void _jni_setListAttributeList(String name, List<String>arrList);    
    
    
    /**
     * This function puts a list of attributes onto the feature without
     * sequencing.
     * 
     * @param   sequencedListAttribute  The name of the list attribute
     * @param   list                    List of Strings to put onto the list attribute.
     *
     * @see #getListAttribute(String)
     */
    
    public void setListAttributeNonSequenced(String sequencedListAttribute, List<String> list ) {
        synchronized (session_) {
            _jni_setListAttributeNonSequenced(sequencedListAttribute, list);
        }
    }
        
    private native void _jni_setListAttributeNonSequenced(String attribName, List<String>arrList);    
    
}
