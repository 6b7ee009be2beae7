package COM.elrolix.fmeobjects;

/**
 *	FMENull is a concrete instantiation of IFMENull. It represents a null geometry.
 */
final class FMENull implements IFMENull
{
	// session object - used to synchronize native-called methods.
	private FMESession session_ = null;
	
	// the native address of the underlying object.
	private long nativeHandle_ = 0;
	

	/**
	 * Private default constructor.
	 */
	private FMENull()
	{	
	}

	/**
	 * Constructor called internally by a factory method.
	 * @param session session object for synchronization of native-called methods.
	 * @param nativeHandle the handle to the underlying native object.
	 */
	FMENull(FMESession session, long nativeHandle)
	{
		// The session object is the monitor for every native call on this geometry. Clearing it to
		// null is also how the object is marked as deleted.
		session_ = session;
		nativeHandle_ = nativeHandle;
	}

	// used when dealing with aggregate geometries. Tells this object to not delete its native object
	// when it is deleted or disposed.
	private boolean ownsNativeObject_ = true;

	/**
	 * Used internally to get a reference to the underlying FME Internal object. This is used when doing
	 * aggregate geometries.
	 * @exclude
	 */
	long getNativeHandle()
	{
		return nativeHandle_;
	}

	/**
	 * Used internally to set whether ownership of the native handle is held by this object or the Java user. 
	 * @exclude
	 */
	void setOwnsNative(boolean own)
	{
		// When this is false, deleteNative() and dispose() leave the native object alive and only
		// clear the handle. Some other owner must then free it.
		ownsNativeObject_ = own;
	}

	/**
	 * Used internally to get whether ownership of the native handle is held by this object or the Java user. 
	 * @exclude
	 */
	boolean getOwnsNative()
	{
		return ownsNativeObject_;
	}
	
	/**
	 * This frees the native object at nativeHandle_. It is only reached while holding the session
	 * lock and only while this object owns the handle.
	 */
	native private void _jni_delete();

	/**
	 * Deletes the native geometry. For internal use only. A user should instead call dispose() directly.
	 * Function markes the geometry as deleted by nullifying nativeHandle_ and session_
	 */
	synchronized void deleteNative()
	{
		// A null session or a zero handle means the object was never bound or is already deleted,
		// so repeated calls do nothing.
		if (session_ == null || nativeHandle_ == 0 )
			return;

		// When this object does not own the native object, it skips the native free but still
		// marks itself deleted below.
		if (ownsNativeObject_)
		{
			synchronized (session_) 
			{
				_jni_delete();
			}
		}
			
		// Once these fields are cleared, any method that synchronizes on session_ throws
		// NullPointerException. Callers must not use the geometry after deleteNative() or
		// dispose().
		nativeHandle_ = 0;
		session_ = null;
	}

	/**
	*	Returns the null geometry type
	*   @return int geometry type
	*/
	public int classicType()						
	{
		// This is a constant with no native call, so it still works after dispose().
		return 0;
	}

	/**
	 *	Returns the 3D bounding box of the geometry
	 * 	@param minPoint on return is populated with the minimum coordinates of the bounding box. Should be valid FMEPoint object.
	 * 	@param maxPoint on return is populated with the maximum coordinates of the bounding box. Should be valid FMEPoint object.
	*/
	public void bounds( IFMEPoint minPoint, IFMEPoint maxPoint )	
	{
		// This needs a live session. After dispose() or deleteNative(), session_ is null and
		// synchronizing on it throws NullPointerException.
		synchronized (session_) 
		{
			_jni_bounds( minPoint, maxPoint );
		}
	}
	
	native private void	_jni_bounds( IFMEPoint minPoint, IFMEPoint maxPoint );
	
	/**
	 *	Returns whether the geometry is 3D or not
	 *  Will always return false - null geometry is a 2D geometry
	 * 	@return boolean - whether or not the geometry is 3D
	 */
	public boolean is3D()							
	{
		// This is a constant, so it is safe to call after disposal. The empty force2D() and
		// force3D() below leave nothing to change.
		return false;
	}

