package COM.elrolix.ioutil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Reads a properties file, such as the configuration file a plug-in is started with.
 */
public class PropertyLoader
{
	private PropertyLoader() {}

	/**
	 * A missing or unreadable file throws UncheckedIOException.
	 */
	public static Properties load(String path)
	{
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(path))
		{
			properties.load(in);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return properties;
	}
}
