package COM.elrolix.fmeobjects;

/**
 * Visits each kind of simple surface; getVersion() must return 1.
 */
public interface IFMESimpleSurfaceVisitor {
    public  int getVersion();

    public  void visitRectangleFace(IFMERectangleFace rectangleFace) throws FMEException;
}
