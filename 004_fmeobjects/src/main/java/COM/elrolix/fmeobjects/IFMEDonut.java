package COM.elrolix.fmeobjects;

/**
 * An area with an outer shell and holes.
 */
public interface IFMEDonut extends IFMEArea {
}
