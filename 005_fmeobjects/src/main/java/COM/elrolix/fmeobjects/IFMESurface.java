package COM.elrolix.fmeobjects;

/** 
A surface is a 2D representation of a 3D object. 
The base interface to the following surface types.
*/
public interface IFMESurface extends IFMEGeometry {
    /** 
    Returns the geometry class, ifmeconstants.kgeometrysurface. 
    */
    public int getGeometryClass();

    /** 
    Scales the surface in the x,y and z dimensions in the 
    a cartesian coordinate system.
    @param sx (input) the x scale factor
    @param sy (input) the y scale factor
    @param sz (input) the z scale factor 
    */
    public void scale(double sx, double sy, double sz)
	throws FMEException;

    /** 
    Rotates the surface a given number of degrees clockwise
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

    /** 
    Returns an iterator for traversing the simplesurface parts 
    of a surface. The caller is responsible for deleting the
    iterator
    @see fmesession#destroyiterator 
    */
    public IFMEFaceIterator getFaceIterator();

    /** 
    Disposes of the given iterator
    @param fi (input) the iterator to dispose
    */
    public void destroyFaceIterator(IFMEFaceIterator fi);

    /** Reverses the orientation of the surface */
    public void reverse();

    /** Returns the surface as a multicurve of wireframes */
    public IFMEMultiCurve getAsWireframe();

    /** 
    This starts the calling of the required visit function
    @param visitor (input/ownership) the visitor to be applied 
    */
    public void acceptSurfaceVisitor(IFMESurfaceVisitor visitor)
	throws FMEException;

    /** 
    Checks whether the surface is planar
    @param error_tolerance (input) the maximum distance from a point and
    the plane
    */
    public boolean isPlanar(double error_tolerance);
}
