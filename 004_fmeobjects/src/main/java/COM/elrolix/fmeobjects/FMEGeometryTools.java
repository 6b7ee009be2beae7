/*
 * Creates, copies and transforms geometries for one session, forwarding each request to a native
 * method while holding the FMESession monitor. After each creation the result passes through
 * addReference, which records it in geometryMap_ only when it is an instance of one of seven
 * listed wrapper classes. The remove…Reference methods drop such an entry, and dispose() disposes
 * whatever entries remain. Transform, curve-editing and arc-setter methods take an existing
 * geometry and return nothing, so they register nothing.
 */
package COM.elrolix.fmeobjects;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * The session's geometry factory. Geometries of the kinds whose dispose() calls back here are kept
 * in geometryMap_ until then, so dispose() can release any that are left.
 */
final class FMEGeometryTools implements IFMEGeometryTools {
    /**
     * Lock for every native call here. It is the same monitor other wrappers of this session lock,
     * so creation here and calls on existing geometries of that session never overlap.
     */
    private FMESession session_ = null;
    /**
     * No Java code here assigns it after its zero default; getNativeHandle hands out whatever
     * value it holds.
     */
    private long nativeHandle_ = 0;
    /**
     * Keys and values are the same geometry object, so the map works as a set. Hashtable locks
     * each single call, but the copy of all values in dispose() still takes its monitor explicitly
     * so the copy is taken in one step. The capacity of 100 is only an initial sizing hint.
     */
    private Map geometryMap_ = new Hashtable(100);

    long getNativeHandle() {
        return nativeHandle_;
    }

    /**
     * _jni_initialize completes under the session lock before the constructor returns, so it has
     * finished before any create method can run on this object.
     */
    FMEGeometryTools(FMESession session) {
        session_ = session;
        synchronized (session_) {
            _jni_initialize();
        }
    }

    private native void _jni_initialize();

    /**
     * Leaves session_ null, so every method that locks it throws NullPointerException on such an
     * instance. dispose() still runs because it locks only the map.
     */
    private FMEGeometryTools() {
    }

    /**
     * The test is on the runtime class of the returned object, not the declared return type. So
     * generic creators such as createGeometryCopy, createAreaCopy or createGeometryFromXML
     * register their result only when it is one of the seven listed classes. A null result fails
     * every instanceof test and is skipped, which keeps null out of the Hashtable, where put would
     * throw.
     */
    private void addReference(Object geom) {
        if ((geom instanceof FMEAggregate) || (geom instanceof FMEEllipse) || (geom instanceof FMELine)
                || (geom instanceof FMEMultiArea) || (geom instanceof FMEMultiCurve) || (geom instanceof FMERectangleFace)
                || (geom instanceof FMEText)) {
            synchronized (geometryMap_) {
                geometryMap_.put(geom, geom);
            }
        }
    }

    /**
     * Removing an object that is not in the map leaves the map unchanged, so removing an
     * unregistered geometry is harmless. A null obj makes Hashtable throw NullPointerException.
     */
    private void removeReference(Object obj) {
        synchronized (geometryMap_) {
            geometryMap_.remove(obj);
        }
    }

    /**
     * The seven kind-specific entry points all perform the same removal; the map does not keep
     * entries apart by kind.
     */
    void removeAggregateReference(Object obj) {
        removeReference(obj);
    }

    void removeEllipseReference(Object obj) {
        removeReference(obj);
    }

    void removeLineReference(Object obj) {
        removeReference(obj);
    }

    void removeMultiAreaReference(Object obj) {
        removeReference(obj);
    }

    void removeMultiCurveReference(Object obj) {
        removeReference(obj);
    }

    void removeRectangleFaceReference(Object obj) {
        removeReference(obj);
    }

    void removeTextReference(Object obj) {
        removeReference(obj);
    }

    // Disposes the geometries still registered; each one's dispose() removes it from the map, so a
    // copy is walked.
    public void dispose() {
        // Values are copied under the map lock, and the disposals run after it is released. This
        // way the map lock is not held across native deletes.
        ArrayList geometries;
        synchronized (geometryMap_) {
            geometries = new ArrayList(geometryMap_.values());
        }
        // An empty map gives an empty copy, so disposing tools that registered nothing does
        // nothing.
        for (Iterator i = geometries.iterator(); i.hasNext();) {
            ((IFMEGeometry) i.next()).dispose();
        }
    }

