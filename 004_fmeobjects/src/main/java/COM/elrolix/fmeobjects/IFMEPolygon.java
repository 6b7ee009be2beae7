package COM.elrolix.fmeobjects;

/**
 * A simple area bounded by one closed curve.
 */
public interface IFMEPolygon extends IFMESimpleArea {
}
