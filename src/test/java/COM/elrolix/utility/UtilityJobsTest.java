/*
 * Runs the utility classes one at a time on small fixed inputs and compares exact outputs. The
 * tests share no state. Each gets a fresh JUnit temporary directory in dir, where the file-based
 * cases write their input and read their results.
 */
package COM.elrolix.utility;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.channels.ServerSocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import COM.elrolix.utility.ds.CharDelimitedMap;
import COM.elrolix.utility.ds.FormattedDate;

class UtilityJobsTest
{
    @TempDir Path dir;

    @Test
    void stringProcessorGroupsThenSortsDescending()
    {
        Vector<String> grouped = StringProcessor.groupStringsByKeyField(new Vector<>(List.of("a|1|g1", "b|2|g2", "c|3|g1")), "|", 2);
        // Grouping on field 2 puts the g1 lines (a, c) ahead of g2 (b). Sorting field 0 descending
        // then puts c before a inside g1, and the groups keep their order.
        assertEquals(List.of("c|3|g1", "a|1|g1", "b|2|g2"), StringProcessor.sortGroupedStringsByKeyField(grouped, "|", 2, 0, false));
        Vector<String> ties = new Vector<>(List.of("c|1|g1", "a|1|g1", "b|2|g2"));
        // Both g1 lines tie on field 1 ("1"), so the unchanged result shows that ties keep their
        // input order.
        assertEquals(ties, StringProcessor.sortGroupedStringsByKeyField(ties, "|", 2, 1, true));
    }

    @Test
    void stringProcessorSplitsLoneAndUnclosedQuote()
    {
        // A lone quote comes back as itself. An unclosed quote keeps the rest of the line, comma
        // included, as one element.
        assertEquals(List.of("\""), StringProcessor.sdfStringToList("\""));
        assertEquals(List.of("a", "b,c"), StringProcessor.sdfStringToList("a,\"b,c"));
    }

    @Test
    void textFileProcessorReplacesKeywordAfterOneLineComment() throws Exception
    {
        Path f = dir.resolve("k.txt");
        Files.writeString(f, "/* one line */\nport 80\n");
        Hashtable<String, String> repl = new Hashtable<>(Map.of("port", "8080"));
        // The returned map holds the value before replacement ("80"). The keyword line after a
        // comment that closes on its own line is still found and rewritten in the file.
        assertEquals(Map.of("port", "80"), TextFileProcessor.processKeywordLines(f.toString(), true, repl, null, false));
        assertTrue(Files.readString(f).contains("port 8080"));
    }

    @Test
    void textFileProcessorReadsSortedDataTable() throws Exception
    {
        Files.writeString(dir.resolve("t.txt"), "# comment\nb=2\na=1\n");
        // Map equality ignores order, so this checks the pairs split at "=" and the skipped "#"
        // line, not the sorting.
        assertEquals(Map.of("a", "1", "b", "2"), TextFileProcessor.getSortedDataTable(dir.resolve("t.txt").toString(), 0, 1, "=", "#"));
    }

    @Test
    void fileManagerCopiesSubfolders() throws Exception
    {
        Files.createDirectories(dir.resolve("src/sub"));
        Files.writeString(dir.resolve("src/sub/f.txt"), "x");
        // With true, the source folder itself is copied under dst, so the file ends up at
        // dst/src/sub/f.txt, not dst/sub/f.txt.
        FileManager.copyDir(dir.resolve("src").toFile(), dir.resolve("dst").toFile(), true);
        assertEquals("x", Files.readString(dir.resolve("dst/src/sub/f.txt")));
    }

    @Test
    void tempFileManagerCreatesAndCleansOut() throws Exception
    {
        File old = dir.resolve("old.tmp").toFile();
        old.createNewFile();
        // A modification time of 0 makes the file older than any age limit, so creating the new
        // temp file clears it out.
        old.setLastModified(0);
        File made = new TempFileManager(dir.toFile(), 60).getTempFile("job", ".tmp");
        // The generated name is the prefix, exactly eight digits, then the suffix, for example
        // job12345678.tmp.
        assertTrue(made.isFile() && made.getName().matches("job\\d{8}\\.tmp"));
        assertFalse(old.exists());
    }

    @Test
    void propertyRepositoryStoresRetrievesDestroys()
    {
        PropertyRepository repo = new PropertyRepository(dir + File.separator);
        Properties p = new Properties();
        p.setProperty("k", "v");
        assertTrue(repo.storeProperty(p, "conf", false));
        // A second store under the same name with false is refused and returns false.
        assertFalse(repo.storeProperty(p, "conf", false));
        assertEquals("v", repo.retrieveProperty("conf").getProperty("k"));
        assertTrue(repo.destroyProperty("conf"));
    }

