/*
 * Declares a factory and editor for geometries. The create methods build new objects from points,
 * coordinates, arcs, curves or XML. The Copy methods take a source of the same interface type. The
 * FromAggregate methods rebuild an aggregate as a typed multi-geometry. The void methods act on an
 * existing geometry passed as aSink and return nothing. Only scale, rotate2D and offset declare
 * FMEException; no other method here reports through checked exceptions.
 */
package COM.elrolix.fmeobjects;

public interface IFMEGeometryTools {
    public  void dispose();

    public  IFMEGeometry createGeometryCopy(IFMEGeometry aSource);

    /**
     * Same transforms as the scale, rotate2D and offset methods on IFMEAggregate, IFMEArea and
     * IFMECurve, but this version takes the target geometry as an argument, so any IFMEGeometry
     * can be passed.
     */
    public  void scale(
            IFMEGeometry aSink,
            double sx,
            double sy,
            double sz) throws FMEException;

    public  void rotate2D(
            IFMEGeometry aSink,
            IFMEPoint px,
            double dAngleRad) throws FMEException;

    public  void offset(IFMEGeometry aSink, IFMEPoint vector) throws FMEException ;

    public  IFMEAggregate createAggregate();

    public  IFMEAggregate createAggregateCopy(IFMEAggregate aSource);

    /**
     * Two overloads: this one takes the radii, angles and rotation as separate doubles, and the
     * next replaces those five doubles with one FMEArcAttributes. Both also take a center point, a
     * start point and an end point.
     */
    public  IFMEArc createArcByCenterPointSE(
            IFMEPoint centerPT,
            double primary_rad,
            double secondary_rad,
            double default_start_ang,
            double default_sweep_ang,
            double default_rotation,
            IFMEPoint startPT,
            IFMEPoint endPT);

    public  IFMEArc createArcByCenterPointSE(
            IFMEPoint centerPT,
            final FMEArcAttributes arc_rec,
            IFMEPoint startPT,
            IFMEPoint endPT);

    /**
     * The same pair without start and end points, matching FME_ARC_BY_CENTER_POINT as against
     * FME_ARC_BY_CENTER_POINT_START_END in IFMEArc.
     */
    public  IFMEArc createArcByCenterPoint(
            IFMEPoint centerPT,
            double primary_rad,
            double secondary_rad,
            double default_start_ang,
            double default_sweep_ang,
            double default_rotation);

    public  IFMEArc createArcByCenterPoint(
            IFMEPoint centerPT,
            final FMEArcAttributes arc_rec);

    public  IFMEArc createArcBy3Points(
            IFMEPoint startPT,
            IFMEPoint midPT,
            IFMEPoint endPT);

    public  IFMEArc createArcByBulge(
            IFMEPoint startPT,
            IFMEPoint endPT,
            double bulge);

    public  IFMEArc createArcCopy(IFMEArc aArc);

    public  IFMEArea createAreaCopy(IFMEArea aSource);

    public  IFMECurve createCurveCopy(IFMECurve aSource);

    /**
     * The curve edits below take the target curve first, as aSink, and return void. appendCurve
     * and extendToCurve also take a second curve.
     */
    public  void closeCurve(IFMECurve aSink);

    public  void extendToPoint(IFMECurve aSink, IFMEPoint toPoint);

    public  void appendCurve(IFMECurve aSink, IFMECurve curve);

    public  void extendToCurve(IFMECurve aSink, IFMECurve curve);

    public  IFMELine convertToLine(IFMECurve aSource);

    public  IFMEDonut createDonutByCurve(IFMECurve curve);

    public  IFMEDonut createDonutBySimpleArea(IFMESimpleArea aShell);

    public  IFMEDonut createDonutCopy(IFMEDonut aSource);

    public  IFMEEllipse createEllipseByArc(IFMEArc anArc);

    public  IFMEEllipse createEllipseCopy(IFMEEllipse aSource);