    /**
     * Every create method follows this pattern. The native call runs under the session lock; then
     * addReference runs after that lock is released and takes only the map lock. The two locks are
     * never held together here.
     */
    public IFMEGeometry createGeometryCopy(IFMEGeometry aSource) {
        IFMEGeometry result;
        synchronized (session_) {
            result = _jni_createGeometryCopy(aSource);
        }
        addReference(result);
        return result;
    }

    /**
     * Transform methods act on the geometry passed as aSink and return nothing, so nothing is
     * registered and no new wrapper appears.
     */
    public void scale(IFMEGeometry aSink, double sx, double sy, double sz) throws FMEException {
        synchronized (session_) {
            _jni_scale(aSink, sx, sy, sz);
        }
    }

    public void rotate2D(IFMEGeometry aSink, IFMEPoint px, double dAngleRad) throws FMEException {
        synchronized (session_) {
            _jni_rotate2D(aSink, px, dAngleRad);
        }
    }

    public void offset(IFMEGeometry aSink, IFMEPoint vector) throws FMEException {
        synchronized (session_) {
            _jni_offset(aSink, vector);
        }
    }

    /**
     * If the native call returns an FMEAggregate, that class is on the list, so the aggregate
     * stays in geometryMap_ until it is removed or until dispose() releases it.
     */
    public IFMEAggregate createAggregate() {
        IFMEAggregate result;
        synchronized (session_) {
            result = _jni_createAggregate();
        }
        addReference(result);
        return result;
    }

    /**
     * The copy is checked against the list by its own runtime class, whatever the registration
     * state of aSource.
     */
    public IFMEAggregate createAggregateCopy(IFMEAggregate aSource) {
        IFMEAggregate result;
        synchronized (session_) {
            result = _jni_createAggregateCopy(aSource);
        }
        addReference(result);
        return result;
    }

    /**
     * The two overloads differ only in how the arc shape is given: five separate numbers here, an
     * FMEArcAttributes record in the next. FMEArc is not among the listed classes, so an arc
     * wrapper of that class is not registered.
     */
    public IFMEArc createArcByCenterPointSE(IFMEPoint centerPT, double primary_rad, double secondary_rad, double default_start_ang, double default_sweep_ang, double default_rotation, IFMEPoint startPT, IFMEPoint endPT) {
        IFMEArc result;
        synchronized (session_) {
            result = _jni_createArcByCenterPointSE(centerPT, primary_rad, secondary_rad, default_start_ang, default_sweep_ang, default_rotation, startPT, endPT);
        }
        addReference(result);
        return result;
    }

    public IFMEArc createArcByCenterPointSE(IFMEPoint centerPT, final FMEArcAttributes arc_rec, IFMEPoint startPT, IFMEPoint endPT) {
        IFMEArc result;
        synchronized (session_) {
            result = _jni_createArcByCenterPointSE(centerPT, arc_rec, startPT, endPT);
        }
        addReference(result);
        return result;
    }

    public IFMEArc createArcByCenterPoint(IFMEPoint centerPT, double primary_rad, double secondary_rad, double default_start_ang, double default_sweep_ang, double default_rotation) {
        IFMEArc result;
        synchronized (session_) {
            result = _jni_createArcByCenterPoint(centerPT, primary_rad, secondary_rad, default_start_ang, default_sweep_ang, default_rotation);
        }
        addReference(result);
        return result;
    }

    public IFMEArc createArcByCenterPoint(IFMEPoint centerPT, final FMEArcAttributes arc_rec) {
        IFMEArc result;
        synchronized (session_) {
            result = _jni_createArcByCenterPoint(centerPT, arc_rec);
        }
        addReference(result);
        return result;
    }

    public IFMEArc createArcBy3Points(IFMEPoint startPT, IFMEPoint midPT, IFMEPoint endPT) {
        IFMEArc result;
        synchronized (session_) {
            result = _jni_createArcBy3Points(startPT, midPT, endPT);
        }
        addReference(result);
        return result;
    }

