/*
 * Runs the JDBC reader through the host with search constraints, the database URL and optional
 * open parameters, then compares the printed schema and feature lines with what two small
 * PostgreSQL tables should give. The tables step sets the shared url and rebuilds rd_roads and
 * rd_owners before any test, so every expected line depends on those exact rows. Each test passes
 * constraints as "-c NAME=VALUE" pairs ahead of the URL, and open parameters after it.
 */
package COM.elrolix.fme;

import static COM.elrolix.fme.HostRun.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** JdbcReader's jobs through the host example, against PostgreSQL (stubs/start-postgres). */
class JdbcReaderTest {
    /**
     * Set once by tables() and read by every read() call.
     */
    static String url;
    @TempDir static Path dir;

    @BeforeAll static void tables() throws Exception {
        url = pgUrl();
        // Dropping first lets reruns start from the same two rows. Row 2 holds NULL in len, opened
        // and ok, which the reader must print as <null>.
        sql(url, "DROP TABLE IF EXISTS rd_roads, rd_owners",
            "CREATE TABLE rd_roads (id integer PRIMARY KEY, name varchar(20), len numeric(8,2), opened date, ok boolean)",
            "INSERT INTO rd_roads VALUES (1, 'Main', 12.5, '2020-01-02', true), (2, 'High', NULL, NULL, NULL)",
            "CREATE TABLE rd_owners (road integer, who varchar(10))",
            "INSERT INTO rd_owners VALUES (1, 'ann'), (2, 'bob')");
    }

    /** Reads with open parameters URL PARAMS... and constraints NAME=VALUE.... */
    static List<String> read(String mapping, String params, String... constraints) throws Exception {
        List<String> a = new java.util.ArrayList<>();
        // Each constraint becomes its own "-c" flag, and all of them precede the URL.
        for (String c : constraints) a.addAll(List.of("-c", c));
        a.add(url);
        // "".split(" ") gives one empty string, so an empty params would otherwise add an empty
        // argument. "RETRIEVE_ALL_TABLE_NAMES YES" splits into two arguments.
        if (!params.isEmpty()) a.addAll(List.of(params.split(" ")));
        return host(dir, "COM.elrolix.fme.JdbcReader", "JDBC", mapping, a.toArray(new String[0]));
    }

    @Test void schemaAndAllFeatures() throws Exception {
        // The stored 12.5 comes back as 12.50 (scale 2), the date as 20200102, and the boolean
        // column's type is reported as bit.
        assertEquals(List.of(
            "schema rd_roads: fme_geometry{0}=jdbc_none id=integer name=varchar(20) len=numeric(8,2) opened=date ok=bit",
            "feature rd_roads: jdbc_type=jdbc_none id=1 name=Main len=12.50 opened=20200102 ok=true",
            "feature rd_roads: jdbc_type=jdbc_none id=2 name=High len=<null> opened=<null> ok=<null>"),
            read("JDBC_DEF rd_roads\n", "", "fme_search_type=fme_all_features", "fme_feature_type{0}=rd_roads"));
    }

    @Test void whereClause() throws Exception {
        // With no JDBC_DEF in the mapping, the where clause alone narrows the output to the id 2
        // row.
        List<String> out = read("", "", "fme_search_type=fme_all_features", "fme_feature_type{0}=rd_roads", "fme_where=id > 1");
        assertEquals(1, out.size());
        assertTrue(out.get(0).contains("name=High"), out.get(0));
    }

    @Test void sqlStatement() throws Exception {
        String q = "SELECT r.name, o.who FROM rd_roads r JOIN rd_owners o ON o.road = r.id ORDER BY r.id";
        // In execute-SQL mode the feature type printed is the statement text itself.
        assertEquals(List.of("feature " + q + ": jdbc_type=jdbc_none name=Main who=ann", "feature " + q + ": jdbc_type=jdbc_none name=High who=bob"),
            read("", "", "fme_search_type=fme_execute_sql", "fme_sql_statement=" + q));
    }

    @Test void metadata() throws Exception {
        assertEquals(List.of("feature rd_roads: fme_geometry{0}=fme_no_geom fme_num_entries=2 fme_feature_identifier=id fme_contains_spatial_column=no"),
            read("", "", "fme_search_type=fme_metadata", "fme_feature_type{0}=rd_roads"));
    }

    @Test void join() throws Exception {
        // The key column road with value 2 selects bob's row, and only the selected column who is
        // printed.
        List<String> out = read("", "", "fme_search_type=fme_db_join", "fme_feature_type{0}=rd_owners",
            "fme_select_columns{0}=who", "fme_key_columns{0}=road", "fme_key_values{0}=2");
        assertEquals(1, out.size());
        assertTrue(out.get(0).endsWith("jdbc_type=jdbc_none who=bob"), out.get(0));
    }

    @Test void allTableNamesAndIdParameter() throws Exception {
        // Listing all tables prints schema-qualified names, while naming a table by +ID prints it
        // bare with its columns.
        List<String> names = read("", "RETRIEVE_ALL_TABLE_NAMES YES");
        assertTrue(names.contains("schema public.rd_owners:"), names.toString());
        List<String> byId = read("", "+ID rd_owners");
        assertEquals(List.of("schema rd_owners: fme_geometry{0}=jdbc_none road=integer who=varchar(10)"), byId);
    }

    @Test void unknownSearchTypeFails() {
        // fme_nearest is not an accepted search type; any exception type passes.
        assertThrows(Exception.class, () -> read("", "", "fme_search_type=fme_nearest"));
    }
}
