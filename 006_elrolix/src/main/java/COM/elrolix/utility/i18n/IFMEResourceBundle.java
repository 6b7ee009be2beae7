package COM.elrolix.utility.i18n;

/**
 * A localized set of strings read from a properties file.
 */
public interface IFMEResourceBundle
{
	/**
	 * @return the string for the key, or the key itself (the same object) when there is none
	 */
	public String getString(String key);

	/**
	 * @return the string for the key with its placeholders {0}, {1} ... filled from args, or the
	 * key itself when there is none
	 */
	public String getString(String key, Object[] args);

	/**
	 * @return the folder the bundle's file was read from, or null when it was not read from a
	 * folder
	 */
	public String getFileResourcePath();
}