    public IFMEArc createArcByBulge(IFMEPoint startPT, IFMEPoint endPT, double bulge) {
        IFMEArc result;
        synchronized (session_) {
            result = _jni_createArcByBulge(startPT, endPT, bulge);
        }
        addReference(result);
        return result;
    }

    public IFMEArc createArcCopy(IFMEArc aArc) {
        IFMEArc result;
        synchronized (session_) {
            result = _jni_createArcCopy(aArc);
        }
        addReference(result);
        return result;
    }

    public IFMEArea createAreaCopy(IFMEArea aSource) {
        IFMEArea result;
        synchronized (session_) {
            result = _jni_createAreaCopy(aSource);
        }
        addReference(result);
        return result;
    }

    public IFMECurve createCurveCopy(IFMECurve aSource) {
        IFMECurve result;
        synchronized (session_) {
            result = _jni_createCurveCopy(aSource);
        }
        addReference(result);
        return result;
    }

    /**
     * closeCurve and the extend/append methods below modify aSink and return nothing, so they add
     * no map entry. convertToLine, by contrast, returns a new geometry and registers it like the
     * create methods.
     */
    public void closeCurve(IFMECurve aSink) {
        synchronized (session_) {
            _jni_closeCurve(aSink);
        }
    }

    public void extendToPoint(IFMECurve aSink, IFMEPoint toPoint) {
        synchronized (session_) {
            _jni_extendToPoint(aSink, toPoint);
        }
    }

    public void appendCurve(IFMECurve aSink, IFMECurve curve) {
        synchronized (session_) {
            _jni_appendCurve(aSink, curve);
        }
    }

    public void extendToCurve(IFMECurve aSink, IFMECurve curve) {
        synchronized (session_) {
            _jni_extendToCurve(aSink, curve);
        }
    }

    public IFMELine convertToLine(IFMECurve aSource) {
        IFMELine result;
        synchronized (session_) {
            result = _jni_convertToLine(aSource);
        }
        addReference(result);
        return result;
    }

    /**
     * FMEDonut is a final class outside the registration list, so a donut returned as an FMEDonut
     * is not kept in geometryMap_ and is not released by dispose() here.
     */
    public IFMEDonut createDonutByCurve(IFMECurve curve) {
        IFMEDonut result;
        synchronized (session_) {
            result = _jni_createDonutByCurve(curve);
        }
        addReference(result);
        return result;
    }

    public IFMEDonut createDonutBySimpleArea(IFMESimpleArea aShell) {
        IFMEDonut result;
        synchronized (session_) {
            result = _jni_createDonutBySimpleArea(aShell);
        }
        addReference(result);
        return result;
    }

    public IFMEDonut createDonutCopy(IFMEDonut aSource) {
        IFMEDonut result;
        synchronized (session_) {
            result = _jni_createDonutCopy(aSource);
        }
        addReference(result);
        return result;
    }

    public IFMEEllipse createEllipseByArc(IFMEArc anArc) {
        IFMEEllipse result;
        synchronized (session_) {
            result = _jni_createEllipseByArc(anArc);
        }
        addReference(result);
        return result;
    }

    public IFMEEllipse createEllipseCopy(IFMEEllipse aSource) {
        IFMEEllipse result;
        synchronized (session_) {
            result = _jni_createEllipseCopy(aSource);
        }
        addReference(result);
        return result;
    }

    /**
     * All five values go to native code with no Java-side range checks, so a zero or negative
     * numPolyPoints is not rejected here.
     */
    public IFMEEllipse createEllipseByCenterPoint(IFMEPoint centerPT, double primaryRadius, double secondaryRadius, double rotation, int numPolyPoints) {
        IFMEEllipse result;
        synchronized (session_) {
            result = _jni_createEllipseByCenterPoint(centerPT, primaryRadius, secondaryRadius, rotation, numPolyPoints);
        }
        addReference(result);
        return result;
    }

    public IFMELine createLine() {
        IFMELine result;
        synchronized (session_) {
            result = _jni_createLine();
        }
        addReference(result);
        return result;
    }

