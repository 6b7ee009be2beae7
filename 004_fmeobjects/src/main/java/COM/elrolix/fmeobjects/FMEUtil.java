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
    static void setOwnsNative(IFMEGeometry ifmegeom, boolean b){
     // A null geometry is ignored.
     if (ifmegeom == null)
     		return;
     
    	// Only the first matching class in this chain is called. A geometry whose class is not
    	// listed is left unchanged and raises no error, so a new geometry class that tracks
    	// ownership needs its own branch.
    	if (ifmegeom instanceof FMENull)
    		((FMENull) ifmegeom).setOwnsNative(b);
    	else if (ifmegeom instanceof FMEPoint)
    		((FMEPoint) ifmegeom).setOwnsNative(b);
    	else if (ifmegeom instanceof FMEPath)
    		((FMEPath) ifmegeom).setOwnsNative(b);
    	else if (ifmegeom instanceof FMELine)
    		((FMELine) ifmegeom).setOwnsNative(b);
    	else if (ifmegeom instanceof FMEArc)
    		((FMEArc) ifmegeom).setOwnsNative(b);
    	else if (ifmegeom instanceof FMEDonut)
    		((FMEDonut) ifmegeom).setOwnsNative(b);
    	else if (ifmegeom instanceof FMEEllipse)
    		((FMEEllipse) ifmegeom).setOwnsNative(b);
    	else if (ifmegeom instanceof FMEPolygon)
    		((FMEPolygon) ifmegeom).setOwnsNative(b);
    	else if (ifmegeom instanceof FMEText)
    		((FMEText) ifmegeom).setOwnsNative(b);
    	else if (ifmegeom instanceof FMEMultiPoint)
    		((FMEMultiPoint) ifmegeom).setOwnsNative(b);
    	else if (ifmegeom instanceof FMEMultiCurve)
    		((FMEMultiCurve) ifmegeom).setOwnsNative(b);
    	else if (ifmegeom instanceof FMEMultiArea)
    		((FMEMultiArea) ifmegeom).setOwnsNative(b);
    	else if (ifmegeom instanceof FMEMultiText)
    		((FMEMultiText) ifmegeom).setOwnsNative(b);
    	else if (ifmegeom instanceof FMEAggregate)
    		((FMEAggregate) ifmegeom).setOwnsNative(b);

	}
}
