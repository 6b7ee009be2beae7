/*
 * Declares a vertex list that is also an IFMESegment. Points can be read and written by index,
 * appended one or many at a time, copied out into parallel coordinate arrays, and given measure
 * arrays that are either named or the default. Reads and writes by index throw FMEException, while
 * appends and resets declare no checked exception.
 */
package COM.elrolix.fmeobjects;

public abstract interface IFMELine extends IFMESegment {

	/**
	 * Takes the number of points as a separate count next to the three parallel coordinate arrays,
	 * the same shape that appendPointsXYZ uses.
	 */
	public abstract void resetXYZ(int count,
			double[] xs, double[] ys,
			double[] zs);

	public abstract int numPoints();

	public abstract void getPointAt(int index, IFMEPoint point)
			throws FMEException;

	public abstract FMECoord2D getPointAtXY(int index) throws FMEException;

	public abstract FMECoord3D getPointAtXYZ(int index) throws FMEException;

	public abstract void setPointAt(int index, IFMEPoint point)
			throws FMEException;

	public abstract void setPointAtXY(int index, double x,
			double y) throws FMEException;

	public abstract void setPointAtXYZ(int index, double x,
			double y, double z) throws FMEException;

	public abstract void setPointAt2D(int index, FMECoord2D coord)
			throws FMEException;

	public abstract void setPointAt3D(int index, FMECoord3D coord)
			throws FMEException;

	public abstract void appendPoint(IFMEPoint point);

	public abstract void appendPointXY(double x, double y);

	public abstract void appendPointXYZ(double x, double y,
			double z);

	public abstract void appendPoint2D(FMECoord2D coord);

	public abstract void appendPoint3D(FMECoord3D coord);

	/**
	 * Copies into arrays the caller supplies rather than returning new ones; since a Java array
	 * cannot be resized by the callee, the caller must allocate xs and ys first, for example sized
	 * from numPoints.
	 */
	public abstract void getPointsXY(double[] xs,
			double[] ys) throws FMEException;

	public abstract void getPointsXYZ(double[] xs,
			double[] ys, double[] zs)
			throws FMEException;

	public abstract void appendPointsXY(int count,
			double[] xs, double[] ys);

	public abstract void appendPointsXYZ(int count,
			double[] xs, double[] ys,
			double[] zs);

	public abstract void appendPoints2D(int count,
			FMECoord2D[] coords);

	public abstract void appendPoints3D(int count,
			FMECoord3D[] coords);

	public abstract void appendLine(IFMELine line);

	public abstract void setNamedMeasure(String name,
			double[] values);

	public abstract void setDefaultMeasure(double[] values);

	public abstract double[] getNamedMeasureValues(String name)
			throws FMEException;

	public abstract double[] getDefaultMeasureValues() throws FMEException;
	
	public abstract void reset();
}