	/**
	 *	Makes the geometry 2D
	 */
	public void force2D()							
	{
	}

	/**
	 *	Makes the geometry 3D
	 * 	@param z z-coordinate value
	 */
	public void force3D( double z )					
	{
	}

	/**
	* Applies a geometry visitor to this object per the Visitor Design Pattern
	* @param visitor the visitor of which to have the visitXXX() method applied to this object.
	* @exception FMEException if visitor is not the correct version.
	*/
	public void acceptGeometryVisitor( IFMEGeometryVisitor visitor ) throws FMEException
	{
		// Only visitor version 1 is accepted. A version 2 visitor gets an FMEException whose
		// message reads "... Version 1 expected. Version 2 received".
		if (visitor.getVersion() != 1)
			throw new FMEException("Incorrect visitor version for " + visitor.getClass().getName() + ". Version " + 
					1 + " expected. Version " + visitor.getVersion() + " received", 
					1, "");
		// visit the versioned interface
		visitor.visitNull( this );
	}

	/**
	 *	Gets the area of this geometry
	*/
	public double getArea()							
	{
		// The area is always 0.0, with no native call.
		return 0.0;
	}
		
			
	/**
	 * dispose() explicity destroys an object
	 * 
	 * Calling this method on objects that have sub-objects created (like points in polygons), can
	 * cause weird results as sub-objects lose parent objects. User of these items should be careful when
	 * disposing of objects
	 */
	public synchronized void dispose()
	{
		// This uses the same guard as deleteNative(), so a second dispose() is a no-op.
		if (session_ == null || nativeHandle_ == 0) return;

		if (ownsNativeObject_)
		{
			synchronized (session_) 
			{
				_jni_delete();
			}
		}

		// This must run before session_ is nulled, because the registry is reached through the
		// session. Unlike deleteNative(), dispose() also drops the geometry tools' reference to
		// this object.
		session_.geometryTools().removeNullReference(this);
		// Clearing the handle and the session marks the geometry as deleted, so later
		// session-locked calls throw NullPointerException.
		nativeHandle_ = 0;
		session_ = null;
	}

	/**
	 *	Checks if the geometry is a collection of geometries.
	*/
	public boolean isCollection()					
	{
		// From here on, each public method delegates to a native call under the session lock. All
		// of them need a live session.
		synchronized (session_) 
		{
			return _jni_isCollection();
		}
	}
	
	native private boolean	_jni_isCollection();


	/**
	 *	Checks whether the geometry has any associated measures.
	 * @return boolean true if the geometry has measure(s) associated with it
	 */
	public boolean hasMeasures()			
	{
		synchronized (session_) 
		{
			return _jni_hasMeasures();
		}
	}
	
	native private boolean _jni_hasMeasures();
	
	/**
	 *	Determines whether a measure exists.
	 * @param measureName name of the measure
	 * @return boolean true if the named measure is associated with the geometry
	 */
	public boolean measureExists(String measureName)
	{
		synchronized (session_) 
		{
			return _jni_measureExists(measureName);
		}
	}

	native private boolean _jni_measureExists(String measureName);

	/**
	 *	Determines whether the default measure exists.
	 */
	public boolean defaultMeasureExists()
	{
		synchronized (session_) 
		{
			return _jni_defaultMeasureExists();
		}
	}

	native private boolean _jni_defaultMeasureExists();

	/**
	 *	Removes all the measures currently associated with the geometry
	 */
	public void clearMeasures()				
	{
		synchronized (session_) 
		{
			_jni_clearMeasures();
		}
	}

	native private void _jni_clearMeasures();

	/**
	*	Gets the names of the measures currently associated with the geometry
	 * @param names populated with measure names
	*/
	public void getMeasureNames( IFMEStringArray names )
	{
		synchronized (session_) 
		{
			_jni_getMeasureNames( names );
		}
	}

	/**
	 * Internal call to get the measure names
	*/
	native private void _jni_getMeasureNames( IFMEStringArray names );

