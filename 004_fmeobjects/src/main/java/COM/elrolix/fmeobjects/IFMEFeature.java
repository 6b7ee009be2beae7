package COM.elrolix.fmeobjects;

import java.util.ArrayList;

/**
 * A feature holds attributes plus one geometry. The String FME_TYPE_* constants are values for the
 * FME_TYPE attribute. The int constants are codes for the geometry, dimension, orientation and
 * attribute-type methods.
 */
public interface IFMEFeature {

	/**
	 * The attribute containing the feature's type.
	 */
	public static final String FME_TYPE = "fme_type"; //$NON-NLS-1$

	/**
	 * The attribute value of FME_TYPE if there is no interesting geometry.
	 */
	public static final String FME_TYPE_NOGEOM = "fme_no_geom"; //$NON-NLS-1$

	/**
	 * A value of "fme_point" is interpreted as a Point dataset.
	 */
	public static final String FME_TYPE_POINT = "fme_point"; //$NON-NLS-1$

	/**
	 * A value of "fme_line" is interpreted as a Line dataset.
	 */
	public static final String FME_TYPE_LINE = "fme_line"; //$NON-NLS-1$

	/**
	 * A value of "fme_area" is interpreted as an Area dataset.
	 */
	public static final String FME_TYPE_AREA = "fme_area"; //$NON-NLS-1$

	/**
	 * A value of "fme_text" is interpreted as a Text dataset.
	 */
	public static final String FME_TYPE_TEXT = "fme_text"; //$NON-NLS-1$

	/**
	 * A value of "fme_ellipse" is interpreted as an Ellipse dataset.
	 */
	public static final String FME_TYPE_ELLIPSE = "fme_ellipse"; //$NON-NLS-1$

	/**
	 * A value of "fme_arc" is interpreted as an Arc dataset.
	 */
	public static final String FME_TYPE_ARC = "fme_arc"; //$NON-NLS-1$

	/**
	 * An unknown geometry attribute.
	 */
	public static final String FME_TYPE_UNDEFINED = "fme_undefined"; //$NON-NLS-1$

	/**
	 * Different simple geometric attributes.
	 */
	public static final String FME_ATTR_ROTATION = "fme_rotation"; //$NON-NLS-1$
	/**
	 * These FME_ATTR_ names are String attribute names. The int FME_ATTR_ constants below share
	 * the prefix but are attribute type codes, as returned by getAttributeType.
	 */
	public static final String FME_ATTR_PRIMARY_AXIS = "fme_primary_axis"; //$NON-NLS-1$
	public static final String FME_ATTR_SECONDARY_AXIS = "fme_secondary_axis"; //$NON-NLS-1$
	public static final String FME_ATTR_START_ANGLE = "fme_start_angle"; //$NON-NLS-1$
	public static final String FME_ATTR_SWEEP_ANGLE = "fme_sweep_angle"; //$NON-NLS-1$
	public static final String FME_ATTR_TEXT_STRING = "fme_text_string"; //$NON-NLS-1$
	public static final String FME_ATTR_TEXT_SIZE = "fme_text_size"; //$NON-NLS-1$

	/**
	 * Undefined geometry type, which is the default.
	 */
	public static final int FME_GEOM_UNDEFINED = 0;

	/**
	 * Defined if an IFMEFeature has point geometry.
	 *
	 * @see #getGeometryType()
	 */
	public static final int FME_GEOM_POINT = 1;

	/**
	 * Defined if an IFMEFeature has line geometry.
	 *
	 * @see #getGeometryType()
	 */
	public static final int FME_GEOM_LINE = 2;

	/**
	 * Defined if an IFMEFeature has simple area geometry.
	 *
	 * @see #getGeometryType()
	 */
	public static final int FME_GEOM_POLYGON = 4;

	/**
	 * This should only be used by advanced modules. Use FME_GEOM_POLYGON
	 * instead.
	 *
	 * @see #getGeometryType()
	 */
	public static final int FME_GEOM_DONUT = 8;

	/**
	 * Defined if an area has a point-in-polygon.
	 *
	 * @see #getGeometryType()
	 */
	public static final int FME_GEOM_PIP = 256;

	/** Defined if an object has aggregate geometry. */
	public static final int FME_GEOM_AGGREGATE = 512;

	/** 2D coordinate dimension. */
	public static final int FME_TWO_D = 2;

	/** 3D coordinate dimension. */
	public static final int FME_THREE_D = 3;

	/**
	 * Right Hand Rule Orientation.
	 */
	public static final int FME_RIGHT_HAND_RULE = 0;

