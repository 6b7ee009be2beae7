/*
 * Declares an aggregate of IFMECurve parts. Parts are added with appendPart, read by index or
 * through an iterator, and removed from the end with removeLastCurve, which returns an IFMECurve.
 * Scale, rotate2D and offset, each of which can throw FMEException, transform the whole aggregate.
 */
package COM.elrolix.fmeobjects;

public abstract interface IFMEMultiCurve extends IFMEGeometry {
    public abstract void appendPart(IFMECurve curve);

    public abstract IFMECurveIterator getIterator();

    public abstract IFMECurve getCurveAt(int index);

    public abstract int numCurves();

    public abstract IFMECurve removeLastCurve();

    public abstract void scale(double xScale, double yScale, double zScale)
            throws FMEException;

    public abstract void rotate2D(IFMEPoint center, double angle)
            throws FMEException;

    public abstract void offset(IFMEPoint offset) throws FMEException;
}
