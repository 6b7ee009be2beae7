package COM.elrolix.fmeobjects;

/**
 * An arc held in local coordinates with an optional 4x4 transformation matrix (row-major).
 */
public interface IFMEOrientedArc extends IFMESegment {
    public  IFMEArc getArcInLocalCoordinates();

    public  void setArc(IFMEArc arc, double[][] matrix) throws FMEException;

    public  void setArcInLocalCoordinates(IFMEArc arc) throws FMEException;

    public  boolean hasTransformationMatrix();

    public  void getTransformationMatrix(double[][] matrix);

    public  void setTransformationMatrix(double[][] matrix);

    public  void removeTransformationMatrix();

    public  void setNamedMeasure(String name, double start, double end);
}
