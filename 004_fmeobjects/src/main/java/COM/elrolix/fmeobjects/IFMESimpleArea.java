package COM.elrolix.fmeobjects;

/**
 * An area bounded by one curve.
 */
public interface IFMESimpleArea extends IFMEArea {
    public  void acceptSimpleAreaVisitor(IFMESimpleAreaVisitor visitor) throws FMEException;
}
