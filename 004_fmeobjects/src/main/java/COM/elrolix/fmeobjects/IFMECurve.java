/*
 * Declares the curve geometry contract: reading and setting endpoints, closure, length and
 * linearity tests, conversion to a line, snipping, transforms and removal of measures. The
 * endpoint getters return void and throw FMEException, so their results can reach the caller only
 * through the point or coordinate object passed in.
 */
package COM.elrolix.fmeobjects;

public interface IFMECurve extends IFMEGeometry {
    /**
     * These three values, 0, 1 and 2, are meant for the snippingMethod argument of snip.
     */
    public static final int SNIP_DISTANCE = 0;

    public static final int SNIP_PERCENTAGE = 1;

    public static final int SNIP_VERTEX = 2;

    public  void getStartPoint(IFMEPoint p) throws FMEException;

    public  void getEndPoint(IFMEPoint p) throws FMEException;

    public  void reverse();

    public  void scale(double sx, double sy, double sz) throws FMEException;

    public  void rotate2D(IFMEPoint px, double dAngleRad) throws FMEException;

    public  void offset(IFMEPoint vector) throws FMEException;

    public  IFMELine getAsLine();

    public  boolean isClosed2D();

    public  void acceptCurveVisitor(IFMECurveVisitor visitor) throws FMEException;

    /**
     * Takes the method as a plain int, so the type does not restrict it to the SNIP_ constants.
     */
    public  void snip(
            int snippingMethod,
            boolean fromEnd,
            double firstParam,
            double secondParam)
            throws FMEException;

    public  void snipByPoints(IFMEPoint p1, IFMEPoint p2) throws FMEException;

    public  void setStartPoint(IFMEPoint startPT) throws FMEException;

    public  void setEndPoint(IFMEPoint endPT) throws FMEException;

    public  double getLength(boolean only2D);

    /**
     * Variant of getAsLine that takes an explicit count of arc samples.
     */
    public  IFMELine getAsLineFixedArcSamples(int numArcSamples);

    public  boolean isClosed3D();

    public  void getStartPointXY(FMECoord2D coord) throws FMEException;

    public  void getStartPointXYZ(FMECoord3D coord) throws FMEException;

    public  void getEndPointXY(FMECoord2D coord) throws FMEException;

    public  void getEndPointXYZ(FMECoord3D coord) throws FMEException;

    public  boolean isLinear();

    public  void removeDuplicates(boolean removeAll);

    public  void removeNamedMeasure(String name);

    public  void deleteDefaultMeasure();
}