	/**
	*	Get all attribute names
	* @param names [out] - on return holds all the attribute names
	*/
	public void getAttributeNames( IFMEStringArray names )
	{
		synchronized (session_) 
		{
			_jni_getAttributeNames( names );
		}
	}

	/**
	 * Internal call to get attribute names
	 */
	native private void _jni_getAttributeNames( IFMEStringArray names );

	/**
	*	Removes specified attributes
	* @param pattern the names of the attributes to be removed.
	*/
	public void removeAttributes(String pattern)
	{
		synchronized (session_) 
		{
			_jni_removeAttributes(pattern);
		}
	}
	
	native private void _jni_removeAttributes(String pattern);
	
	/**
	 * Copies attributes from this geometry into the feature, applying the specified parameters
	 * @param feature	feature to copy into
	 * @param preserve	whether existing attributes are retained on the feature
	 * @param attributePrefix	prefix applied to the copied attributes
	 * @param ignoreList	attributes to not copy over
	 */
	public void copyAttributesToFeature(IFMEFeature feature, boolean preserve, String attributePrefix, String ignoreList)
	{
		synchronized (session_) 
		{
			_jni_copyAttributesToFeature(feature, preserve, attributePrefix, ignoreList);
		}
	}

	native private void _jni_copyAttributesToFeature(IFMEFeature feature, boolean preserve, String attributePrefix, String ignoreList);

	/**
	 *  Copies attributes from the feature into this geometry
	 * @param feature	feature to copy from
	 * @param preserve	whether existing attributes on this geometry are retained
	 * @param namePrefix	prefix applied to the copied attributes
	 * @param ignoreList	attributes to not copy over
	 */
	public void copyAttributesFromFeature(IFMEFeature feature, boolean preserve, String namePrefix, String ignoreList)
	{
		synchronized (session_) 
		{
			_jni_copyAttributesFromFeature(feature, preserve, namePrefix, ignoreList);
		}
	}

	native private void _jni_copyAttributesFromFeature(IFMEFeature feature, boolean preserve, String namePrefix, String ignoreList);

	/**
	 * Copies attributes from a geometry onto this one, applying the specified parameters
	 * @param geom	geometry to copy from
	 * @param preserve	whether existing attributes on this geometry are retained
	 * @param namePrefix	prefix applied to the copied attributes
	 * @param ignoreList	attributes to not copy over
	 */
	public void copyAttributesFromGeometry(IFMEGeometry geom, boolean preserve, String namePrefix, String ignoreList)
	{
		synchronized (session_) 
		{
			_jni_copyAttributesFromGeometry(geom, preserve, namePrefix, ignoreList);
		}
	}
	native private void _jni_copyAttributesFromGeometry(IFMEGeometry geom, boolean preserve, String namePrefix, String ignoreList);

	/**
	 * The native attribute getters and setters are each wrapped below in a method that takes the
	 * session lock.
	 */
	native private boolean _jni_getAttribute(String attributeName);
	native private boolean _jni_getAttributeBoolean(String attributeName);
	native private String _jni_getAttributeString(String attributeName);
	native private int _jni_getAttributeInt(String attributeName);
	native private short _jni_getAttributeShort(String attributeName);
	native private double _jni_getAttributeDouble(String attributeName);
	native private float _jni_getAttributeFloat(String attributeName);
		
	native private void _jni_setAttributeBoolean(String attributeName, boolean value);
	native private void _jni_setAttributeString(String attributeName, String value);
	native private void _jni_setAttributeInt(String attributeName, int value);
	native private void _jni_setAttributeShort(String attributeName, short value);
	native private void _jni_setAttributeDouble(String attributeName, double value);
	native private void _jni_setAttributeFloat(String attributeName, float value);

	/**
	*	Gets an attribute
	* @param attrName name of the attribute to retrieve
	* @return boolean result of the native lookup
	*/
	public boolean getAttribute(String attrName) throws FMEException
	{
		// This returns the boolean produced by the native lookup and does no conversion in Java.
		synchronized (session_) 
		{
			return _jni_getAttribute(attrName);
		}
	}