	/**
	 * Left Hand Rule Orientation.
	 */
	public static final int FME_LEFT_HAND_RULE = 1;

	/**
	 * Undefined Attribute type.
	 */
	public static final int FME_ATTR_UNDEFINED = 0;

	/**
	 * Boolean Attribute type.
	 */
	public static final int FME_ATTR_BOOLEAN = 1;

	/**
	 * 8 Bit Signed Integer Attribute type.
	 */
	public static final int FME_ATTR_INT8 = 2;

	/**
	 * 8 Bit Unsigned Integer Attribute type.
	 */
	public static final int FME_ATTR_UINT8 = 3;

	/**
	 * 16 Bit Signed Integer Attribute type.
	 */
	public static final int FME_ATTR_INT16 = 4;

	/**
	 * 16 Bit Unsigned Integer Attribute type.
	 */
	public static final int FME_ATTR_UINT16 = 5;

	/**
	 * 32 Bit Signed Integer Attribute type.
	 */
	public static final int FME_ATTR_INT32 = 6;

	/**
	 * 32 Bit Unsigned Integer Attribute type.
	 */
	public static final int FME_ATTR_UINT32 = 7;

	/**
	 * 32 Bit Real Attribute type.
	 */
	public static final int FME_ATTR_REAL32 = 8;

	/**
	 * 64 Bit Real Attribute type.
	 */
	public static final int FME_ATTR_REAL64 = 9;

	/**
	 * 80 Bit Real Attribute type.
	 */
	public static final int FME_ATTR_REAL80 = 10;

	/**
	 * String Attribute type.
	 */
	public static final int FME_ATTR_STRING = 11;

	/**
	 * Encoded String Attribute type.
	 */
	public static final int FME_ATTR_ENCODED_STRING = 12;

	public abstract void dispose();

	/**
	 * The typed getters declare FMEException. attributeExists and getAttributeType test an
	 * attribute without one.
	 */
	public abstract String getStringAttribute(String name) throws FMEException;

	public abstract byte[] getBinaryAttribute(String name) throws FMEException;

	public abstract int getIntAttribute(String name) throws FMEException;

	public abstract short getShortAttribute(String name) throws FMEException;

	public abstract double getDoubleAttribute(String name) throws FMEException;

	public abstract float getFloatAttribute(String name) throws FMEException;

	public abstract boolean getBooleanAttribute(String name) throws FMEException;

	public abstract boolean attributeExists(String name);

	public abstract void removeAttribute(String name);

	public abstract void removeListAttribute(String name);

	/**
	 * This overload fills an IFMEStringArray. The next one fills a raw ArrayList instead.
	 */
	public abstract void getAllAttributeNames(IFMEStringArray names);

	public abstract void getAllAttributeNames(ArrayList names);

	public abstract void setStringAttribute(String name, String value);

	public abstract void setBinaryAttribute(String name, byte[] value);

	public abstract void setDoubleAttribute(String name, double value);

	public abstract void setFloatAttribute(String name, float value);

	public abstract void setIntAttribute(String name, int value);

	public abstract void setShortAttribute(String name, short value);

	public abstract void setBooleanAttribute(String attributeName, boolean value);

	/**
	 * Takes a name and no value.
	 */
	public abstract void setAttribute(String attributeName);

	public abstract void setSequencedAttribute(String attributeName, String value);

	public abstract void setFeatureType(String value);

	public abstract String getFeatureType();

	/**
	 * Geometry codes are distinct single bits: 0, 1, 2, 4, 8, 256 and 512. FME_GEOM_DONUT is meant
	 * for advanced modules; FME_GEOM_POLYGON is the usual choice.
	 */
	public abstract void setGeometryType(int type);

	public abstract int getGeometryType();

	/**
	 * FME_TWO_D (2) or FME_THREE_D (3).
	 */
	public abstract int getDimension();

	public abstract void setDimension(int dim);

	/**
	 * The single-ordinate getters below return NaN for invalid values instead of throwing. The
	 * array getters throw FMEException when the feature is not valid.
	 */
	public abstract int numCoords();

	public abstract void resetCoords();

	/**
	 * Returns the nth 2D coordinate.
	 * @param n
	 * @exception FMEException If feature not valid.
	 * @return a two element array containing the 2D coordinate
	 */
	public abstract double[] get2DCoordinate(int n) throws FMEException;

	/**
	 * Returns the nth 3D coordinate.
	 * @param n
	 * @exception FMEException If feature not valid.
	 * @return a three element array containing the 3D coordinate
	 */
	public abstract double[] get3DCoordinate(int n) throws FMEException;

