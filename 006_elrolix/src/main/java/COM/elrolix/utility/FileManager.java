package COM.elrolix.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileManager
	{
    /**
     * Copies only the files directly inside copyFrom (not its subdirectories) into a new
     * subdirectory of copyTo that has copyFrom's name.
     */
    public static void copyDir(File copyFrom, File copyTo) throws IOException
		{
		copyDir(copyFrom, copyTo, false);
		}

	/**
	 *
	 * This method copies a directory to another directory on the server's harddrive.
	 * It throws an exception for I/O problems only.
	 *
	 *
	 * @param copyFrom File object that points to the directory to be copied
	 * @param copyTo File object that points to the direcory where the copy should go
	 * @param recursive (Optional) Boolean flag that if true indicates that subdirs are copied too
	 * @throws IOException if a problem occurrs
	 *
	 */
    public static void copyDir(File copyFrom, File copyTo, boolean recursive) throws IOException
		{
		// A source that is not a directory is ignored without error, and nothing is created.
		if (!copyFrom.isDirectory())
			return;

		// The copy lands under copyTo with the source's name; for example, copying /a/logs into /b
		// fills /b/logs.
		File newDir = new File(copyTo, copyFrom.getName());
		if (!newDir.exists())
			newDir.mkdirs();

		// Copy all files within copyFrom; subdirectories only when recursive
		File[] dirContents = copyFrom.listFiles();
		if (dirContents != null)
			{
			for (int iCtr = 0; iCtr < dirContents.length; iCtr++)
				{
				File currentFile = dirContents[iCtr];
				if (currentFile.isDirectory())
					{ if (recursive) copyDir(currentFile, newDir, true); }
				else
				copyFile(currentFile, new File(newDir, currentFile.getName()));
				}
			}
		} // end method copyDir()


	/**
	 *
	 * This method returns the number of bytes (i.e., the size) of the files in a directory.
	 * It does not recurse into subdirs when determining the size (i.e. only the size of the files
	 * directly contained in the directory are counted).
	 * This is a low overhead method.
	 *
	 *
	 * @param dirName File object that points to the directory whose size is needed
	 * @throws IOException if a problem occurrs
	 *
	 */
    public static long getDirSize(File dirName) throws IOException
		{
		return getDirSize(dirName, false);
		}

	/**
	 *
	 * This method returns the number of bytes (i.e., the size) of the files in a directory.
	 * This is a low overhead method.
	 *
	 *
	 * @param dirName File object that points to the directory whose size is needed
	 * @param recursive (Optional) Boolean flag that if true indicates that all subdirs within dirName should also be sized
	 * @throws IOException if a problem occurrs
	 */
    public static long getDirSize(File dirName, boolean recursive) throws IOException
		{
		long dirSize = 0;
		// -1 marks a path that is not a directory, so callers can tell it apart from an empty
		// directory, which gives 0.
		if (!dirName.isDirectory())
			return -1;

		// Size all files within dirName
		File[] dirContents = dirName.listFiles();
		if (dirContents != null)
			{
			for (int iCtr = 0; iCtr < dirContents.length; iCtr++)
				{
				File currentFile = dirContents[iCtr];
				// When recursive is false, a subdirectory adds only its own File.length(), not the
				// size of its contents.
				if (currentFile.isDirectory() && recursive)
					dirSize += getDirSize(currentFile, recursive);
				else
					dirSize += currentFile.length();
				}
			}
		return dirSize;
		} // end method getDirSize()


	/**
	 *
	 * This method copies a file to another file on the server's harddrive.
	 * It throws an exception for I/O problems only.
	 *
	 *
	 * @param copyFrom File object that points to the file to be copied
	 * @param copyTo File object that points to desired destination file
	 * @throws IOException if a problem occurrs
	 *
	 */
    public static void copyFile(File copyFrom, File copyTo) throws IOException
		{
		FileInputStream fisFrom = null;
		FileOutputStream fosTo = null;
		try
			{
			fisFrom = new FileInputStream(copyFrom);
			// An existing copyTo file is overwritten from the start.
			fosTo = new FileOutputStream(copyTo);

			byte[] buf = new byte[1024];
			int i = 0;
			// read returns -1 only at end of stream; a short read writes only its i bytes.
			while ((i = fisFrom.read(buf)) != -1)
				fosTo.write(buf, 0, i);
			}
		finally
			{
			if (fisFrom != null) fisFrom.close();
			if (fosTo != null) fosTo.close();
			}
		} // end method copyFile()
	}
