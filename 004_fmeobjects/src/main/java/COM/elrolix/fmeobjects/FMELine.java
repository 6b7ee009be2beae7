package COM.elrolix.fmeobjects;

import java.math.BigInteger;

/**
 * Java handle on a native line geometry, and every native call runs under the owning session's
 * monitor. After dispose or deleteNative, session_ is null and nativeHandle_ is 0. Every method
 * that locks then throws NullPointerException; only methods that never lock, such as classicType,
 * still work.
 */
final class FMELine implements IFMELine {

	// Handle to the session that this belongs to. Access this directly (do not
	// use get/setSession).
	private FMESession session_;
	/**
	 * 0 means no native object is attached. deleteNative and dispose both treat 0 as already
	 * released and return early.
	 */
	private long nativeHandle_ = 0;
	/**
	 * When false, disposal detaches this wrapper without calling _jni_delete.
	 */
	private boolean ownsNativeObject_ = true;

	long getNativeHandle() {
		return nativeHandle_;
	}

	/**
	 * Must be set before disposal to take effect. Afterwards the handle is already 0, so the flag
	 * is never read again.
	 */
	void setOwnsNative(boolean ownsNative) {
		ownsNativeObject_ = ownsNative;
	}
	boolean getOwnsNative() {
		return ownsNativeObject_;
	}

	/**
	 * Wraps an existing native handle. Ownership defaults to true, so disposing this wrapper calls
	 * _jni_delete unless setOwnsNative(false) is called first.
	 */
	FMELine(
		FMESession session,
		long nativeObjectHandle) {
		session_ = session;
		nativeHandle_ = nativeObjectHandle;
	}

	private FMELine() {} // only another object can get an instance

	private native void _jni_delete();
	/**
	 * Synchronized on this and then on the session. A concurrent second call waits, then returns
	 * at the guard instead of deleting twice. Unlike dispose, it does not remove the line from the
	 * session's geometry tools.
	 */
	synchronized void deleteNative() {
		if (session_ == null || nativeHandle_ == 0) return;
		if (ownsNativeObject_) {
			synchronized (session_) {
				_jni_delete();
			}
		}
		// Cleared even when the native object is not owned, so this wrapper can never reach that
		// object again.
		nativeHandle_ = 0;
		session_ = null;
	}

	/**
	 * Removes all points from the line.
	 */
	public void reset() {
		synchronized (session_) {
			_jni_reset();
		}
	}

	/**
	 * Resets the line to the given coordinates.
	 *
	 * @param numPoints the number of points to fill the line with.
	 * @param x_double the X coordinates to fill the line with.
	 * @param y_double the Y coordinates to fill the line with.
	 * @param z_double the Z coordinates to fill the line with.
	 */
	public void resetXYZ(
		int numPoints,
		double[/*numPoints*/] x_double,
		double[/*numPoints*/] y_double,
		double[/*numPoints*/] z_double) {
		// numPoints and the three arrays reach the native call unchecked. Java does not verify
		// that each array holds numPoints values.
		synchronized (session_) {
			_jni_resetXYZ(numPoints, x_double, y_double, z_double);
		}
	}

	/**
	 * A getter that retrieves the current number of points in the line.
	 *
	 * @return the number of points on the line.
	 */
	public int numPoints() {
		synchronized (session_) {
			return _jni_numPoints();
		}
	}

	/**
	 * A getter that retrieves a point at the given index from the line.
	 *
	 * <b>Note: </b>
	 * The point retrieved starts at index 0 like an array.
	 *
	 * @param index the index of the point to retrieve. 
         *	0 will retrieve the first point.
	 * @param p_destination the point to place the retrieved point into
	 *@exception FMEException NO_INTERFACE or GENERAL
	 */
	public void getPointAt(
		int index,
		final IFMEPoint p_destination) throws FMEException {
		synchronized (session_) {
			_jni_getPointAt(index, p_destination);
		}
		// Reached only when the native call returns normally. If it throws, FMEUtil.setOwnsNative
		// is not applied and p_destination keeps its previous flag.
		FMEUtil.setOwnsNative(p_destination, false);
	}

	/**
	 * Returns a new FMECoord2D on every call, so repeated calls never share a result. The object
	 * handed to the native call is the one returned.
	 */
	public FMECoord2D getPointAtXY(int index) throws FMEException {
		FMECoord2D p_destination = new FMECoord2D();
		synchronized (session_) {
			_jni_getPointAtXY(index, p_destination);
		}
		return p_destination;
	}

