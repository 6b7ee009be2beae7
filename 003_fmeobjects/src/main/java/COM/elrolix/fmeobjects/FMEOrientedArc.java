package COM.elrolix.fmeobjects;

import java.math.BigInteger;

/**
 * Java wrapper around one native oriented arc that belongs to session_. Every native call is made
 * while holding the lock on session_, so calls from different threads on objects of the same
 * session run one at a time. ownsNativeObject_ decides whether dispose() also deletes the native
 * object or only detaches this wrapper from it.
 */
public class FMEOrientedArc implements IFMEOrientedArc {

	/**
	 * Package-private. Wrappers are created with a session and handle supplied from inside this
	 * package.
	 */
	FMEOrientedArc(FMESession session, long nativeHandle) {
		session_ = session;
		nativeHandle_ = nativeHandle;
	}

	/**
	 * An instance made through this constructor has no session and a zero handle. Its dispose()
	 * does nothing, and any method that locks on session_ throws NullPointerException.
	 */
	private FMEOrientedArc() {}

	long getNativeHandle() { return nativeHandle_; }
	/**
	 * Passing false makes dispose() skip the native delete, while it still clears the handle and
	 * session. It is set from outside the class, for example through FMEUtil when an object is
	 * handed to native code.
	 */
	void setOwnsNative(boolean ownNative) { ownsNativeObject_ = ownNative; }
	boolean getOwnsNative() { return ownsNativeObject_; }

	private FMESession session_ = null;
	private long nativeHandle_ = 0;
	/**
	 * Starts as true, so a wrapper deletes its native object on dispose unless ownership is
	 * explicitly given up.
	 */
	private boolean ownsNativeObject_ = true;

	/**
	 * Deletes the native object held by this wrapper class.
	 */
	private native void _jni_delete();

	/**
	 * Disposes of the native object held by the wrapper class.
	 * The native object is only deleted if this wrapper owns it.
	 */
	@Override
	public synchronized void dispose() {
		if (session_ != null && nativeHandle_ != 0) {
			if (ownsNativeObject_) {
				// The delete runs under the same session lock as every other native call, so it
				// cannot overlap a call on another thread that holds that lock.
				synchronized (session_) {
					_jni_delete();
				}
			}
			// Once the object is deleted,
			// clear the fields so any subsequent
			// calls will fail in an appropriate manner.
			nativeHandle_ = 0;
			// After this, every method that locks on session_ throws NullPointerException, because
			// synchronized on a null reference always does. classicType() and the accept*Visitor
			// methods never touch session_, so they still work after dispose. A second dispose()
			// does nothing because the outer check fails.
			session_ = null;
		}
	}

	@Override
	public void acceptSegmentVisitor(IFMESegmentVisitor segmentVisitor) throws FMEException {
		// The visitor must report version 1 exactly, otherwise visitOrientedArc is never called. A
		// null visitor throws NullPointerException here. No session lock is taken, so the callback
		// runs outside it.
		if (segmentVisitor.getVersion() != 1) {
			throw new FMEException("Incorrect visitor version for " + segmentVisitor.getClass().getName() +
					". Version 1" +
					" expected. Version " + segmentVisitor.getVersion() +
					" received", 1, "");
		}
		
		segmentVisitor.visitOrientedArc(this);
	}
	
	/**
	 * Copies the start point of the oriented arc into the given point.
	 *
	 * @param pOutPt    (OUT / RET) Start point
	*/
	@Override
	public void getStartPoint(IFMEPoint pOutPt) throws FMEException{
		// pOutPt is an out parameter that the native call fills in. It should be an existing point
		// supplied by the caller.
		synchronized( session_ ) {
			_jni_getStartPoint( pOutPt);
		}
	}	

	private native void _jni_getStartPoint( IFMEPoint pOutPt);

	/**
	 * Copies the end point of the arc into the given point.
	 *
	 * @param pOutPt    (OUT / RET) End point
	*/
	@Override
	public void getEndPoint(IFMEPoint pOutPt) throws FMEException{
		synchronized( session_ ) {
			_jni_getEndPoint( pOutPt);
		}
	}	

	private native void _jni_getEndPoint( IFMEPoint pOutPt);

	/**
	 * Reverses the orientation of the arc.
	 *
	*/
	@Override
	public void reverse() {
		synchronized( session_ ) {
			_jni_reverse();
		}
	}	

	private native void _jni_reverse();

	/**
	 * Scales a geometry by the specified factors for x, y and z dimensions.
	 *
	 * @param scaleFactorX Factor to multiply the X coordinate by
	 * @param scaleFactorY Factor to multiply the Y coordinate by
	 * @param scaleFactorZ Factor to multiply the Z coordinate by
	*/
	@Override
	public void scale(double scaleFactorX, double scaleFactorY, double scaleFactorZ) throws FMEException{
		synchronized( session_ ) {
			_jni_scale( scaleFactorX, scaleFactorY, scaleFactorZ);
		}
	}	

	private native void _jni_scale( double scaleFactorX, double scaleFactorY, double scaleFactorZ);

