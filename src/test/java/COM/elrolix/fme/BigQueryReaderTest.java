/*
 * Runs BigQueryReader end to end through host against a local BigQuery server that the whole class
 * shares, started once before the tests and stopped after them all. start seeds a three-row table
 * and points the reader's URL properties at the server. read turns each constraint into a -c pair
 * ahead of the bq dataset and its open parameters, and all adds the whole-table search. Tests
 * compare the output lines and check the SQL the server recorded in calls_.
 */
package COM.elrolix.fme;

import static COM.elrolix.fme.HostRun.host;
import static org.junit.jupiter.api.Assertions.*;

import bigquerystandin.BigQueryServer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** BigQueryReader's jobs through the host example, against the stand-in server (stubs/java/bigquerystandin). */
class BigQueryReaderTest {
    /**
     * Mapping lines giving a refresh token and a billing project; errorPaths leaves out the
     * billing line to trigger the custom-query error.
     */
    static final String MAP = "GOOGLEBIGQUERY_REFRESH_TOKEN refresh\nGOOGLEBIGQUERY_BILLING_PROJECT bill\n";
    static BigQueryServer server;
    @TempDir static Path dir;

    /** The stand-in on a free loopback port, with the settings BigQueryCommon reads pointing at it. */
    static BigQueryServer start() throws Exception {
        // Column specs are name:TYPE; the null len cell of row 2 reads back as len=<null>, and row
        // 3 (len 3) is the one WHERE len > 5 drops.
        BigQueryServer s = new BigQueryServer(0).table("demo:roads.main", new String[] {"id:INTEGER", "name:STRING", "len:FLOAT"},
            new String[] {"1", "Main", "12.5"}, new String[] {"2", "High", null}, new String[] {"3", "Low", "3"});
        // BigQueryWriterTest also calls start, so each call repoints these properties at the
        // newest server.
        System.setProperty("bigquery.rootUrl", s.url());
        System.setProperty("bigquery.tokenServerUrl", s.url() + "token");
        return s;
    }

    @BeforeAll static void up() throws Exception { server = start(); }

    @AfterAll static void down() { server.stop(); }

    /**
     * Constraints go before the bq dataset argument as -c NAME=VALUE; params follow it as open
     * parameters, e.g. RETRIEVE_ALL_PROJECT_NAMES YES.
     */
    static List<String> read(String mapping, List<String> constraints, String... params) throws Exception {
        List<String> a = new ArrayList<>();
        for (String c : constraints) a.addAll(List.of("-c", c));
        a.add("bq");
        a.addAll(List.of(params));
        return host(dir, "COM.elrolix.fme.BigQueryReader", "GOOGLEBIGQUERY", mapping, a.toArray(new String[0]));
    }

    /**
     * Extra constraints such as fme_where or fme_attribute_list are appended after the search type
     * and feature type.
     */
    static List<String> all(String... c) throws Exception {
        List<String> cs = new ArrayList<>(List.of("fme_search_type=fme_all_features", "fme_feature_type{0}=demo.roads.main"));
        cs.addAll(List.of(c));
        return read(MAP, cs);
    }

    @Test void listProjectsTablesAndSchema() throws Exception {
        assertEquals(List.of("schema demo:"), read(MAP, List.of(), "RETRIEVE_ALL_PROJECT_NAMES", "YES"));
        assertEquals(List.of("schema demo.roads.main:"), read(MAP, List.of(), "RETRIEVE_ALL_TABLE_NAMES", "YES"));
        // Schema names use the dotted form demo.roads.main, while the SQL uses the bracketed colon
        // form [demo:roads.main].
        assertEquals(List.of("schema demo.roads.main: id=integer name=string len=float fme_geometry{0}=googlebigquery_none"),
            read(MAP, List.of(), "+ID", "demo.roads.main"));
    }

    /** All rows over two result pages, each of the table's feature type; a null cell gives a null. */
    @Test void readTable() throws Exception {
        assertEquals(List.of("feature demo.roads.main: id=1 name=Main len=12.5 googlebigquery_type=googlebigquery_none",
            "feature demo.roads.main: id=2 name=High len=<null> googlebigquery_type=googlebigquery_none",
            "feature demo.roads.main: id=3 name=Low len=3 googlebigquery_type=googlebigquery_none"), all());
        assertTrue(server.calls_.contains("SQL SELECT * FROM [demo:roads.main]"), server.calls_.toString());
    }

    @Test void whereJoinAndSql() throws Exception {
        List<String> where = all("fme_where=WHERE len > 5", "fme_attribute_list{0}=name");
        assertEquals(List.of("feature demo.roads.main: name=Main googlebigquery_type=googlebigquery_none"), where);
        assertTrue(server.calls_.contains("SQL SELECT name FROM [demo:roads.main] WHERE len > 5"), server.calls_.toString());
        // The join's features keep the colon form demo:roads.main, and its SQL has no brackets,
        // unlike the whole-table search.
        assertEquals(List.of("feature demo:roads.main: id=2 googlebigquery_type=googlebigquery_none"), read(MAP, List.of("fme_search_type=fme_db_join",
            "fme_feature_type{0}=demo.roads.main", "fme_select_columns{0}=id", "fme_key_columns{0}=name", "fme_key_values{0}=High")));
        assertTrue(server.calls_.contains("SQL SELECT id FROM demo:roads.main WHERE name = 'High'"), server.calls_.toString());
        String sql = "SELECT id, name FROM [demo:roads.main] WHERE name = 'High'";
        assertEquals(List.of("feature " + sql + ": id=2 name=High googlebigquery_type=googlebigquery_none"),
            read(MAP, List.of("fme_search_type=fme_execute_sql", "fme_sql_statement=" + sql)));
        // A query matching no row, here with a $ in its literal, gives an empty list rather than
        // an error.
        assertEquals(List.of(), read(MAP, List.of("fme_search_type=fme_execute_sql", "fme_sql_statement=SELECT id FROM [demo:roads.main] WHERE name = 'US$1'")));
    }

    /** Custom SQL needs a billing project; a failing query and a bad write preference stop the read. */
    @Test void errorPaths() {
        // This mapping lacks GOOGLEBIGQUERY_BILLING_PROJECT, so the custom SQL is refused.
        Exception e = assertThrows(Exception.class, () -> read("GOOGLEBIGQUERY_REFRESH_TOKEN refresh\n",
            List.of("fme_search_type=fme_execute_sql", "fme_sql_statement=SELECT id FROM [demo:roads.main]")));
        assertTrue(e.getMessage().contains("must be specified when executing custom queries"), e.getMessage());
        // demo.roads.none is not on the server; its 404 becomes the cause of the reader's error.
        e = assertThrows(Exception.class, () -> read(MAP, List.of("fme_search_type=fme_all_features", "fme_feature_type{0}=demo.roads.none")));
        assertEquals("Google BigQuery: Unable to run query: SELECT * FROM [demo:roads.none]", e.getMessage());
        assertTrue(e.getCause().getMessage().startsWith("404"), e.getCause().getMessage());
        // A GOOGLEBIGQUERY_DEF line with an unknown write preference fails the read even with no
        // constraints.
        e = assertThrows(Exception.class, () -> read(MAP + "GOOGLEBIGQUERY_DEF demo.roads.main googlebigquery_write_preference WRITE_OVER\n", List.of()));
        assertTrue(e.getMessage().contains("Invalid write preference 'WRITE_OVER'"), e.getMessage());
    }
}