	public FMECoord3D getPointAtXYZ(int index) throws FMEException {
		FMECoord3D p_destination = new FMECoord3D();
		synchronized (session_) {
			_jni_getPointAtXYZ(index, p_destination);
		}
		return p_destination;
	}


	/**
	 * A setter that replaces the point at the given index with the given one.
	 *
	 * <b>Note: </b>
	 * The indexing works like an array; i.e. 0 will set the first point, and
	 * if you want to modify the last point in the line, pass in "numPoints()-1".
	 *
	 * @param index the index of the point to be replaced. 0 indicates
	 *            the first point, and 1 indicates the second point.
	 * @param p_source the point to replace the existing point at the given index with.
	 *@exception FMEException NO_INTERFACE or GENERAL
	 */
	public void setPointAt(
		int index,
		IFMEPoint p_source) throws FMEException {
		synchronized (session_) {
			_jni_setPointAt(index, p_source);
		}
	}

	public void setPointAtXY(
		int index,
		double x,
		double y) throws FMEException {
		synchronized (session_) {
			_jni_setPointAtXY(index, x, y);
		}
	}

	public void setPointAtXYZ(
		int index,
		double x,
		double y,
		double z) throws FMEException {
		synchronized (session_) {
			_jni_setPointAtXYZ(index, x, y, z);
		}
	}

	public void setPointAt2D(
		int index,
		FMECoord2D c2d) throws FMEException {
		// Reads c2d.x and c2d.y before any lock. A null c2d throws NullPointerException and leaves
		// the line unchanged.
		setPointAtXY(index, c2d.x, c2d.y);
	}

	public void setPointAt3D(
		int index,
		FMECoord3D c3d) throws FMEException {
		setPointAtXYZ(index, c3d.x, c3d.y, c3d.z);
	}

	/**
	 * Appends the given point to the line.
	 *
	 * @param p_point point to be appended.
	 */
	public void appendPoint(IFMEPoint p_point) {
		synchronized (session_) {
			_jni_appendPoint(p_point);
		}
	}

	public void appendPointXY(double x, double y) {
		synchronized (session_) {
			_jni_appendPointXY(x, y);
		}
	}

	public void appendPointXYZ(double x, double y, double z) {
		synchronized (session_) {
			_jni_appendPointXYZ(x, y, z);
		}
	}

	public void appendPoint2D(FMECoord2D c2d) {
		appendPointXY(c2d.x, c2d.y);
	}

	public void appendPoint3D(FMECoord3D c3d) {
		appendPointXYZ(c3d.x, c3d.y, c3d.z);
	}

	/**
	 * Copies the line's coordinates into the given arrays.
	 *
	 * @param x_double receives the X coordinates.
	 * @param y_double receives the Y coordinates.
	 */
	public void getPointsXY(
		double[] x_double,
		double[] y_double) throws FMEException {
		// The arrays are passed as given; this method neither allocates nor checks them. The
		// caller sizes them, for example from numPoints().
		synchronized (session_) {
			_jni_getPointsXY(x_double, y_double);
		}
	}

	public void getPointsXYZ(
		double[] x_double,
		double[] y_double,
		double[] z_double) throws FMEException {
		synchronized (session_) {
			_jni_getPointsXYZ(x_double, y_double, z_double);
		}
	}

	public void appendPointsXY(
		int numPoints,
		double[] x_double,
		double[] y_double) {
		synchronized (session_) {
			_jni_appendPointsXY(numPoints, x_double, y_double);
		}
	}

	public void appendPointsXYZ(
		int numPoints,
		double[] x_double,
		double[] y_double,
		double[] z_double) {
		synchronized (session_) {
			_jni_appendPointsXYZ(numPoints, x_double, y_double, z_double);
		}
	}

	public void appendPoints2D(
		int numPoints,
		FMECoord2D[] coords) {
		// Splits coords into parallel arrays for the bulk native append. For example, numPoints 2
		// with coords (1,2),(3,4) gives x {1,3} and y {2,4}. coords must hold at least numPoints
		// non-null entries, or an exception is thrown before the line is touched. Entries past
		// numPoints are ignored, and a negative numPoints throws NegativeArraySizeException.
		double[] x = new double [numPoints];
		double[] y = new double [numPoints];
		for (int i = 0; i < numPoints; i++) {
			x[i] = coords[i].x;
			y[i] = coords[i].y;
		}
		appendPointsXY(numPoints, x, y);
	}

