package COM.elrolix.fmeobjects;

/**  This class declares methods used to construct an instance of FMEUniversalReader -- the class used to read data
	of any format supported by FME. 
	<p>
	Important note:  The native object is initially created using the factory method in the FMESession class.
	<p>
	Ex: <code>UniversalReader Reader = session.createReader("ESRI_SHAPE", false, params);</code>
	
	@see FMEUniversalWriter
*/

public interface IFMEUniversalReader 
{ 	
	/**Releases the component and any default memory resources used by the object.*/
	public void dispose();

	/** Opens a dataset for reading and sets any parameters that describe the data source.  */
 	public void open(String dataset_name, IFMEStringArray parms) throws FMEException;

	/** Terminates reading a dataset without closing it. */
	public void abort() throws FMEException;

	/** Closes the current dataset. */
	public void close() throws FMEException;

	/** Stores the next data item in the FMEFeature object provided, returning a value indicating success or failure. */
	public boolean read(IFMEFeature feat) throws FMEException;
	
	/** Stores the next schema item in the FMEFeature object provided, returning a value indicating success or failure. */
	public boolean readSchema(IFMEFeature feat)	throws FMEException;
	
	/** Provides selective reading by allowing you to pass spatial or attribute constraints from an FMEFeature object. */
	public void setConstraints(IFMEFeature feat) throws FMEException;
	
	/** Retrieves a list of properties for a dataset. */
	public boolean getProperties(String entity , IFMEStringArray properties);

} // end of class