	/**
	 * Rotates a geometry around a defined point through a specified angle.
	 *
	 * @param pPoint     (IN) Point to rotate the geometry around
	 * @param angle      (IN) Angle of rotation
	*/
	@Override
	public void rotate2D(IFMEPoint pPoint, double angle) throws FMEException{
		synchronized( session_ ) {
			_jni_rotate2D( pPoint, angle);
		}
	}	

	private native void _jni_rotate2D( IFMEPoint pPoint, double angle);

	/**
	 * Translates the oriented arc geometry by the corresponding x,y,z components of the input point.
	 *
	 * @param pPnt       (IN) Delta values.  The offset translation components
	*/
	@Override
	public void offset(IFMEPoint pPnt) throws FMEException{
		synchronized( session_ ) {
			_jni_offset( pPnt);
		}
	}	

	private native void _jni_offset( IFMEPoint pPnt);

	/**
	 * Converts the OrientedArc to a line.
	 * @return new Line geometry
	*/
	@Override
	public IFMELine getAsLine() {
	// The result is captured inside the lock and returned after the lock is released. The same
	// pattern is used by every value-returning method below.
	IFMELine returnValue;
		synchronized( session_ ) {
			returnValue = _jni_getAsLine();
		}
		return returnValue;
	}	

	private native IFMELine _jni_getAsLine();

	/**
	 * Determine whether or not the arc geometry is closed in its x-y dimensions. 
	 *
	 * @return true if the oriented arc is closed in x-y.
	*/
	@Override
	public boolean isClosed2D() {
	boolean returnValue;
		synchronized( session_ ) {
			returnValue = _jni_isClosed2D();
		}
		return returnValue;
	}	

	private native boolean _jni_isClosed2D();

	@Override
	public void acceptCurveVisitor(IFMECurveVisitor curveVisitor) throws FMEException {
		// Same version rule as acceptSegmentVisitor. Only version 1 visitors are dispatched.
		if (curveVisitor.getVersion() != 1) {
			throw new FMEException("Incorrect visitor version for " + curveVisitor.getClass().getName() +
					". Version 1" +
					" expected. Version " + curveVisitor.getVersion() +
					" received", 1, "");
		}
		curveVisitor.visitOrientedArc(this);
	}


	/**
	 * Splits the geometry at the given measure value.
	*/
	@Override
	@Deprecated
	public void snip(int snippingMethod, boolean fromEnd, double firstParam, double secondParam) throws FMEException{
		// Deprecated, but the call is still carried through to the native side under the session
		// lock.
		synchronized( session_ ) {
			_jni_snip( snippingMethod, fromEnd, firstParam, secondParam);
		}
	}	

	private native void _jni_snip( int snippingMethod, boolean fromEnd, double firstParam, double secondParam);

	/**
	 * Snips the geometry based on two defined points.
	 * The points are handed over to the native side and are no longer owned by their wrappers.
	 *
	 * @param pStartPoint    (IN) start point of snip
	 * @param pEndPoint      (IN) end point of snip
	 *
	*/
	@Override
	@Deprecated
	public void snipByPoints(IFMEPoint pStartPoint, IFMEPoint pEndPoint) throws FMEException{
		synchronized( session_ ) {
			_jni_snipByPoints( pStartPoint, pEndPoint);
		}
		// Ownership of both points is given up only after the native call returns. If that call
		// throws, these lines are skipped and the wrappers keep ownership. From here on, disposing
		// the points clears their fields but does not delete their native objects.
		FMEUtil.setOwnsNative(pStartPoint, false);
		FMEUtil.setOwnsNative(pEndPoint, false);
	}	

	private native void _jni_snipByPoints(IFMEPoint pStartPoint, IFMEPoint pEndPoint);

	/**
	 * Sets the coordinate values of the start point of the Oriented Arc.
	 *
	 * @param pPoint 		(IN)Point representing the start of the Oriented Arc.
	*/
	@Override
	public void setStartPoint(IFMEPoint pPoint) throws FMEException{
		synchronized( session_ ) {
			_jni_setStartPoint( pPoint);
		}
	}	

	private native void _jni_setStartPoint( IFMEPoint pPoint);

	/**
	 * Sets the coordinate values of the end point of the Oriented Arc.
	 *
	 * @param pPoint 		(IN)Point representing the end of the Oriented Arc.
	*/
	@Override
	public void setEndPoint(IFMEPoint pPoint) throws FMEException{
		synchronized( session_ ) {
			_jni_setEndPoint( pPoint);
		}
	}	

	private native void _jni_setEndPoint( IFMEPoint pPoint);

	/**
	 * Returns the length of the arc either in the x-y dimensions only or in x-y-z.
	 *
	 * @param only2D		(IN)	This flag indicates whether the 2D or 3D length is returned.
	*/
	@Override
	public double getLength(boolean only2D) {
	double returnValue;
		synchronized( session_ ) {
			returnValue = _jni_getLength( only2D);
		}
		return returnValue;
	}	

	private native double _jni_getLength( boolean only2D);

	/**
	 * Returns a line representation of this oriented arc. The number of segments used to represent the arc must be specified.
	 *
	 * @param numberOfArcSegments		(IN)		The number of segments.
	 * @return new Line geometry
	*/
	@Override
	public IFMELine getAsLineFixedArcSamples(int numberOfArcSegments) {
	IFMELine returnValue;
		synchronized( session_ ) {
			returnValue = _jni_getAsLineFixedArcSamples( numberOfArcSegments);
		}
		return returnValue;
	}	

