/*
 * Hands out uniquely named temporary files and directories inside the directory given to the
 * constructor, creating each entry on disk at once. When the configured maximum age is positive,
 * each request also sweeps that directory, deleting entries whose last-modified age in whole
 * seconds exceeds it and recursing into old subdirectories.
 */
package COM.elrolix.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Random;

public class TempFileManager {
    private File tempDir_;
    private long maxAgeInSeconds_;

    public TempFileManager ( File tempDir, long maxAgeInSeconds ) {
        tempDir_ = tempDir;
        maxAgeInSeconds_ = maxAgeInSeconds;
    }

    public File getTempFile( String prefix, String suffix ) throws IOException {
        File newTempFile = getTempFile(prefix, tempDir_, suffix);
        if(maxAgeInSeconds_ > 0) {
            cleanOutDir(tempDir_);
        }
        return newTempFile;
    }

    public File getTempDir( String prefix ) throws IOException {
        File newTempDir = getTempFile(prefix, tempDir_,"");
        if(maxAgeInSeconds_ > 0) {
            cleanOutDir(tempDir_);
        }
        // The random name is first reserved as an empty file, then that file is replaced by a
        // directory at the same path.
        newTempDir.delete();
        newTempDir.mkdir();
        return newTempDir;
    }

    public void cleanOutDir(File dir) throws IOException {

        String files[] = dir.list();
        if (files == null) {
            return;
        }

        for (int i = 0; i < files.length; i++) {
            File tmpfile = new File(dir, files[i]);
            long tmpFileLastModifiedTime = tmpfile.lastModified();
            Date currentDate = new Date();
            long currentTime = currentDate.getTime();
            long tmpFileAge = currentTime - tmpFileLastModifiedTime;
            // Integer division truncates: an entry 90,999 ms old with a maximum of 90 gives 90,
            // which is not greater, so it stays.
            if((tmpFileAge/1000) > maxAgeInSeconds_) {
                if (tmpfile.isDirectory()) {
                    cleanOutDir(tmpfile);
                }
                tmpfile.delete();
            }
        }

    }

    static File getTempFile( String id, File near, String suffix ) throws IOException {
        String prepend = ((id != null) ? id: "");

        String path = null;
        // If near is null or names nothing that exists, path stays null and the file is created
        // relative to the working directory.
        if (near != null) {
            if (near.isFile()) {
                path = near.getParent();
            }
            else if (near.isDirectory()) {
                path = near.getPath();
            }
        }

        File tempFile = null;
        Random wheel = new Random();

        do {
            // Masking the sign bit keeps the remainder in 0..89999999, so unique is always eight
            // digits, from 10000000 to 99999999.
            int unique = (wheel.nextInt() & 0x7fffffff) % 90000000 + 10000000;
            tempFile = new File (path, prepend + Integer.toString(unique) + suffix);
        } while (tempFile.exists());

        // Create the file right now so that we won't generate it again
        new FileOutputStream(tempFile).close();

        return tempFile;
    }

}