	public void appendPoints3D(
		int numPoints,
		FMECoord3D[] coords) {
		// Same split as appendPoints2D, with a third array for Z.
		double[] x = new double [numPoints];
		double[] y = new double [numPoints];
		double[] z = new double [numPoints];
		for (int i = 0; i < numPoints; i++) {
			x[i] = coords[i].x;
			y[i] = coords[i].y;
			z[i] = coords[i].z;
		}
		appendPointsXYZ(numPoints, x, y, z);
	}

	/**
	 * Adds the given line to this line.
	 *
	 * @param l_source line to add to this line.
	 */
	public void appendLine(IFMELine l_source) {
		synchronized (session_) {
			_jni_appendLine(l_source);
		}
	}

	/**
	 * Adds a named set of measure values to the line.
	 *
	 * @param name the name to use for the measure values
	 * @param value_double the measure values for the line
	 */
	public void setNamedMeasure(
		String name,
		double[] value_double) {
		synchronized (session_) {
			_jni_setNamedMeasure(name, value_double);
		}
	}

	/**
	 * Adds a set of default measure values to a line.
	 *
	 * @param value_double the measure values for the geometry
	 */
	public void setDefaultMeasure(double[] value_double) {
		synchronized (session_) {
			_jni_setDefaultMeasure(value_double);
		}
	}


	/**
	 * Returns a set of named measure values from a line.
	 *
	 * @param name the measure name to be searched for
	 * @return an array of doubles containing all of the measure values.
	 */
	public double[] getNamedMeasureValues(
		String name) throws FMEException {
		synchronized (session_) {
			return _jni_getNamedMeasureValues(name);
		}
	}

	/**
	 * Returns the default measure values from a line.
	 *
	 * @return an array of doubles containing all of the measure values.
	 */
	public double[] getDefaultMeasureValues() throws FMEException {
		synchronized (session_) {
			return _jni_getDefaultMeasureValues();
		}
	}

	public void acceptSegmentVisitor(
		IFMESegmentVisitor v) throws FMEException {
		// Only version 1 visitors are accepted, and a mismatch throws FMEException with code 1
		// before the visitor sees the line. The check makes no native call and takes no lock.
		if (v.getVersion() != 1)
			throw new FMEException(
				"Incorrect visitor version: " +
				v.getClass().getName(),
				1,"");
		v.visitLine(this);
	}

	/**
	 * A getter that retrieves the start point of this segment.
	 * 
	 * @param p_destination the point to place the start point into
	 * @exception FMEException GENERAL
	 */
	public void getStartPoint(
		IFMEPoint p_destination) throws FMEException {
		synchronized (session_) {
			_jni_getStartPoint(p_destination);
		}
	}

	/**
	 * A getter that retrieves the end point of this segment.
	 * 
	 * @param p_destination the point to place the end point into
	 * @exception FMEException GENERAL
	 */
	public void getEndPoint(
		IFMEPoint p_destination) throws FMEException {
		synchronized (session_) {
			_jni_getEndPoint(p_destination);
		}
	}

	/**
	 * Reverses the points in the line.
	 */
	public void reverse() {
		synchronized (session_) {
			_jni_reverse();
		}
	}

	/**
	 * Scales a line by the given values.
	 */
	public void scale(
		double sx,
		double sy,
		double sz) throws FMEException {
		synchronized (session_) {
			_jni_scale(sx, sy, sz);
		}
	}

	/**
	 * Rotates a line around the given point.
	 */
	public void rotate2D(
		IFMEPoint p_origin,
		double angle) throws FMEException {
		synchronized (session_) {
			_jni_rotate2D(p_origin, angle);
		}
	}

	/**
	 * Offsets a line by the given values.
	 */
	public void offset(
		IFMEPoint p_displacement) throws FMEException {
		synchronized (session_) {
			_jni_offset(p_displacement);
		}
	}

	// Kernel Interface

	/**
	 * Returns an IFMELine view of this line.
	 *
	 * @return this line as an IFMELine view.
	 */
	public IFMELine getAsLine() {
		synchronized (session_) {
			return _jni_getAsLine();
		}
	}

