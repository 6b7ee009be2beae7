package COM.elrolix.fmeobjects;

/**
 * Visits solids; getVersion() must return 1.
 */
public interface IFMESolidVisitor {
    public  int getVersion();
}
