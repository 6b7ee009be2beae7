/*
 * Checks the JDBC writer's table handling, feature operations, transactions and value conversions
 * against PostgreSQL. Most tests reset a table with plain SQL, write features through the host
 * from a mapping text (a JDBC_DEF line with columns and fme_ options), then read the rows back
 * ordered by the first column. Two tests call library code directly instead: bindValue on a writer
 * built by PluginHost, and fetchBoolean on an FMEMappingFile. The url is set once before all tests
 * and shared by them.
 */
package COM.elrolix.fme;

import static COM.elrolix.fme.HostRun.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** JdbcWriter's jobs through the host example, against PostgreSQL (stubs/start-postgres). */
class JdbcWriterTest {
    static String url;
    @TempDir static Path dir;

    @BeforeAll static void start() throws Exception { url = pgUrl(); }

    /** Writes the features ("TYPE NAME=VALUE ...") with the mapping file; -abort as the first feature aborts. */
    static List<String> write(String mapping, String... features) throws Exception {
        List<String> a = new ArrayList<>();
        // "-abort" goes in as a bare flag where it appears, and every other entry becomes "-f
        // FEATURE", so an abort meant to come first must be listed first.
        for (String f : features) a.addAll(f.equals("-abort") ? List.of(f) : List.of("-f", f));
        a.add(url);
        return host(dir, "COM.elrolix.fme.JdbcWriter", "JDBC", mapping, a.toArray(new String[0]));
    }

    /**
     * Values are joined by '|', and SQL NULLs appear as "null".
     */
    static List<String> rows(String table) throws Exception { return sql(url, "SELECT * FROM " + table + " ORDER BY 1"); }

    @Test void dropCreateAndInsert() throws Exception {
        // wr_a is created with a different column first, so only a real drop and create yields
        // rows with exactly the mapping's five columns.
        sql(url, "DROP TABLE IF EXISTS wr_a", "CREATE TABLE wr_a (old integer)");
        // The quotes keep "Main St" as one value. The timestamp 20200102030405.5 is expected back
        // as 2020-01-02 03:04:05.5.
        assertEquals(List.of("wrote 2 features"), write("JDBC_DEF wr_a id integer name varchar(20) len numeric(8,2) opened date at timestamp fme_table_handling DROP_CREATE\n",
            "wr_a id=1 name=\"Main St\" len=12.5 opened=20200102 at=20200102030405.5", "wr_a id=2 name=High len=<null>"));
        assertEquals(List.of("1|Main St|12.50|2020-01-02|2020-01-02 03:04:05.5", "2|High|null|null|null"), rows("wr_a"));
    }

    @Test void tableHandlingModes() throws Exception {
        // The three writes share wr_b and must run in this order. CREATE_IF_MISSING keeps row 1
        // and adds 2, USE_EXISTING appends 3, and TRUNCATE_EXISTING empties the table before
        // writing 4.
        sql(url, "DROP TABLE IF EXISTS wr_b", "CREATE TABLE wr_b (id integer)", "INSERT INTO wr_b VALUES (1)");
        write("JDBC_DEF wr_b id integer fme_table_handling CREATE_IF_MISSING\n", "wr_b id=2");
        assertEquals(List.of("1", "2"), rows("wr_b"));
        write("JDBC_DEF wr_b id integer fme_table_handling USE_EXISTING\n", "wr_b id=3");
        assertEquals(List.of("1", "2", "3"), rows("wr_b"));
        write("JDBC_DEF wr_b id integer fme_table_handling TRUNCATE_EXISTING\n", "wr_b id=4");
        assertEquals(List.of("4"), rows("wr_b"));
        // An unknown handling mode throws IllegalArgumentException even though no feature is
        // given.
        assertThrows(IllegalArgumentException.class, () -> write("JDBC_DEF wr_b id integer fme_table_handling REPLACE\n"));
    }