	/**
	 * Checks if this line is closed.
	 *
	 * @return true if this line is closed.
	 */
	public boolean isClosed2D() {
		synchronized (session_) {
			return _jni_isClosed2D();
		}
	}

	public void acceptCurveVisitor(
		IFMECurveVisitor v) throws FMEException {
		// Same version rule, but this message names both versions. For example, a version 2
		// visitor of class V gives "Incorrect visitor version for V. Version 1 expected. Version 2
		// received".
		if (v.getVersion() != 1)
			throw new FMEException(
				"Incorrect visitor version for " +
				v.getClass().getName() +
				". Version " + 1 +
				" expected. Version " +
				v.getVersion() +
				" received",
				1,"");
		v.visitLine(this);
	}

	/**
	 * Fetches all measure names from a line.
	 *
	 * @param names_destination receives the measure names.
	 */
	public void getMeasureNames(
		IFMEStringArray names_destination ) {
		synchronized (session_) {
			_jni_getMeasureNames(names_destination );
		}
	}

	/**
	 * Removes all measures from a line.
	 */
	public void clearMeasures() {
		synchronized (session_) {
			_jni_clearMeasures();
		}
	}

	/**
	 * Snips the line.
	 *
	 * @exception FMEException GENERAL
	 */
	public void snip(
		int snippingMethod,
		boolean fromEnd,
		double firstParam,
		double secondParam) throws FMEException {
		synchronized (session_) {
			_jni_snip(snippingMethod, fromEnd, firstParam, secondParam);
		}
	}

	/**
	 * Clips the line to the portion between the given points.
	 *
	 * @param startPoint the point defining the start of the portion of the line 
         *	to be returned.
	 * @param endPoint the point defining the end of the portion of the line to 
         *	be returned.
	 * @exception FMEException GENERAL
	 */
	public void snipByPoints(
		IFMEPoint startPoint,
		IFMEPoint endPoint) throws FMEException {
		synchronized (session_) {
			_jni_snipByPoints(startPoint, endPoint);
		}
		// After a normal return, both endpoint arguments get FMEUtil.setOwnsNative with false. If
		// the native snip throws, neither flag changes.
		FMEUtil.setOwnsNative(startPoint, false);
		FMEUtil.setOwnsNative(endPoint, false);
	}

	/**
	 * Replaces the point that starts the line.
	 *
	 * @param p_point point replacement for the start point of the line.
	 */
	public void setStartPoint(
		IFMEPoint p_point) throws FMEException {
		synchronized (session_) {
			_jni_setStartPoint(p_point);
		}
	}

	/**
	 * Replaces the point that ends the line.
	 *
	 * @param p_point point replacement for the end point of the line.
	 */
	public void setEndPoint(
		IFMEPoint p_point) throws FMEException {
		synchronized (session_) {
			_jni_setEndPoint(p_point);
		}
	}

	// Geometry Interface

	/**
	 * Returns the FME Objects type of this line object.
	 *
	 * @return FME Objects type of this line as an int
	 */
	public int classicType() {
		// A constant answer with no native call or lock, so it still works after dispose.
		return 2;
	}

	/**
	 * Gets a bounding box that completely contains 
         * the line's data points.
	 *
	 * @param min an adaptor for the point that stores the minimum bounding box
	 * @param max an adaptor for the point that stores the maximum bounding box
	 */
	public void bounds(
		IFMEPoint min,
		IFMEPoint max) {
		synchronized (session_) {
			_jni_bounds(min, max);
		}
	}

	/**
	 * Checks if all of this line's data points are 3D.
	 *
	 * @return true if all of this line's data points are 3D
	 */
	public boolean is3D() {
		synchronized (session_) {
			return _jni_is3D();
		}
	}

	/**
	 * Removes the Z values from the points in this line.
	 */
	public void force2D() {
		synchronized (session_) {
			_jni_force2D();
		}
	}

	/**
	 * Makes this line 3D, using the given default value for Z where needed.
	 *
	 * @param defaultValue the default value to use
	 */
	public void force3D(
		double defaultValue) {
		synchronized (session_) {
			_jni_force3D(defaultValue);
		}
	}

