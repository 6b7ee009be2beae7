package COM.elrolix.utility.i18n;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * Loads resource bundles: <code>name[_lang[_COUNTRY]].properties</code> (UTF-8), the most
 * specific file for the locale, looked up in the folder rootPath and, failing that, at the root
 * of the class path. Keys missing from a specific file fall back to the less specific files.
 */
public class FMEResourceManager
{
	/**
	 * @throws MissingResourceException when no file of the bundle is found
	 */
	public static IFMEResourceBundle getResourceBundle(Locale locale, String name, String rootPath)
	{
		if (locale == null)
			locale = Locale.getDefault();
		String[] suffixes = { "", "_" + locale.getLanguage(), "_" + locale.getLanguage() + "_" + locale.getCountry() };
		Properties props = null;
		String folder = null;
		for (int pass = 0; pass < 2 && props == null; pass++)
		{
			for (String suffix : suffixes)
			{
				String fileName = name + suffix + ".properties";
				URL url = null;
				try
				{
					if (pass == 0 && rootPath != null && new File(rootPath, fileName).isFile())
						url = new File(rootPath, fileName).toURI().toURL();
					else if (pass == 1)
						url = FMEResourceManager.class.getClassLoader().getResource(fileName);
					if (url == null || suffix.endsWith("_"))
						continue;
					Properties p = new Properties(props);
					try (InputStream in = url.openStream())
					{
						p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
					}
					props = p;
					folder = "file".equals(url.getProtocol()) ? new File(url.toURI()).getParent() : null;
				}
				catch (IOException | java.net.URISyntaxException e)
				{
					// unreadable file: treated as absent
				}
			}
		}
		if (props == null)
			throw new MissingResourceException("no resource bundle " + name + " for " + locale, name, "");
		final Properties found = props;
		final String path = folder;
		final Locale loc = locale;
		return new IFMEResourceBundle()
		{
			public String getString(String key)
			{
				String s = found.getProperty(key);
				return (s == null) ? key : s;
			}

			public String getString(String key, Object[] args)
			{
				String s = found.getProperty(key);
				return (s == null) ? key : new MessageFormat(s, loc).format(args);
			}

			public String getFileResourcePath()
			{
				return path;
			}
		};
	}
}
