package COM.elrolix.fmeobjects;

/**
 * Radii and rotation describe the ellipse; its boundary comes back as an arc or a curve.
 */
public interface IFMEEllipse extends IFMESimpleArea {
    public  double getPrimaryRadius();

    public  double getSecondaryRadius();

    public  double getRotation();

    public  void setPrimaryRadius(double primaryRadius);

    public  void setSecondaryRadius(double secondaryRadius);

    public  void setRotation(double rotation);

    public  IFMELine getAsLine();

    public  IFMEArc getBoundaryAsArc();

    public  IFMECurve getBoundaryAsCurve();

    public  void setBoundary(IFMEArc boundary) throws FMEException;
}
