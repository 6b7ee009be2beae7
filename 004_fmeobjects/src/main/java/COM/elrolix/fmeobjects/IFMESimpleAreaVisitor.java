package COM.elrolix.fmeobjects;

/**
 * Visits each kind of simple area; getVersion() must return 1.
 */
public interface IFMESimpleAreaVisitor {
    public  int getVersion();

    public  void visitEllipse(IFMEEllipse ellipse) throws FMEException;

    public  void visitPolygon(IFMEPolygon polygon) throws FMEException;
}