	/**
	 * Returns the X coordinate for the nth vertex.
	 *
	 * @param n
	 * @return X coordinate (Invalid doubles are returned as Not A Number)
	 */
	public abstract double getXCoordinate(int n);

	/**
	 * Returns the Y coordinate for the nth vertex.
	 *
	 * @param n
	 * @return Y coordinate (Invalid doubles are returned as Not A Number)
	 */
	public abstract double getYCoordinate(int n);

	/**
	 * Returns the Z coordinate for the nth vertex.
	 *
	 * @param n
	 * @return Z coordinate (Invalid doubles are returned as Not A Number)
	 */
	public abstract double getZCoordinate(int n);

	public abstract void add2DCoordinate(double x, double y);

	public abstract void add3DCoordinate(double x, double y, double z);

	public abstract String getCoordSys();

	public abstract void setCoordSys(String newCoordSys);

	/**
	 * Applies the specified function (FNAME(%parm%)). The arg parm is a String.
	 *
	 * @param function Specifies the function to be executed.
	 * @exception FMEException The function was not valid.
	 */
	public abstract String performFunction(String function) throws FMEException;

	/**
	 * Reset the feature to an empty state. This is similar to several calls to
	 * IFMEFeature::resetCoords() and to IFMEFeature::removeAttribute().
	 *
	 * @exception FMEException if could not reset
	 *
	 */
	public abstract void resetFeature() throws FMEException;

	/**
	 * Clone a feature from an existing feature.
	 *
	 * @param feature
	 * @exception FMEException if could not clone
	 * @see #cloneAttributes(IFMEFeature)
	 *
	 */
	public abstract void clone(IFMEFeature feature) throws FMEException;

	/**
	 * Copy feature attributes from an existing feature. Existing attributes and
	 * geometry information are lost.
	 *
	 * @param feature
	 * @exception FMEException if could not clone
	 * @see #clone(IFMEFeature)
	 */
	public abstract void cloneAttributes(IFMEFeature feature) throws FMEException;

	/**
	 * Compare cloneAttributes, which is documented to discard the existing attributes and
	 * geometry.
	 */
	public abstract void mergeAttributes(IFMEFeature feature) throws FMEException;

	/**
	 * The feature transforms take plain doubles. The matching IFMEGeometry methods take an
	 * IFMEPoint instead.
	 */
	public abstract void rotate2D(double dPXCoord, double dPYCoord, double dAngle)
			throws FMEException;

	public abstract void scale(double dPXCoord, double dPYCoord, double dPZCoord)
			throws FMEException;

	public abstract void offset(double dX, double dY, double dZ) throws FMEException;

	/**
	 * <strong>Warning: </strong>This is a legacy API, for most cases use FMELine
	 * conversion API in IFMELine.
	 *
	 * @param centerX
	 * @param centerY
	 * @param primaryRadius
	 * @param secondaryRadius
	 * @param points_per_circle
	 * @param startAngle
	 * @param sweepAngle
	 * @param rotation
	 * @throws FMEException
	 */
	public abstract void convertArcToPoints(
			double centerX,
			double centerY,
			double primaryRadius,
			double secondaryRadius,
			int points_per_circle,
			double startAngle,
			double sweepAngle,
			double rotation) throws FMEException;

	/**
	 * All three settings are passed as strings.
	 */
	public abstract void convertPointsToArc(
			String arc_method_parm,
			String primary_radius_parm,
			String compute_extents_parm) throws FMEException;

	public abstract void interpolateSpline(int access_mode, boolean separate)
			throws FMEException;

	public abstract double[] boundingBox() throws FMEException;

	public abstract double[] boundingCube() throws FMEException;

	public abstract double[] generatePointInPolygon(boolean scan_interior)
			throws FMEException;

	public abstract boolean chopUp(int maxCoordinatesAllowed) throws FMEException;

	public abstract void buildAggregateFeat(IFMEFeatureVector stock)
			throws FMEException;

	public abstract void splitAggregate(
			IFMEFeatureVector splitList,
			boolean split_deep) throws FMEException;

	public abstract void getDonutParts(IFMEFeatureVector featureList)
			throws FMEException;

	public abstract void makeDonuts(
			IFMEFeatureVector featureList,
			boolean firstPolygon_isInside) throws FMEException;