    public IFMELine createLineWithD(boolean withMeasures) {
        IFMELine result;
        synchronized (session_) {
            result = _jni_createLineWithD(withMeasures);
        }
        addReference(result);
        return result;
    }

    /**
     * nCoords is passed next to the arrays with no Java-side check that either array holds that
     * many entries.
     */
    public IFMELine createLineXY(int nCoords, final double[] xOrdinates, final double[] yOrdinates) {
        IFMELine result;
        synchronized (session_) {
            result = _jni_createLineXY(nCoords, xOrdinates, yOrdinates);
        }
        addReference(result);
        return result;
    }

    /**
     * Same as createLineXY with a third coordinate array; again no Java-side length check against
     * nCoords.
     */
    public IFMELine createLineXYZ(int nCoords, final double[] xOrdinates, final double[] yOrdinates, final double[] zOrdinates) {
        IFMELine result;
        synchronized (session_) {
            result = _jni_createLineXYZ(nCoords, xOrdinates, yOrdinates, zOrdinates);
        }
        addReference(result);
        return result;
    }

    public IFMELine createLineCopy(IFMELine aSource) {
        IFMELine result;
        synchronized (session_) {
            result = _jni_createLineCopy(aSource);
        }
        addReference(result);
        return result;
    }

    public IFMEMultiArea createMultiArea() {
        IFMEMultiArea result;
        synchronized (session_) {
            result = _jni_createMultiArea();
        }
        addReference(result);
        return result;
    }

    public IFMEMultiArea createMultiAreaCopy(IFMEMultiArea aSource) {
        IFMEMultiArea result;
        synchronized (session_) {
            result = _jni_createMultiAreaCopy(aSource);
        }
        addReference(result);
        return result;
    }

    /**
     * The result is registered if it is an FMEMultiArea, independent of whether anAggregate itself
     * is in the map.
     */
    public IFMEMultiArea createMultiAreaFromAggregate(IFMEAggregate anAggregate) {
        IFMEMultiArea result;
        synchronized (session_) {
            result = _jni_createMultiAreaFromAggregate(anAggregate);
        }
        addReference(result);
        return result;
    }

    public IFMEMultiCurve createMultiCurve() {
        IFMEMultiCurve result;
        synchronized (session_) {
            result = _jni_createMultiCurve();
        }
        addReference(result);
        return result;
    }

    public IFMEMultiCurve createMultiCurveCopy(IFMEMultiCurve aSource) {
        IFMEMultiCurve result;
        synchronized (session_) {
            result = _jni_createMultiCurveCopy(aSource);
        }
        addReference(result);
        return result;
    }

    public IFMEMultiCurve createMultiCurveFromAggregate(IFMEAggregate anAggregate) {
        IFMEMultiCurve result;
        synchronized (session_) {
            result = _jni_createMultiCurveFromAggregate(anAggregate);
        }
        addReference(result);
        return result;
    }

    /**
     * FMEMultiPoint is not on the list, so a result of that class stays out of the map; the same
     * holds for FMEMultiText, FMENull, FMEPath, FMEPoint, FMEPolygon and FMESimpleArea results
     * below.
     */
    public IFMEMultiPoint createMultiPoint() {
        IFMEMultiPoint result;
        synchronized (session_) {
            result = _jni_createMultiPoint();
        }
        addReference(result);
        return result;
    }

    public IFMEMultiPoint createMultiPointCopy(IFMEMultiPoint aSource) {
        IFMEMultiPoint result;
        synchronized (session_) {
            result = _jni_createMultiPointCopy(aSource);
        }
        addReference(result);
        return result;
    }

    public IFMEMultiPoint createMultiPointFromAggregate(IFMEAggregate anAggregate) {
        IFMEMultiPoint result;
        synchronized (session_) {
            result = _jni_createMultiPointFromAggregate(anAggregate);
        }
        addReference(result);
        return result;
    }

    public IFMEMultiText createMultiText() {
        IFMEMultiText result;
        synchronized (session_) {
            result = _jni_createMultiText();
        }
        addReference(result);
        return result;
    }

    public IFMEMultiText createMultiTextCopy(IFMEMultiText aSource) {
        IFMEMultiText result;
        synchronized (session_) {
            result = _jni_createMultiTextCopy(aSource);
        }
        addReference(result);
        return result;
    }

