/*
 * Declares a manager for coordinate system definitions, with define and get pairs for coordinate
 * systems, units, datums and ellipsoids that pass their parameters as an IFMEStringArray, plus
 * conversion to and from OGC definitions and loading definitions from files. Every method except
 * dispose and reprojectDirectory declares FMEException.
 */
package COM.elrolix.fmeobjects;

public interface IFMECoordSysManager {
    public  void dispose();

    /**
     * The final modifiers on these parameters are not part of the method signature, so
     * implementations need not repeat them and callers see no difference.
     */
    public  String defineCoordSys(final IFMEStringArray parameters, String name)
            throws FMEException;

    public  void getCoordSysParms(final String name, IFMEStringArray parameters)
            throws FMEException;

    public  String defineCoordSysFromOGCDef(final String name, final String ogcDefinition)
            throws FMEException;

    public  String getCoordSysAsOGCDef(final String name) throws FMEException;

    public  String reprojectDirectory();

    public  void defineUnit(final String name, final IFMEStringArray parameters)
            throws FMEException;

    public  void getUnitParms(final String name, IFMEStringArray parameters)
            throws FMEException;

    public  void defineDatum(final String name, final IFMEStringArray parameters)
            throws FMEException;

    public  void getDatumParms(final String name, IFMEStringArray parameters)
            throws FMEException;

    public  void defineEllipsoid(final String name, final IFMEStringArray parameters)
            throws FMEException;

    public  void getEllipsoidParms(final String name, IFMEStringArray parameters)
            throws FMEException;

    public  void readDefsFromFile(final String filename) throws FMEException;

    public  String getCoordSysNameFromPrjFile(final String filename)
            throws FMEException;
}
