/*
 * Declares the operations a feature object offers: a feature type string, named attributes read
 * through typed getters and written through typed setters, coordinates added and read per vertex
 * or as arrays, and named geometries with coordinate systems. String constants give reserved names
 * and geometry kind values, and int constants give geometry, dimension, orientation and
 * attribute-type codes. Typed getters and the geometry conversions and transforms declare
 * FMEException, while most setters declare none. Void methods that take an IFMEStringArray or
 * IFMEFeatureVector, such as getAllAttributeNames or splitAggregate, can hand results back only
 * through that object or through the feature's own state.
 */
package COM.elrolix.fmeobjects;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public interface IFMEFeature {
  public static final java.lang.String FME_TYPE = "fme_type";
  public static final java.lang.String FME_TYPE_NOGEOM = "fme_no_geom";
  public static final java.lang.String FME_TYPE_POINT = "fme_point";
  public static final java.lang.String FME_TYPE_LINE = "fme_line";
  public static final java.lang.String FME_TYPE_AREA = "fme_area";
  public static final java.lang.String FME_TYPE_TEXT = "fme_text";
  public static final java.lang.String FME_TYPE_ELLIPSE = "fme_ellipse";
  public static final java.lang.String FME_TYPE_ARC = "fme_arc";
  public static final java.lang.String FME_TYPE_UNDEFINED = "fme_undefined";
  /**
   * These FME_ATTR_* constants are Strings, while the FME_ATTR_* constants from FME_ATTR_UNDEFINED
   * onward are ints, so the shared prefix does not mean a shared Java type.
   */
  public static final java.lang.String FME_ATTR_ROTATION = "fme_rotation";
  public static final java.lang.String FME_ATTR_PRIMARY_AXIS = "fme_primary_axis";
  public static final java.lang.String FME_ATTR_SECONDARY_AXIS = "fme_secondary_axis";
  public static final java.lang.String FME_ATTR_START_ANGLE = "fme_start_angle";
  public static final java.lang.String FME_ATTR_SWEEP_ANGLE = "fme_sweep_angle";
  public static final java.lang.String FME_ATTR_TEXT_STRING = "fme_text_string";
  public static final java.lang.String FME_ATTR_TEXT_SIZE = "fme_text_size";

  /**
   * The nonzero geometry codes are distinct powers of two (1, 2, 4, 8, 512), so an OR of any of
   * them, e.g. 1 | 4 = 5, can be split back into its members, and 0 has no bit set.
   */
  public static final int FME_GEOM_UNDEFINED = 0;
  public static final int FME_GEOM_POINT = 1;
  public static final int FME_GEOM_LINE = 2;
  public static final int FME_GEOM_POLYGON = 4;
  public static final int FME_GEOM_DONUT = 8;
  public static final int FME_GEOM_AGGREGATE = 512;

  /**
   * Each value equals its count of axes, 2 or 3, and is an int like the argument of setDimension
   * and the result of getDimension.
   */
  public static final int FME_TWO_D = 2;
  public static final int FME_THREE_D = 3;

  /**
   * Only two orientation codes are defined, 0 and 1.
   */
  public static final int FME_RIGHT_HAND_RULE = 0;
  public static final int FME_LEFT_HAND_RULE = 1;

  /**
   * Attribute type codes run without gaps from 0 to 14, but numeric order does not follow width:
   * INT64 (13) and UINT64 (14) come after the string codes 11 and 12, so a check such as code <=
   * FME_ATTR_UINT32 leaves out both 64-bit types.
   */
  public static final int FME_ATTR_UNDEFINED = 0;
  public static final int FME_ATTR_BOOLEAN = 1;
  public static final int FME_ATTR_INT8 = 2;
  public static final int FME_ATTR_UINT8 = 3;
  public static final int FME_ATTR_INT16 = 4;
  public static final int FME_ATTR_UINT16 = 5;
  public static final int FME_ATTR_INT32 = 6;
  public static final int FME_ATTR_UINT32 = 7;
  public static final int FME_ATTR_REAL32 = 8;
  public static final int FME_ATTR_REAL64 = 9;
  public static final int FME_ATTR_REAL80 = 10;
  public static final int FME_ATTR_STRING = 11;
  public static final int FME_ATTR_ENCODED_STRING = 12;
  public static final int FME_ATTR_INT64 = 13;
  public static final int FME_ATTR_UINT64 = 14;

  public abstract void dispose();

  public abstract void interpolateSpline(int midPointCount, boolean closed)
      throws FMEException;

  public abstract void convertPointsToArc(String fromPointName,
      String throughPointName, String toPointName) throws FMEException;

  /**
   * Takes the same eight parameters in the same order as convertAnyArcToPoints further down; only
   * the fourth parameter's name differs.
   */
  public abstract void convertArcToPoints(double centerX, double centerY,
      double primarySemiMajorAxis, double secondarySemiAxis, int vertexCount,
      double segmentSweep, double startAngle, double sweepAngle)
      throws FMEException;

  /**
   * The WKB pair carries geometry as byte[] and the WKT pair as String; exportGeometryToOGCWKT2
   * and exportGeometryToOGCWKB2 further down add an int flavor argument.
   */
  public abstract byte[] exportGeometryToOGCWKB() throws FMEException;

  public abstract void importGeometryFromOGCWKB(byte[] wkb)
      throws FMEException;

  public abstract void importGeometryFromOGCWKT(String wkt)
      throws FMEException;

  public abstract String exportGeometryToOGCWKT() throws FMEException;

  /**
   * Reports through both a boolean result and FMEException, so a caller must handle each.
   */
  public abstract boolean chopUp(int outerRingCount) throws FMEException;

  public abstract void outerShell() throws FMEException;

  public abstract void makeDonuts(IFMEFeatureVector polygonFeatures,
      boolean swapPolygons) throws FMEException;

  public abstract void buffer(double distance, double maximumDeviation)
      throws FMEException;

  /**
   * Returns void, so the parts it yields can reach the caller only through resultFeatures or
   * through this feature's own state; splitAggregate has the same shape.
   */
  public abstract void getDonutParts(IFMEFeatureVector resultFeatures)
      throws FMEException;

  public abstract void splitAggregate(IFMEFeatureVector resultFeatures,
      boolean splitAllPoints) throws FMEException;

  public abstract void buildAggregateFeat(IFMEFeatureVector featureVector)
      throws FMEException;

  /**
   * Each typed getter declares FMEException, while getAttributeType and attributeExists declare
   * none, so either can test a name before a read that may throw.
   */
  public abstract boolean getBooleanAttribute(String attributeName)
      throws FMEException;

  public abstract String getStringAttribute(String attributeName)
      throws FMEException;

  /**
   * Same signature as getBinaryAttribute, and setByteArrayAttribute and setBinaryAttribute mirror
   * the pair on the write side.
   */
  public abstract byte[] getByteArrayAttribute(String attributeName)
      throws FMEException;

  public abstract byte[] getBinaryAttribute(String attributeName)
      throws FMEException;

  /**
   * A BigInteger is needed because a Java long is signed and tops out at 2^63 - 1 =
   * 9223372036854775807, while an unsigned 64-bit value can reach 2^64 - 1 = 18446744073709551615.
   */
  public abstract BigInteger getULongAsBigIntAttribute(String attributeName)
      throws FMEException;

  public abstract long getLongAttribute(String attributeName)
      throws FMEException;

  public abstract int getIntAttribute(String attributeName)
      throws FMEException;

  /**
   * Java byte is signed, -128 to 127, while the type codes list both INT8 and UINT8; a UINT8 value
   * of 200 has no equal in that range.
   */
  public abstract byte getByteAttribute(String attributeName)
      throws FMEException;

  public abstract short getShortAttribute(String attributeName)
      throws FMEException;

  public abstract double getDoubleAttribute(String attributeName)
      throws FMEException;

  public abstract float getFloatAttribute(String attributeName)
      throws FMEException;

  /**
   * Returns an int, the same Java type as the FME_ATTR_* codes, and declares no exception.
   */
  public abstract int getAttributeType(String attributeName);

  /**
   * Shares inputAttrValueList with processFeatures further down; the two differ in the vector
   * type, IFMEFeatureVectorOnDisk here against IFMEFeatureVector there.
   */
  public abstract void processFeaturesOnDisk(IFMEFeatureVectorOnDisk spoolData,
      IFMEStringArray inputAttrValueList) throws FMEException;

  public abstract void setSequencedAttribute(String keySeqAttrName, String attrOrder);

  public abstract void setAttribute(String attributeName);

  public abstract void getSequencedAttributeList(IFMEStringArray attnames);

  /**
   * Setters return void and, apart from setBigIntAsULongAttribute, declare no exception.
   */
  public abstract void setDoubleAttribute(String attributename, double value);

  public abstract void setFloatAttribute(String attributename, float value);

  public abstract void setStringAttribute(String attributename, String value);

  public abstract void setByteArrayAttribute(String attributename, byte[] value);

  public abstract void setBinaryAttribute(String attributename, byte[] value);

  /**
   * A BigInteger argument may be negative or exceed 2^64 - 1, values an unsigned 64-bit slot
   * cannot hold.
   */
  public abstract void setBigIntAsULongAttribute(String attributename,
      BigInteger value) throws FMEException;

  public abstract void setLongAttribute(String attributename, long value);

  public abstract void setIntAttribute(String attributename, int value);

  public abstract void setShortAttribute(String attributename, short value);

  public abstract void setByteAttribute(String attributename, byte value);

  public abstract void setBooleanAttribute(String attributename, boolean value);

  public abstract String getFeatureType();

  public abstract void setFeatureType(String featureType);

  public abstract int getGeometryType();

  public abstract void setGeometryType(int geometryType);

  public abstract int numCoords();

  public abstract void resetCoords();

  /**
   * Coordinates can be read one axis per call by vertex index, one vertex per call through
   * get2DCoordinate and get3DCoordinate, or all at once through getCoordinates; only those two
   * single-vertex array forms declare FMEException.
   */
  public abstract double getXCoordinate(int vertexIndex);

  public abstract double getYCoordinate(int vertexIndex);

  public abstract double getZCoordinate(int vertexIndex);

  /**
   * Points are added one vertex per call here and in add3DCoordinate, or in bulk through
   * addCoordinates, which takes x, y and z values as three separate arrays.
   */
  public abstract void add2DCoordinate(double x, double y);

  public abstract void add3DCoordinate(double x, double y, double z);

  public abstract String performFunction(String function) throws FMEException;

  public abstract void resetFeature() throws FMEException;

  public abstract double[] get2DCoordinate(int vertexIndex)
      throws FMEException;

  public abstract double[] get3DCoordinate(int indexVertex) throws FMEException;

  public abstract void clone(IFMEFeature feature) throws FMEException;

  public abstract void orient(int orientation) throws FMEException;

  public abstract void rotate2D(double angle, double originX, double originY)
      throws FMEException;

  @Deprecated
  public abstract boolean hasGeometry();

  public abstract void cloneAttributes(IFMEFeature feature)
      throws FMEException;

  public abstract void mergeAttributes(IFMEFeature feature)
      throws FMEException;

  public abstract void mergeAttributesWithPrefix(IFMEFeature feature,
      String prefix) throws FMEException;

  public abstract void setDimension(int dimension);

  public abstract void reproject(String coordinateSystem) throws FMEException;

  public abstract double[] boundingBox() throws FMEException;

  /**
   * This overload of orient takes no argument, returns an int and declares no exception, unlike
   * orient(int) above.
   */
  public abstract int orient();

  public abstract void scale(double scaleX, double scaleY, double scaleZ)
      throws FMEException;

  public abstract void offset(double offsetX, double offsetY, double offsetZ)
      throws FMEException;

  public abstract double[] boundingCube() throws FMEException;

  public abstract double[] generatePointInPolygon(boolean isStrictInside)
      throws FMEException;

  public abstract void processFeatures(IFMEFeatureVector featureVector,
      IFMEStringArray inputAttrValueList) throws FMEException;

  /**
   * Returns an IFMEPartIterator, the type destroyPartIterator accepts; the two boolean flags are
   * set independently.
   */
  public abstract IFMEPartIterator getPartIterator(boolean includeMulties,
      boolean includeParts);

  public abstract void destroyPartIterator(IFMEPartIterator partIterator);

  public abstract int numVertices();

  public abstract int numParts(boolean isExteriorPartCountNeeded,
      boolean isHolePartCountNeeded);

  public abstract void addCoordinates(double[] xArray, double[] yArray,
      double[] zArray);

  public abstract double[][] getCoordinates();

  /**
   * The four arguments form a 2x2 grid in row order, xScale and xShear then yShear and yScale;
   * matrixTransform3D takes nine, one per cell of a 3x3 grid, rows x, y, z.
   */
  public abstract void matrixTransform(double xScale, double xShear,
      double yShear, double yScale) throws FMEException;

  public abstract int getDimension();

  public abstract void removeAttribute(String tag);

  public abstract void matrixTransform3D(double xScale, double xYShear, double xZShear, double yXShear, double yScale, double yZShear, double zXShear, double zYShear, double zScale) throws FMEException;

  /**
   * serializeSize, serialize and deserialize all take an IFMEStringArray of attrs; serialize and
   * deserialize report their outcome as a boolean, declare no exception and take maximumSize
   * separately from the byte array.
   */
  public abstract int serializeSize(IFMEStringArray attrs);

  public abstract boolean serialize(byte[] bytes, int maximumSize, IFMEStringArray attrs);

  public abstract boolean deserialize(byte[] bytes, int maximumSize, IFMEStringArray attrs);

  public abstract void removeListAttribute(String tag);

  /**
   * Overloaded on the output holder: this form takes an IFMEStringArray, the one below an
   * ArrayList of String.
   */
  public abstract void getAllAttributeNames(IFMEStringArray attnames);

  public abstract void getAllGeometryNames(IFMEStringArray gnames);

  public abstract void getAllAttributeNames(ArrayList<String> attnames);

  public abstract boolean attributeExists(String attributeName);

  /**
   * Coordinate system and geometry accessors come in pairs, an unnamed form and a form taking
   * geometryName; the named setGeometry also takes the coordinate system in the same call.
   */
  public abstract String getCoordSys();

  public abstract String getCoordSys(String geometryName);

  public abstract void setCoordSys(String coordSys);

  public abstract void setCoordSys(String coordSys, String geometryName);

  public abstract String getGeometryName();

  public abstract void setGeometryName(String geometryName);

  public abstract IFMEGeometry removeGeometry();

  public abstract IFMEGeometry removeGeometry(String geometryName);

  public abstract IFMEGeometry getGeometry();

  public abstract IFMEGeometry getGeometry(String geometryName);

  public abstract void setGeometry(IFMEGeometry geometry);

  public abstract void setGeometry(String geometryName, IFMEGeometry geometry, String coordSys);

  @Deprecated
  public abstract boolean hasRichGeometry();

  public abstract void convertArcToPointUseAttributes()
      throws FMEException;

  public abstract String exportGeometryToOGCWKT2(int flavor)
      throws FMEException;

  public abstract byte[] exportGeometryToOGCWKB2(int flavor)
      throws FMEException;

  public abstract void changeCase(int targetCase, String attributeName,
      int attributeType) throws FMEException;

  public abstract void removeTraits(String flags);

  public abstract void convertAnyArcToPoints(double centerX, double centerY,
      double primarySemiMajorAxis, double secondarySemiMinorAxis,
      int vertexCount, double segmentSweep, double startAngle,
      double sweepAngle) throws FMEException;

  public abstract String getAttributeEncoding(String attname);

  
  /**
   * The type argument is an int, the same Java type as the FME_ATTR_* codes, and the null, missing
   * and type state is read back as one FMEAttributeProperties object.
   */
  public abstract void setAttributeNullWithType(String attrname, int type);

  public abstract FMEAttributeProperties getAttributeNullMissingAndType(String attname);

  /**
   * Returns a List and declares FMEException, while the deprecated overload below returns a
   * boolean, fills an IFMEStringArray and declares none.
   */
  public abstract List<String> getListAttribute(String name) throws FMEException;

  public abstract void setListAttribute(String name, List<String> attval);

  /**
   * Takes the same arguments as setListAttribute(String, List); the two differ only by name here.
   */
  public abstract void setListAttributeNonSequenced(String name, List<String> attval);


  @Deprecated
  public abstract boolean getListAttribute(String name, IFMEStringArray attval);

  @Deprecated
  public abstract void setListAttribute(String name, IFMEStringArray attval);


}