	/**
	 * Accepts a visitor and performs the visit.
	 * 
         * Unless implementing a specific visiting 
         * strategy, use the visitor's visit method:
         *     anIGeometryVisitor.visit(IFMEGeometry g);
	 *
         * @param v the visitor that wishes to visit
	 * @see COM.elrolix.fmeobjects.IFMEGeometryVisitor
	 */
	public void acceptGeometryVisitor(
		IFMEGeometryVisitor v) throws FMEException {
		// Same version rule and message as acceptCurveVisitor. A matching visitor is then handed
		// the line itself.
		if (v.getVersion() != IFMEGeometryVisitor.kGeometryVisitorVersion)
			throw new FMEException(
				"Incorrect visitor version for " +
				v.getClass().getName() +
				". Version " + 1 +
				" expected. Version " +
				v.getVersion() +
				" received",
				1,"");
		v.visitLine(this);
	}

	/**
	 * Returns the area of this line.
	 *
	 * @return the area of this line.
	 */
	public double getArea() {
		synchronized (session_) {
			return _jni_getArea();
		}
	}

	/**
	 * Disposes of this geometry.
	 */
	public synchronized void dispose() {
		// Same guard as deleteNative, so a repeated dispose returns early. This method also
		// unregisters the line from the session's geometry tools.
		if (session_ == null || nativeHandle_ == 0) return;
		if (ownsNativeObject_) {
			synchronized (session_) {
				_jni_delete();
			}
		}
		// Must come before session_ is cleared, because the geometry tools are reached through
		// session_. It runs whether or not this wrapper owned the native line.
		session_.geometryTools().removeLineReference(this);
		nativeHandle_ = 0;
		session_ = null;
	}

	/**
	 * Checks if this geometry is actually a collection of 
         * multiple geometries.
	 *
	 * @return true if this is an aggregate collection
	 */
	public boolean isCollection() {
		synchronized (session_) {
			return _jni_isCollection();
		}
	}

	/**
	 * Checks if any measure values are present.
	 *
	 * @return true if any measure values are present.
	 */
	public boolean hasMeasures() {
		synchronized (session_) {
			return _jni_hasMeasures();
		}
	}

	/**
	 * Checks if measures with the given name exist on the line.
	 *
	 * @param name The name for the measures to search for.
	 * @return true if any measure values match the given name.
	 */
	public boolean measureExists(
		String name) {
		synchronized (session_) {
			return _jni_measureExists(name);
		}
	}

	/**
	 * Checks if a default set of measures exist on the line.
	 *
	 * @return true if measure values match without name.
	 */
	public boolean defaultMeasureExists() {
		synchronized (session_) {
			return _jni_defaultMeasureExists();
		}
	}

	/**
	 * Fetches the names of the geometry's attributes.
	 *
	 * @param retList receives the attribute names.
	 */
	public void getAttributeNames(
		IFMEStringArray retList) {
		synchronized (session_) {
			_jni_getAttributeNames(retList);
		}
	}

	/**
	 * Removes the attributes matching the given filter.
	 *
	 * @param filter the attribute filter.
	 */
	public void removeAttributes(
		String filter) {
		synchronized (session_) {
			_jni_removeAttributes(filter);
		}
	}

	/**
	 * Copies attributes from the given geometry.
	 *
	 * @param source the geometry to copy from.
	 * @param overwrite whether to overwrite.
	 * @param filter the attribute filter.
	 * @param rename the name prefix.
	 */
	public void copyAttributesFromGeometry(
		IFMEGeometry source,
		boolean overwrite,
		String filter,
		String rename) {
		synchronized (session_) {
			_jni_copyAttributesFromGeometry(source, overwrite, filter, rename);
		}
	}

	/**
	 * Copies attributes from the given feature.
	 *
	 * @param source the feature to copy from.
	 * @param overwrite whether to overwrite.
	 * @param filter the attribute filter.
	 * @param rename the name prefix.
	 */
	public void copyAttributesFromFeature(
		IFMEFeature source,
		boolean overwrite,
		String filter,
		String rename) {
		synchronized (session_) {
			_jni_copyAttributesFromFeature(source, overwrite, filter, rename);
		}
	}

	/**
	 * Copies attributes to the given feature.
	 *
	 * @param dest the feature to copy to.
	 * @param overwrite whether to overwrite.
	 * @param filter the attribute filter.
	 * @param rename the name prefix.
	 */
	public void copyAttributesToFeature(
		IFMEFeature dest,
		boolean overwrite,
		String filter,
		String rename) {
		synchronized (session_) {
			_jni_copyAttributesToFeature(dest, overwrite, filter, rename);
		}
	}