	private native IFMELine _jni_getAsLineFixedArcSamples(int numberOfArcSegments);

	/**
	 * Returns whether an oriented arc geometry is closed in the x-y-z dimension or not.
	*/
	@Override
	public boolean isClosed3D() {
	boolean returnValue;
		synchronized( session_ ) {
			returnValue = _jni_isClosed3D();
		}
		return returnValue;
	}	

	private native boolean _jni_isClosed3D();

	/**
	 * Returns the X,Y of the start point of an oriented arc 
	 * @param startPt       (OUT / RET) XY of start point
	*/
	@Override
	public void getStartPointXY(FMECoord2D startPt) throws FMEException{
		synchronized( session_ ) {
			_jni_getStartPointXY( startPt);
		}
	}	

	private native void _jni_getStartPointXY( FMECoord2D startPt);

	/**
	 * Returns the X,Y,Z of the start point of an oriented arc.
	 *
	 * @param startPt       (OUT / RET) XYZ of start point
	*/
	@Override
	public void getStartPointXYZ(FMECoord3D startPt) throws FMEException{
		synchronized( session_ ) {
			_jni_getStartPointXYZ( startPt);
		}
	}	

	private native void _jni_getStartPointXYZ( FMECoord3D startPt);

	/**
	 * Returns the XY of the end point of an Oriented arc.
	 *
	 * @param endPt         (OUT / RET) XY of end point
	*/
	@Override
	public void getEndPointXY(FMECoord2D endPt) throws FMEException{
		synchronized( session_ ) {
			_jni_getEndPointXY( endPt);
		}
	}	

	private native void _jni_getEndPointXY( FMECoord2D endPt);

	/**
	 * Returns the X,Y,Z of the end point of an Oriented arc.
	 *
	 * @param endPt         (OUT / RET) XYZ of end point
	*/
	@Override
	public void getEndPointXYZ(FMECoord3D endPt) throws FMEException{
		synchronized( session_ ) {
			_jni_getEndPointXYZ( endPt);
		}
	}	

	private native void _jni_getEndPointXYZ( FMECoord3D endPt);

	/**
	 * Returns a boolean value indicating whether a oriented arc is linear.
	*/
	@Override
	public boolean isLinear() {
	boolean returnValue;
		synchronized( session_ ) {
			returnValue = _jni_isLinear();
		}
		return returnValue;
	}	

	private native boolean _jni_isLinear();

	/**
	 * Removes coincident points from the geometry.
	 *
	 * @param toBeTrimmed		(IN) bool indicating if the geometry should be trimmed
	*/
	@Override
	public void removeDuplicates(boolean toBeTrimmed) {
		synchronized( session_ ) {
			_jni_removeDuplicates( toBeTrimmed);
		}
	}	

	private native void _jni_removeDuplicates( boolean toBeTrimmed);

	/**
	 * Removes the measure values associated with the named measure.
	 *
	 * @param dimName (IN) name of measure to remove
	*/
	@Override
	public void removeNamedMeasure(String dimName) {
		synchronized( session_ ) {
			_jni_removeNamedMeasure( dimName);
		}
	}	

	private native void _jni_removeNamedMeasure( String dimName);

	/**
	 * Removes the default measure.
	 *
	*/
	@Override
	public void deleteDefaultMeasure() {
		synchronized( session_ ) {
			_jni_deleteDefaultMeasure();
		}
	}	

	private native void _jni_deleteDefaultMeasure();

	/**
	 * Returns an integer value determining the type of geometry encapsulated by the IFMEGeometry.
	 *
	 * @return 2, the classic type of an oriented arc.
	 */
	@Override
	public int classicType(){
		// A fixed value with no native call or lock, so it still answers after dispose().
		return 2;
	}

	/**
	 * Calculates the bounds of the geometry.
	 *
	 * @param pMinPt    (OUT / RET) Minimum bounds
	 * @param pMaxPt    (OUT / RET) Maximum bounds
	*/
	@Override
	public void bounds(IFMEPoint pMinPt, IFMEPoint pMaxPt){
		synchronized( session_ ) {
			// Both points are out parameters, filled with the minimum and maximum corners.
			_jni_bounds( pMinPt, pMaxPt);
		}
	}	

	private native void _jni_bounds( IFMEPoint pMinPt, IFMEPoint pMaxPt);

	/**
	 * Returns a boolean value indicating whether a geometry is defined in 3D.
	 *
	 * @return true if this geometry is 3D.
	*/
	@Override
	public boolean is3D(){
		boolean returnValue;
		synchronized( session_ ) {
			returnValue = _jni_is3D();
		}
		return returnValue;
	}

	private native boolean _jni_is3D();

	/**
	 * Forces the geometry into the XY plane by ignoring the z component.
	 *
	*/
	@Override
	public void force2D(){
		synchronized( session_ ) {
			_jni_force2D();
		}
	}

	private native void _jni_force2D();


	/**
	 * Forces the geometry into 3D by setting the z component to
	 * the desired value.
	 *
	 * @param zVal  (IN) Value to set the z coord to
	 *
	*/
	@Override
	public void force3D(double zVal){
		synchronized( session_ ) {
			_jni_force3D( zVal);
		}
	}

