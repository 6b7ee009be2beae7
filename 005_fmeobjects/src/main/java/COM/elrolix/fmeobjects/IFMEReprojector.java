/*
 * Declares reprojection of geometries, features, coordinate arrays, angles and lengths between the
 * source and destination coordinate systems named in setCoordinateSystems; the reprojecting calls
 * report failure by throwing FMEException.
 */
package COM.elrolix.fmeobjects;

public interface IFMEReprojector {
    public void reprojectGeometry(IFMEGeometry geometry) 
	throws FMEException ;  
    public void reprojectFeature(IFMEFeature feature) 
	throws FMEException ;
    public void reprojectArray(double [] coords, int cnt) 
	throws FMEException ;
    /**
     * This overload takes separate x, y and z arrays, whereas the one above takes a single array,
     * each with a count cnt.
     */
    public void reprojectArray( double[] x, double[] y, double[] z, int cnt)
	throws FMEException;
    public double reprojectAngle(double x1, double y1, double x2, double y2)
	throws FMEException;
    public double reprojectLength(double x1, double y1, double x2, double y2)
	throws FMEException;
    public void getCoordinateSystems(IFMEStringArray arr);
    public void setCoordinateSystems(String src, String dest)
	throws FMEException;
    public boolean validCoordinateSystems();
    public boolean nullReprojection();
    public void setRasterInterpolation(int method);
    public String getLastErrorMessage();
    public void setRasterCellSize ( int cellSize ) ;
}
