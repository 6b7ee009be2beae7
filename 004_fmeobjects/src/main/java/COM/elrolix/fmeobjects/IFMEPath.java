/*
 * Declares a curve built from segments. Curves are appended, or the end is extended to a point
 * given as an IFMEPoint or as raw coordinates. Segments are read back by index or through an
 * iterator, or removed from the end.
 */
package COM.elrolix.fmeobjects;

public abstract interface IFMEPath extends IFMECurve {

	public abstract void appendCurve(IFMECurve curve);

	public abstract void extendToPoint(IFMEPoint point);

	public abstract void extendToPointXY(double x, double y);

	public abstract void extendToPointXYZ(double x,
			double y, double z);

	public abstract IFMESegmentIterator getIterator();

	public abstract IFMESegment getSegmentAt(int index);

	public abstract int numSegments();

	public abstract IFMESegment removeEndSegment();
}
