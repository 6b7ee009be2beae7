/*
 * Saves, loads and deletes java.util.Properties as text files whose path joins the location, a
 * name and the .prp extension; store and retrieve turn I/O failure into false or null.
 */
package COM.elrolix.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

public class PropertyRepository
{
	private String location_;
	private String serialExtension_ = ".prp";

	public PropertyRepository(String location)
	{
		location_ = location;
	}

	public boolean storeProperty(Properties property, String name, boolean clobber)
	{
		try 
		{
			// The location is concatenated without a separator, so it must already end with one.
			File storageFile = new File(location_+name+serialExtension_);
			// Without clobber, an existing file is left untouched and false is returned.
			if (clobber || !storageFile.exists()) 
			{
				// Write the properties to the file
				FileOutputStream fileOutStream = new FileOutputStream(storageFile);
				try 
				{
					property.store(fileOutStream, "Properties for "+name);
				}
				catch (IOException e)
				{
					System.err.println("IOException storing properties: " +e.getMessage());
					fileOutStream.close();
					return false;
				}
				fileOutStream.close();
				return true;
			}
			return false;
		}
		catch (IOException ioexception) 
		{
			System.err.println("IOException opening file to store properties: " + ioexception.getMessage());
			return false;
		}
	}

	public Properties retrieveProperty(String name)
	{
		FileInputStream fileInStream = null;
		try 
		{
			// Open input stream
			fileInStream = new FileInputStream(location_+name+serialExtension_);
			// Read properties in from the stream
			Properties property = new Properties();
			// Any failure, including a missing file, lands in the catch and yields null;
			// closeQuietly also accepts a stream that was never opened.
			property.load(fileInStream);
			return property;
		}
		catch (Exception exception)
		{
			// Unreadable properties; return null
			return null;
		}
		finally
		{
			// Close quietly
			IOUtils.closeQuietly(fileInStream);
		}
	}

	public boolean destroyProperty(String name)
	{
		// Determine if file exists
		File storageFile = new File(location_+name+serialExtension_);
		// Returns false both when the file is absent and when deletion fails.
		if (!storageFile.exists())
			return false;
		else 
			return storageFile.delete();
	}
}
