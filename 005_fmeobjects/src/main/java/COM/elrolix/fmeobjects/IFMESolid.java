package COM.elrolix.fmeobjects;

/** Base interface for solids */
public interface IFMESolid extends IFMEGeometry {
    /** Returns the geometry class, ifmeconstants.kGeometrySimpleSolid. 
     */
    public int getGeometryClass();
    
    /** Scales the solid in the x,y and z dimensions in the 
	cartesian coordinate system.
	@param sx (input) the x scale factor
	@param sy (input) the y scale factor 
	@param sz (input) the z scale factor 
    */
    public void scale(double sx, double sy, double sz)
	throws FMEException;
    /** 
    Rotates the solid a given number of degrees clockwise
    (mathematical way) around a point.
    @param center (input) the center of rotation 
    @param angle (input) the rotation angle in degrees 
    */
    public void rotate2D(IFMEPoint center, double angle)
	throws FMEException;

    /** 
    Offsets the point. This translates the point along a vector
    @param offset (input) the point representing a translation vector 
    */
    public void offset(IFMEPoint offset)
	throws FMEException;
    /**  Returns the solid as a multicurve of wireframes */
    public IFMEMultiCurve getAsWireframe();
    /** This starts the calling of the required visit function
	@param visitor (input/ownership) the visitor to be applied 
     */
    public void acceptSolidVisitor(IFMESolidVisitor visitor) 
	throws FMEException;
}
