/*
 * Declares an aggregate of IFMEArea parts. Parts are added with appendPart, read by index or
 * through an iterator, and removed from the end with removeLastArea, which returns the removed
 * area. Scale, rotate2D and offset transform the whole aggregate.
 */
package COM.elrolix.fmeobjects;

public abstract interface IFMEMultiArea extends IFMEGeometry {
	public abstract void appendPart(IFMEArea area);

	public abstract IFMEAreaIterator getIterator();

	public abstract IFMEArea getAreaAt(int index);

	public abstract int numAreas();

	public abstract IFMEArea removeLastArea();

	public abstract void scale(double xScale, double yScale,
			double zScale) throws FMEException;

	public abstract void rotate2D(IFMEPoint center, double angle)
			throws FMEException;

	public abstract void offset(IFMEPoint offset) throws FMEException;
}
