/*
 * Runs each program's main in a child JVM that uses the same Java home and class path, with the
 * temporary folder as its working directory. run feeds the given stdin, merges stderr into stdout,
 * and asserts exit code 0, showing the output as the failure message. Each test then checks either
 * the printed output or a file the program wrote into the folder.
 */
package COM.elrolix.utility;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The seven programs, each started in its own JVM in a temp working directory. */
class ProgramsTest
{
    @TempDir Path dir;

    private String run(String stdin, String... cmd) throws Exception
    {
        List<String> args = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path")));
        args.addAll(Arrays.asList(cmd));
        Process p = new ProcessBuilder(args).directory(dir.toFile()).redirectErrorStream(true).start();
        p.getOutputStream().write(stdin.getBytes());
        // Closing stdin gives the program end of input instead of leaving it waiting for more.
        p.getOutputStream().close();
        // Output is read fully before waitFor, so a child that writes a lot cannot block on a full
        // pipe.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    @Test
    void townshipSerializerWritesTableBesideBareInputName() throws Exception
    {
        // One line of seven fields; the table key below, 3-2-1, is the first three fields in
        // reverse order.
        Files.writeString(dir.resolve("t.txt"), "1,2,3,49.5,-110.1,49.6,-110.2\n");
        assertTrue(run("", "COM.elrolix.utility.TownshipSerializer", "t.txt").contains("Output successful."));
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(dir.resolve("dlstownships.ser").toFile())))
        {
            assertTrue(((Hashtable<?, ?>) in.readObject()).get("3-2-1") instanceof DLSTownship);
        }
    }

    @Test
    void nonSyncTesterRunsItsCycles() throws Exception
    {
        assertTrue(run("\n", "COM.elrolix.utility.nonsync.NonSyncTester", "1000", "1").contains("1 TEST CYCLES ENDED"));
    }

    @Test
    void stringProcessorTesterFillsTemplate() throws Exception
    {
        // On Windows resolve returns this absolute path as it stands; elsewhere it is a single
        // file name inside dir, where the program run in dir finds it.
        Files.writeString(dir.resolve("C:\\Temp\\invalidLogin.html"), "%greeting% %friendName%, %lastName%: %invalidLogin%");
        // Placeholders the program has no value for, such as %lastName%, are left in place.
        assertEquals("Hello Dave, %lastName%: Login is NOT valid.", run("", "COM.elrolix.utility.StringProcessorTester").trim());
    }

    @Test
    void objectRepositoryTesterStoresTable() throws Exception
    {
        run("", "COM.elrolix.utility.ObjectRepositoryTester");
        // The same name trick as above locates the repository folder in dir.
        Hashtable<?, ?> table = (Hashtable<?, ?>) new ObjectRepository(dir + File.separator + "C:\\Temp\\").retrieveObject("loginMessages");
        assertEquals("Login OK.", table.get("validLogin"));
    }

    @Test
    void ntsMapGridTesterPrintsCell() throws Exception
    {
        assertEquals("82E16 level 2 origin 49.75,-118.0 width 0.5 height 0.25", run("82E16\n", "COM.elrolix.utility.NTSMapGridTester").trim());
    }

    @Test
    void convertFileToEscapedUnicodeEscapesWithoutNuls() throws Exception
    {
        // the program reads the file one char per byte, as under a single-byte platform encoding
        Files.writeString(dir.resolve("in.txt"), "x\u65e5\u672c\n");
        assertTrue(run("", "-Dfile.encoding=ISO-8859-1", "COM.elrolix.utility.ConvertFileToEscapedUnicode", "in.txt", "UTF-8", "out.txt").startsWith("Success"));
        // Escapes use uppercase hex digits, and each line ends with the platform separator.
        assertEquals("x\\u65E5\\u672C" + System.lineSeparator(), Files.readString(dir.resolve("out.txt")));
    }

    @Test
    void native2UnicodeEscapesNonAscii() throws Exception
    {
        // Written as ISO-8859-1 bytes to match the encoding argument; this program writes
        // lowercase hex, unlike the one above.
        Files.write(dir.resolve("in.txt"), "caf\u00e9\n".getBytes(StandardCharsets.ISO_8859_1));
        run("", "COM.elrolix.utility.i18n.Native2Unicode", "-in", "in.txt", "-out", "out.txt", "-encoding", "ISO-8859-1");
        assertEquals("caf\\u00e9" + System.lineSeparator(), Files.readString(dir.resolve("out.txt")));
    }
}