    @Test
    void portPoolSkipsBusyPort() throws Exception
    {
        try (ServerSocket busy = new ServerSocket(0); ServerSocketChannel ssc = ServerSocketChannel.open())
        {
            int free;
            // The probe is closed before the pool uses its port, so that port is expected to be
            // free again.
            try (ServerSocket probe = new ServerSocket(0)) { free = probe.getLocalPort(); }
            PortPool pool = new PortPool();
            // The list names the busy port first, so binding succeeds only if the pool moves on to
            // the next port.
            pool.init(busy.getLocalPort() + ", " + free);
            assertTrue(pool.bindServerSocketChannel(ssc, 5));
            assertEquals(free, ssc.socket().getLocalPort());
        }
    }

    @Test
    void htmlSelectTableCodeGeneratorGroupsOptions() throws Exception
    {
        Files.writeString(dir.resolve("sel.txt"), "# c\nv1|L1|G1\nv2|L2|G2\nv3|L3|G1\nx|-|G3\n");
        HTMLSelectRowFormat f = new HTMLSelectRowFormat("<!--end-->", "", "", "", "", "", "", "", "", "", "", "", "");
        HTMLSelectTableCode code = HTMLSelectTableCodeGenerator.getCode(dir.resolve("sel.txt").toString(), 2, "Arial", "black", 5, 2,
                f, "sel", "|", ",", 2, false, 0, true, "v3", "", "en");
        assertEquals(2, code.getNumSelectElements());
        // v3 is the value passed as selected, so its OPTION carries SELECTED, and the G1 options
        // v1 and v3 sit together in the first SELECT, sel0.
        assertTrue(code.getCode().contains("<SELECT NAME=\"sel0\" MULTIPLE SIZE=5>\n<OPTION VALUE=\"v1\">\nL1\n<OPTION VALUE=\"v3\" SELECTED>"));
        assertTrue(code.getCode().endsWith("</SELECT>\n</TD><!--end-->\n</TR>\n"));
    }

    @Test
    void ntsMapGridGivesCellOfID()
    {
        // Cell 82E16 has origin 49.75, -118.0 and width 0.5. An ID with the letter Q gives no
        // cell.
        NTSMapGridCell cell = NTSMapGrid.getCell("82E16", false);
        assertEquals(49.75, cell.getOrigin().getLat());
        assertEquals(-118.0, cell.getOrigin().getLong());
        assertEquals(0.5, cell.getWidth());
        assertNull(NTSMapGrid.getCell("82Q", false));
    }

    @Test
    void charDelimitedMapReadsValueOverTwoLines()
    {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<CharSequence, CharSequence> e : CharDelimitedMap.of("a: line1\nline2; b: 2"))
            pairs.add(e.getKey() + "=" + e.getValue());
        // A value can run over a newline, as "line1\nline2" does, and the semicolon ends the
        // entry.
        assertEquals(List.of("a=line1\nline2", "b=2"), pairs);
    }

    @Test
    void formattedDateMapsPhpTokens()
    {
        // Date(120, 0, 2, 15, 4) is 2 January 2020, 15:04 local time, because the year counts from
        // 1900 and the month from 0. %h gives the 12-hour hour zero-padded, so 15 becomes "03".
        Date d = new Date(120, 0, 2, 15, 4);
        assertEquals("2020-01-02 15:04 03", FormattedDate.wrap(FormattedDate.createPHPFormat("%Y-%m-%d %H:%M %h"), d).toString());
    }

    @Test
    void formattedDateKeepsLiteralText()
    {
        Date d = new Date(120, 0, 2, 15, 4);
        // Text between tokens, here " at ", is copied unchanged.
        assertEquals("02 at 15", FormattedDate.wrap(FormattedDate.createPHPFormat("%d at %H"), d).toString());
    }

    @Test
    void collatorsSortBothWays()
    {
        List<Object> l = new ArrayList<>(List.of("b", "A", "c"));
        l.sort(new ReversibleCollator("en", false));
        // Under the "en" collator A sorts before b, and with false the order comes out reversed,
        // so c, b, A. Plain descending compareTo gives the same order, because "A" (65) is below
        // "b" and "c" either way.
        assertEquals(List.of("c", "b", "A"), l);
        l.sort(new StringComparatorDescending());
        assertEquals(List.of("c", "b", "A"), l);
    }

    @Test
    void wwjdCodecRoundTripsAndSurvivesSplitting()
    {
        String[] values = { "two words, 100% <b>\"&'</b>", "caf\u00e9 \u65e5~0041\n" };
        StringBuilder joined = new StringBuilder();
        for (String v : values)
            joined.append(WWJDParser.wwjdEncode(v)).append(',');
        List<String> back = new ArrayList<>();
        // The tokenizer splits at commas, spaces and percent signs, so the round trip only holds
        // if the encoded values contain none of those, although the source values do.
        for (StringTokenizer st = new StringTokenizer(joined.toString(), ", %"); st.hasMoreTokens();)
            back.add(WWJDParser.wwjdDecode(st.nextToken()));
        assertEquals(Arrays.asList(values), back);
    }
}