    public IFMEMultiText createMultiTextFromAggregate(IFMEAggregate anAggregate) {
        IFMEMultiText result;
        synchronized (session_) {
            result = _jni_createMultiTextFromAggregate(anAggregate);
        }
        addReference(result);
        return result;
    }

    public IFMENull createNull() {
        IFMENull result;
        synchronized (session_) {
            result = _jni_createNull();
        }
        addReference(result);
        return result;
    }

    public IFMENull createNullCopy(IFMENull aSource) {
        IFMENull result;
        synchronized (session_) {
            result = _jni_createNullCopy(aSource);
        }
        addReference(result);
        return result;
    }

    public IFMEPath createPath() {
        IFMEPath result;
        synchronized (session_) {
            result = _jni_createPath();
        }
        addReference(result);
        return result;
    }

    public IFMEPath createPathCopy(IFMEPath aSource) {
        IFMEPath result;
        synchronized (session_) {
            result = _jni_createPathCopy(aSource);
        }
        addReference(result);
        return result;
    }

    public IFMEPoint createPoint() {
        IFMEPoint result;
        synchronized (session_) {
            result = _jni_createPoint();
        }
        addReference(result);
        return result;
    }

    public IFMEPoint createPointXY(double xOrdinate, double yOrdinate) {
        IFMEPoint result;
        synchronized (session_) {
            result = _jni_createPointXY(xOrdinate, yOrdinate);
        }
        addReference(result);
        return result;
    }

    public IFMEPoint createPointXYZ(double xOrdinate, double yOrdinate, double zOrdinate) {
        IFMEPoint result;
        synchronized (session_) {
            result = _jni_createPointXYZ(xOrdinate, yOrdinate, zOrdinate);
        }
        addReference(result);
        return result;
    }

    public IFMEPoint createPointCopy(IFMEPoint aSource) {
        IFMEPoint result;
        synchronized (session_) {
            result = _jni_createPointCopy(aSource);
        }
        addReference(result);
        return result;
    }

    public IFMEPolygon createPolygonByCurve(IFMECurve curve) {
        IFMEPolygon result;
        synchronized (session_) {
            result = _jni_createPolygonByCurve(curve);
        }
        addReference(result);
        return result;
    }

    public IFMEPolygon createPolygonCopy(IFMEPolygon aSource) {
        IFMEPolygon result;
        synchronized (session_) {
            result = _jni_createPolygonCopy(aSource);
        }
        addReference(result);
        return result;
    }

    public IFMESegment createSegmentCopy(IFMESegment aSource) {
        IFMESegment result;
        synchronized (session_) {
            result = _jni_createSegmentCopy(aSource);
        }
        addReference(result);
        return result;
    }

    public IFMESimpleArea createSimpleAreaByCurve(IFMECurve curve) {
        IFMESimpleArea result;
        synchronized (session_) {
            result = _jni_createSimpleAreaByCurve(curve);
        }
        addReference(result);
        return result;
    }

    public IFMESimpleArea createSimpleAreaCopy(IFMESimpleArea aSource) {
        IFMESimpleArea result;
        synchronized (session_) {
            result = _jni_createSimpleAreaCopy(aSource);
        }
        addReference(result);
        return result;
    }

    /**
     * FMEText is on the list, so a text geometry of that class is registered. location, text, size
     * and theta go to native code without Java-side checks.
     */
    public IFMEText createTextByLocation(IFMEGeometry location, String text, double size, double theta) {
        IFMEText result;
        synchronized (session_) {
            result = _jni_createTextByLocation(location, text, size, theta);
        }
        addReference(result);
        return result;
    }

    public IFMEText createTextCopy(IFMEText aSource) {
        IFMEText result;
        synchronized (session_) {
            result = _jni_createTextCopy(aSource);
        }
        addReference(result);
        return result;
    }

    /**
     * The class of the result is decided in native code, so registration depends on which class
     * comes back. A null result is simply not registered.
     */
    public IFMEGeometry createGeometryFromXML(final String xmlTags) {
        IFMEGeometry result;
        synchronized (session_) {
            result = _jni_createGeometryFromXML(xmlTags);
        }
        addReference(result);
        return result;
    }

