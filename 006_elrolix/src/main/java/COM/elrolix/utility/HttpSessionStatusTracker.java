package COM.elrolix.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.io.IOUtils;

/**
 * Keeps the IDs of live sessions. Once setSerializePath has set a file, each event rereads the
 * file, applies its change and writes the whole list back, so the file's contents replace the
 * in-memory list.
 */
public class HttpSessionStatusTracker implements HttpSessionListener
	{
	// Optional serialize file and the list of known active sessionIDs
	private static File serializeFile_ = null;
	private static Vector<Object> sessionIDs_ = new Vector<Object>();

	// Session created event -- records the new session ID
	public synchronized void sessionCreated(HttpSessionEvent sessionEvent)
		{
		synchronized (HttpSessionStatusTracker.class)
			{
			// Keep track of session in the session list
			if (serializeFile_ != null)
				{
				FileInputStream fin = null;
				try
					{
					fin = new FileInputStream(serializeFile_);
					ObjectInputStream ois = new ObjectInputStream(fin);
					// If the file is missing or unreadable, the in-memory list stays as it was.
					sessionIDs_ = (Vector<Object>)ois.readObject();
					ois.close();
					}
				catch (Exception ex)	{ }		// Assume that since serialize file is not there or incorrectly formed that we must be creating the file
				finally	{ IOUtils.closeQuietly(fin); }

				// Add new sessionID to the legal session list and serialize out
				if (!sessionIDs_.contains(sessionEvent.getSession().getId()))
					sessionIDs_.add(sessionEvent.getSession().getId());
				// The list is written even if the read above failed, which creates the file on first
				// use.
				FileOutputStream fout = null;
				try
					{
					fout = new FileOutputStream(serializeFile_);
					ObjectOutputStream oos = new ObjectOutputStream(fout);
					oos.writeObject(sessionIDs_);
					oos.close();
					}
				catch (Exception ex)	{ }		// Failures writing the serialize file are ignored
				finally	{ IOUtils.closeQuietly(fout); }
				}
			else
				sessionIDs_.add(sessionEvent.getSession().getId());
			}
		}

	// Session destroyed event -- removes the session ID
	public synchronized void sessionDestroyed(HttpSessionEvent sessionEvent)
		{
		synchronized (HttpSessionStatusTracker.class)
			{
			// Remove session from the session list
			if (serializeFile_ != null)
				{
				// A failed read leaves the in-memory list as it was; the ID is removed regardless.
				FileInputStream fis = null;
				try
					{
					fis = new FileInputStream(serializeFile_);
					ObjectInputStream ois = new ObjectInputStream(fis);
					sessionIDs_ = (Vector<Object>)ois.readObject();
					ois.close();
					}
				catch (Exception ex)	{ }		// Failures reading the serialize file are ignored
				finally	{ IOUtils.closeQuietly(fis); }

				sessionIDs_.remove(sessionEvent.getSession().getId());

				FileOutputStream fos = null;
				try
					{
					fos = new FileOutputStream(serializeFile_);
					ObjectOutputStream oos = new ObjectOutputStream(fos);
					oos.writeObject(sessionIDs_);
					oos.close();
					}
				catch (Exception ex)	{ }		// Failures writing the serialize file are ignored
				finally	{ IOUtils.closeQuietly(fos); }
				}
			else
				sessionIDs_.remove(sessionEvent.getSession().getId());
			}
		}

	/**
	 * A null path changes nothing. The file is always named activeTranslationSessions.ser inside
	 * serializePath.
	 */
	public static synchronized void setSerializePath(String serializePath)
		{
		if (serializePath != null)
			{
			serializeFile_ = new File(serializePath, "activeTranslationSessions.ser");
			FileInputStream fis = null;
			try
				{
				fis = new FileInputStream(serializeFile_);
				ObjectInputStream ois = new ObjectInputStream(fis);
				sessionIDs_ = (Vector<Object>)ois.readObject();
				ois.close();
				}
			catch (Exception ex)	{ }		// Assume that since serialize file is not there or incorrectly formed that we must be creating the file
			finally	{ IOUtils.closeQuietly(fis); }
			}
		}

	/**
	 * Checks only the in-memory list and does not reread the file, so it reflects the last event
	 * or setSerializePath call handled here.
	 */
	public static synchronized boolean sessionIsActive(String sessionID)
		{
		if (sessionIDs_.contains(sessionID))
			return true;
		else
			return false;
		}
	}
