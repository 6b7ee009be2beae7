package COM.elrolix.fmeobjects;

import java.util.ArrayList;

/**
	This class declares methods used to create an FMEFeature object that owns the native C++ 
	FMEFeature object.
	<p>
	The native object is initially created using the factory method in the FMESession class.
	<p>
	Ex: Feature feat = (Feature) session.createFeature();
	@see IFMEFeatureVector
*/

public interface IFMEFeature
{
	/**Releases the component and any native default memory resources used by the object.*/
	public void dispose();
	
	/**The attribute name holding the feature type*/
	public static String FME_TYPE = "fme_type";
	/** The fme_type value indicating that feature has no geometry.*/
	public static String FME_TYPE_NOGEOM = "fme_no_geom";
	/** The fme_type value indicating a feature is a point.*/
	public static String FME_TYPE_POINT = "fme_point";
	/** The fme_type value indicating a feature is a line.*/
	public static String FME_TYPE_LINE = "fme_line";
	/** The fme_type value indicating a feature is an area.*/
	public static String FME_TYPE_AREA = "fme_area";
	/** The fme_type value indicating a feature is text.*/
	public static String FME_TYPE_TEXT = "fme_text";
	/** The fme_type value indicating a feature is an ellipse.*/
	public static String FME_TYPE_ELLIPSE = "fme_ellipse";
	/** The fme_type value indicating a feature is an arc.*/
	public static String FME_TYPE_ARC = "fme_arc";
	/** The fme_type value indicating an undefined feature.*/
	public static String FME_TYPE_UNDEFINED = "fme_undefined";

	// Geometry attribute names
	public static String FME_ATTR_ROTATION = "fme_rotation";
	/**
	 * Fields declared in an interface are always public, static and final, so these names cannot
	 * be reassigned even where final is not written.
	 */
	public static String FME_ATTR_PRIMARY_AXIS = "fme_primary_axis";
	public static String FME_ATTR_SECONDARY_AXIS = "fme_secondary_axis";
	public static String FME_ATTR_START_ANGLE = "fme_start_angle";
	public static String FME_ATTR_SWEEP_ANGLE = "fme_sweep_angle";
	public static String FME_ATTR_TEXT_STRING = "fme_text_string";
	public static String FME_ATTR_TEXT_SIZE = "fme_text_size";


	/*
	**	Constants for set/getGeometryType method for the FMEFeature
	*/

	/** Indicates a feature has an undefined geometry. */
	public final static int FME_GEOM_UNDEFINED = 0;
	/** Indicates a feature's geometry is a point.*/
	public final static int FME_GEOM_POINT = 1;				

	/** Indicates a feature's geometry is a line. */
	public final static int FME_GEOM_LINE = 2;
	/** Indicates a feature's geometry is a polygon. */
	public final static int FME_GEOM_POLYGON = 4;
	/** Indicates a feature's geometry is a donut. */
	public final static int FME_GEOM_DONUT = 8;
	/**	Indicates a point is in a polygon test. */
	public final static int FME_GEOM_PIP = 256;
	/** Indicates a feature's geometry is an aggregate. */
	public final static int FME_GEOM_AGGREGATE = 512;

	/*
	**	Constants for set/getDimension method for the FMEFeature
	*/

	/** Indicates a feature's dimension is 2. */
	public final static int FME_TWO_D = 2;
	/** Indicates a feature's dimension is 3. */
	public final static int FME_THREE_D = 3;

	/*
	**	Constants for orient method for the FME_FEATURE
	*/
	/** Right hand rule orientation */
	public final static int FME_RIGHT_HAND_RULE = 0;
	/** Left hand rule orientation */
	public final static int FME_LEFT_HAND_RULE = 1;

	/* ********* retrieving attributes ************** */
	/* ******************************************* */
	/*	Functions to get and set the value of a feature attribute.
	*/

	public String getStringAttribute(String attribute) throws FMEException;

	/**
	 * The value comes back as a byte array rather than text. A missing or unconvertible attribute
	 * is reported through the checked FMEException.
	 */
	public byte[] getBinaryAttribute(String attribute) throws FMEException;

	/**
	 * The value is limited to the Java int range, from -2147483648 to 2147483647.
	 */
	public int getIntAttribute(String attribute) throws FMEException;

