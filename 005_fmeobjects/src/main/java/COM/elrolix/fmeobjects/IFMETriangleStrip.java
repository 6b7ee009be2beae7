package COM.elrolix.fmeobjects;

/** 
 * A triangle strip interface.  The first point and subsequent points are 
 * expressed in XYZ coordinates.  Extra values other than XYZ are also 
 * stored here.
 */
public interface IFMETriangleStrip extends IFMESimpleSurface {
    /** Returns the geometry class, ifmeconstants.kgeometrytrianglestrip. */
    public int getGeometryClass();
    /** 
     * Returns the number of points in the TriangleStrip.
     **/
    public int numPoints();
    /**
     * Fills the X, Y and Z values of all the points into the given arrays.
     * @param x (output) X values
     * @param y (output) Y values
     * @param z (output) Z values 
     */
    public void getPointsXYZ(double []x, double []y, double []z)
	throws FMEException;
    /**
     * Returns the 0-based point of the TriangleStrip.
     * If the index is bigger than the total number of strip, or null
     * if an invalid index was found returned. 
     * For indexes 0 - numpoints-1, the point is directly from the 
     * original TriangleStrip. For indexes <0, -1 represents the last point, 
     * -2 is for next to last point etc., So -numpoints is the first point.
     **/
    public FMECoord3D getPointAtXYZ(int index)
	throws FMEException;

    /** 
     * Returns a 0-based strip in the TriangleStrip as a face. 
     * If the index is bigger than the total number of strip, or null 
     * if an invalid index was found returned.
     **/
    public IFMEFace getAsFaceCopyAt(int index);
    /**
     * Returns the measureDefault values of the TriangleStrip. 
     * The array will be null if there is no measureDefault.
     **/
    public double [] getDefaultMeasureValues()
	throws FMEException;
    /**
     * Returns the measureDefault value of a point at a 0-based index in the
     * TriangleStrip. 
     */
    public double getDefaultMeasureValueAt(int index)
	throws FMEException;
    /**
     * Returns the measurename'd values of the TriangleStrip. 
     * The array will be null if there is no such measure.
     **/
    public double [] getNamedMeasureValues(String measureName)
	throws FMEException;
    /**
     * Returns the measurename'd values of a point at a 0-based index in 
     *         the TriangleStrip. 
     **/
    public double getNamedMeasureValueAt(String measureName, int index)
	throws FMEException;

    /**
     * Sets the measureDefault values of the TriangleStrip. 
     * An empty array means there is no measureDefault.
     **/
    public void setDefaultMeasure(double [] values);
    /** 
     * Sets the measureDefault value of a point at a 0-based index in 
     * the TriangleStrip. 
     **/
    public void setDefaultMeasureAt(int index, double value)
	throws FMEException;

    /** Sets the measurename'd values of the TriangleStrip. */
    public void setNamedMeasure(String measureName, double [] values);

    /** 
     * Sets the measurename'd value of a point at a 0-based index 
     * in the TriangleStrip. 
     **/
    public void setNamedMeasureAt(String measureName, int index, double value)
	throws FMEException;
    /** 
     * Returns the TriangleStrip points as a line. 
     * The caller is responsible for cleaning up the object.
     * @see fmesession#createline 
     */
    public IFMELine getPointsAsLineCopy();
}
