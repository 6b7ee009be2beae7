/*
 * Declares what area geometries offer: orientation tests and changes driven by an int rule,
 * reversal, scale, rotate and offset transforms, and dispatch to an area visitor.
 */
package COM.elrolix.fmeobjects;

public interface IFMEArea extends IFMEGeometry {
    public  boolean isOriented(int orientation);

    public  void orient(int orientation);

    public  void reverse();

    public  void scale(double sx, double sy, double sz) throws FMEException;

    public  void rotate2D(IFMEPoint px, double dAngleRad) throws FMEException;

    public  void offset(IFMEPoint vector) throws FMEException;

    public  void acceptAreaVisitor(IFMEAreaVisitor visitor) throws FMEException;
}
