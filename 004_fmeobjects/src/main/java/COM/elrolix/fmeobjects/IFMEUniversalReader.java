/*
 * Declares a reader over a dataset: open takes the dataset name and parameters, and read and
 * readSchema each take a caller-supplied IFMEFeature and return a boolean. Constraints and a
 * schema are set through IFMEFeature arguments, and abort, close and dispose are separate calls.
 */
package COM.elrolix.fmeobjects;

public abstract interface IFMEUniversalReader {

	public abstract void dispose();

	public abstract void open(String dataset, IFMEStringArray parameters)
			throws FMEException;

	public abstract void abort() throws FMEException;

	public abstract void close() throws FMEException;

	public abstract boolean read(IFMEFeature feature) throws FMEException;

	public abstract boolean readSchema(IFMEFeature feature)
			throws FMEException;

	public abstract void setConstraints(IFMEFeature constraints)
			throws FMEException;

	public abstract boolean getProperties(String category,
			IFMEStringArray properties);

	public abstract void setSchema(IFMEFeature schema)
			throws FMEException;
}
