/*
 * Exercises MessageLogger writing under a temporary root, with the live log in current and
 * rolled-over logs archived in day folders under old. The tests check the archived and continued
 * content after a rollover, appending driven by a properties bundle, pruning that removes only
 * this log's old archives, two rollovers in one second keeping two archives, and a log that cannot
 * be opened writing to stderr, which must stay open.
 */
package COM.elrolix.utility;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import COM.elrolix.utility.IUtilityConstants.DebugLogLevel;

class MessageLoggerTest
{
    @TempDir Path root;

    private MessageLogger logger(boolean append, int maxLines, long maxAge)
    {
        // Only append, the line limit and the maximum age vary between tests; the locale and the
        // other flags stay fixed.
        return new MessageLogger(null, null, Locale.ENGLISH, root.toString(), true, true, append, false, maxLines, maxAge, DebugLogLevel.NONE);
    }

    private static String text(File f) throws Exception
    {
        return Files.readString(f.toPath());
    }

    @Test
    void logsEachSeverityAndRollsOver() throws Exception
    {
        MessageLogger log = logger(false, 6, -1);
        log.init("app.log");
        log.inform("i1"); log.warn("w1"); log.error("e1"); log.fatal("f1"); log.debug("d1"); log.logMessage("s1", 393704);
        // Comes after the six severities have filled the six-line limit, so it lands in the new
        // current file.
        log.inform("after");
        log.closeLogFile();
        // One rollover in one run gives a single day folder holding one archive.
        File[] days = root.resolve("old").toFile().listFiles();
        String archived = text(days[0].listFiles()[0]);
        assertTrue(archived.startsWith("Character encoding: UTF-8"), archived);
        for (String tag : new String[] { "INFORM   main   i1", "WARN   main   w1", "ERROR", "FATAL", "DEBUG", "STATS   main   s1" })
            assertTrue(archived.contains(tag), tag);
        String current = text(root.resolve("current/app.log").toFile());
        // The new current file opens with a line pointing to the archive it continues.
        assertTrue(current.startsWith("Continued in") && current.contains("INFORM   main   after"), current);
    }

    @Test
    void appendsWithSettingsFromConfigBundle(@TempDir Path config) throws Exception
    {
        Files.writeString(config.resolve("messagelogger.properties"), "LOG_FILE_PATH=" + root.toString().replace('\\', '/')
                + "\nAPPEND_TO_EXISTING_LOG=true\nECHO_LOG_TO_CONSOLE=false\nINCLUDE_TIMESTAMP_IN_LOG=false\n");
        for (String msg : new String[] { "first", "second" })
        {
            // This constructor takes the folder holding messagelogger.properties and reads its
            // settings, including the log path and appending, from there.
            MessageLogger log = new MessageLogger(null, null, Locale.ENGLISH, config.toString());
            log.init("app.log");
            log.inform(msg);
            log.closeLogFile();
        }
        String current = text(root.resolve("current/app.log").toFile());
        assertTrue(current.contains("INFORM   main   first") && current.contains("INFORM   main   second"), current);
        // Appending means neither run rolls the log over, so no old folder is made.
        assertFalse(root.resolve("old").toFile().exists());
    }

    @Test
    void rolloverPrunesOldArchivesOfThisLogOnly() throws Exception
    {
        File day = root.resolve("old/2000-01-01").toFile();
        day.mkdirs();
        File mine = new File(day, "app_2000-01-01_000000.log"), other = new File(day, "other_2000-01-01_000000.log");
        mine.createNewFile(); other.createNewFile();
        // A modification time of 0 makes both archives older than the 60 set as the maximum age,
        // so only the log name can decide which is pruned.
        mine.setLastModified(0); other.setLastModified(0);
        // A one-line limit makes the single message roll the log over, which runs the pruning.
        MessageLogger log = logger(true, 1, 60);
        log.init("app.log");
        log.inform("full");
        log.closeLogFile();
        assertFalse(mine.exists());
        assertTrue(other.exists());
    }

    @Test
    void rolloversWithinOneSecondKeepEachArchive() throws Exception
    {
        MessageLogger log = logger(false, 3, -1);
        log.init("app.log");
        // Four messages under a three-line limit roll over twice, fast enough to fall within one
        // second.
        for (int i = 0; i < 4; i++) log.inform("m" + i);
        log.closeLogFile();
        try (Stream<Path> archives = Files.walk(root.resolve("old")))
        {
            assertEquals(2, archives.filter(Files::isRegularFile).count());
        }
    }

    @Test
    void unopenableLogFileGoesToStderrWhichStaysOpen() throws Exception
    {
        // A plain file named current takes the place of the log folder, so the log file cannot be
        // opened.
        Files.writeString(root.resolve("current"), "");
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        boolean[] closed = { false };
        PrintStream old = System.err;
        // The replacement stream records any close call; the original is put back in the finally
        // block.
        System.setErr(new PrintStream(err, true) { @Override public void close() { closed[0] = true; } });
        try
        {
            MessageLogger log = logger(true, 0, -1);
            log.init("app.log");
            log.inform("to stderr");
            assertTrue(err.toString().contains("to stderr"), err.toString());
            log.closeLogFile();
            assertFalse(closed[0]);
        }
        finally
        {
            System.setErr(old);
        }
    }
}
