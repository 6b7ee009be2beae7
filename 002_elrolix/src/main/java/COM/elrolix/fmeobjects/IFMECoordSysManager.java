package COM.elrolix.fmeobjects;

/**
	This class declares methods used to create/modify a coordinate system, get a coordinate system, transform it, define a 
	ogc transformation or define a unit, ellipsoid and datum. 
	<p>
	The native object is initially created using the factory method in the FMESession class.
	<p>
	Ex: CoordSysManager coord_mgr = (CoordSysManager) session.coordSysManager();
*/

public interface IFMECoordSysManager 
{
	/**Releases the component and any native default memory resources used by the object.*/
	public void dispose();

	/**Returns a string representation of the newly defined coordinate system. Defines a user coordinate system.*/
	public String defineCoordSys(IFMEStringArray params, String code) throws FMEException;
	
	/**Queries all the parameters of a coordinate system. */
	public void getCoordSysParms(String code, IFMEStringArray params) throws FMEException;
	
	/**Converts a string containing an OGC transformation definition to an FME-compatible one-line definition.*/
	public String defineCoordSysFromOGCDef(String defName, String ogcDefinition) throws FMEException;
	
	/**Returns the OGC transformation definition for a coordinate system.*/
	public String getCoordSysAsOGCDef(String coordSys) throws FMEException;
	
	/**Returns the reproject directory.*/
	public String reprojectDirectory();
	
	/**Defines a unit.*/
	public void defineUnit(String code, IFMEStringArray params) throws FMEException;
	
	/**Queries a unit.*/
	public void getUnitParms(String code, IFMEStringArray params) throws FMEException;
	
	/**Defines a new datum.*/
	public void defineDatum(String name, IFMEStringArray params) throws FMEException;
	
	/**Queries a datum.*/
	public void getDatumParms(String code, IFMEStringArray params) throws FMEException;
	
	/**Defines a new ellipsoid.*/
	public void defineEllipsoid(String code, IFMEStringArray params) throws FMEException;
	
	/**Queries an ellipsoid.*/
	public void getEllipsoidParms(String code, IFMEStringArray params) throws FMEException;

	/**Tells the coordinate system manager to read coordinate system definitions from a file*/
	public void readDefsFromFile(String filePath) throws FMEException;
}