	/**
	 * @param attName the attribute name.
	 * @return the result for the attribute, a boolean.
	 */
	public boolean getAttribute(
		String attName) throws FMEException {
		synchronized (session_) {
			return _jni_getAttribute(attName);
		}
	}

	/**
	 * @param attName the attribute name.
	 * @return the value of the attribute, a boolean.
	 */
	public boolean getAttributeBoolean(
		String attName) throws FMEException {
		synchronized (session_) {
			return _jni_getAttributeBoolean(attName);
		}
	}

	/**
	 * @param attName the attribute name.
	 * @return the value of the attribute, a String.
	 */
	public String getAttributeString(
		String attName) throws FMEException {
		synchronized (session_) {
			return _jni_getAttributeString(attName);
		}
	}

	/**
	 * @param attName the attribute name.
	 * @return the value of the attribute, an int.
	 */
	public int getAttributeInt(
		String attName) throws FMEException {
		synchronized (session_) {
			return _jni_getAttributeInt(attName);
		}
	}

	/**
	 * @param attName the attribute name.
	 * @return the value of the attribute, a short.
	 */
	public short getAttributeShort(
		String attName) throws FMEException {
		synchronized (session_) {
			return _jni_getAttributeShort(attName);
		}
	}

	/**
	 * @param attName the attribute name.
	 * @return the value of the attribute, a double.
	 */
	public double getAttributeDouble(
		String attName) throws FMEException {
		synchronized (session_) {
			return _jni_getAttributeDouble(attName);
		}
	}

	/**
	 * @param attName the attribute name.
	 * @return the value of the attribute, a float.
	 */
	public float getAttributeFloat(
		String attName) throws FMEException {
		synchronized (session_) {
			return _jni_getAttributeFloat(attName);
		}
	}

	/**
	 * @param attName the attribute name.
	 * @param attValue the value to set.
	 */
	public void setAttributeBoolean(
		String attName,
		boolean attValue) {
		synchronized (session_) {
			_jni_setAttributeBoolean(attName, attValue);
		}
	}

	/**
	 * @param attName the attribute name.
	 * @param attValue the value to set.
	 */
	public void setAttributeString(
		String attName,
		String attValue) {
		synchronized (session_) {
			_jni_setAttributeString(attName, attValue);
		}
	}

	/**
	 * @param attName the attribute name.
	 * @param attValue the value to set.
	 */
	public void setAttributeInt(
		String attName,
		int attValue) {
		synchronized (session_) {
			_jni_setAttributeInt(attName, attValue);
		}
	}

	/**
	 * @param attName the attribute name.
	 * @param attValue the value to set.
	 */
	public void setAttributeShort(
		String attName,
		short attValue) {
		synchronized (session_) {
			_jni_setAttributeShort(attName, attValue);
		}
	}

	/**
	 * @param attName the attribute name.
	 * @param attValue the value to set.
	 */
	public void setAttributeDouble(
		String attName,
		double attValue) {
		synchronized (session_) {
			_jni_setAttributeDouble(attName, attValue);
		}
	}

	/**
	 * @param attName the attribute name.
	 * @param attValue the value to set.
	 */
	public void setAttributeFloat(
		String attName,
		float attValue) {
		synchronized (session_) {
			_jni_setAttributeFloat(attName, attValue);
		}
	}

	/**
	 * The public methods above call these only while holding the session lock.
	 */
	private native void _jni_reset();

	private native void _jni_resetXYZ(
		int numPoints,
		double[/*numPoints*/] x_double,
		double[/*numPoints*/] y_double,
		double[] z_double);

	private native int _jni_numPoints();

	private native void _jni_getPointAt(
		int index,
		IFMEPoint p_destination);

	private native void _jni_getPointAtXY(
		int index,
		FMECoord2D p_destination);

	private native void _jni_getPointAtXYZ(
		int index,
		FMECoord3D p_destination);

	private native void _jni_setPointAt(
		int index,
		IFMEPoint p_source);

	private native void _jni_setPointAtXY(
		int index,
		double x,
		double y);

	private native void _jni_setPointAtXYZ(
		int index,
		double x,
		double y,
		double z);

	private native void _jni_appendPoint(IFMEPoint p_point);

