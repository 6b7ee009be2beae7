package COM.elrolix.fmeobjects;

/** Enables the communication between the C and Java layers. It initializes
the OLE/COM interfaces and also helps in the creation of specific FME objects
like features, fme readers and writers etc. It also implements an interface to 
the error/logging mechanism in FME. */

public interface IFMESession {
    /** Disposes a session object. If the session is no longer needed, it
        must be disposed in order to free up all the created FME
        objects by that session.
        @return AutoDispose boolean that determines if the FME session
        has auto disposal enabled.
    **/
    boolean dispose();
    /** Initializes the FME language environment. This function should 
    be called before any other FME function. Command line options exist as:
    <ul>
    <li><i>-nosetenv</i>: Does not set the FME_HOME environment variable 
    if FME_HOME is not found in the environment
    <li><i>-ismoapplication</i>: For an ISMO application, this option allows
    the third party translator to function properly in an ISMO environment
    </ul>
    If multiple options are needed, they should be put on separate lines in 
    the SString array.
    @param options (input) the list of option strings
    */
    void init(IFMEStringArray options) throws FMEException;

    /** Creates a reader according to a format. It is used in the typical 
    translation used by the FME. */
    IFMEUniversalReader createReader (String format, boolean fast, IFMEStringArray options);
    /** Creates a writer according to a format. It is used in the typical translation 
    used by the FME. */ 
    IFMEUniversalWriter createWriter(String format, IFMEStringArray options);

    /** Creates an IFMEFeatureVector instance */
    IFMEFeatureVector createFeatureVector();     
    /** Creates an IFMEFeature instance */
    IFMEFeature createFeature();     
    /** Creates an IFMEFactoryPipeline instance. */
    IFMEFactoryPipeline createFactoryPipeline (String factoryName, 
					       IFMEStringArray transDirectives);
    /** Creates an IFMEStringArray instance */
    IFMEStringArray createStringArray();
    /** Creates an IFMESpatialIndex instance */
    IFMESpatialIndex createSpatialIndex (String type, String name,
					 IFMEStringArray options) throws FMEException;
    /** Creates an IFMEDialog instance. */
    IFMEDialog createDialog() throws FMEException;     
    /** Creates an IFMERectangle instance with given dimensions. */
    IFMERectangle createRectangle(double x1, double y1, double x2, double y2);
    /** Creates an IFMERectangleVector instance. */
    IFMERectangleVector createRectangleVector();
    
    /** Gives the application access to the FME log.*/
    IFMELogFile logFile();

    /** Creates an IFMECoordSysManager instance.*/
    IFMECoordSysManager coordSysManager();

    /** Creates an IFMEPersistentCache instance with given options.
     *  @param options CreateDB=bool;DBName="filename" */
    IFMEPersistentCache persistentCache(IFMEStringArray options);
    /** Creates an IFMELicenseManager instance */
    IFMELicenseManager getLicenseManager();
    /** Creates an IFMEGeometryTools instance */
    IFMEGeometryTools geometryTools();
    /** Creates an IFMETransformerManager instance 
    @param flags (input) -quiet while loading the plugins*/
    IFMETransformerManager transformerManager(IFMEStringArray flags);

    /** Updates a setting in the FME environment*/
    void updateSettings(String settingName, String value) throws FMEException;
    /** Gets the values of a setting in the FME environment*/
    void getSettings(String settingName, IFMEStringArray values);
    /** Forces logging of the panels in the FME environment*/
    void logSettings(String option);
    
    /** Retrieves the last error message in this session. */
    String getLastErrorMsg();
    /** Retrieves the last error number in this session. */
    int getLastErrorNum();
    /** Retrieves the stack trace of the last error. */
    String getLastErrorStrackTrace();    

    /** Gets the FME_HOME directory */
    String fmeHome ();
    /** Returns the FME version, like "1.1.2" */
    String fmeVersion ();
    /** Returns the build number, like "1280" */
    int fmeBuildNumber ();
    
    /** Configures the FME environment */
    void configure(IFMEStringArray options) 
	throws FMEException;
    
    /**
     * Creates an IFMEFeatureVectorOnDisk instance. Unlike createFeatureVector, it takes an int
     * cacheSize. As a session-created object, it is freed by dispose(), so it must not be used
     * after the session is disposed.
     */
    IFMEFeatureVectorOnDisk createFeatureVectorOnDisk(int cacheSize);
    
    /** Gets information on schema and its features: <br>
	<b>Options</b> &ndash; connection information parameters<br>
	<b>Format</b> &ndash; name of schema format<br>
	<b>Schema</b> &ndash; name of the schema<br>                
	<b>Features</b> &ndash; (output) the schema features<br>
    */
    void getSchemaFeatures(IFMEStringArray options, String format,
	String schema, IFMEFeatureVector features) 
	throws FMEException;
    
    /**
     * Takes a named entry and a caller-created string array, for example one from
     * createStringArray. Failure can surface both as a false result and as FMEException, so
     * callers must check both.
     */
    boolean getProperties(String name, IFMEStringArray properties) 
	throws FMEException;
    
    /**
     * Same as getProperties but without a name filter. The caller supplies the string array, and
     * both the boolean result and FMEException must be handled.
     */
    boolean getAllProperties(IFMEStringArray properties) 
	throws FMEException;

    /**
     * Creates an IFMEReprojector set up from the given directives, and signals failure with
     * FMEException. Before reprojecting, validCoordinateSystems and nullReprojection can be
     * checked on the result. Like other session-created objects, it must not be used after
     * dispose().
     */
    IFMEReprojector createReprojector ( IFMEStringArray directives )
    throws FMEException ;

    /** Decodes text written in the FME parsable encoding back to plain text. */
    String decodeFromFMEParsableText(String text);
}
