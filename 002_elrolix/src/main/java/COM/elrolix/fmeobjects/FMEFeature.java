package COM.elrolix.fmeobjects;

import java.util.ArrayList;

/**
 * <code><b>IFMEFeature</b></code> is the FME Objects representation of a FME
 * feature.  In FME Objects a feature is represented by an
 * <code><b>IFMEFeature</b></code> object which has data members corresponding
 * to each of the items in a feature including attributes, coordinates,
 * geometry type, dimension and coordinate system.
 * <P>
 * The data type of attribute values are strings, double precision floats,
 * single precision floats, long integers, 16 bit integers and binary data.
 * <P>
 * A collection of IFMEFeature objects can be stored in an
 * {@link IFMEFeatureVector} object.
 * <P>
 * <B>Note:</B> An IFMEFeature object can not be created until an
 * IFMESession object has been created.  To create an IFMESession object
 * call the static method <code>IFMESession.createSession()</code>.
 */
//==============================================================
//
// FMEFeature   (Java class FMEFeature).
//
//==============================================================

final class FMEFeature implements IFMEFeature
{
    // A pointer to the session object that encapsulates all FME objects.
    // The session_ session handle is set by the constructor.
    private FMESession session_      = null;

    // The native handle to the feature.
    // The nativeHandle_ is set by native methods, it should not be set otherwise.
    private long       nativeHandle_ = 0;

    // A very simple method to get the native handle.
    long getNativeHandle()
    {
        // Zero means no native object: either _jni_initialize has not set it yet, or
        // disposeNoNative or deleteNative has cleared it.
        return nativeHandle_;
    }


    // The constructor used by the Java application programmer to create the object.
    FMEFeature(FMESession session)
    {
        // The session_ variable is set and then the native handle is set by the native method.
        session_ = session;

        // Do the initialization in a synchronized context.
        synchronized( session_ )
        {
            // Every native call in this class holds the session object's monitor. Native work on
            // all objects built with the same session therefore runs one call at a time. A null
            // session throws NullPointerException here, before any native object exists.
            _jni_initialize();
        }
    }

    // The constructor that is used internally to construct an object given
    // a native handle to an object that already exists.
    FMEFeature(FMESession session, long handle)
    {
        // The session_ variable is set.
        session_ = session;

        // Simply set the native handle.
        nativeHandle_ = handle;
    }

    // Creates the native object and sets the native handle.
    private native void _jni_initialize();

    // Deletes the native object.
    private native void _jni_delete();

    // A private constructor to be used by the other constructors.
    private FMEFeature()
    {
        // This is the default constructor.  It does nothing,
        // but prevents the compiler from creating one of its own.
    }


    // A method to completely destroy the object without calling the underlying
    // DLL.  This method should only be used by the FMESession's cleanup method.
    // This method does not synchronize on the session because there is no
    // underlying DLL method called.
    synchronized void disposeNoNative()
    {
        // Only do this if the feature has not already been deleted.
        if( session_ != null )
        {
            // This must run before session_ is cleared below, because it needs the session. The
            // session_ null check above makes a second call, or a call after dispose or
            // deleteNative, do nothing.
            session_.removeFeatureReference( this );

            // Set the session and native handle to zero.  A zero native handle
            // indicates that the underlying native object has been destroyed.
            session_      = null;
            // There is no _jni_delete here, so the native feature is left to whoever holds it.
            // FMEFeatureVectorOnDisk.append relies on this after handing the feature to its native
            // vector.
            nativeHandle_ = 0;
        }
    }


    // A method to completely deleting the native object without touching
    // the Java object.  This method should only be used by the FMESession's cleanup method.
    synchronized void deleteNative()
    {
        // Only do this if the feature has not already been deleted.
        if( session_ != null )
        {
            // Do the delete in a synchronized context.
            synchronized( session_ )
            {
                // Destroy the native object.
                _jni_delete();
            }

            // Set the session and native handle to zero.  A zero native handle
            // indicates that the underlying native object has been destroyed.
            session_      = null;
            // Unlike dispose, this does not call removeFeatureReference, so the session's record
            // of this feature is left in place.
            nativeHandle_ = 0;
        }
    }

    // Delete the underlying FME object as well as the Java object.
    public synchronized void dispose()
    {
        // Only do this part if the feature has not already been deleted.
        if( session_ != null )
        {
            // Deregister while session_ is still set, since it is needed again for the lock below.
            // The lock order is this feature, then the session, as in the vector classes. Once
            // session_ is null, every other method here throws NullPointerException at
            // synchronized( session_ ).
            session_.removeFeatureReference( this );

            // Do the delete in a synchronized context.
            synchronized( session_ )
            {
                // Destroy the native object.
                _jni_delete();
            }

            // Clear the session.
            session_      = null;
            nativeHandle_ = 0;
        }
    }


