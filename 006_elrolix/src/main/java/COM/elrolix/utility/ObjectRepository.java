package COM.elrolix.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Simple object repository. Manages the storing and retrieval of objects to a file.
 *
 */
public class ObjectRepository 
{
	/**
	 * Place on permanent media where information can be saved.
	 */
	private String location;

	/**
	 * File extension used for serialized repository objects.
	 */
	private String serialExtension = ".obs";

	/**
	 * Creates a new ObjectRepository.
	 * 
	 * @param location Where the repository will be located.
	 */
	public ObjectRepository(String location)
	{
		this.location = location;
	}

	/**
	 * Returns false when the file exists and clobber is false, or when writing fails, including
	 * for objects that cannot be serialized.
	 */
	public boolean storeObject(Object object, String name, boolean clobber)
	{
		boolean status = true;

		try 
		{
			// The location is joined to the name without a separator, so it must end with one.
			File storageFile = new File(location + name + serialExtension);
			if (clobber || !storageFile.exists()) 
			{
				// Set up for serialization.
				FileOutputStream fileOutStream = new FileOutputStream(storageFile);
				try
				{
					ObjectOutputStream objectOutStream = 
						new ObjectOutputStream(fileOutStream);

					// Write the data to the object output stream.
					objectOutStream.writeObject(object);          
					objectOutStream.close();
				}
				finally
				{
					fileOutStream.close();
				}
			}
			else
			{
				status = false;
			}
		} 
		catch (IOException ioexception) 
		{
			status = false;
		}

		return status;
	}

	/**
	 * Returns null for a missing or unreadable file, and also when null was stored.
	 */
	public Object retrieveObject(String name)
	{
		Object object = null;

		try 
		{
			// Open input stream and attach an ObjectInputStream to it.
			FileInputStream fileInStream = new FileInputStream(location + name + serialExtension);
			try
			{
				ObjectInputStream objectInStream = 
					new ObjectInputStream(fileInStream);

				// Read data in from the ObjectInputStream.
				object = objectInStream.readObject();
				objectInStream.close();
			}
			finally
			{
				fileInStream.close();
			}
		} 
		catch (Exception exception) 
		{
			// Unreadable object; return null.
		}

		return object;
	}

	/**
	 * Returns false when the file is missing or cannot be deleted.
	 */
	public boolean destroyObject(String name)
	{
		boolean status = true;

		try 
		{
			// Determine if file exists.
			File storageFile = new File(location + name + serialExtension);
			if (storageFile.exists()) 
			{
				if (!storageFile.delete())
					status = false; 
			}
			else
				status = false; 
		}
		catch (SecurityException secexception) 
		{
			status = false;
		}

		return status;
	}
}
