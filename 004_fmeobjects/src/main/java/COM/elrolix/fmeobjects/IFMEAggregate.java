/*
 * Declares the aggregate geometry contract: IFMEGeometry parts are appended, read by index or
 * through an iterator, and removed from the end, and the whole aggregate can be scaled, rotated or
 * offset.
 */
package COM.elrolix.fmeobjects;

public interface IFMEAggregate extends IFMEGeometry {
    public  void appendPart(IFMEGeometry part);

    public  IFMEGeometryIterator getIterator();

    public  IFMEGeometry getPartAt(int index);

    public  int numParts();

    public  IFMEGeometry removeLastPart();

    public  void scale(double sx, double sy, double sz) throws FMEException;

    public  void rotate2D(IFMEPoint px, double dAngleRad) throws FMEException;

    public  void offset(IFMEPoint vector) throws FMEException;
    
    public  boolean isAMulti();

    public  boolean isSimpleAggregate();
}
