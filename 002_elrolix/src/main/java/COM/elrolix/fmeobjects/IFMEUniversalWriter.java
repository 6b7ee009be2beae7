package COM.elrolix.fmeobjects;

/**
 * Writes features to a dataset of any format the engine supports. Created by the session's
 * createWriter().
 */
public interface IFMEUniversalWriter
{
	/** releases the native C++ memory associated with this Java object */
	public void dispose();

	public void open(String dataset, IFMEStringArray parms) throws FMEException;

	public void abort() throws FMEException;

	public void close() throws FMEException;

	public void write(IFMEFeature feature) throws FMEException;

	public void addSchema(IFMEFeature feature) throws FMEException;

	public void startTransaction() throws FMEException;

	public void commitTransaction() throws FMEException;

	public void rollbackTransaction() throws FMEException;

	public void getSchemaFeatures(IFMEFeatureVector vector) throws FMEException;
}