    // The attribute methods

    /**
    * Returns the attribute value for the given attribute name.
    *
    * @param attrName The attribute name.
    *
    * @return The attribute value.
    *
    * @exception FMEException
    */
    public String getStringAttribute(String attrName)
        throws FMEException
    {
        // The accessors below all follow this shape. The native call runs under the session lock,
        // and the result is returned after the lock is released.
        String rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // An FMEException thrown by the native call still leaves the synchronized block, so
            // the session lock is always released.
            rc = _jni_getStringAttribute(attrName);
        }

        return rc;
    }
    private native String _jni_getStringAttribute(String attrName)
        throws FMEException;


    /**
    * Returns the value for the given binary attribute name.
    *
    * @param attrName The attribute name.
    *
    * @return The byte array containing the binary attribute value.
    *
    * @exception FMEException
    */
    public byte[] getBinaryAttribute(String attrName)
    throws FMEException
    {
        byte[] rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            rc = _jni_getBinaryAttribute(attrName);
        }

        return rc;
    }
    private native byte[] _jni_getBinaryAttribute(String attrName)
        throws FMEException;


    /**
    * Returns the attribute value for the given attribute name.
    *
    * @param attrName The attribute name.
    *
    * @return The attribute value.
    *
    * @exception FMEException
    */
    public int getIntAttribute(String attrName)
        throws FMEException
    {
        int rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            rc = _jni_getIntAttribute(attrName);
        }

        return rc;
    }
    private native int _jni_getIntAttribute(String attrName)
        throws FMEException;


    /**
    * Returns the attribute value for the given attribute name.
    *
    * @param attrName The attribute name.
    *
    * @return The attribute value.
    *
    * @exception FMEException
    */
    public short getShortAttribute(String attrName)
        throws FMEException
    {
        short rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            rc = _jni_getShortAttribute(attrName);
        }

        return rc;
    }
    private native short _jni_getShortAttribute(String attrName)
        throws FMEException;


    /**
    * Returns the attribute value for the given attribute name.
    *
    * @param attrName The attribute name.
    *
    * @return The attribute value.
    *
    * @exception FMEException
    */
    public double getDoubleAttribute(String attrName)
        throws FMEException
    {
        double rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            rc = _jni_getDoubleAttribute(attrName);
        }

        return rc;
    }
    private native double _jni_getDoubleAttribute(String attrName)
        throws FMEException;


    /**
    * Returns the attribute value for the given attribute name.
    *
    * @param attrName The attribute name.
    *
    * @return The attribute value.
    *
    * @exception FMEException
    */
    public float getFloatAttribute(String attrName)
        throws FMEException
    {
        float rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            rc = _jni_getFloatAttribute(attrName);
        }

        return rc;
    }
    private native float _jni_getFloatAttribute(String attrName)
        throws FMEException;


    /**
    * Returns the attribute value for the given attribute name.
    *
    * @param attrName The attribute name.
    *
    * @return The attribute value.
    *
    * @exception FMEException
    */
    public boolean getBooleanAttribute(String attrName)
        throws FMEException
    {
        boolean rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            rc = _jni_getBooleanAttribute(attrName);
        }

        return rc;
    }
    private native boolean _jni_getBooleanAttribute(String attrName)
        throws FMEException;


    /**
    * Returns true if the given attribute name exists for the given feature.
    *
    * @param attrName The attribute name.
    *
    * @return true if the given attribute name exists for the given feature.
    */
    public boolean attributeExists(String attrName)
    {
        boolean rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // Unlike the typed getters, this declares no FMEException.
            rc = _jni_attributeExists(attrName);
        }

        return rc;
    }
    private native boolean _jni_attributeExists(String attrName);


    /**
    * Removes the given attribute name and its value from the given feature.
    *
    * @param attrName The attribute name.
    */
    public void removeAttribute(String attrName)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_removeAttribute(attrName);
        }
    }
    private native void _jni_removeAttribute(String attrName);


    /**
    * Returns all the attribute names for the given feature.
    *
    * @param strArray  The IFMEStringArray that the attribute names will be put into.
    */
    public void getAllAttributeNames(IFMEStringArray strArray)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // Native code fills the array the caller passed in. The ArrayList overload below
            // disposes the temporary array it passes here, so the array stays owned by the caller.
            _jni_getAllAttributeNames(strArray);
        }
    }
    private native void _jni_getAllAttributeNames(IFMEStringArray strArray);


    /**
    * Returns all the attribute names for the given feature.
    *
    * @param arrayListObj  The ArrayList that the attribute names will be put into.
    */
    public void getAllAttributeNames(ArrayList arrayListObj)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // Create a string array in synchronous context.
            IFMEStringArray stringArrayObj = session_.createStringArray();

            // Get all attribute names.
            _jni_getAllAttributeNames(stringArrayObj);

            // Add each attribute name to the ArrayList.
            for (int i = 0; i < stringArrayObj.entries(); i++)
            {
                // An element whose getElement throws is skipped and the loop goes on. arrayListObj
                // may therefore get fewer names than entries() reported.
                try
                {
                    // Names are appended after anything already in arrayListObj, because the list
                    // is not cleared first. Calls made in this block that also lock the session
                    // still proceed, since Java monitors are reentrant.
                    arrayListObj.add( stringArrayObj.getElement(i) );
                }
                catch (Exception exc)
                {
                }
            }

            // Destroy the string array in synchronous context.
            stringArrayObj.dispose();
        }
    }


    /**
    * Sets the given attribute to the given string value.
    * If the attribute already exists, this method changes its value.
    *
    * @param attrName The attribute name.
    * @param attrValue The new attribute value.
    */
    public void setStringAttribute(String attrName, String attrValue)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_setStringAttribute(attrName, attrValue);
        }
    }
    private native void _jni_setStringAttribute(String attrName, String attrValue);


    /**
    * Sets the given attribute to the given byte array value.
    * If the attribute already exists, this method changes its value.
    * <b>Note:</b>  ASCII specific attributes such as String, List and Dictionary
    * attributes are saved in ASCII in the translated output.  Any binary attributes
    * that the user sets are not saved in the translated output.
    *
    * @param attrName The attribute name.
    * @param attrValue The new attribute value.
    */
    public void setBinaryAttribute(String attrName, byte[] attrValue)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_setBinaryAttribute(attrName, attrValue);
        }
    }
    private native void _jni_setBinaryAttribute(String attrName, byte[] attrValue);


    /**
    * Sets the given attribute to the given double value.
    * If the attribute already exists, this method changes its value.
    *
    * @param attrName The attribute name.
    * @param attrValue The new attribute value.
    */
    public void setDoubleAttribute(String attrName, double attrValue)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_setDoubleAttribute(attrName, attrValue);
        }
    }
    private native void _jni_setDoubleAttribute(String attrName, double attrValue);


    /**
    * Sets the given attribute to the given float value.
    * If the attribute already exists, this method changes its value.
    *
    * @param attrName The attribute name.
    * @param attrValue The new attribute value.
    */
    public void setFloatAttribute(String attrName, float attrValue)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_setFloatAttribute(attrName, attrValue);
        }
    }
    private native void _jni_setFloatAttribute(String attrName, float attrValue);


    /**
    * Sets the given attribute to the given int value.
    * If the attribute already exists, this method changes its value.
    *
    * @param attrName The attribute name.
    * @param attrValue The new attribute value.
    */
    public void setIntAttribute(String attrName, int attrValue)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_setIntAttribute(attrName, attrValue);
        }
    }
    private native void _jni_setIntAttribute(String attrName, int attrValue);


    /**
    * Sets the given attribute to the given short value.
    * If the attribute already exists, this method changes its value.
    *
    * @param attrName The attribute name.
    * @param attrValue The new attribute value.
    */
    public void setShortAttribute(String attrName, short attrValue)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_setShortAttribute(attrName, attrValue);
        }
    }
    private native void _jni_setShortAttribute(String attrName, short attrValue);


    /**
    * Sets the given attribute to the given boolean value.
    * If the attribute already exists, this method changes its value.
    *
    * @param attrName The attribute name.
    * @param attrValue The new attribute value.
    */
    public void setBooleanAttribute(String attrName, boolean attrValue)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_setBooleanAttribute(attrName, attrValue);
        }
    }
    private native void _jni_setBooleanAttribute(String attrName, boolean attrValue);


    /**
    * Creates a new attribute with the given name.
    *
    * @param attrName The attribute name.
    */
    public void setAttribute(String attrName)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // Only the name is passed here; no value is given.
            _jni_setAttribute(attrName);
        }
    }
    private native void _jni_setAttribute(String attrName);


    /**
    * Sets the value of the sequenced attribute.
    * If the sequenced attribute already exists, this method changes its value.
    *
    * @param attrName The attribute name.
    * @param attrValue The new attribute value.
    */
    public void setSequencedAttribute(String attrName, String attrValue)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_setSequencedAttribute(attrName, attrValue);
        }
    }
    private native void _jni_setSequencedAttribute(String attrName, String attrValue);


    /**
    * Sets the feature type of the feature.
    *
    * @param str The feature type.
    */
    public void setFeatureType(String str)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_setFeatureType(str);
        }
    }
    private native void _jni_setFeatureType(String str);


    /**
    * Returns the feature type of the feature.
    *
    * @return The feature type.
    */
    public String getFeatureType()
    {
        String rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            rc = _jni_getFeatureType();
        }

        return rc;
    }
    private native String _jni_getFeatureType();


    /**
    * Sets the geometry type of this feature.
    *
    * @param geomType The geometry type.
    */
    public void setGeometryType(int geomType)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // The int is passed through unchanged, with no range check on the Java side.
            _jni_setGeometryType(geomType);
        }
    }
    private native void _jni_setGeometryType(int geomType);


    /**
    * Get the geometryType of this feature.
    *
    * @return The geometry type.
    */
    public int getGeometryType()
    {
        int rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            rc = _jni_getGeometryType();
        }

        return rc;
    }
    private native int _jni_getGeometryType();


    /**
    * Returns the dimension of this feature.
    *
    * @return int The dimension.
    */
    public int getDimension()
    {
        int rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            rc = _jni_getDimension();
        }

        return rc;
    }
    private native int _jni_getDimension();


    /**
    * Sets the dimension to 2D or 3D.
    *
    * @param dim The dimension.
    */
    public void setDimension(int dim)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // Per the doc this is 2 or 3. Any other int reaches native code unchecked.
            _jni_setDimension(dim);
        }
    }
    private native void _jni_setDimension(int dim);


    /**
    * Returns the number of coordinates.
    *
    * @return int The number of coordinates.
    */
    public int numCoords()
    {
        int rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            rc = _jni_numCoords();
        }

        return rc;
    }
    private native int _jni_numCoords();


    /**
    * Resets the number of coordinates.
    */
    public void resetCoords()
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_resetCoords();
        }
    }
    private native void _jni_resetCoords();


    /**
    * Returns a 2 dimensional coordinate as a double[ 2 ].
    *
    * @param index The coordinate index.
    * @return double[ 2 ] The (x,y) 2 dimensional coodinates.
    */
    public double[] get2DCoordinate(int index)
        throws FMEException
    {
        double[] rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // The result is {x, y}: rc[0] is x and rc[1] is y. This overload declares
            // FMEException.
            rc = _jni_get2DCoordinate(index);
        }

        return rc;
    }
    private native double[] _jni_get2DCoordinate(int index)
        throws FMEException;


    /**
    * Returns a 3 dimensional coordinate as a double[ 3 ].
    *
    * @param index The coordinate index.
    * @return double[ 3 ] The (x,y,z) 3 dimensional coodinates.
    */
    public double[] get3DCoordinate(int index)
        throws FMEException
    {
        double[] rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // The result is {x, y, z}: rc[0] is x, rc[1] is y, rc[2] is z.
            rc = _jni_get3DCoordinate(index);
        }

        return rc;
    }
    private native double[] _jni_get3DCoordinate(int index)
        throws FMEException;


    /**
    * Returns the x coordinate of a point.
    *
    * @param index The coordinate index.
    * @return double The x coordinate.
    */
    public double getXCoordinate(int index)
    {
        double rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // Unlike get2DCoordinate, this and the Y and Z getters declare no FMEException.
            rc = _jni_getXCoordinate(index);
        }

        return rc;
    }
    private native double _jni_getXCoordinate(int index);


    /**
    * Returns the y coordinate of a point.
    *
    * @param index The coordinate index.
    * @return double The y coordinate.
    */
    public double getYCoordinate(int index)
    {
        double rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            rc = _jni_getYCoordinate(index);
        }

        return rc;
    }
    private native double _jni_getYCoordinate(int index);


    /**
    * Returns the z coordinate of a point.
    *
    * @param index The coordinate index.
    * @return double The z coordinate.
    */
    public double getZCoordinate(int index)
    {
        double rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            rc = _jni_getZCoordinate(index);
        }

        return rc;
    }
    private native double _jni_getZCoordinate(int index);


    /**
    * Adds a 2 dimensional coordinate.
    *
    * @param x with value of the x coordinate.
    * @param y with value of the y coordinate.
    */
    public void add2DCoordinate(double x, double y)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // Both values go to native code as given; Java does no dimension check.
            _jni_add2DCoordinate(x, y);
        }
    }
    private native void _jni_add2DCoordinate(double x, double y);


    /**
    * Adds a 3 dimensional coordinate.
    *
    * @param x with value of the x coordinate.
    * @param y with value of the y coordinate.
    * @param z with value of the z coordinate.
    */
    public void add3DCoordinate(double x, double y, double z)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_add3DCoordinate(x, y, z);
        }
    }
    private native void _jni_add3DCoordinate(double x, double y, double z);


    /**
    * Returns the coordinate system name of the feature.
    *
    * @return The coordinate system name.
    */
    public String getCoordSys()
    {
        String rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            rc = _jni_getCoordSys();
        }

        return rc;
    }
    private native String _jni_getCoordSys();


    /**
    * Sets the coordinate system name of the feature.
    *
    * @param coordSysName The coordinate system name.
    */
    public void setCoordSys(String coordSysName)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_setCoordSys(coordSysName);
        }
    }
    private native void _jni_setCoordSys(String coordSysName);


    /**
    * Performs the named function on the this feature.
    *
    * @param function The name of the function to be performed.
    *
    * @return The result string.
    *
    * @exception FMEException
    */
    public String performFunction(String function)
    throws FMEException
    {
        String string;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // The function text is passed through as is. A result comes back as a string, and a
            // failure as FMEException.
            string = _jni_performFunction(function);
        }

        return string;
    }
    private native String _jni_performFunction(String function)
        throws FMEException;


    /**
    * Resets the feature.  This feature's type,
    * geometry type, coordinate system and attributes will be reset.
    *
    * @exception FMEException
    */
    public void resetFeature()
        throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // Type, geometry type, coordinate system and attributes are reset. This Java object
            // and its session stay as they are.
            _jni_resetFeature();
        }
    }
    private native void _jni_resetFeature()
        throws FMEException;


    /**
    * Clones this IFMEFeature object.  The object that is passed in
    * will be mapped exactly, except all pointers
    * are allocated anew and point to the passed in object, instead of pointing
    * to the passed in object's pointers, i.e. this IFMEFeature object will have its
    * own separate instance of all geometry coordinates and attributes.
    *
    * @param featToBeCloned        The feature to be cloned.
    *
    * @exception FMEException
    */
    public void clone(IFMEFeature featToBeCloned)
        throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // Only this feature's session is locked. The source feature is read under that same
            // lock, which covers it only when both features share one session. The same holds for
            // every method below that takes another feature or a vector.
            _jni_clone(featToBeCloned);
        }
    }
    private native void _jni_clone(IFMEFeature featToBeCloned)
        throws FMEException;


    /**
    * Clones all the attributes in the IFMEFeature object that is passed in.
    * The object that is passed in will be mapped exactly, except all pointers
    * are allocated anew and point to the passed in object, instead of pointing
    * to the passed in object's pointers, i.e. this IFMEFeature object will have its
    * own separate instance of all geometry coordinates and attributes.
    *
    * @param attributesToBeCloned    The feature containing the attributes to be cloned.
    *
    * @exception FMEException
    */
    public void cloneAttributes(IFMEFeature attributesToBeCloned)
        throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_cloneAttributes(attributesToBeCloned);
        }
    }
    private native void _jni_cloneAttributes(IFMEFeature attributesToBeCloned)
        throws FMEException;


    /**
    * Merges all the attributes from the passed in IFMEFeature object with this
    * IFMEFeature object.  Any duplicate attribute values will be replaced
    * with those from the passed in IFMEFeature object.
    *
    * @param attributesToBeMerged    The feature containing the attributes to be merged.
    *
    * @exception FMEException
    */
    public void mergeAttributes(IFMEFeature attributesToBeMerged)
        throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // Where both features have an attribute of the same name, the value from
            // attributesToBeMerged wins.
            _jni_mergeAttributes(attributesToBeMerged);
        }
    }
    private native void _jni_mergeAttributes(IFMEFeature attributesToBeMerged)
        throws FMEException;


    /**
    * Rotates the object's geometry counter-clockwise around the center at
    * xCenter and yCenter by the angle, ang.
    *
    * @param ang is in degrees.
    * @param xCenter of centre of the rotation.
    * @param yCenter of centre of the rotation.
    *
    * @exception FMEException
    */
    public void rotate2D(double ang, double xCenter, double yCenter)
        throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // The angle is in degrees, counter-clockwise. For example, rotate2D(90, 0, 0) moves
            // (1, 0) to (0, 1).
            _jni_rotate2D(ang, xCenter, yCenter);
        }
    }
    private native void _jni_rotate2D(double ang, double xCenter, double yCenter)
        throws FMEException;


    /**
    * Scales the object's geometry by the factor xScale, yScale, and zScale.
    *
    * @param xScale The value to scale the x coordinates by.
    * @param yScale The value to scale the y coordinates by.
    * @param zScale The value to scale the z coordinates by.
    *
    * @exception FMEException
    */
    public void scale(double xScale, double yScale, double zScale)
        throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_scale(xScale, yScale, zScale);
        }
    }
    private native void _jni_scale(double xScale, double yScale, double zScale)
        throws FMEException;


    /**
    * Offsets the object's geometry by the offset xOffset, yOffset, and zOffset.
    *
    * @param xOffset The offset in the x direction.
    * @param yOffset The offset in the y direction.
    * @param zOffset The offset in the z direction.
    *
    * @exception FMEException
    */
    public void offset(double xOffset, double yOffset, double zOffset)
        throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // For example, offset(10, -5, 0) moves (1, 1, 0) to (11, -4, 0).
            _jni_offset(xOffset, yOffset, zOffset);
        }
    }
    private native void _jni_offset(double xOffset, double yOffset, double zOffset)
        throws FMEException;


    /**
    * Converts an ARC geometry into a poly geometry by interpolating a specified
    * number points along the arc.
    * This feature contains the ARC geometry to be converted.  The method replaces
    * the ARC geometry with a poly geometry with the interpolated points if the
    * conversion was successful or leaves the geometry untouched if it fails.
    *
    * @param xStart The xStart point of the ARC that is to be converted.
    * @param yStart The yStart point of the ARC that is to be converted.
    * @param xEnd The xEnd point of the ARC that is to be converted.
    * @param yEnd The yEnd point of the ARC that is to be converted.
    * @param numOfInterPoints The number of points to interpolate along the arc.
    * @param xCenter The xCenter point of the ARC that is to be converted.
    * @param yCenter The yCenter point of the ARC that is to be converted.
    * @param radius The radius of the ARC that is to be converted.
    *
    * @exception FMEException if ARC geometry cannot be converted to a POLY geometry.
    */
    public void convertArcToPoints(double xStart, double yStart,
                                   double xEnd, double yEnd,
                                   int numOfInterPoints,
                                   double xCenter, double yCenter, double radius)
    throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // On failure the geometry is left unchanged and FMEException is thrown.
            _jni_convertArcToPoints(xStart, yStart, xEnd, yEnd, numOfInterPoints,
                xCenter, yCenter, radius);
        }
    }
    private native void _jni_convertArcToPoints(double xStart, double yStart,
        double xEnd, double yEnd,
        int numOfInterPoints,
        double xCenter, double yCenter, double radius)
        throws FMEException;


    /**
    * Converts a POINT geometry into an ARC geometry.
    * This feature contains the POINT geometry to be converted.  The method replaces
    * the POINT geometry with an arc geometry if the conversion was successful or
    * leaves the geometry untouched if it fails.
    *
    * @param optionUsedForArc The option used for building the arc.
    * @param spacingUnits The units used for building arc geometry.
    * @param outputMode The output mode of the arc feature that is built.
    *
    * @exception FMEException if the POINT geometry cannot be converted to an ARC geometry.
    */
    public void convertPointsToArc(
        String optionUsedForArc, String spacingUnits, String outputMode)
    throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // As with convertArcToPoints, a failed conversion leaves the geometry as it was and
            // throws FMEException.
            _jni_convertPointsToArc(optionUsedForArc, spacingUnits, outputMode);
        }
    }
    private native void _jni_convertPointsToArc(String optionUsedForArc, String spacingUnits, String outputMode)
        throws FMEException;


    /**
    * Interpolates a spline over the geometry of the feature.
    * This feature contains the spline geometry to be converted.  The method replaces
    * the spline geometry with a poly geometry with the interpolated points if the
    * conversion was successful or leaves the geometry untouched if it fails.
    *
    * @param numOfInterPoints The number of points to interpolate along the spline geometry.
    * @param close Whether the spline is closed.
    *
    * @exception FMEException if SPLINE geometry cannot be converted to a POLY geometry.
    */
    public void interpolateSpline(int numOfInterPoints, boolean close)
    throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // A failed interpolation leaves the geometry as it was and throws FMEException.
            _jni_interpolateSpline(numOfInterPoints, close);
        }
    }
    private native void _jni_interpolateSpline(int numOfInterPoints, boolean close)
        throws FMEException;


    /**
    * Returns a bounding box for the feature.
    * The returned double array (min[0],min[1],max[2],max[3]) where min[0] is the minimum x value,
    * min[1] is the minimum y value, max[2] is the maximum x value and max[3] is the maximum y value.
    *
    * @return double[4] the array (min[0],min[1],max[2],max[3]).
    *
    * @exception FMEException if bounding box cannot be created.
    */
    public double[] boundingBox()
    throws FMEException
    {
        double[] rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // The layout is {minX, minY, maxX, maxY}. For example, points (1, 5) and (4, 2) give
            // {1, 2, 4, 5}.
            rc = _jni_boundingBox();
        }

        return rc;
    }
    private native double[] _jni_boundingBox()
        throws FMEException;


    /**
    * Returns a bounding cube for the feature.
    * The returned double array(min[0],min[1],min[2],max[3],max[4],max[5]) where
    * min[0] is the minimum x value, min[1] is the minimum y value, min[2] is the minimum z value,
    * max[3] is the maximum x value, max[4] is the maximum y value and max[5] is the maximum z value.
    *
    * @return double[6] the array (min[0],min[1],min[2],max[3],max[4],max[5]).
    *
    * @exception FMEException if bounding cube cannot be created.
    */
    public double[] boundingCube()
    throws FMEException
    {
        double[] rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // The layout is {minX, minY, minZ, maxX, maxY, maxZ}, with the minimums in 0..2 and
            // the maximums in 3..5.
            rc = _jni_boundingCube();
        }

        return rc;
    }
    private native double[] _jni_boundingCube()
        throws FMEException;


    /**
    * Returns a double array representing a coordinate inside the given polygon.
    *
    * @param overwrite
    *
    * @return double[3] The point (x,y,z) in case of success.
    *
    * @exception FMEException if the geometry is not polygon/polyhedron or does not contain any closed loops.
    */
    public double[] generatePointInPolygon(boolean overwrite)
    throws FMEException
    {
        double[] rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // The result is a double[3], {x, y, z}. A geometry that is not a polygon or
            // polyhedron, or has no closed loop, gives FMEException.
            rc = _jni_generatePointInPolygon(overwrite);
        }

        return rc;
    }
    private native double[] _jni_generatePointInPolygon(boolean overwrite)
        throws FMEException;


    /**
    * Chops up the geometry if it is higher order so that it is comprised of
    * only its lower order components.
    *
    * @param numFloatsForStorage The storage size used for the chopped parts.
    *
    * @return true if the geometry was chopped up, false otherwise.
    *
    * @exception FMEException
    */
    public boolean chopUp(int numFloatsForStorage)
        throws FMEException
    {
        boolean rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // false means the geometry was left as it was.
            rc = _jni_chopUp(numFloatsForStorage);
        }

        return rc;
    }
    private native boolean _jni_chopUp(int numFloatsForStorage)
        throws FMEException;


    /**
    * Builds this object's geometry into the aggregate object passed in.
    *
    * @param fVector the FMEFeatureVector
    *
    * @exception FMEException
    */
    public void buildAggregateFeat(IFMEFeatureVector fVector)
    throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_buildAggregateFeat(fVector);
        }
    }
    private native void _jni_buildAggregateFeat(IFMEFeatureVector fVector)
        throws FMEException;


    /**
    * Splits the aggregate feature.
    * Calling this method will erase this feature's geometry and put it's aggregate
    * parts into fVector, if any exist, as new features.
    *
    * @param fVector (out) The output FMEFeatureVector
    * @param keepAttributes determines whether the attributes are copied  or not
    *       into new features.
    *
    * @exception FMEException
    *
    */
    public void splitAggregate(IFMEFeatureVector fVector, boolean keepAttributes)
    throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // This feature's geometry is erased, and any aggregate parts are put into fVector as
            // new features.
            _jni_splitAggregate(fVector, keepAttributes);
        }
    }
    private native void _jni_splitAggregate(IFMEFeatureVector fVector, boolean keepAttributes)
        throws FMEException;


    /**
    * Gets the "donut" component parts from a single feature and puts them into the
    * FMEFeatureVector.
    *
    * The donut algorithm looks for all inclusions of one feature in another and groups
    * the outermost enclosing areas into multi-boundary polygons similar to a "donut".
    *
    * @param fVector to store the feature components.
    *
    * @exception FMEException
    *
    */
    public void getDonutParts(IFMEFeatureVector fVector)
        throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_getDonutParts(fVector);
        }
    }
    private native void _jni_getDonutParts(IFMEFeatureVector fVector)
        throws FMEException;


    /**
    * Splits the input feature (this) into its parts and looks for "donuts" between
    * the parts.  The results are in a FMEFeatureVector.
    *
    * @param fVector The vector of feature components.
    * @param keepAttributes set to true if the attributes are copied into
    *       the new features.
    *
    * @exception FMEException
    *
    */
    public void makeDonuts(IFMEFeatureVector fVector, boolean keepAttributes)
    throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_makeDonuts(fVector, keepAttributes);
        }
    }
    private native void _jni_makeDonuts(IFMEFeatureVector fVector, boolean keepAttributes)
        throws FMEException;


    /**
    * Retrieves a list attribute from this feature.
    * The IFMEStringArray that the attributes are written to
    * is 0 based.
    *
    * @param attrName The name of the list attribute.
    * @param strArray (out) The stringArray that will contain the attributes.
    *
    * @return true if the list attribute exists for this feature.
    */
    public boolean getListAttribute(String attrName, IFMEStringArray strArray)
    {
        boolean rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // Returns false when the list attribute is absent. strArray is filled from index 0.
            rc = _jni_getListAttribute(attrName, strArray);
        }

        return rc;
    }
    private native boolean _jni_getListAttribute(String attrName, IFMEStringArray strArray);


    /**
    * Sets the given attribute to a list.
    * If the attribute already exists, this method changes its value.
    *
    * @param attrName The attribute name.
    * @param strArray the StringArray containing the attributes to set.
    */
    public void setListAttribute(String attrName, IFMEStringArray strArray)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_setListAttribute(attrName, strArray);
        }
    }
    private native void _jni_setListAttribute(String attrName, IFMEStringArray strArray);


    /**
    * Gets the sequenced attribute names of this feature.
    * The IFMEStringArray that the attributes are written to
    * is 0 based.
    *
    * @param strArray (out) The StringArray that will contain the attributes.
    */
    public void getSequencedAttributeList(IFMEStringArray strArray)
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_getSequencedAttributeList(strArray);
        }
    }
    private native void _jni_getSequencedAttributeList(IFMEStringArray strArray);


    /**
    * Sets the orientation of the feature.
    *
    * @param direction The orientation to set.
    *
    * @exception FMEException
    *
    */
    public void orient(int direction)
        throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_orient(direction);
        }
    }
    private native void _jni_orient(int direction)
        throws FMEException;


    /**
    * Returns the orientation for the given poly or polyhedron geometry.
    *
    * @return The orientation.
    */
    public int orient()
    {
        int rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // This no-argument overload reads the orientation; orient(int) sets it.
            rc = _jni_orient();
        }

        return rc;
    }
    private native int _jni_orient();


    /**
    * Reprojects this feature's coordinate system to the coordinate system
    * specified by the projection string passed in.
    *
    * @param projectionName the coordinate system name
    *
    * @exception FMEException
    *
    */
    public void reproject(String projectionName)
        throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_reproject(projectionName);
        }
    }
    private native void _jni_reproject(String projectionName)
        throws FMEException;


    /**
    * Creates a buffered geometry, either polygon or polyhedron, centered on this feature's
    * geometry with half the width being 'radius'.
    *
    * @param radius The buffer radius.
    * @param numOfPointsForArcs The number of points used for arcs.
    *
    * @exception FMEException
    *
    */
    public void buffer(double radius, double numOfPointsForArcs)
        throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // numOfPointsForArcs is a double, not an int, and is passed on unchanged.
            _jni_buffer(radius, numOfPointsForArcs);
        }
    }
    private native void _jni_buffer(double radius, double numOfPointsForArcs)
        throws FMEException;


    /**
    * Extracts the exterior shell of a polyhedron.
    *
    * @exception FMEException
    *
    */
    public void outerShell()
        throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_outerShell();
        }
    }
    private native void _jni_outerShell()
        throws FMEException;


    /**
    * Returns this feature's geometry in OpenGIS WKT (Well Known Text) format.
    *
    * @exception FMEException
    *
    * @return the OGC WKT.
    *
    */
    public String exportGeometryToOGCWKT()
        throws FMEException
    {
        String rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            rc = _jni_exportGeometryToOGCWKT();
        }

        return rc;
    }
    private native String _jni_exportGeometryToOGCWKT()
        throws FMEException;


    /**
    * Imports the geometry-only OpenGIS WKT (Well Known Text) format string
    * into the IFMEFeature object overwriting the geometry of this feature.
    *
    * @param ogcWKTString
    *
    * @exception FMEException
    *
    */
    public void importGeometryFromOGCWKT(String ogcWKTString)
        throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            // This replaces this feature's geometry. WKT carries geometry only, so attributes are
            // not touched by its content.
            _jni_importGeometryFromOGCWKT(ogcWKTString);
        }
    }
    private native void _jni_importGeometryFromOGCWKT(String ogcWKTString)
        throws FMEException;


    /**
    * Returns this feature's geometry in OGC WKB (well known binary) format.
    *
    * @exception FMEException
    *
    * @return the OGC WKB.
    *
    */
    public byte[] exportGeometryToOGCWKB()
        throws FMEException
    {
        byte[] rc;

        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            rc = _jni_exportGeometryToOGCWKB();
        }

        return rc;
    }
    private native byte[] _jni_exportGeometryToOGCWKB()
        throws FMEException;


    /**
    * Imports via a Well Known Binary (WKB) format into the geometry of a feature.
    *
    * @param ogcWKBString (as bytes)
    *
    * @exception FMEException
    *
    */
    public void importGeometryFromOGCWKB(byte[] ogcWKBString)
        throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_importGeometryFromOGCWKB(ogcWKBString);
        }
    }
    private native void _jni_importGeometryFromOGCWKB(byte[] ogcWKBString)
        throws FMEException;


    /**
    * Takes a feature from the given feature vector and performs the given functions on it.
    *
    * @param inVect The feature vector which will have each of its features processed.
    * @param funcs   The FMEStringArray which contains the functions to be performed.
    *
    *
    * @exception FMEException
    *
    */
    public void processFeatures(IFMEFeatureVector inVect, IFMEStringArray funcs)
        throws FMEException
    {
        // Do the operation in a synchronized context.
        synchronized( session_ )
        {
            _jni_processFeatures(inVect, funcs);
        }
    }
    private native void _jni_processFeatures(IFMEFeatureVector inVect, IFMEStringArray funcs)
        throws FMEException;


}
