package COM.elrolix.fmeobjects;

/** 
Rectangular surface representation. 

The first point and second along with the rectangle depth are 
expressed in local XYZ coordinates. A transformation matrix is
required to obtain world XYZ coordinates.
*/
public interface IFMERectangleFace extends IFMESimpleSurface {
    /**
     * Overrides the simple-surface declaration, whose listed results include
     * ifmeconstants.kgeometryrectangleface. Points read from this face are local XYZ, so check
     * hasTransformationMatrix before treating them as world coordinates. getTransformationMatrix
     * needs a caller-built 4x4 array. Visitors reach this type through visitRectangleFace.
     */
    public int getGeometryClass();
    /** Returns the rectangle's first point in local coordinates */
    public FMECoord3D getLocalFirstPointXYZ();
    /** Returns the rectangle's second point in local coordinates */
    public FMECoord3D getLocalSecondPointXYZ();
    /** Sets the first point in local coordinates */
    public void setLocalFirstPointXYZ(FMECoord3D pt);
    /** Sets the second point in local coordinates */
    public void setLocalSecondPointXYZ(FMECoord3D pt);

    /** 
    Sets the 4x4 transformation matrix. The values are 
    considered to be in row-major order: 

    <code>matrix[row][col] = m(row, col)</code>.
    @param matrix (input) transformation matrix
    */
    public void setTransformationMatrix(double [][] matrix);
    /** Returns whether the transformation matrix is set */
    public boolean hasTransformationMatrix();
    /** 
    Fills the given array with the transformation matrix. The values are 
    considered to be in row-major order:

    <code>matrix[row][col] = m(row, col)</code>.

    matrix must be a 4x4 array.
    @see rectangleface#hastransformationmatrix 
    */
    public void getTransformationMatrix(double [][] matrix);

    /** 
    Returns a Face representation of this rectangle
    The caller is responsible for destroying the returned object.
    */
    public IFMEFace getAsFaceCopy();

    /** Removes the transformation matrix if set */
    public void removeTransformationMatrix();
}
