package COM.elrolix.fmeobjects;

/**
 * Holds static helpers only.
 */
final class FMEUtil {

    // Set the ownsNative_ flag of any IFMEGeometry implementation class
    // depending on what type it is.  Note that compound objects like FMELine 
    // has a container of FMEPoints, and these FMEPoint points to the actual
    // C++ vertices.  So these vertices themselves do not own the C++ object,
    // so therefore set ownsNative_ = false.  OTOH, the FMELine itself is 
    // the owner of the C++ object, and does have ownsNative_ = true.
    static void setOwnsNative(IFMEGeometry ifmegeom, boolean ownsNative){
     // A null geometry is ignored.
     if (ifmegeom == null)
     		return;
     
    	// Only the first matching class in this chain is called. A geometry whose class is not
    	// listed is left unchanged and raises no error, so a new geometry class that tracks
    	// ownership needs its own branch.
    	if (ifmegeom instanceof FMENull)
    		((FMENull) ifmegeom).setOwnsNative(ownsNative);
    	else if (ifmegeom instanceof FMEPoint)
    		((FMEPoint) ifmegeom).setOwnsNative(ownsNative);
    	else if (ifmegeom instanceof FMEPath)
    		((FMEPath) ifmegeom).setOwnsNative(ownsNative);
    	else if (ifmegeom instanceof FMELine)
    		((FMELine) ifmegeom).setOwnsNative(ownsNative);
    	else if (ifmegeom instanceof FMEArc)
    		((FMEArc) ifmegeom).setOwnsNative(ownsNative);
    	else if (ifmegeom instanceof FMEDonut)
    		((FMEDonut) ifmegeom).setOwnsNative(ownsNative);
    	else if (ifmegeom instanceof FMEEllipse)
    		((FMEEllipse) ifmegeom).setOwnsNative(ownsNative);
    	else if (ifmegeom instanceof FMEPolygon)
    		((FMEPolygon) ifmegeom).setOwnsNative(ownsNative);
    	else if (ifmegeom instanceof FMEText)
    		((FMEText) ifmegeom).setOwnsNative(ownsNative);
    	else if (ifmegeom instanceof FMEMultiPoint)
    		((FMEMultiPoint) ifmegeom).setOwnsNative(ownsNative);
    	else if (ifmegeom instanceof FMEMultiCurve)
    		((FMEMultiCurve) ifmegeom).setOwnsNative(ownsNative);
    	else if (ifmegeom instanceof FMEMultiArea)
    		((FMEMultiArea) ifmegeom).setOwnsNative(ownsNative);
    	else if (ifmegeom instanceof FMEMultiText)
    		((FMEMultiText) ifmegeom).setOwnsNative(ownsNative);
    	else if (ifmegeom instanceof FMEAggregate)
    		((FMEAggregate) ifmegeom).setOwnsNative(ownsNative);
    	else if (ifmegeom instanceof FMEOrientedArc)
    		((FMEOrientedArc) ifmegeom).setOwnsNative(ownsNative);
    	else if (ifmegeom instanceof FMEGeometryInstance)
    		((FMEGeometryInstance) ifmegeom).setOwnsNative(ownsNative);
    	else if (ifmegeom instanceof FMEMultiSolid)
    		((FMEMultiSolid) ifmegeom).setOwnsNative(ownsNative);
    	else if (ifmegeom instanceof FMERectangleFace)
    		((FMERectangleFace) ifmegeom).setOwnsNative(ownsNative);
    	else if (ifmegeom instanceof FMEMultiSurface)
    		((FMEMultiSurface) ifmegeom).setOwnsNative(ownsNative);
    	else if (ifmegeom instanceof FMECompositeSurface)
    		((FMECompositeSurface) ifmegeom).setOwnsNative(ownsNative);

	}

    // The handle of the native geometry behind any IFMEGeometry implementation class; 0 for null
    // or for a class not listed.
    static long getNativeHandle(IFMEGeometry ifmegeom){
    	if (ifmegeom instanceof FMENull)
    		return ((FMENull) ifmegeom).getNativeHandle();
    	else if (ifmegeom instanceof FMEPoint)
    		return ((FMEPoint) ifmegeom).getNativeHandle();
    	else if (ifmegeom instanceof FMEPath)
    		return ((FMEPath) ifmegeom).getNativeHandle();
    	else if (ifmegeom instanceof FMELine)
    		return ((FMELine) ifmegeom).getNativeHandle();
    	else if (ifmegeom instanceof FMEArc)
    		return ((FMEArc) ifmegeom).getNativeHandle();
    	else if (ifmegeom instanceof FMEDonut)
    		return ((FMEDonut) ifmegeom).getNativeHandle();
    	else if (ifmegeom instanceof FMEEllipse)
    		return ((FMEEllipse) ifmegeom).getNativeHandle();
    	else if (ifmegeom instanceof FMEPolygon)
    		return ((FMEPolygon) ifmegeom).getNativeHandle();
    	else if (ifmegeom instanceof FMEText)
    		return ((FMEText) ifmegeom).getNativeHandle();
    	else if (ifmegeom instanceof FMEMultiPoint)
    		return ((FMEMultiPoint) ifmegeom).getNativeHandle();
    	else if (ifmegeom instanceof FMEMultiCurve)
    		return ((FMEMultiCurve) ifmegeom).getNativeHandle();
    	else if (ifmegeom instanceof FMEMultiArea)
    		return ((FMEMultiArea) ifmegeom).getNativeHandle();
    	else if (ifmegeom instanceof FMEMultiText)
    		return ((FMEMultiText) ifmegeom).getNativeHandle();
    	else if (ifmegeom instanceof FMEAggregate)
    		return ((FMEAggregate) ifmegeom).getNativeHandle();
    	else if (ifmegeom instanceof FMEOrientedArc)
    		return ((FMEOrientedArc) ifmegeom).getNativeHandle();
    	else if (ifmegeom instanceof FMEGeometryInstance)
    		return ((FMEGeometryInstance) ifmegeom).getNativeHandle();
    	else if (ifmegeom instanceof FMEMultiSolid)
    		return ((FMEMultiSolid) ifmegeom).getNativeHandle();
    	else if (ifmegeom instanceof FMERectangleFace)
    		return ((FMERectangleFace) ifmegeom).getNativeHandle();
    	else if (ifmegeom instanceof FMEMultiSurface)
    		return ((FMEMultiSurface) ifmegeom).getNativeHandle();
    	else if (ifmegeom instanceof FMECompositeSurface)
    		return ((FMECompositeSurface) ifmegeom).getNativeHandle();
    	return 0;
	}

    // Wraps a native geometry handle in the Java class of its geometry type; null for a 0 handle.
    // The engine picks the class, so the caller must be holding the session lock.
    static IFMEGeometry createGeometryWrapperForHandle(FMESession session, long handle){
    	if (handle == 0)
    		return null;
    	return _jni_createGeometryWrapperForHandle(session, handle);
	}

    private static native IFMEGeometry _jni_createGeometryWrapperForHandle(FMESession session, long handle);
}
