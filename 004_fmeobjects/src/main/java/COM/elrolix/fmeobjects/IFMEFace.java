package COM.elrolix.fmeobjects;

/**
 * A planar simple surface.
 */
public interface IFMEFace extends IFMESimpleSurface {
}