	/**
	 * The value is limited to the Java short range, from -32768 to 32767. Use getIntAttribute for
	 * wider values.
	 */
	public short getShortAttribute(String attribute) throws FMEException;

	/**
	 * The value is returned as a 64-bit double. Failures surface as FMEException, which callers
	 * must catch or declare.
	 */
	public double getDoubleAttribute(String attribute) throws FMEException;

	/**
	 * The value is returned as a 32-bit float, so it holds fewer significant digits than
	 * getDoubleAttribute.
	 */
	public float getFloatAttribute(String attribute) throws FMEException;

	/** returns the value of the named attribute as a boolean.*/
	public boolean getBooleanAttribute(String attribute) throws FMEException;

	/**returns true if the specified attribute exists.*/
	public boolean attributeExists(String attribute);

	/**removes the specified attribute.*/
	public void removeAttribute(String attribute);

	/**fills the supplied String array with a list of attribute names for the feature.*/
	public void getAllAttributeNames(IFMEStringArray names);

	/**fills the supplied collection with a list of attribute names for the feature.*/
	public void getAllAttributeNames(ArrayList names);


	/**sets the named attribute to the supplied string value.*/
	public void setStringAttribute(String name, String value);

	/**sets the named attribute to the supplied binary value.*/
	public void setBinaryAttribute(String name, byte[] value);

	/**sets the named attribute to the supplied double value.*/
	public void setDoubleAttribute(String name, double value);

	/**sets the named attribute to the supplied float value.*/
	public void setFloatAttribute(String name, float value);

	/**sets the named attribute to the supplied int value.*/
	public void setIntAttribute(String name, int value);

	/**sets the named attribute to the supplied short value.*/
	public void setShortAttribute(String name, short value);

	/**sets the named attribute to the supplied boolean value.*/
	public void setBooleanAttribute(String name, boolean value);

	/**initializes the named attribute (so it exists on the feature).*/
	public void setAttribute(String name);

	/**The attribute values must be specified as a string in the format attribute1 value1 attribute2 value2 ...*/
	public void setSequencedAttribute(String nameandvalues, String delimiter);


	/**sets the feature's feature type.*/
	public void setFeatureType( String featureType);

	/**returns a string representing the feature type.*/
	public String getFeatureType();

	/* *********** The feature's geometry type ********* */
	/* ********************************************** */

	/**sets the geometry type of this feature.*/
	public void setGeometryType( int geometryType);

	/**returns the geometry type of this feature.*/
	public int getGeometryType();

	/** returns numeric dimension of feature.*/
	public int getDimension();

	/**sets numeric dimension of feature.*/
	public void setDimension(int dimension);

	/* ******** retrieving the coordinates ************ */
	/* ********************************************** */

	/**returns the number of coordinates for this feature.*/
	public int numCoords();

	/**clears the feature's list of coordinates.*/
	public void resetCoords();

	/**returns a 2D coordinate in an array of double.*/
	public double[] get2DCoordinate( int item)	throws FMEException;

	/**returns a 3D coordinate in an array of double.*/
	public double[] get3DCoordinate( int item)	throws FMEException;

	/** retrieves a single coordinate for either 2D or 3D*/
	public double getXCoordinate( int item);
	/**
	 * Unlike get2DCoordinate and get3DCoordinate, this declares no FMEException. item is the index
	 * into the coordinate list counted by numCoords().
	 */
	public double getYCoordinate( int item);
	/**
	 * This is also indexed by item, the same way as getXCoordinate. The geometry constants below
	 * are not consecutive: 3, 5 to 7, 9 to 255 and 257 to 511 are unused.
	 */
	public double getZCoordinate( int item);

	/**adds a 2D coordinate to the feature coordinate list.*/
	public void add2DCoordinate( double xOrdinate, double yOrdinate);

	/**adds a 3D coordinate to the feature coordinate list.*/
	public void add3DCoordinate( double xOrdinate, double yOrdinate, double zOrdinate);

	/**returns the coordinate system of this feature */
	public String getCoordSys(); 

	/**sets the coordinate system of this feature */
	public void setCoordSys( String coordSys);

	/**runs an FMESession function. */
	public String performFunction( String functionString) throws FMEException;
	