    /**
     * Only reads aSource and returns a String, so nothing is registered.
     */
    public String createXMLFromGeometry(final IFMEGeometry aSource) {
        synchronized (session_) {
            return _jni_createXMLFromGeometry(aSource);
        }
    }

    /**
     * Coordinate forms of extendToPoint that take raw numbers, so no IFMEPoint has to be created
     * first.
     */
    public void extendToPointXY(IFMECurve aSink, double x, double y) {
        synchronized (session_) {
            _jni_extendToPointXY(aSink, x, y);
        }
    }

    public void extendToPointXYZ(IFMECurve aSink, double x, double y, double z) {
        synchronized (session_) {
            _jni_extendToPointXYZ(aSink, x, y, z);
        }
    }

    /**
     * Each arc setter changes one value of anArc under the session lock. Setting several values
     * takes several separate locks, so the change is not atomic as a whole.
     */
    public void setArcRotation(IFMEArc anArc, double rotation) {
        synchronized (session_) {
            _jni_setArcRotation(anArc, rotation);
        }
    }

    public void setArcPrimaryRadius(IFMEArc anArc, double primary_radius) {
        synchronized (session_) {
            _jni_setArcPrimaryRadius(anArc, primary_radius);
        }
    }

    public void setArcSecondaryRadius(IFMEArc anArc, double secondary_radius) {
        synchronized (session_) {
            _jni_setArcSecondaryRadius(anArc, secondary_radius);
        }
    }

    public void setArcSweepAngle(IFMEArc anArc, double sweep_angle) {
        synchronized (session_) {
            _jni_setArcSweepAngle(anArc, sweep_angle);
        }
    }