	private native void _jni_appendPointXY(
		double x,
		double y);

	private native void _jni_appendPointXYZ(
		double x,
		double y,
		double z);

	private native void _jni_getPointsXY(
		double[] x_double,
		double[] y_double);

	private native void _jni_getPointsXYZ(
		double[] x_double,
		double[] y_double,
		double[] z_double);

	private native void _jni_appendPointsXY(
		int numPoints,
		double[] x_double,
		double[] y_double);

	private native void _jni_appendPointsXYZ(
		int numPoints,
		double[] x_double,
		double[] y_double,
		double[] z_double);

	private native void _jni_appendLine(IFMELine l_source);

	private native void _jni_setNamedMeasure(
		String name,
		double[] value_double);

	private native void _jni_setDefaultMeasure(double[] value_double);

	private native double[] _jni_getNamedMeasureValues(String name);

	private native double[] _jni_getDefaultMeasureValues();

	private native void _jni_getStartPoint(IFMEPoint p_destination);

	private native void _jni_getEndPoint(IFMEPoint p_destination);

	private native void _jni_reverse();

	private native void _jni_scale(
		double sx,
		double sy,
		double sz);

	private native void _jni_rotate2D(
		IFMEPoint p_origin,
		double angle);

	private native void _jni_offset(IFMEPoint p_displacement);

	private native IFMELine _jni_getAsLine();

	private native boolean _jni_isClosed2D();

	private native void _jni_getMeasureNames(
		IFMEStringArray names_destination );

	private native void _jni_clearMeasures();

	private native void _jni_snip(
		int snippingMethod,
		boolean fromEnd,
		double firstParam,
		double secondParam);

	private native void _jni_snipByPoints(
		IFMEPoint startPoint,
		IFMEPoint endPoint);

	private native void _jni_setStartPoint(IFMEPoint p_point);

	private native void _jni_setEndPoint(IFMEPoint p_point);

	private native int _jni_classicType();

	private native void _jni_bounds(
		IFMEPoint min,
		IFMEPoint max);

	private native boolean _jni_is3D();

	private native void _jni_force2D();

	private native void _jni_force3D(double defaultValue);

	private native double _jni_getArea();

	private native boolean _jni_isCollection();

	private native boolean _jni_hasMeasures();

	private native boolean _jni_measureExists(String name);

	private native boolean _jni_defaultMeasureExists();

	private native void _jni_getAttributeNames(IFMEStringArray retList);

	private native void _jni_removeAttributes(String filter);

	private native void _jni_copyAttributesFromGeometry(
		IFMEGeometry source,
		boolean overwrite,
		String filter,
		String rename);

	private native void _jni_copyAttributesFromFeature(
		IFMEFeature source,
		boolean overwrite,
		String filter,
		String rename);

	private native void _jni_copyAttributesToFeature(
		IFMEFeature dest,
		boolean overwrite,
		String filter,
		String rename);

	private native boolean _jni_getAttribute(String attName);

	private native boolean _jni_getAttributeBoolean(String attName);

	private native String _jni_getAttributeString(String attName);

	private native int _jni_getAttributeInt(String attName);

	private native short _jni_getAttributeShort(String attName);

	private native double _jni_getAttributeDouble(String attName);

	private native float _jni_getAttributeFloat(String attName);

	private native void _jni_setAttributeBoolean(
		String attName,
		boolean attValue);

	private native void _jni_setAttributeString(
		String attName,
		String attValue);

	private native void _jni_setAttributeInt(
		String attName,
		int attValue);

	private native void _jni_setAttributeShort(
		String attName,
		short attValue);

	private native void _jni_setAttributeDouble(
		String attName,
		double attValue);

	private native void _jni_setAttributeFloat(
		String attName,
		float attValue);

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

	public boolean hasName() {
		synchronized (session_) {
			return (_jni_hasName());
		}
	}

	public void removeAttributes2(final String attributeNames, final boolean ignoreInternalAttrs,
								final boolean ignoreSystemAttrs) {
		synchronized (session_) {
			_jni_removeAttributes2(attributeNames, ignoreInternalAttrs, ignoreSystemAttrs);
		}
	}

	public void copyAttributeListFromFeature(final IFMEFeature sourceFeat, final boolean deepCopy,
											final IFMEStringArray attributeNameList, final String prefix) {
		synchronized (session_) {
			_jni_copyAttributeListFromFeature(sourceFeat, deepCopy, attributeNameList, prefix);
		}
	}

