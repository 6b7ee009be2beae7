package COM.elrolix.fmeobjects;

/**
 * Visits each kind of area; getVersion() must return 1.
 */
public interface IFMEAreaVisitor {
    public  int getVersion();

    public  void visitEllipse(IFMEEllipse ellipse) throws FMEException;

    public  void visitPolygon(IFMEPolygon polygon) throws FMEException;

    public  void visitDonut(IFMEDonut donut) throws FMEException;
}