    public  IFMEEllipse createEllipseByCenterPoint(
            IFMEPoint centerPT,
            double primaryRadius,
            double secondaryRadius,
            double rotation,
            int numPolyPoints);

    public  IFMELine createLine();

    public  IFMELine createLineWithD(boolean withMeasures);

    /**
     * Takes the coordinate count as a separate int alongside one array per ordinate; createLineXYZ
     * adds a z array.
     */
    public  IFMELine createLineXY(
            int nCoords,
            final double[] xOrdinates,
            final double[] yOrdinates);

    public  IFMELine createLineXYZ(
            int nCoords,
            final double[] xOrdinates,
            final double[] yOrdinates,
            final double[] zOrdinates);

    public  IFMELine createLineCopy(IFMELine aSource);

    public  IFMEMultiArea createMultiArea();

    public  IFMEMultiArea createMultiAreaCopy(IFMEMultiArea aSource);

    /**
     * The FromAggregate methods take a general IFMEAggregate and return the typed multi-geometry
     * interface for points, curves, areas or text.
     */
    public  IFMEMultiArea createMultiAreaFromAggregate(IFMEAggregate anAggregate);

    public  IFMEMultiCurve createMultiCurve();

    public  IFMEMultiCurve createMultiCurveCopy(IFMEMultiCurve aSource);

    public  IFMEMultiCurve createMultiCurveFromAggregate(IFMEAggregate anAggregate);

    public  IFMEMultiPoint createMultiPoint();

    public  IFMEMultiPoint createMultiPointCopy(IFMEMultiPoint aSource);

    public  IFMEMultiPoint createMultiPointFromAggregate(IFMEAggregate anAggregate);

    public  IFMEMultiText createMultiText();

    public  IFMEMultiText createMultiTextCopy(IFMEMultiText aSource);

    public  IFMEMultiText createMultiTextFromAggregate(IFMEAggregate anAggregate);

    public  IFMENull createNull();

    public  IFMENull createNullCopy(IFMENull aSource);

    public  IFMEPath createPath();

    public  IFMEPath createPathCopy(IFMEPath aSource);

    public  IFMEPoint createPoint();

    public  IFMEPoint createPointXY(double xOrdinate, double yOrdinate);

    public  IFMEPoint createPointXYZ(
            double xOrdinate,
            double yOrdinate,
            double zOrdinate);

    public  IFMEPoint createPointCopy(IFMEPoint aSource);

    public  IFMEPolygon createPolygonByCurve(IFMECurve curve);

    public  IFMEPolygon createPolygonCopy(IFMEPolygon aSource);

    public  IFMESegment createSegmentCopy(IFMESegment aSource);

    public  IFMESimpleArea createSimpleAreaByCurve(IFMECurve curve);

    public  IFMESimpleArea createSimpleAreaCopy(IFMESimpleArea aSource);

    public  IFMEText createTextByLocation(
            IFMEGeometry location,
            String text,
            double size,
            double theta);

    public  IFMEText createTextCopy(IFMEText aSource);

    /**
     * createGeometryFromXML and createXMLFromGeometry form a pair that converts between an
     * IFMEGeometry and a String.
     */
    public  IFMEGeometry createGeometryFromXML(final String xmlTags);

    public  String createXMLFromGeometry(final IFMEGeometry aSource);

    /**
     * Coordinate forms of extendToPoint that take raw ordinates instead of an IFMEPoint.
     */
    public  void extendToPointXY(IFMECurve aSink, double x, double y);

    public  void extendToPointXYZ(
            IFMECurve aSink,
            double x,
            double y,
            double z);

    /**
     * Each of these setters changes one arc property through this tools object. IFMEArc itself
     * declares getters for rotation, radii and sweep angle but no setters for them.
     */
    public  void setArcRotation(IFMEArc anArc, double rotation);

    public  void setArcPrimaryRadius(IFMEArc anArc, double primary_radius);

    public  void setArcSecondaryRadius(IFMEArc anArc, double secondary_radius);

    public  void setArcSweepAngle(IFMEArc anArc, double sweep_angle);
}