	private native void _jni_force3D(double zVal);

	/** @see COM.elrolix.fmeobjects.IFMEGeometry#acceptGeometryVisitor(IFMEGeometryVisitor geometryVisitor) */
	@Override
	public void acceptGeometryVisitor(IFMEGeometryVisitor geometryVisitor) throws FMEException
	{
		// Same version rule as the other accept methods. The check must stay before the dispatch
		// so a mismatched visitor never sees this arc.
		if (geometryVisitor.getVersion() != IFMEGeometryVisitor.kGeometryVisitorVersion)
		{ // throws an exception on a wrong visitor version
			throw new FMEException("Incorrect visitor version for " + geometryVisitor.getClass().getName() +
					". Version 1" +
					" expected. Version " + geometryVisitor.getVersion() +
					" received", 1, "");
		}
		geometryVisitor.visitOrientedArc(this);
	}



	/**
	 * Returns the area of the Oriented Arc.
	*/
	@Override
	public double getArea() {
	double returnValue;
		synchronized( session_ ) {
			returnValue = _jni_getArea();
		}
		return returnValue;
	}

	private native double _jni_getArea();

	/**
	 * Returns whether the geometry is a collection.
	 *
	 * @return true for a collection
	*/
	@Override
	public boolean isCollection() {
		boolean returnValue;
		synchronized( session_ ) {
			returnValue = _jni_isCollection();
		}
		return returnValue;
	}

	private native boolean _jni_isCollection();

    private native int _jni_optimalArcTypeRetrieval();

	/**
	 * Returns a boolean value indicating whether a Oriented Arc has any measures.
	*/
	@Override
	public boolean hasMeasures() {
	boolean returnValue;
		synchronized( session_ ) {
			returnValue = _jni_hasMeasures();
		}
		return returnValue;
	}	

	private native boolean _jni_hasMeasures();

	/**
	 * Returns a boolean value of whether the Oriented arc has a name or not.
	 *
	*/
	@Override
	public boolean hasName() {
	boolean returnValue;
		synchronized( session_ ) {
			returnValue = _jni_hasName();
		}
		return returnValue;
	}	

	private native boolean _jni_hasName();

	/**
	 * Returns a boolean value indicating whether a particular named measure is available for the Oriented Arc geometry.
	 *
	 * @param dimName 		(IN) Name of measure to check for existence
	*/
	@Override
	public boolean measureExists( String dimName) {
	boolean returnValue;
		synchronized( session_ ) {
			returnValue = _jni_measureExists( dimName);
		}
		return returnValue;
	}	

	private native boolean _jni_measureExists( String dimName);

	/**
	 * Checks if the default measure exists in this geometry.
	 *
	 * @return returns a boolean value indicating whether the default measure exists for this geometry.
	*/
	@Override
	public boolean defaultMeasureExists() {
	boolean returnValue;
		synchronized( session_ ) {
			returnValue = _jni_defaultMeasureExists();
		}
		return returnValue;
	}	

	private native boolean _jni_defaultMeasureExists();

	/**
	 * Retrieves the names of all the attributes available.
	 *
	 * @param pNameList		(OUT / RET)	List of the attribute names
	*/
	@Override
	public void getAttributeNames(IFMEStringArray pNameList) {
		synchronized( session_ ) {
			// pNameList is an out parameter filled with the attribute names.
			_jni_getAttributeNames( pNameList);
		}
	}	

	private native void _jni_getAttributeNames(IFMEStringArray pNameList);

	/**
	 * Removes attributes from this geometry.
	 *
	 * @param attrName 	(IN) Name of attributes to remove
	*/
	@Override
	public void removeAttributes(String attrName) {
		synchronized( session_ ) {
			_jni_removeAttributes( attrName);
		}
	}	

	private native void _jni_removeAttributes( String attrName);

	/**
	 * Removes attributes from this geometry.
	 *
	 *@param s 			(IN) Name of attributes to remove
	 *@param bRemoveList 	(IN) Remove list or keep list indicator
	 *@param bKeepFormatAttrs 	(IN) Keep format attribute indicator
	*/
	@Override
	public void removeAttributes2(String s, boolean bRemoveList, boolean bKeepFormatAttrs) {
		synchronized( session_ ) {
			_jni_removeAttributes2( s, bRemoveList, bKeepFormatAttrs);
		}
	}	

	private native void _jni_removeAttributes2( String s, boolean bRemoveList, boolean bKeepFormatAttrs);

	/**
	 * Copies the attributes from another geometry to this one.
	 *
	 * @param pGeom            (IN) Geometry to copy attributes from
	 * @param bForce           (IN) If true, existing attributes are overwritten
	 * @param pPrefix          (IN) Prefix to attach to the attribute names
	 * @param pSuffix          (IN) Suffix to attach to the attribute names
	*/
	@Override
	public void copyAttributesFromGeometry(IFMEGeometry pGeom, boolean bForce, String pPrefix, String pSuffix) {
		synchronized( session_ ) {
			_jni_copyAttributesFromGeometry( pGeom, bForce, pPrefix, pSuffix);
		}
	}	

