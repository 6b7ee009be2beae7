/*
 * Declares the base contract that the aggregate, area and curve interfaces extend: type and bounds
 * queries, 2D and 3D forcing, visitor dispatch, measure queries, explicit disposal, and named
 * attributes that can be copied to and from other geometries and features. The FMEUtil helper maps
 * implementations of this interface to native handles and ownership flags by testing concrete
 * classes one by one, returning 0 for a class it does not list.
 */
package COM.elrolix.fmeobjects;

public interface IFMEGeometry {
    public  int classicType();

    /**
     * bounds returns void, so the extent can reach the caller only through the from and to points.
     */
    public  void bounds(IFMEPoint from, IFMEPoint to);

    public  boolean is3D();

    public  void force2D();

    public  void force3D(double defaultZ);

    public  void acceptGeometryVisitor(IFMEGeometryVisitor visitor) throws FMEException;

    public  double getArea();

    public  void dispose();

    public  boolean isCollection();

    public  void getMeasureNames(IFMEStringArray names);

    public  void clearMeasures();

    public  boolean hasMeasures();

    public  boolean measureExists(String name);

    public  boolean defaultMeasureExists();

    public  void getAttributeNames(IFMEStringArray names);

    public  void removeAttributes(String AttrWildCard);

    public  void copyAttributesFromGeometry(
            IFMEGeometry fromGeometry,
            boolean replace,
            String wildcards,
            String prefix);

    public  void copyAttributesFromFeature(
            IFMEFeature fromFeature,
            boolean replace,
            String wildcards,
            String prefix);

    public  void copyAttributesToFeature(
            IFMEFeature toFeature,
            boolean replace,
            String wildcards,
            String prefix);

    /**
     * getAttribute returns a boolean and names no value type, unlike the typed getters below.
     * Those typed getters declare FMEException, while the matching setters declare none.
     */
    public  boolean getAttribute(String name) throws FMEException;

    public  boolean getAttributeBoolean(String name) throws FMEException;

    public  String getAttributeString(String name) throws FMEException;

    public  int getAttributeInt(String name) throws FMEException;

    public  short getAttributeShort(String name) throws FMEException;

    public  double getAttributeDouble(String name) throws FMEException;

    public  float getAttributeFloat(String name) throws FMEException;

    public  void setAttributeBoolean(String name, boolean value);

    public  void setAttributeString(String name, String value);

    public  void setAttributeInt(String name, int value );

    public  void setAttributeShort(String name, short value);

    public  void setAttributeDouble(String name, double value);

    public  void setAttributeFloat(String name, float value);
}
