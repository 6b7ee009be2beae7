package COM.elrolix.fmeobjects;

/**
 * Visits each kind of curve; getVersion() must return 1.
 */
public interface IFMECurveVisitor {
    public  int getVersion();

    public  void visitArc(IFMEArc arc) throws FMEException;

    public  void visitOrientedArc(IFMEOrientedArc orientedArc) throws FMEException;

    public  void visitLine(IFMELine line) throws FMEException;

    public  void visitPath(IFMEPath path) throws FMEException;
}