	private native void _jni_copyAttributesFromGeometry( IFMEGeometry pGeom, boolean bForce, String pPrefix, String pSuffix);

	/**
	 * Copies the attributes of a given feature to the current geometry.
	 *
	 * @param pFeat   (IN) Feature to copy attributes from
	 * @param bForce  (IN) If true, existing attributes are overwritten
	 * @param pPrefix (IN) Prefix to attach to the attribute names
	 * @param pSuffix (IN) Suffix to attach to the attribute names
	*/
	@Override
	public void copyAttributesFromFeature(IFMEFeature pFeat, boolean bForce, String pPrefix, String pSuffix) {
		synchronized( session_ ) {
			_jni_copyAttributesFromFeature( pFeat, bForce, pPrefix, pSuffix);
		}
	}	

	private native void _jni_copyAttributesFromFeature( IFMEFeature pFeat, boolean bForce, String pPrefix, String pSuffix);

	/**
	 * Copies the attributes of the geometry to a feature.
	 *
	 * @param pFeat   (OUT) Feature to copy to
	 * @param bForce  (IN)  If true, existing attributes are overwritten
	 * @param pPrefix (IN)  Prefix to attach to the attribute names
	 * @param pSuffix (IN)  Suffix to attach to the attribute names
	*/
	@Override
	public void copyAttributesToFeature(IFMEFeature pFeat, boolean bForce, String pPrefix, String pSuffix) {
		synchronized( session_ ) {
			// pFeat receives the attributes. This geometry is only read from.
			_jni_copyAttributesToFeature( pFeat, bForce, pPrefix, pSuffix);
		}
	}	

	private native void _jni_copyAttributesToFeature( IFMEFeature pFeat, boolean bForce, String pPrefix, String pSuffix);

	/**
	 * Copies a list of attributes from a feature to this geometry.
	 *
	 * @param pFeat     (IN) Feature to copy attributes from
	 * @param bForce    (IN) If true, existing attributes are overwritten
	 * @param pNameList (IN) List of attribute names
	 * @param pPrefix   (IN) Prefix attached to the attribute names
	*/
	@Override
	public void copyAttributeListFromFeature(IFMEFeature pFeat, boolean bForce, IFMEStringArray pNameList, String pPrefix) {
		synchronized( session_ ) {
			_jni_copyAttributeListFromFeature( pFeat, bForce, pNameList, pPrefix);
		}
	}	

	private native void _jni_copyAttributeListFromFeature( IFMEFeature pFeat, boolean bForce, IFMEStringArray pNameList, String pPrefix);

	/**
	 * Returns the value of specified attribute as a boolean.
	 *
	 * @param name				(IN)			The name of the attribute
	*/
	@Override
	public boolean getAttribute(String name) throws FMEException{
	boolean returnValue;
		synchronized( session_ ) {
			returnValue = _jni_getAttribute( name);
		}
		return returnValue;
	}	

	private native boolean _jni_getAttribute( String name);

	/**
	 * Returns the value of specified attribute as a boolean.
	 *
	 * @param name				(IN)			The name of the attribute
	*/
	@Override
	public boolean getAttributeBoolean(String name) throws FMEException{
	boolean returnValue;
		synchronized( session_ ) {
			returnValue = _jni_getAttributeBoolean( name);
		}
		return returnValue;
	}	

	private native boolean _jni_getAttributeBoolean( String name);

	/**
	 * Returns the value of specified attribute as a String.
	 *
	 * @param name				(IN)			The name of the attribute
	*/
	@Override
	public String getAttributeString(String name) throws FMEException{
	String returnValue = null;
		synchronized( session_ ) {
			returnValue = _jni_getAttributeString( name);
		}
		return returnValue;
	}	

	private native String _jni_getAttributeString( String name);

	/**
	 * Returns the value of specified attribute as an unsigned 64 bit value in a BigInteger.
	 * The native side returns the raw 64 bits as a signed long, so negative values
	 * are shifted up by 2^64.
	 *
	 * @param name				(IN)			The name of the attribute
	 */
	@Override
	public BigInteger getAttributeULongAsBigInt(String name) throws FMEException {
		BigInteger returnValue;
		synchronized( session_ ) {
			// The native side hands back the raw 64 bits in a signed long. A negative long means
			// the top bit was set, and adding 2^64 recovers the unsigned value. For example, -1
			// becomes 18446744073709551615 and Long.MIN_VALUE becomes 9223372036854775808. Values
			// of zero or more are returned unchanged.
			BigInteger value = BigInteger.valueOf( _jni_getAttributeULongAsBigInt( name));
			if( value.compareTo( BigInteger.ZERO ) < 0 ) {
				value = value.add( BigInteger.ONE.shiftLeft( 64 ));
			}
			returnValue = value;
		}
		return returnValue;
	}

	private native  long _jni_getAttributeULongAsBigInt( final String name);

	/**
	 * Returns the value of specified attribute as a long.
	 *
	 * @param name				(IN)			The name of the attribute
	*/
	@Override
	public long getAttributeLong(String name) throws FMEException{
	long returnValue;
		synchronized( session_ ) {
			returnValue = _jni_getAttributeLong( name);
		}
		return returnValue;
	}	

	private native long _jni_getAttributeLong( String name);

