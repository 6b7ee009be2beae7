/*
 * Declares an aggregate of IFMEPoint parts. Parts are added with appendPart, read by index or
 * through an iterator, and removed from the end with removeLastPoint. The whole aggregate is
 * transformed by scale, by rotate2D about a centre point, and by offset, which takes its
 * displacement as an IFMEPoint.
 */
package COM.elrolix.fmeobjects;

public abstract interface IFMEMultiPoint extends IFMEGeometry {
    public abstract void appendPart(IFMEPoint point);

    public abstract IFMEPointIterator getIterator();

    public abstract IFMEPoint getPointAt(int index);

    public abstract int numPoints();

    public abstract IFMEPoint removeLastPoint();

    public abstract void scale(double xScale, double yScale, double zScale)
            throws FMEException;

    public abstract void rotate2D(IFMEPoint center, double angle)
            throws FMEException;

    public abstract void offset(IFMEPoint offset) throws FMEException;
}
