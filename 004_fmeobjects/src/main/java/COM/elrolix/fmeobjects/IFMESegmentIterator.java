package COM.elrolix.fmeobjects;

/**
 * Call next() before each getPart(); it returns false once the parts are used up.
 */
public interface IFMESegmentIterator {
    public  boolean next();

    public  void reset();

    public  IFMESegment getPart();
}