	public BigInteger getAttributeULongAsBigInt(final String name) throws FMEException {
		synchronized (session_) {
			BigInteger retBigInt;
			retBigInt = BigInteger.valueOf(_jni_getAttributeULongAsBigInt(name));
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

	public int getAttributeType(final String name) {
		synchronized (session_) {
			return (_jni_getAttributeType(name));
		}
	}

	public FMEAttributeProperties getAttributeNullMissingAndType(final String name) {
		synchronized (session_) {
			return (_jni_getAttributeNullMissingAndType(name));
		}
	}

	public void setAttributeBigIntAsULong(final String name, final BigInteger value) throws FMEException {
		BigInteger overflowChecking = BigInteger.valueOf(Long.MAX_VALUE);
		if (value.compareTo(overflowChecking.add(overflowChecking).add(BigInteger.ONE)) == 1 ||
		value.compareTo(BigInteger.ZERO) == -1) {
			throw new FMEException("Overflow error for setBigIntAsULongAttribute()", 0, "");
		}
		synchronized (session_) {
			final long longValue = value.longValue();
			_jni_setAttributeBigIntAsULong(name, longValue);
		}
	}

	public void setAttributeLong(final String name, final long value) {
		synchronized (session_) {
			_jni_setAttributeLong(name, value);
		}
	}

	public void setLabel(final String label) {
		synchronized (session_) {
			_jni_setLabel(label);
		}
	}

	public String getLabel() throws FMEException {
		synchronized (session_) {
			return (_jni_getLabel());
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

	public void setAttributeNullWithType(final String name, final int type) {
		synchronized (session_) {
			_jni_setAttributeNullWithType(name, type);
		}
	}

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
	private native long _jni_getAttributeULongAsBigInt(String name);
	private native long _jni_getAttributeLong(String name);
	private native int _jni_getAttributeType(String name);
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

	public double getLength(boolean in2D) {
		synchronized (session_) {
			return _jni_getLength(in2D);
		}
	}
	private native double _jni_getLength(boolean in2D);

	public IFMELine getAsLineFixedArcSamples(int numSamples) {
		synchronized (session_) {
			return _jni_getAsLineFixedArcSamples(numSamples);
		}
	}
	private native IFMELine _jni_getAsLineFixedArcSamples(int numSamples);

	public boolean isClosed3D() {
		synchronized (session_) {
			return _jni_isClosed3D();
		}
	}
	private native boolean _jni_isClosed3D();

	public void getStartPointXY(FMECoord2D coord2d) throws FMEException {
		synchronized (session_) {
			_jni_getStartPointXY(coord2d);
		}
	}
	private native void _jni_getStartPointXY(FMECoord2D coord2d);

	public void getStartPointXYZ(FMECoord3D coord3d) throws FMEException {
		synchronized (session_) {
			_jni_getStartPointXYZ(coord3d);
		}
	}
	private native void _jni_getStartPointXYZ(FMECoord3D coord3d);

	public void getEndPointXY(FMECoord2D coord2d) throws FMEException {
		synchronized (session_) {
			_jni_getEndPointXY(coord2d);
		}
	}
	private native void _jni_getEndPointXY(FMECoord2D coord2d);

	public void getEndPointXYZ(FMECoord3D coord3d) throws FMEException {
		synchronized (session_) {
			_jni_getEndPointXYZ(coord3d);
		}
	}
	private native void _jni_getEndPointXYZ(FMECoord3D coord3d);

	public boolean isLinear() {
		synchronized (session_) {
			return _jni_isLinear();
		}
	}
	private native boolean _jni_isLinear();

	public void removeDuplicates(boolean coincidentPointsOnly) {
		synchronized (session_) {
			_jni_removeDuplicates(coincidentPointsOnly);
		}
	}
	private native void _jni_removeDuplicates(boolean coincidentPointsOnly);

	public void removeNamedMeasure(String name) {
		synchronized (session_) {
			_jni_removeNamedMeasure(name);
		}
	}
	private native void _jni_removeNamedMeasure(String name);

	public void deleteDefaultMeasure() {
		synchronized (session_) {
			_jni_deleteDefaultMeasure();
		}
	}
	private native void _jni_deleteDefaultMeasure();
} // end class
