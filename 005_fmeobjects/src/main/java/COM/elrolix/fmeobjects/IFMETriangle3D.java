package COM.elrolix.fmeobjects;

/** Triangle utility interface class */
public interface IFMETriangle3D {
    /** 
     *	Sets two triangles to equal one another.  Both 
     * 	vertices in the two triangle objects will be the same.
     * 	@param t (input) another triangle
     * 
     * */
    public void equalTo(IFMETriangle3D t) ;
    /** 
     * 	Retrieves the normal of this triangle (using vertex points' 
     *	sequence).
     */
    public FMECoord3D getNormal();
    /** Retrieves the first vertex coordinates in XYZ of this triangle. */
    public FMECoord3D getVertex0();
    /** Retrieves the second vertex coordinates in XYZ of this triangle. */
    public FMECoord3D getVertex1();
    /** 
     *  Retrieves the third vertex coordinates in XYZ of this triangle.
     */
    public FMECoord3D getVertex2();

    /** Sets the first vertex coordinates of this triangle. */
    public void setVertex0(FMECoord3D xyz);
    /** Sets the second vertex coordinates of this triangle. */
    public void setVertex1(FMECoord3D xyz);
    /** Sets the third vertex coordinates of this triangle. */
    public void setVertex2(FMECoord3D xyz);

    /** 
     * Sets all the three vertex coordinates of this triangle 
     *  in one call.
     * @param v0 (input) coordinates of the first vertex 
     * @param v1 (input) coordinates of the second vertex
     * @param v2 (input) coordinates of the third vertex 
     * */
    public void setVertex012(FMECoord3D v0, 
	FMECoord3D v1, FMECoord3D v2);
}
