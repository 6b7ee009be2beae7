package COM.elrolix.fmeobjects;

/** A surface is a 2D representation of a 3D object. A collection of surfaces 
is called ifmemultisurface. The ifmemultisurface interface supercedes the 
iexterior interface as used in previous FME releases. 
*/
public interface IFMEMultiSurface extends IFMEGeometry {
    /** Returns the geometry class, ifmeconstants.kGeometryMultiSurface. */
    public int getGeometryClass();

    /** 
    Appends a simplesurface to the end of the surface.
    @param part (input/ownership) the object to append 
    */
    public void appendPart(IFMESurface part);
    
    /** 
    Returns an iterator for traversing the simplesurface parts 
    of a surface. The caller is responsible for cleaning up the
    iterator
    @see fmesession#destroyiterator 
    */
    public IFMESurfaceIterator getIterator();
    
    
    /** 
    Disposes of the given iterator
    @param it (input) the iterator to dispose
    */
    public void destroyIterator(IFMESurfaceIterator it);

    /** 
    Returns a part in the surface. If the part cannot be found,
    null is returned.
    @param index (input) the 0-based index of the part 
    */
    public IFMESurface getPartAt(int index);
    
    /** Returns the number of parts in the surface */
    public int numParts();
    
    /** 
    Deletes and returns the last simplesurface in a surface. If no 
    such sufrace was found, null is returned. The caller is 
    responsible for cleaning up the returned object.
    */
    public IFMESurface removeLastPart();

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

    /** Returns the surface as a multicurve of wireframes */
    public IFMEMultiCurve getAsWireframe();

    /** 
    Append a list of multisurface parts onto the end of the parts in this
    multisurface.
    @param multiPart (input/ownership)
    */
    public void appendParts(IFMEMultiSurface multiPart);
}