    @Test void updateAndDeleteByMatchColumns() throws Exception {
        sql(url, "DROP TABLE IF EXISTS wr_c", "CREATE TABLE wr_c (id integer, name varchar(9))", "INSERT INTO wr_c VALUES (1, 'a'), (2, 'b')");
        // The UPDATE finds its row through the match column id, and the DELETE on the next line
        // uses the same rule for id 2.
        write("JDBC_DEF wr_c id integer name varchar(9) fme_table_handling USE_EXISTING fme_feature_operation UPDATE fme_match_columns id\n", "wr_c id=1 name=z");
        write("JDBC_DEF wr_c id integer name varchar(9) fme_table_handling USE_EXISTING fme_feature_operation DELETE fme_match_columns id\n", "wr_c id=2");
        assertEquals(List.of("1|z"), rows("wr_c"));
    }

    @Test void updateAndDeleteByBuilderClause() throws Exception {
        sql(url, "DROP TABLE IF EXISTS wr_d", "CREATE TABLE wr_d (id integer, name varchar(9))", "INSERT INTO wr_d VALUES (1, 'a'), (2, 'b'), (3, 'c')");
        // The clause is accepted both with a leading "where" and without one. The update sets rows
        // 1 and 2 to y, then the delete removes 2, leaving 1|y and 3|c.
        write("JDBC_DEF wr_d name varchar(9) fme_table_handling USE_EXISTING fme_feature_operation UPDATE fme_selection_method BUILDER fme_where_builder_clause \"where id < 3\"\n", "wr_d name=y");
        write("JDBC_DEF wr_d name varchar(9) fme_table_handling USE_EXISTING fme_feature_operation DELETE fme_selection_method BUILDER fme_where_builder_clause \"id = 2\"\n", "wr_d");
        assertEquals(List.of("1|y", "3|c"), rows("wr_d"));
    }

    @Test void multipleOperationsAndConflicts() throws Exception {
        sql(url, "DROP TABLE IF EXISTS wr_e", "CREATE TABLE wr_e (id integer, name varchar(9))", "INSERT INTO wr_e VALUES (1, 'a'), (2, 'b')");
        // Each feature's fme_db_operation selects its own action, in either letter case. Starting
        // from rows 1 and 2: 3 is inserted, 1 becomes z and 2 is deleted. The end state 1|z, 3|c
        // shows that the null-id delete and the MERGE feature change nothing.
        write("JDBC_DEF wr_e id integer name varchar(9) fme_table_handling USE_EXISTING fme_feature_operation MULTIPLE fme_match_columns id\n",
            "wr_e id=3 name=c", "wr_e id=1 name=z fme_db_operation=update", "wr_e id=2 fme_db_operation=DELETE",
            "wr_e id=<null> fme_db_operation=DELETE", "wr_e id=4 fme_db_operation=MERGE");
        assertEquals(List.of("1|z", "3|c"), rows("wr_e"));
        // Without fme_feature_operation, the DELETE feature leaves no row 5, and the INSERT
        // feature adds 6 with a null name.
        write("JDBC_DEF wr_e id integer name varchar(9) fme_table_handling USE_EXISTING\n", "wr_e id=5 fme_db_operation=DELETE", "wr_e id=6 fme_db_operation=INSERT");
        assertEquals(List.of("1|z", "3|c", "6|null"), rows("wr_e"));
    }

    @Test void transactionIntervalStartTransactionAndAbort() throws Exception {
        sql(url, "DROP TABLE IF EXISTS wr_f", "CREATE TABLE wr_f (id integer)");
        // Five features with interval 2 and start transaction 1 leave only 3, 4 and 5 in the
        // table.
        write("JDBC_TRANSACTION_INTERVAL 2\nJDBC_START_TRANSACTION 1\nJDBC_DEF wr_f id integer\n", "wr_f id=1", "wr_f id=2", "wr_f id=3", "wr_f id=4", "wr_f id=5");
        assertEquals(List.of("3", "4", "5"), rows("wr_f"));
        // Aborting after three features keeps 6 and 7, the first committed pair, and loses 8. The
        // host reports the count it reached.
        assertEquals(List.of("aborted after 3 features"), write("JDBC_TRANSACTION_INTERVAL 2\nJDBC_DEF wr_f id integer\n", "-abort", "wr_f id=6", "wr_f id=7", "wr_f id=8"));
        assertEquals(List.of("3", "4", "5", "6", "7"), rows("wr_f"));
    }

