/*
 * Declares a text geometry: a string with a size and a rotation, placed at a location geometry. It
 * has the same scale, rotate and offset transforms as IFMEMultiText.
 */
package COM.elrolix.fmeobjects;

public abstract interface IFMEText extends IFMEGeometry {
    /**
     * getLocation returns a general IFMEGeometry, while getLocationAsPoint returns an IFMEPoint.
     * setLocation accepts any IFMEGeometry and can throw FMEException.
     */
    public abstract IFMEGeometry getLocation();

    public abstract IFMEPoint getLocationAsPoint();

    public abstract String getTextString();

    public abstract double getTextSize();

    public abstract double getTextRotation();

    public abstract void reset(IFMEText text);

    public abstract void setLocation(IFMEGeometry location)
            throws FMEException;

    public abstract void setTextString(String text);

    public abstract void setTextSize(double size);

    public abstract void setTextRotation(double rotation);

    public abstract void scaleXYZT(double xScale,
            double yScale,
            double zScale,
            boolean scaleText)
            throws FMEException;

    public abstract void scaleXYZ(double xScale, double yScale, double zScale)
            throws FMEException;

    public abstract void rotate2D(IFMEPoint center, double angle)
            throws FMEException;

    public abstract void offset(IFMEPoint offset) throws FMEException;
}
