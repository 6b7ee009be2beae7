package COM.elrolix.fmeobjects;

/**
	The session object is used for creating and instantiating reader, writers, features, factory pipelines, string arrays,
	spatial indexes, dialog windows and rectangles. The session object also updates and retrieves settings, reports
	errors and returns the FME home directory, version and build number.
*/

public interface IFMESession 
{
/**
	Disposes the session object.
*/ 

	public boolean dispose();
	
/**
	Initializes the session with the supplied parameters.
*/
	public void init (IFMEStringArray params) throws FMEException;
	
/**
	Creates a new instance of a UniversalReader object. Takes in reader format and interleaved indicator.
*/
	public IFMEUniversalReader createReader( String readerFormat, 
												boolean interleaved, 
												IFMEStringArray parameters);

/**
	Creates a new instance of a UniversalWriter object. Takes in writer format.
*/
	public IFMEUniversalWriter createWriter( String writerFormat, 
												IFMEStringArray parameters);


	/**
	 * Unlike createSpatialIndex and createDialog, this declares no FMEException.
	 */
	public IFMEFeatureVector createFeatureVector();

/**
	Creates a new instance of a Feature object.
*/
	public IFMEFeature createFeature(); 

/**
	Creates a FMEFactoryPipeline object
*/
	public IFMEFactoryPipeline createFactoryPipeline (String pipelineName, IFMEStringArray arr);

/**
	Creates a new instance of a FMEStringArray object. A string array object holds a group of Strings in a dynamic array.
*/
	public IFMEStringArray createStringArray();

/**
	Creates a new instance of a spatial index object.
*/
	public IFMESpatialIndex createSpatialIndex( String filename, 
												String mode, 
												IFMEStringArray params) throws FMEException;


/**
	This method creates a FMEDialog object.
*/
	public IFMEDialog createDialog() throws FMEException;
/**
	Creates a rectangle object that holds information about minX and minY value and maxX and maxY value.
*/
    public IFMERectangle createRectangle(double minX, double minY, double maxX, double maxY);
    /**
     * This holds IFMERectangle elements, such as those from createRectangle.
     */
    public IFMERectangleVector createRectangleVector();

	/**
	Returns the log file object of this session.
	*/
	public IFMELogFile logFile();

	/**
	Returns the coordinate system manager object.
	*/
	public IFMECoordSysManager coordSysManager();

    /**
     * Only updateSettings declares FMEException; getSettings and logSettings below report no
     * checked failure.
     */
    public void updateSettings(String setting, String value) throws FMEException;
    /**
     * The supplied array is filled in place rather than returned.
     */
    public void getSettings(String setting, IFMEStringArray arr);
    public void logSettings(String setting);
	
	/**
	Returns the last error message. 
	*/
	public String getLastErrorMsg();
/**
	Returns the last error number.
*/
	public int getLastErrorNum();
/**
	Gets the last error message with stack trace
*/
	public String getLastErrorStrackTrace();
/**
	Returns the value of the fmeHome string.
*/
	public String fmeHome();
/**
	Returns the value of the fmeVersion string.
*/
	public String fmeVersion();
/**
	Returns the FME build number.
*/
	public int fmeBuildNumber();

/**
	Configures the session with the supplied parameters.
*/
	public void configure(IFMEStringArray params) throws FMEException;

	/**
	Creates a FMEFeatureVectorOnDisk object and returns a reference to that object
	*/
	public IFMEFeatureVectorOnDisk createFeatureVectorOnDisk( int max_in_memory);

	/**
	 * The schema features are appended into the supplied vector. The reader parameters are passed
	 * as a string array, and both formats are plain strings.
	 */
	public void getSchemaFeatures(IFMEStringArray readerParams,
							String readerFormat,
							String writerFormat,	
							IFMEFeatureVector features) throws FMEException; 
}
