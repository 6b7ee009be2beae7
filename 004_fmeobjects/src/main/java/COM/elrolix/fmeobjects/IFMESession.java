/*
 * Declares the entry object that builds the other objects in this package: readers, writers,
 * features, feature vectors, pipelines, string arrays, spatial indexes, rectangles and dialogs. It
 * also hands out shared services such as the log file, the coordinate system manager, the license
 * manager and the geometry tools. Settings, details of the last error, and installation home,
 * version and build number are exposed here as well.
 */
package COM.elrolix.fmeobjects;

public abstract interface IFMESession {
    /**
     * Returns a boolean, unlike the dispose methods on IFMELogFile, IFMESpatialIndex,
     * IFMETransformer and IFMEUniversalReader, which return void.
     */
    public abstract boolean dispose();

    public abstract void init(IFMEStringArray parameters)
            throws FMEException;

    /**
     * Unlike createSpatialIndex and createDialog, the reader, writer and pipeline factories
     * declare no checked exception.
     */
    public abstract IFMEUniversalReader createReader(String readerName,
            boolean prompt, IFMEStringArray parameters);

    public abstract IFMEUniversalWriter createWriter(String writerName,
            IFMEStringArray parameters);

    public abstract IFMEFeatureVector createFeatureVector();

    public abstract IFMEFeature createFeature();

    public abstract IFMEFactoryPipeline createFactoryPipeline(String pipelineName,
            IFMEStringArray parameters);

    public abstract IFMEStringArray createStringArray();

    public abstract IFMESpatialIndex createSpatialIndex(String fileName,
            String accessMode,
            IFMEStringArray parameters)
            throws FMEException;

    public abstract IFMEDialog createDialog() throws FMEException;

    /**
     * The bounds are ordered min X, max X, min Y, max Y rather than as X/Y pairs, so a unit square
     * at the origin is createRectangle(0, 1, 0, 1).
     */
    public abstract IFMERectangle createRectangle(double minX,
            double maxX, double minY, double maxY);

    public abstract IFMERectangleVector createRectangleVector();

    public abstract IFMELogFile logFile();

    public abstract IFMECoordSysManager coordSysManager();

    public abstract IFMEPersistentCache persistentCache(IFMEStringArray parameters);

    public abstract IFMELicenseManager getLicenseManager();

    public abstract FMEGeometryTools geometryTools();

    public abstract IFMETransformerManager transformerManager(IFMEStringArray parameters);

    public abstract void updateSettings(String name, String value)
            throws FMEException;

    public abstract void getSettings(String name, IFMEStringArray values);

    public abstract void logSettings(String name);

    public abstract String getLastErrorMsg();

    public abstract int getLastErrorNum();

    public abstract String getLastErrorStrackTrace();

    public abstract String fmeHome();

    public abstract String fmeVersion();

    public abstract int fmeBuildNumber();

    public abstract void configure(IFMEStringArray config)
            throws FMEException;

    public abstract IFMEFeatureVectorOnDisk createFeatureVectorOnDisk(int maxInMemory);

    public abstract void getSchemaFeatures(IFMEStringArray parameters,
            String format,
            String dataset,
            IFMEFeatureVector schemaFeatures)
            throws FMEException;

    public abstract boolean getProperties(String category,
            IFMEStringArray properties)
            throws FMEException;

    public abstract boolean getAllProperties(IFMEStringArray properties)
            throws FMEException;
}