	/**
	*	Gets a boolean attribute
	* @param attrName name of the attribute to retrieve
	* @return boolean value of the retrievted attribute
	*/
	public boolean getAttributeBoolean(String attrName) throws FMEException
	{
		synchronized (session_) 
		{
			return _jni_getAttributeBoolean(attrName);
		}
	}

	/**
	*	Gets a string attribute
	* @param attrName name of the attribute to retrieve
	* @return String value of the retrieved attribute
	*/
	public String getAttributeString(String attrName) throws FMEException
	{
		synchronized (session_) 
		{
			return _jni_getAttributeString(attrName);
		}
	}

	/**
	*	Gets a 32-bit integer attribute
	* @param attrName name of the attribute to retrieve
	* @return int value of the retrieved attribute
	*/
	public int getAttributeInt(String attrName) throws FMEException
	{
		synchronized (session_) 
		{
			return _jni_getAttributeInt(attrName);
		}
	}

	/**
	*	Gets a 16-bit integer attribute
	* @param attrName name of the attribute to retrieve
	* @return short value of the retrieved attribute
	*/
	public short getAttributeShort(String attrName) throws FMEException
	{
		synchronized (session_) 
		{
			return _jni_getAttributeShort(attrName);
		}
	}

	/**
	*	Gets a 64-bit floating point attribute
	* @param attrName name of the attribute to retrieve
	* @return double value of the retrieved attribute
	*/
	public double getAttributeDouble(String attrName) throws FMEException
	{
		synchronized (session_) 
		{
			return _jni_getAttributeDouble(attrName);

		}
	}

	/**
	*	Gets a 32-bit floating point attribute
	* @param attrName name of the attribute to retrieve
	* @return float value of the retrieved attribute
	*/
	public float getAttributeFloat(String attrName) throws FMEException
	{
		synchronized (session_) 
		{
			return _jni_getAttributeFloat(attrName);
		}
	}

	/**
	 *	Sets an attribute, replacing its current value if the attribute already exists.
	 * @param attrName name of the attribute to set
	 * @param val boolean value
	 */
	public void setAttributeBoolean(String attrName, boolean val)
	{
		synchronized (session_) 
		{
			_jni_setAttributeBoolean(attrName, val);

		}
	}

	/**
	*	Sets an attribute, replacing its current value if the attribute already exists.
	* @param attrName name of the attribute to set
	* @param val String value
	*/
	public void setAttributeString(String attrName, String val)
	{
		synchronized (session_) 
		{
			_jni_setAttributeString(attrName, val);
		}
	}

	/**
	*	Sets an attribute, replacing its current value if the attribute already exists.
	 * @param attrName name of the attribute to set
	 * @param val 32-bit integer value
	 */
	public void setAttributeInt(String attrName, int val)
	{
		synchronized (session_) 
		{
			_jni_setAttributeInt(attrName, val);
		}
	}

	/**
	*	Sets an attribute, replacing its current value if the attribute already exists.
	* @param attrName name of the attribute to set
	* @param val 16-bit integer value
	*/
	public void setAttributeShort(String attrName, short val)
	{
		synchronized (session_) 
		{
			_jni_setAttributeShort(attrName, val);
		}
	}

	/**
	*	Sets an attribute, replacing its current value if the attribute already exists.
	* @param attrName name of the attribute to set
	* @param val 64-bit floating point value
	*/
	public void setAttributeDouble(String attrName, double val)
	{
		synchronized (session_) 
		{
			_jni_setAttributeDouble(attrName, val);
		}
	}

	/**
	 *	Sets an attribute, replacing its current value if the attribute already exists.
	 * @param attrName name of the attribute to set
	 * @param val 32-bit floating point value
	 */
	public void setAttributeFloat(String attrName, float val)
	{
		synchronized (session_) 
		{
			_jni_setAttributeFloat(attrName, val);
		}
	}
}
