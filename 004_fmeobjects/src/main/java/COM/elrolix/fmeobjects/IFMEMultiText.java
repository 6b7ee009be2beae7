/*
 * Declares an aggregate of IFMEText parts that is added to, read by index or through an iterator,
 * and trimmed from the end like the other multi geometries. It offers two scaling variants instead
 * of a single scale method.
 */
package COM.elrolix.fmeobjects;

public abstract interface IFMEMultiText extends IFMEGeometry {
    public abstract void appendPart(IFMEText text);

    public abstract IFMETextIterator getIterator();

    public abstract IFMEText getTextAt(int index);

    public abstract int numTexts();

    public abstract IFMEText removeLastText();

    /**
     * Takes the same three scale factors as scaleXYZ plus a boolean scaleText flag; scaleXYZ has
     * no such flag.
     */
    public abstract void scaleXYZT(double xScale, double yScale,
            double zScale, boolean scaleText)
            throws FMEException;

    public abstract void scaleXYZ(double xScale, double yScale, double zScale)
            throws FMEException;

    public abstract void rotate2D(IFMEPoint center, double angle)
            throws FMEException;

    public abstract void offset(IFMEPoint offset) throws FMEException;
}