	/**
	 * Retrieve a string list attribute. Jobs build procs can access attributes
	 * as though they are lists instead of single attributes. If you set all
	 * items to NULL, and the attribute exists, then the attribute will stay
	 * defined, but the list will be empty. This differs from the case where you
	 * call setListAttribute() with a NULL IFMEStringArray handle. In this case,
	 * the attribute will be deleted from the feature. You must set an
	 * attribute's list to nonempty if you wish to be able to retrieve the
	 * attribute through the list interface. For example, after setting a feature
	 * attribute "SomeAttrib" to "asdf", you would get it back with these
	 * IFMEString values: nlist = 1 list = "asdf" You then set an attribute list
	 * item for "SomeAttrib" at index 1 to "testing". Strings are zero indexed.
	 * There is now a gap at index zero.
	 *
	 * In this case, you set the item at index 0 to NULL. This sets the index 0
	 * value for SomeAttrib to a zero-length string. There is now no gap. nlist
	 * = 2 list = "" & "testing" If you get
	 * the list for a missing attribute, you will still get attributes back. For
	 * example, if "abc" is not an attribute, getListAttribute("abc") will return
	 * false and the string array handle list will contain: 1 NULL
	 * will contain: nlist = 1 list = ""
	 *
	 * Note that the String Array passed into this method gets reset by the
	 * method. Any values already in the String Array passed in to the method are
	 * destroyed.
	 *
	 * @param attr_name Name of the string list attribute that is to be retrieved.
	 * @param value pointer that gets set to the list of string attribute values.
	 * @return false if attr is not set.
	 */
	public abstract boolean getListAttribute(String name, IFMEStringArray value);

	/**
	 * Store a lists in the attribute with the given name.
	 *
	 * See example in IFMEFeature::getListAttribute().
	 *
	 * Jobs build procs can access attributes as though they are lists instead of
	 * single attributes. If you set all items to NULL, and the attribute exists,
	 * then the attribute will stay defined, but the list will be empty. This
	 * differs from the case where you call setListAttribute() with a NULL
	 * IFMEStringArray handle. In this case, the attribute will be deleted from
	 * the feature. You must set an attribute's list to nonempty if you wish to
	 * be able to retrieve the attribute through the list interface. For example,
	 * after setting a feature attribute "SomeAttrib" to "asdf", you would get it
	 * back with these IFMEStringArray values: nlist = 1 list = "asdf"
	 *
	 * @param attr_name Name of the list attribute that is to be stored.
	 * @param values pointer to the list of string attribute values.
	 */
	public abstract void setListAttribute(String attr_name, IFMEStringArray values);

	/**
	 * Retrieve the name and values of a sequenced attribute. If the given
	 * list is non-empty when this method is called, it is cleared.
	 *
	 * Check the size of the array before accessing an element.
	 *
	 * Note that the String Array passed into this method gets reset by the
	 * method. Any values already in the String Array passed in to the method are
	 * destroyed.
	 *
	 * @param result set to the value of each element in the
	 * attribute's value array. If a wldiff attribute is retrieved, this parameter
	 * will be set to : attribute_value ['+'|'-'] source_feature_id where
	 * attribute_value is the value of the sequenced attribute ['+'|'-']
	 * indicating whether this wldiff item is a delta or a source-ref
	 * source_feature_id is the id of the source feature
	 */
	public abstract void getSequencedAttributeList(IFMEStringArray result);

	/**
	 * The orientation of the object should be done according to the FMERule
	 * specified or the rule dependent upon the module. NOTE: Oriented is the
	 * same as correctly ordered, so if you reverse points of an area, then
	 * IFMEFeature::oriented(int rule) will return FME_TRUE and IFMEFeature::
	 * orient() will return FME_FALSE.
	 *
	 * @param rule specifies which oriental rule must be used when determining
	 * orientation. It may be FME_RIGHT_HAND_RULE or FME_LEFT_HAND_RULE. Orients
	 * the current geometry of the feature according to
	 * rule.
	 * @exception FMEException if passed rule is not a valid argument
	 */
	public abstract void orient(int rule) throws FMEException;

	/**
	 * Should only be called on a feature with area or no geometry. The object can
	 * be oriented differently depending on the respective rule specified.
	 *
	 * @return FME_TRUE if geometry is oriented according to the FME rule.
	 */
	public abstract int orient();

	public abstract void reproject(String coordSys) throws FMEException;

	/**
	 * Buffer the feature with "distance" distance with "tolerance" max error. The
	 * distance specified can be both a positive or negative value. A positive
	 * value means that the areas are to be expanded, and a negative value means
	 * that the area is to be shrunk.
	 *
	 * @param distance what the modifier for the feature should be
	 * @param max_err what the tolerance for the buffered feature should be.
	 * @exception FMEException If the specified geometry does not produce valid
	 *                        output or if the specified geometry is not a buffered
	 *                        area, FMEException will be thrown. If this
	 *                        occurs, the feature will be unchanged.
	 */
	public abstract void buffer(double distance, double max_err) throws FMEException;

