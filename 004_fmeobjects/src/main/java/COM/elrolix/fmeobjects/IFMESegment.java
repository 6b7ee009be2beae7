package COM.elrolix.fmeobjects;

/**
 * A curve that is one piece of a path: a line, an arc or an oriented arc.
 */
public interface IFMESegment extends IFMECurve {
    public  void acceptSegmentVisitor(IFMESegmentVisitor visitor) throws FMEException;

    public  double[] getNamedMeasureValues(String name) throws FMEException;
}