	/**resets the FMEFeature to default state before it was loaded with attributes and geometries */
	public void resetFeature() throws FMEException;

	/**clones a feature - copies attributes and geometries */
	public void clone(IFMEFeature feature) throws FMEException;

	/**copies attributes of a feature into another feature */
	public void cloneAttributes(IFMEFeature feature) throws FMEException;

	/**copies attributes from a feature into another feature and over-writes any common attributes */
	public void mergeAttributes(IFMEFeature feature) throws FMEException;

	/* functions for geometry manipulation */
	/**rotates a feature about a center point by a supplied angle*/
	public void rotate2D(double radian_angle, double center_x, double center_y) throws FMEException;

	/**scales the feature*/
	public void scale(double scale_x, double scale_y, double scale_z) throws FMEException;

	/**offsets the feature*/
	public void offset(double x, double y, double z) throws FMEException;

	/**converts an arc feature into a series of points along the path of the arc*/
	public void convertArcToPoints(double startAngle, 
										double sweepAngle, 
										double minorAxis, 
										double majorAxis, 
										int dim, 
										double centerX, 				
										double centerY, 
										double centerZ) throws FMEException;
	/**converts a series of points in to an arc feature*/
	public void convertPointsToArc(String inputFeatures, 
				String startPoint, 
				String isPointArc) throws FMEException;
	/**adds a spline to the linear geometry of a feature, as approximated by its 
		coordinate list, and then replaces the coordinate list with the supplied 
		number of intermediate points*/
	public void interpolateSpline(int numPts, boolean dimension) throws FMEException;
	/**computes the bounding box of a feature.*/
	public double[] boundingBox() throws FMEException;
	/**computes the bounding cube of a feature.*/
	public double[] boundingCube() throws FMEException;
	/**
	 * The result is a double array, and allPoints is the only control over what it contains.
	 */
	public double[] generatePointInPolygon(boolean allPoints ) throws FMEException;
	/**
	 * polySize is passed as an int, and the outcome is reported as a boolean as well as through
	 * FMEException.
	 */
	public boolean chopUp(int polySize ) throws FMEException;
 
	/**build the supplied aggregate feature that is added as children*/
	public void buildAggregateFeat(IFMEFeatureVector childFeatures) throws FMEException;
	
	/**splits the supplied aggregate feature into its component parts*/
	public void splitAggregate(IFMEFeatureVector outFeatures, boolean addChildToOutFeatures) throws FMEException;
	
	/**extracts the parts of the donuts feature*/
	public void getDonutParts(IFMEFeatureVector allParts ) throws FMEException;
	
	/**builds the donut feature out of the feature vector supplied*/
	public void makeDonuts(IFMEFeatureVector DonutParts, boolean makeOneDonut) throws FMEException;

	/**get the list attribute*/
	public boolean getListAttribute(String attribute, IFMEStringArray stringArray);

	/**set the list attribute*/
	public void setListAttribute(String attribute, IFMEStringArray stringArray);

	/**get a list of the feature's sequenced attribute names*/
	public void getSequencedAttributeList(IFMEStringArray nameList);

	/**orients the feature input: hand rule */
	public void orient(int inputPara ) throws FMEException;

	/**returns an integer depending on the orientation of the feature.*/
	public int orient();

	/**reproject: provide the destination coordinate system string*/
	public void reproject(String cs_all ) throws FMEException;

	/**buffer the feature: inputs: width and flatness*/
	public void buffer(double a, double b) throws FMEException;

	/** outer shell the feature*/
	public void outerShell() throws FMEException;

	/**exportGeometryToOGCWKT*/
	public String exportGeometryToOGCWKT() throws FMEException;

	/** import geometry from OGC WKT string*/
	public void importGeometryFromOGCWKT(String wktString) throws FMEException;

	/**exportGeometryToOGCWKB*/
	public byte[] exportGeometryToOGCWKB() throws FMEException;

	/** import geometry from OGC WKB string*/
	public void importGeometryFromOGCWKB(byte[] wkbString) throws FMEException;

	/**processes a collection of features with the supplied parameters*/
	public void processFeatures(IFMEFeatureVector collection1, IFMEStringArray inputParameters)  throws FMEException;	

}
