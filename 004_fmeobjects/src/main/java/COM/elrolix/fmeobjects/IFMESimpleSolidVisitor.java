package COM.elrolix.fmeobjects;

/**
 * Visits simple solids; getVersion() must return 1.
 */
public interface IFMESimpleSolidVisitor {
    public  int getVersion();
}
