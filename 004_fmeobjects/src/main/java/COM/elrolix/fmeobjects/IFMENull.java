package COM.elrolix.fmeobjects;

/**
 * A geometry without coordinates.
 */
public interface IFMENull extends IFMEGeometry {
}