    /**
     * Called only from the public methods above, each inside the session lock. The two overloads
     * of _jni_createArcByCenterPointSE, and the two of _jni_createArcByCenterPoint, are told apart
     * by their parameter lists.
     */
    private native IFMEGeometry _jni_createGeometryCopy(IFMEGeometry aSource);
    private native void _jni_scale(IFMEGeometry aSink, double sx, double sy, double sz);
    private native void _jni_rotate2D(IFMEGeometry aSink, IFMEPoint px, double dAngleRad);
    private native void _jni_offset(IFMEGeometry aSink, IFMEPoint vector);
    private native IFMEAggregate _jni_createAggregate();
    private native IFMEAggregate _jni_createAggregateCopy(IFMEAggregate aSource);
    private native IFMEArc _jni_createArcByCenterPointSE(IFMEPoint centerPT, double primary_rad, double secondary_rad, double default_start_ang, double default_sweep_ang, double default_rotation, IFMEPoint startPT, IFMEPoint endPT);
    private native IFMEArc _jni_createArcByCenterPointSE(IFMEPoint centerPT, FMEArcAttributes arc_rec, IFMEPoint startPT, IFMEPoint endPT);
    private native IFMEArc _jni_createArcByCenterPoint(IFMEPoint centerPT, double primary_rad, double secondary_rad, double default_start_ang, double default_sweep_ang, double default_rotation);
    private native IFMEArc _jni_createArcByCenterPoint(IFMEPoint centerPT, FMEArcAttributes arc_rec);
    private native IFMEArc _jni_createArcBy3Points(IFMEPoint startPT, IFMEPoint midPT, IFMEPoint endPT);
    private native IFMEArc _jni_createArcByBulge(IFMEPoint startPT, IFMEPoint endPT, double bulge);
    private native IFMEArc _jni_createArcCopy(IFMEArc aArc);
    private native IFMEArea _jni_createAreaCopy(IFMEArea aSource);
    private native IFMECurve _jni_createCurveCopy(IFMECurve aSource);
    private native void _jni_closeCurve(IFMECurve aSink);
    private native void _jni_extendToPoint(IFMECurve aSink, IFMEPoint toPoint);
    private native void _jni_appendCurve(IFMECurve aSink, IFMECurve curve);
    private native void _jni_extendToCurve(IFMECurve aSink, IFMECurve curve);
    private native IFMELine _jni_convertToLine(IFMECurve aSource);
    private native IFMEDonut _jni_createDonutByCurve(IFMECurve curve);
    private native IFMEDonut _jni_createDonutBySimpleArea(IFMESimpleArea aShell);
    private native IFMEDonut _jni_createDonutCopy(IFMEDonut aSource);
    private native IFMEEllipse _jni_createEllipseByArc(IFMEArc anArc);
    private native IFMEEllipse _jni_createEllipseCopy(IFMEEllipse aSource);
    private native IFMEEllipse _jni_createEllipseByCenterPoint(IFMEPoint centerPT, double primaryRadius, double secondaryRadius, double rotation, int numPolyPoints);
    private native IFMELine _jni_createLine();
    private native IFMELine _jni_createLineWithD(boolean withMeasures);
    private native IFMELine _jni_createLineXY(int nCoords, double[] xOrdinates, double[] yOrdinates);
    private native IFMELine _jni_createLineXYZ(int nCoords, double[] xOrdinates, double[] yOrdinates, double[] zOrdinates);
    private native IFMELine _jni_createLineCopy(IFMELine aSource);
    private native IFMEMultiArea _jni_createMultiArea();
    private native IFMEMultiArea _jni_createMultiAreaCopy(IFMEMultiArea aSource);
    private native IFMEMultiArea _jni_createMultiAreaFromAggregate(IFMEAggregate anAggregate);
    private native IFMEMultiCurve _jni_createMultiCurve();
    private native IFMEMultiCurve _jni_createMultiCurveCopy(IFMEMultiCurve aSource);
    private native IFMEMultiCurve _jni_createMultiCurveFromAggregate(IFMEAggregate anAggregate);
    private native IFMEMultiPoint _jni_createMultiPoint();
    private native IFMEMultiPoint _jni_createMultiPointCopy(IFMEMultiPoint aSource);
    private native IFMEMultiPoint _jni_createMultiPointFromAggregate(IFMEAggregate anAggregate);
    private native IFMEMultiText _jni_createMultiText();
    private native IFMEMultiText _jni_createMultiTextCopy(IFMEMultiText aSource);
    private native IFMEMultiText _jni_createMultiTextFromAggregate(IFMEAggregate anAggregate);
    private native IFMENull _jni_createNull();
    private native IFMENull _jni_createNullCopy(IFMENull aSource);
    private native IFMEPath _jni_createPath();
    private native IFMEPath _jni_createPathCopy(IFMEPath aSource);
    private native IFMEPoint _jni_createPoint();
    private native IFMEPoint _jni_createPointXY(double xOrdinate, double yOrdinate);
    private native IFMEPoint _jni_createPointXYZ(double xOrdinate, double yOrdinate, double zOrdinate);
    private native IFMEPoint _jni_createPointCopy(IFMEPoint aSource);
    private native IFMEPolygon _jni_createPolygonByCurve(IFMECurve curve);
    private native IFMEPolygon _jni_createPolygonCopy(IFMEPolygon aSource);
    private native IFMESegment _jni_createSegmentCopy(IFMESegment aSource);
    private native IFMESimpleArea _jni_createSimpleAreaByCurve(IFMECurve curve);
    private native IFMESimpleArea _jni_createSimpleAreaCopy(IFMESimpleArea aSource);
    private native IFMEText _jni_createTextByLocation(IFMEGeometry location, String text, double size, double theta);
    private native IFMEText _jni_createTextCopy(IFMEText aSource);
    private native IFMEGeometry _jni_createGeometryFromXML(String xmlTags);
    private native String _jni_createXMLFromGeometry(IFMEGeometry aSource);
    private native void _jni_extendToPointXY(IFMECurve aSink, double x, double y);
    private native void _jni_extendToPointXYZ(IFMECurve aSink, double x, double y, double z);
    private native void _jni_setArcRotation(IFMEArc anArc, double rotation);
    private native void _jni_setArcPrimaryRadius(IFMEArc anArc, double primary_radius);
    private native void _jni_setArcSecondaryRadius(IFMEArc anArc, double secondary_radius);
    private native void _jni_setArcSweepAngle(IFMEArc anArc, double sweep_angle);
}
