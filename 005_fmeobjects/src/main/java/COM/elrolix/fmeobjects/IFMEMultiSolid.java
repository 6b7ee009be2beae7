package COM.elrolix.fmeobjects;

/** A solid is a volume in 3D space. A collection of solids is called 
ifmemultisolid. The ifmemultisolid interface supercedes the iexterior 
interface as used in previous FME releases. 
*/
public interface IFMEMultiSolid extends IFMEGeometry {
    /** Returns the geometry class, ifmeconstants.kGeometryMultiSolid. */
    public int getGeometryClass();

    /** 
    Appends a simplesolid to the end of the solid.
    @param part (input/ownership) the object to append 
    */
    public void appendPart(IFMESolid part);
    
    /** Returns an iterator for traversing the simplesolid parts 
    of a solid. The caller is responsible for cleaning up the
    iterator
    @see fmesession#destroyiterator 
    */
    public IFMESolidIterator getIterator();
    
    /** 
    Disposes of the given iterator
    @param it (input) the iterator to dispose
    */
    public void destroyIterator(IFMESolidIterator it);

    /** 
    Returns a part in the solid. If the part cannot be found,
    null is returned.
    @param index (input) the 0-based index of the part 
    */
    public IFMESolid getPartAt(int index);
    
    /** Returns the number of parts in the solid */
    public int numParts();
    
    /** 
    Deletes and returns the last simplesolid in a solid. If no 
    such simplesolid was found, null is returned. The caller is
    responsible for cleaning up the returned part
    */
    public IFMESolid removeLastPart();

    /** 
    Scales the solid in the x,y and z dimensions in a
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

    /** Returns the solid as a multicurve of wireframes */
    public IFMEMultiCurve getAsWireframe();

    /** 
    Append a list of multisolid parts onto the end of the parts in this
    multisolid.
    @param multiPart (input/ownership)
    */
    public void appendParts(IFMEMultiSolid multiPart);
}