	/**
	 * Returns the value of specified attribute as an integer.
	 *
	 * @param name				(IN)			The name of the attribute
	*/
	@Override
	public int getAttributeInt(String name) throws FMEException{
	int returnValue;
		synchronized( session_ ) {
			returnValue = _jni_getAttributeInt( name);
		}
		return returnValue;
	}	

	private native int _jni_getAttributeInt( String name);

	/**
	 * Returns the value of specified attribute as a 16 bit integer.
	 *
	 * @param name				(IN)			The name of the attribute
	*/
	@Override
	public short getAttributeShort(String name) throws FMEException{
	short returnValue;
		synchronized( session_ ) {
			returnValue = _jni_getAttributeShort( name);
		}
		return returnValue;
	}	

	private native short _jni_getAttributeShort( String name);

	/**
	 * Returns the value of specified attribute as a double.
	 *
	 * @param name				(IN)			The name of the attribute
	 */
	@Override
	public double getAttributeDouble(String name) throws FMEException{
	double returnValue;
		synchronized( session_ ) {
			returnValue = _jni_getAttributeDouble( name);
		}
		return returnValue;
	}	

	private native double _jni_getAttributeDouble( String name);

	/**
	 * Returns the value of specified attribute as a float.
	 *
	 * @param name				(IN)			The name of the attribute
	*/
	@Override
	public float getAttributeFloat(String name) throws FMEException{
	float returnValue;
		synchronized( session_ ) {
			returnValue = _jni_getAttributeFloat( name);
		}
		return returnValue;
	}	

	private native float _jni_getAttributeFloat( String name);

	/**
	 * Returns the attribute data type.
	 *
	 * @param name				(IN)			The name of the attribute
	*/
	@Override
	public int getAttributeType(String name) {
	int returnValue;
		synchronized( session_ ) {
			returnValue = _jni_getAttributeType( name);
		}
		return returnValue;
	}	

	private native int _jni_getAttributeType( String name);

	/**
	 * Returns the null, missing and type information of an attribute.
	 * @return FMEAttributeProperties An instance of the utility class FMEAttributeProperties, containing attribute information.
	 */
	@Override
	public FMEAttributeProperties getAttributeNullMissingAndType(String attrName) {
		FMEAttributeProperties tProps;
		synchronized (session_) {
			tProps = _jni_getAttributeNullMissingAndType(attrName);
		}
		return tProps;
	}

	private native FMEAttributeProperties _jni_getAttributeNullMissingAndType(String attrName);

	/**
	 * Sets the value of the specified attribute to a boolean value.
	 *
	 * @param name				(IN)			The name of the attribute
	 * @param val				(IN)			The value of the attribute to set
	*/
	@Override
	public void setAttributeBoolean(String name, boolean val) {
		synchronized( session_ ) {
			_jni_setAttributeBoolean( name, val);
		}
	}	

	private native void _jni_setAttributeBoolean( String name, boolean val);

	/**
	 * Sets the value of the specified attribute to a string value.
	 *
	 * @param name				(IN)			The name of the attribute
	 * @param val				(IN)			The value of the attribute to set
	 * @throws NullPointerException if the value is null
	*/
	@Override
	public void setAttributeString(String name, String val) throws NullPointerException {
		// The value is checked before the lock and before any native call, so a null value never
		// reaches native code. The name is not checked here.
		if( val == null )
			throw new NullPointerException( "Attribute Value is null" );
		
		synchronized( session_ ) {
			_jni_setAttributeString( name, val);
		}
	}	

	private native void _jni_setAttributeString( String name, String val);

	 
    /**
	 * Sets the value of the specified attribute to an unsigned 64 bit value.
	 * Values outside [0, 2^64 - 1] are rejected.
	 * @param name				(IN)			The name of the ulong attribute
	 * @param val				(IN)			The big integer value of the attribute to set
	 */
	@Override
	public void setAttributeBigIntAsULong(String name, 
			BigInteger val ) throws FMEException {

	    // maxLong + maxLong + 1 = 2^64 - 1 = 18446744073709551615, the largest unsigned 64 bit
	    // value. Anything above it or below zero is rejected before the lock is taken, so no
	    // native call happens in that case. compareTo on BigInteger returns exactly -1, 0 or 1, so
	    // the == tests match. A null val throws NullPointerException here.
	    BigInteger maxLong = BigInteger.valueOf( Long.MAX_VALUE ); 
	    if( val.compareTo( maxLong.add(maxLong).add(BigInteger.ONE ) ) == 1 
	    	|| val.compareTo( BigInteger.ZERO ) == -1 )
	    {
	    	throw new FMEException( "Overflow error for setBigIntAsULongAttribute()", 0, "");
	    }
	    else 
	    {
	    	// longValue() keeps only the low 64 bits. Values from 2^63 upward therefore arrive as
	    	// negative longs: 2^63 becomes Long.MIN_VALUE and 2^64 - 1 becomes -1. This is the
	    	// same encoding that getAttributeULongAsBigInt undoes.
	    	long longOfVal = val.longValue();
	    	
	    	synchronized (session_) {
	    		_jni_setAttributeBigIntAsULong( name, longOfVal);
	    	}
	    }
	 }

	private native void _jni_setAttributeBigIntAsULong( String name, long val);
	
