package COM.elrolix.utility.i18n;

import java.util.Locale;

/**
 * Locale helpers.
 */
public class FMEResourceUtil
{
	/**
	 * @param localeString a locale such as "fr", "en_CA" or "en-CA"; null or blank gives the
	 * JVM default
	 */
	public static Locale getLocale(String localeString)
	{
		if (localeString == null || localeString.trim().length() == 0)
			return Locale.getDefault();
		String[] parts = localeString.trim().split("[_-]", 3);
		if (parts.length == 1)
			return new Locale(parts[0]);
		if (parts.length == 2)
			return new Locale(parts[0], parts[1]);
		return new Locale(parts[0], parts[1], parts[2]);
	}
}