	public abstract void outerShell() throws FMEException;

	public abstract String exportGeometryToOGCWKT() throws FMEException;

	/**
	 * Fill all aspects of an IGC from the supplied IFMEFeature with geometry in
	 * OGC-WKT.
	 *
	 * @param wkt the well known text format of the geometry.
	 *
	 * @exception FMEException If the supplied Well-Known-Text does not validate,
	 *     or the WKT format is not supported in this version.
	 */
	public abstract void importGeometryFromOGCWKT(String wkt) throws FMEException;

	public abstract byte[] exportGeometryToOGCWKB() throws FMEException;

	/**
	 * Fill all aspects of an IGC from the supplied IFMEFeature with geometry in
	 * OGC-WKB.
	 *
	 * @param wkb the well known binary (array of bytes) format of the geometry.
	 *
	 * @exception FMEException If the supplied Well-Known-Bytes does not validate,
	 *     or the WKB format is not supported in this version.
	 */
	public abstract void importGeometryFromOGCWKB(byte[] wkb) throws FMEException;

	/**
	 * Results come back through outputFeatures.
	 */
	public abstract void processFeatures(
			IFMEFeatureVector outputFeatures,
			IFMEStringArray outputDimensions) throws FMEException;

	/**
	 * Get an iterator that will iterate over the parts of this IFMEFeature. This
	 * includes the shell of a donut. Each returned feature is temporary and valid
	 * until the next call to either resetFeature() or next(). When the iterator
	 * is no longer needed, you must call destroyPartIterator().
	 *
	 * @return An iterator, of type IFMEPartIterator.
	 */
	public abstract IFMEPartIterator getPartIterator(boolean forward, boolean depth);

	/**
	 * Destroy an IFMEPartIterator. This is like a destructor for an iterator that
	 * will let the iterator release all claimed resources. The iterator must have
	 * no more calls made with it after this method is called.
	 *
	 * @param iterator Iterator to destroy; must be non-null.
	 */
	public abstract void destroyPartIterator(IFMEPartIterator iterator);

	/**
	 * Return true if geometry exists.
	 */
	public abstract boolean hasGeometry();

	/**
	 * Returns the number of vertices from the geometry
	 */
	public abstract int numVertices();

	/**
	 * Takes the same forward and depth flags as getPartIterator.
	 */
	public abstract int numParts(boolean forward, boolean depth);

	/**
	 * Takes parallel ordinate arrays: x[i], y[i] and z[i] together make one vertex.
	 */
	public abstract void addCoordinates(double[] x, double[] y, double[] z);

	public abstract double[][] getCoordinates();

	/**
	 * Takes four coefficients here. matrixTransform3D takes nine, A to I.
	 */
	public abstract void matrixTransform(
			double A,
			double B,
			double C,
			double D) throws FMEException;

	public abstract void matrixTransform3D(
			double A, double B, double C,
			double D, double E, double F,
			double G, double H, double I) throws FMEException;

	/**
	 * Works like processFeatures, but the output goes into an IFMEFeatureVectorOnDisk.
	 */
	public abstract void processFeaturesOnDisk(
			IFMEFeatureVectorOnDisk outputList,
			IFMEStringArray fmeKeywords) throws FMEException;

	/**
	 * Gives the byte count serialize needs when called with the same restrictions.
	 */
	public abstract int serializeSize(IFMEStringArray restrictions);

	/**
	 * Reports failure through false rather than an exception. bufferSize is passed separately from
	 * the array.
	 */
	public abstract boolean serialize(
			byte[] buffer,
			int bufferSize,
			IFMEStringArray restrictions);

	/**
	 * Like serialize, this reports failure through false rather than an exception.
	 */
	public abstract boolean deserialize(
			byte[] buffer,
			int bufferSize,
			IFMEStringArray restrictions);

	/**
	 * Returns one of the int FME_ATTR_* type codes, 0 to 12.
	 */
	public abstract int getAttributeType(String attr_name);

	/**
	 * removeGeometry takes the geometry off the feature and returns it. getGeometry returns it and
	 * leaves it in place.
	 */
	public abstract IFMEGeometry removeGeometry();

	public abstract IFMEGeometry getGeometry();

	public abstract void setGeometry(IFMEGeometry geom);

	public abstract boolean hasRichGeometry();
}
