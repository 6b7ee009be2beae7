/*
 * Declares queries about what is licensed, grouped by kind: readers and writers keyed by format
 * name, functions, factories and apps. Each kind has a boolean check and a string property lookup,
 * and the lookup can throw FMEException. The getAll methods take an IFMEStringArray supplied by
 * the caller instead of returning a new array, and they report success as a boolean.
 */
package COM.elrolix.fmeobjects;

public abstract interface IFMELicenseManager {

	public abstract boolean isReaderLicensed(String format);

	public abstract String getReaderLicenseProperty(String format,
			String property) throws FMEException;

	public abstract boolean isWriterLicensed(String format);

	public abstract String getWriterLicenseProperty(String format,
			String property) throws FMEException;

	public abstract boolean isFunctionLicensed(String function);

	public abstract String getFunctionLicenseProperty(String function,
			String property) throws FMEException;

	public abstract boolean isFactoryLicensed(String factory);

	public abstract String getFactoryLicenseProperty(String factory,
			String property) throws FMEException;

	/**
	 * Unlike the other property lookups, this one takes an int index as well as the name and
	 * property.
	 */
	public abstract String get3rdLicenseProperty(String name,
			int index, String property) throws FMEException;

	public abstract boolean getAllFormats(IFMEStringArray formats);

	public abstract boolean getAllFunctions(
			IFMEStringArray functions);

	public abstract boolean getAllFactories(
			IFMEStringArray factories);

	public abstract int validateLicenseFile(String fileName);

	public abstract boolean hasBaseCapability(String capability);

	public abstract String getLicenseProperty(String property)
			throws FMEException;

	public abstract boolean isAppLicensed(String app);

	public abstract String getAppLicenseProperty(String app,
			String property) throws FMEException;

	public abstract boolean isArcObjectsLicensed();

	public abstract boolean isGtransInstalled();
}