		/**
	* Sets the value of the specified attribute to a long value.
	*
	* @param name				(IN)			The name of the attribute
	* @param val				(IN)			The value of the attribute to set
	*/
	@Override
	public void setAttributeLong(String name, long val) {
		synchronized( session_ ) {
			_jni_setAttributeLong( name, val);
		}
	}	

	private native void _jni_setAttributeLong( String name, long val);

	/**
	 * Sets the value of the specified attribute to an integer value.
	 *
	 * @param name				(IN)			The name of the attribute
	 * @param val				(IN)			The value of the attribute to set
	*/
	@Override
	public void setAttributeInt(String name, int val) {
		synchronized( session_ ) {
			_jni_setAttributeInt( name, val);
		}
	}	

	private native void _jni_setAttributeInt( String name, int val);

	/**
	 * Sets the value of the specified attribute to a 16-bit integer value.
	 *
	 * @param name				(IN)			The name of the attribute
	 * @param val				(IN)			The value of the attribute to set
	*/
	@Override
	public void setAttributeShort(String name, short val) {
		synchronized( session_ ) {
			_jni_setAttributeShort( name, val);
		}
	}	

	private native void _jni_setAttributeShort( String name, short val);

	/**
	 * Sets the value of the specified attribute to a double value.
	 *
	 * @param name				(IN)			The name of the attribute
	 * @param val				(IN)			The value of the attribute to set
	*/
	@Override
	public void setAttributeDouble(String name, double val) {
		synchronized( session_ ) {
			_jni_setAttributeDouble( name, val);
		}
	}	

	private native void _jni_setAttributeDouble( String name, double val);

	/**
	 * Sets the value of the specified attribute to a float value.
	 *
	 * @param name				(IN)			The name of the attribute
	 * @param val				(IN)			The value of the attribute to set
	*/
	@Override
	public void setAttributeFloat(String name, float val) {
		synchronized( session_ ) {
			_jni_setAttributeFloat( name, val);
		}
	}	

	private native void _jni_setAttributeFloat( String name, float val);

	/**
	 * Assigns a given String to the label of the geometry.
	 *
	 * @param newLabel    (IN) New label
	*/
	@Override
	public void setLabel(String newLabel) {
		synchronized( session_ ) {
			_jni_setLabel( newLabel);
		}
	}	

	private native void _jni_setLabel( String newLabel);

	/**
	 * Retrieves the label of the geometry as a String.
	 *
	*/
	@Override
	public String getLabel() throws FMEException{
	String returnValue;
		synchronized( session_ ) {
			returnValue = _jni_getLabel();
		}
		return returnValue;
	}	

	private native String _jni_getLabel();

	/**
	 * Deletes the label associated to the geometry.
	 *
	*/
	@Override
	public void deleteLabel() throws FMEException{
		synchronized( session_ ) {
			_jni_deleteLabel();
		}
	}	

	private native void _jni_deleteLabel();

	/**
	 * Copies the label of a geometry to the current geometry.
	 *
	 * @param pGeom    (IN) Geometry to copy
	*/
	@Override
	public void copyLabelFromGeometry(IFMEGeometry pGeom) {
		synchronized( session_ ) {
			_jni_copyLabelFromGeometry( pGeom);
		}
	}	

	private native void _jni_copyLabelFromGeometry( IFMEGeometry pGeom);

	/**
	 * Obtain the bounding box of the geometry.
	 *
	 * @return An array containing the bounds
	 */
	@Override
	public double[] boundingBox() throws FMEException{
		double[] returnValue;
		synchronized( session_ ) {
			// The native method itself declares FMEException, so a failure there propagates out of
			// this method unchanged.
			returnValue = _jni_boundingBox();
		}
		return returnValue;
	}	

	private native double[] _jni_boundingBox() throws FMEException;

	@Override
	public double[] boundingCube() throws FMEException{
		double[] returnValue;
		synchronized( session_ ) {
			// Like boundingBox(), the native call may throw FMEException directly.
			returnValue = _jni_boundingCube();
		}
		return returnValue;
	}	

	private native double[] _jni_boundingCube() throws FMEException;

	/**
	 * Sets the value of the specified attribute to null with the specified type.
	 *
	 * @param attrName (IN) The name of the attribute.
	 * @param valueType (IN) The type of the attribute.
	 */
	@Override
	public void setAttributeNullWithType(String attrName, int valueType) {
		synchronized( session_ ) {
			_jni_setAttributeNullWithType( attrName, valueType);
		}
	}

	private native void _jni_setAttributeNullWithType(String attrName, int valueType);

	/**
	 * Returns the arc in local coordinates. The returned arc does not own its native object.
	 */
	@Override
	public IFMEArc getArcInLocalCoordinates() {
		IFMEArc returnValue;
		synchronized( session_ ) {
			returnValue = _jni_getArcInLocalCoordinates();
		}
		// Marked as not owning, so disposing the returned arc only detaches its wrapper and never
		// deletes the native object it refers to.
		FMEUtil.setOwnsNative(returnValue, false);
		return returnValue;
	}

	private native IFMEArc _jni_getArcInLocalCoordinates();

