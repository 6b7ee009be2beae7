package COM.elrolix.fmeobjects;

/**
 * Key/value settings kept by the engine across sessions. Obtained from the session's
 * persistentCache().
 */
public interface IFMEPersistentCache
{
	/** releases the native C++ memory associated with this Java object */
	public void dispose();

	public void setProperty(String key, String value) throws FMEException;

	public String getProperty(String key);

	/** removes the entries whose keys match the patterns */
	public void clear(IFMEStringArray patterns) throws FMEException;

	/** fills keys with the cached keys and returns their number */
	public int entries(IFMEStringArray keys);
}
