/*
 * Declares a single point geometry whose X, Y and Z values are read and set one at a time,
 * together, or through FMECoord2D and FMECoord3D holders. It also carries named and default
 * measure values, and it can be scaled, rotated about a centre point and offset. Reading a measure
 * value can throw FMEException.
 */
package COM.elrolix.fmeobjects;

public abstract interface IFMEPoint extends IFMEGeometry {

	public abstract double getX();

	public abstract double getY();

	public abstract double getZ();

	public abstract void getXY(FMECoord2D coord);

	public abstract void getXYZ(FMECoord3D coord);

	public abstract void reset(IFMEPoint point);

	public abstract void setX(double x);

	public abstract void setY(double y);

	public abstract void setZ(double z);

	public abstract void setXY(double x, double y);

	public abstract void setXY(FMECoord2D coord);

	public abstract void setXYZ(double x, double y,
			double z);

	public abstract void setXYZ(FMECoord3D coord);

	public abstract void setNamedMeasure(String name, double value);

	public abstract void setDefaultMeasure(double value);

	public abstract double getNamedMeasureValue(String name)
			throws FMEException;

	public abstract double getDefaultMeasureValue() throws FMEException;

	public abstract void scale(double xScale, double yScale,
			double zScale) throws FMEException;

	public abstract void rotate2D(IFMEPoint center, double angle)
			throws FMEException;

	public abstract void offset(IFMEPoint offset) throws FMEException;

	/**
	 * This overload takes an IFMEPoint, not an Object, so it does not override Object.equals. Java
	 * picks it only when the static type of the argument is IFMEPoint.
	 */
	public abstract boolean equals(IFMEPoint other);

	public abstract boolean equalCoordinate(IFMEPoint other);
}