    @Test void valueConversionsRejectFeatures() throws Exception {
        sql(url, "DROP TABLE IF EXISTS wr_g", "CREATE TABLE wr_g (n numeric(4,2), d date, s smallint)");
        // Four features go to one table, and only the first two come back. The ISO date 2020-01-02
        // is accepted. s=70000 is beyond smallint's range, and d=20200102+05 is not stored.
        write("JDBC_DEF wr_g n numeric(4,2) d date s smallint fme_table_handling USE_EXISTING\n",
            "wr_g n=99.5 d=20200102", "wr_g d=2020-01-02", "wr_g s=70000", "wr_g d=20200102+05");
        assertEquals(List.of("99.50|2020-01-02|null", "null|2020-01-02|null"), rows("wr_g"));
    }

    @Test void decimalCheckUsesKnownPrecisionOnly() throws Exception {
        // The writer is built through the host so bindValue can be called with a chosen precision
        // and scale.
        COM.elrolix.fme.pluginbuilder.PluginHost h = new COM.elrolix.fme.pluginbuilder.PluginHost(System.out, "JDBC");
        JdbcWriter w = (JdbcWriter) h.create("COM.elrolix.fme.JdbcWriter");
        COM.elrolix.fmeobjects.IFMEFeature f = h.feature(List.of("t", "n=1234.5"));
        sql(url, "CREATE TABLE IF NOT EXISTS wr_h (n numeric(4,2))");
        try (java.sql.Connection c = java.sql.DriverManager.getConnection(url); java.sql.PreparedStatement ps = c.prepareStatement("INSERT INTO wr_h VALUES (?)")) {
            // PostgreSQL reports precision 0 for this parameter, the case where precision is
            // unknown.
            assertEquals(0, ps.getParameterMetaData().getPrecision(1));
            // With precision 0 the value 1234.5 binds unchecked, and (6,2) allows 4 integer digits
            // so it fits. (5,2) allows only 3 integer digits, so the last call must throw.
            w.bindValue("n", f, java.sql.Types.DECIMAL, 0, 0, true, 1, ps);
            w.bindValue("n", f, java.sql.Types.DECIMAL, 6, 2, true, 1, ps);
            assertThrows(Exception.class, () -> w.bindValue("n", f, java.sql.Types.DECIMAL, 5, 2, true, 1, ps));
        }
    }

    @Test void mappingFileBooleanSkipsPrefixesWithoutTheKeyword() throws Exception {
        COM.elrolix.fme.pluginbuilder.FMEMappingFile m = new COM.elrolix.fme.pluginbuilder.FMEMappingFile();
        // Both keywords are registered, yet only JDBC_DEBUG is present. The lookup by the "_DEBUG"
        // suffix must still find it as true.
        m.addKeyword("FME");
        m.addKeyword("JDBC");
        m.add(new ArrayList<>(List.of("JDBC_DEBUG", "YES")));
        assertTrue(m.fetchBoolean("_DEBUG"));
    }

    /** A lower-case fme_db_operation means the same under a Turkish default locale. */
    @Test void operationAttributeIgnoresDefaultLocale() throws Exception {
        sql(url, "DROP TABLE IF EXISTS wr_i", "CREATE TABLE wr_i (id integer)");
        Locale old = Locale.getDefault();
        // Under the Turkish locale, "i" upper-cases to a dotted capital I, so a default-locale
        // toUpperCase of "insert" would not match INSERT.
        Locale.setDefault(Locale.forLanguageTag("tr"));
        try {
            write("JDBC_DEF wr_i id integer fme_table_handling USE_EXISTING fme_feature_operation MULTIPLE\n", "wr_i id=1 fme_db_operation=insert");
        } finally {
            // Restoring in finally keeps the Turkish locale from leaking into later tests, even
            // when the write throws.
            Locale.setDefault(old);
        }
        assertEquals(List.of("1"), rows("wr_i"));
    }
}