	/**
	 * Sets the arc together with a transformation matrix. The arc is handed over to the native side.
	 */
	@Override
	public void setArc(IFMEArc pArc, double[][] matrix) throws FMEException {
		synchronized( session_ ) {
			// The arc and matrix are passed together in one native call, inside a single hold of
			// the session lock.
			_jni_setArc( pArc, matrix);
		}
		// Same hand-over as in snipByPoints. pArc stops owning its native object only after the
		// native call has returned without throwing.
		FMEUtil.setOwnsNative(pArc, false);
	}

	private native void _jni_setArc(IFMEArc pArc, double[][] matrix) throws FMEException;

	/**
	 * Sets the arc in local coordinates. The arc is handed over to the native side.
	 */
	@Override
	public void setArcInLocalCoordinates(IFMEArc pArc) throws FMEException {
		synchronized( session_ ) {
			_jni_setArcInLocalCoordinates( pArc);
		}
		// Ownership moves to the native side only on success. If the call throws, pArc keeps
		// ownership and can still be disposed normally.
		FMEUtil.setOwnsNative(pArc, false);
	}

	private native void _jni_setArcInLocalCoordinates(IFMEArc pArc) throws FMEException;

	@Override
	public boolean hasTransformationMatrix() {
		boolean returnValue;
		synchronized( session_ ) {
			returnValue = _jni_hasTransformationMatrix();
		}
		return returnValue;
	}

	private native boolean _jni_hasTransformationMatrix();

	@Override
	public void getTransformationMatrix(double[][] matrix) {
		synchronized( session_ ) {
			// matrix is an out parameter that the native call fills in place. The caller supplies
			// the array.
			_jni_getTransformationMatrix( matrix);
		}
	}

	private native void _jni_getTransformationMatrix(double[][] matrix);

	@Override
	public void setTransformationMatrix(double[][] matrix) {
		synchronized( session_ ) {
			// The matrix is passed in as is. Its required shape is decided by the native side.
			_jni_setTransformationMatrix( matrix);
		}
	}

	private native void _jni_setTransformationMatrix(double[][] matrix);

	@Override
	public void removeTransformationMatrix() {
		synchronized( session_ ) {
			_jni_removeTransformationMatrix();
		}
	}

	private native void _jni_removeTransformationMatrix();

	@Override
	public double[] getNamedMeasureValues(String measureName) throws FMEException {
		double[] returnValue;
		synchronized( session_ ) {
			// Any FMEException from the native call propagates to the caller. The lock is released
			// as the exception leaves the synchronized block.
			returnValue = _jni_getNamedMeasureValues( measureName);
		}
		return returnValue;
	}

	private native double[] _jni_getNamedMeasureValues(String measureName) throws FMEException;

	@Override
	public void setNamedMeasure(String measureName, double startValue, double endValue) {
		synchronized( session_ ) {
			_jni_setNamedMeasure( measureName, startValue, endValue);
		}
	}

	private native void _jni_setNamedMeasure(String measureName, double startValue, double endValue);
	
    /**
     * For backwards compatibility from before name->label.
     */
	@Override
	@Deprecated
	public void setName(String pName) {
		// The deprecated name methods only forward to the label methods. Name and label are
		// therefore the same stored value, and changing a label method changes these as well.
		setLabel(pName);
	}

	@Override
	@Deprecated
	public String getName() throws FMEException{
		// Forwards to getLabel(), including its FMEException.
		return getLabel();
	}

	@Override
	@Deprecated
	public void deleteName() throws FMEException{
		// Forwards to deleteLabel().
		deleteLabel();
	}

	@Override
	@Deprecated
	public void copyNameFromGeometry(IFMEGeometry pGeom) {
		// Forwards to copyLabelFromGeometry().
		copyLabelFromGeometry(pGeom);
	}

	@Override
	public void getMeasureNames(IFMEStringArray pArray) {
		synchronized (session_) {
			// pArray is filled by the native call. It is an out parameter supplied by the caller.
			_jni_getMeasureNames(pArray);
		}
	}

	private native void _jni_getMeasureNames(IFMEStringArray pNames);

	/**
	 * Remove all measures from the oriented arc.
	 *
	 */
	@Override
	public void clearMeasures() {
		synchronized (session_) {
			_jni_clearMeasures();
		}
	}

	private native void _jni_clearMeasures();

	/**
	 * Removes the default measure.
	 */
	@Override
	public void removeDefaultMeasure() {
		synchronized (session_) {
			_jni_removeDefaultMeasure();
		}
	}

	private native void _jni_removeDefaultMeasure();

	/**
	 * Removes all measures with a specific name.
	 *
	 * @param s (IN) Name of measure to remove
	 */
	@Override
	public void removeMeasure(String s) {
		synchronized (session_) {
			_jni_removeMeasure(s);
		}
	}

	private native void _jni_removeMeasure(String s);

	/**
	 * Change the name of a measure in the oriented arc.
	 *
	 * @param pOldName (IN) Old name of the measure
	 * @param pNewName (IN) New name of the measure
	 */
	@Override
	public void renameMeasure(String pOldName, String pNewName) {
		synchronized (session_) {
			_jni_renameMeasure(pOldName, pNewName);
		}
	}

	private native void _jni_renameMeasure(String pOldName, String pNewName);
}
