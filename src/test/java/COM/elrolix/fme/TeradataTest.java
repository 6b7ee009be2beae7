/*
 * Exercises the Teradata reader and writer through the host under the TERADATA keyword. Every run
 * prepends the CONN connection clauses to the mapping and passes the dataset "td" as the first
 * open parameter. Tables live in schema "td" with quoted lower-case names. The tables step loads
 * the driver and rebuilds parcels and owners, which the read tests depend on, while the write
 * tests make their own tables and check them with plain SQL over the same URL. The last test calls
 * TeradataTableDefinition directly, with a coordinate system manager whose methods all return
 * null.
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

/** TeradataReader's and TeradataWriter's jobs through the host example, on the stand-in driver (H2). */
class TeradataTest {
    /**
     * DATABASE=td names the same schema that the runs pass as their dataset.
     */
    static final String URL = "jdbc:teradata://localhost/DATABASE=td";
    /**
     * The host, port, user and password clauses every run prepends to its mapping.
     */
    static final String CONN = "TERADATA_HOST localhost\nTERADATA_PORT 1025\nTERADATA_USER_NAME dbc\nTERADATA_PASSWORD dbc\n";
    @TempDir static Path dir;

    @BeforeAll static void tables() throws Exception {
        // Loading the class registers the driver with DriverManager before sql() opens this URL.
        Class.forName("com.teradata.jdbc.TeraDriver");
        // Quoting keeps the identifiers lower-case, matching the unquoted names the reader prints.
        sql(URL, "DROP TABLE IF EXISTS \"td\".\"parcels\"", "DROP TABLE IF EXISTS \"td\".\"owners\"",
            "CREATE TABLE \"td\".\"parcels\" (\"id\" INTEGER PRIMARY KEY, \"name\" VARCHAR(20), \"code\" CHAR(4), \"area\" FLOAT, \"since\" DATE)",
            "INSERT INTO \"td\".\"parcels\" VALUES (1, 'north', 'N', 2.5, DATE '2020-01-02'), (2, 'south', NULL, NULL, NULL)",
            "CREATE TABLE \"td\".\"owners\" (\"parcel\" INTEGER, \"who\" VARCHAR(10))",
            "INSERT INTO \"td\".\"owners\" VALUES (1, 'ann'), (2, 'bob')");
    }

    /** Runs the plug-in with options (-c, -f, -abort) and open parameters DATASET [PARAM]... */
    static List<String> run(String cls, String mapping, String params, String... options) throws Exception {
        List<String> a = new ArrayList<>(List.of(options));
        // The first token is the dataset and any further tokens are open parameters, all placed
        // after the options.
        a.addAll(List.of(params.split(" ")));
        return host(dir, "COM.elrolix.fme." + cls, "TERADATA", CONN + mapping, a.toArray(new String[0]));
    }

    @Test void readSchemaAndRows() throws Exception {
        // FLOAT area prints as 2.5, the date as 20200102, and code's NULL as <null>. The where
        // constraint quotes its column name.
        assertEquals(List.of(
            "schema parcels: fme_geometry{0}=teradata_none id=integer name=varchar(20) code=char(4) area=float since=date",
            "feature parcels: id=1 name=north code=N area=2.5 since=20200102",
            "feature parcels: id=2 name=south code=<null> area=<null> since=<null>"),
            run("TeradataReader", "TERADATA_DEF parcels\n", "td", "-c", "fme_search_type=fme_all_features", "-c", "fme_feature_type{0}=parcels", "-c", "fme_where=\"id\" > 0"));
    }

    @Test void readMetadataSqlAndJoin() throws Exception {
        // Each metadata item is requested with =1. The reply lists them in a fixed order, with the
        // geometry last.
        assertEquals(List.of("feature parcels: fme_num_entries=2 fme_feature_identifier=id fme_contains_spatial_column=no fme_geometry{0}=fme_no_geom"),
            run("TeradataReader", "", "td", "-c", "fme_search_type=fme_metadata", "-c", "fme_feature_type{0}=parcels",
                "-c", "fme_num_entries=1", "-c", "fme_feature_identifier=1", "-c", "fme_contains_spatial_column=1", "-c", "fme_geometry=1"));
        // The statement names owners without a schema and still runs against dataset td.
        String q = "SELECT \"who\" FROM \"owners\" WHERE \"parcel\" = 2";
        assertEquals(List.of("feature " + q + ": who=bob"), run("TeradataReader", "", "td", "-c", "fme_search_type=fme_execute_sql", "-c", "fme_sql_statement=" + q));
        List<String> join = run("TeradataReader", "", "td", "-c", "fme_search_type=fme_db_join", "-c", "fme_feature_type{0}=owners",
            "-c", "fme_key_columns{0}=parcel", "-c", "fme_key_values{0}=1");
        assertEquals(1, join.size());
        assertTrue(join.get(0).endsWith("parcel=1 who=ann"), join.get(0));
    }

    /** In execute-SQL mode a statement that is not a SELECT is run for its effect and yields no feature. */
    @Test void executeSqlRunsNonSelect() throws Exception {
        // The INSERT prints nothing but adds parcel 3 to the shared owners table, which the next
        // line confirms.
        assertEquals(List.of(), run("TeradataReader", "", "td", "-c", "fme_search_type=fme_execute_sql", "-c", "fme_sql_statement=INSERT INTO \"owners\" VALUES (3, 'cy')"));
        assertEquals(List.of("cy"), sql(URL, "SELECT \"who\" FROM \"td\".\"owners\" WHERE \"parcel\" = 3"));
    }

    @Test void readAllTableNames() throws Exception {
        assertTrue(run("TeradataReader", "", "td RETRIEVE_ALL_TABLE_NAMES YES").containsAll(List.of("schema owners:", "schema parcels:")));
        // tdyx differs from td_x only where td_x has an underscore, a character a LIKE pattern
        // would match. Expecting a single t1 shows only td_x's tables are listed.
        sql(URL, "CREATE SCHEMA IF NOT EXISTS \"td_x\"", "CREATE TABLE IF NOT EXISTS \"td_x\".\"t1\" (a INTEGER)",
            "CREATE SCHEMA IF NOT EXISTS \"tdyx\"", "CREATE TABLE IF NOT EXISTS \"tdyx\".\"t1\" (b INTEGER)");
        assertEquals(List.of("schema t1:"), run("TeradataReader", "", "td_x RETRIEVE_ALL_TABLE_NAMES YES"));
    }

    @Test void writeDropCreateInsertUpdateDelete() throws Exception {
        // The table is dropped on each run, id is both key column and primary key (prikey), and
        // size is decimal(8,2).
        String def = "TERADATA_DEF plots teradata_drop_table yes teradata_sql_key_columns id id integer,prikey name varchar(20) size decimal(8,2)";
        // size=2 comes back as 2.00 at scale 2, and the feature without size stores null.
        run("TeradataWriter", def + "\n", "td", "-f", "plots id=1 name=a size=1.5", "-f", "plots id=2 name=b size=2", "-f", "plots id=3 name=c");
        assertEquals(List.of("1|a|1.50", "2|b|2.00", "3|c|null"), sql(URL, "SELECT * FROM \"td\".\"plots\" ORDER BY 1"));
        // Replacing "yes" keeps the table and sets teradata_mode INHERIT_FROM_WRITER, so the
        // writer-level UPDATE mode applies. The features then update 1 by key, delete 2, and
        // update 3 through fme_where.
        run("TeradataWriter", "TERADATA_WRITER_MODE UPDATE\n" + def.replace("yes", "no teradata_mode INHERIT_FROM_WRITER") + "\n", "td",
            "-f", "plots id=1 name=z", "-f", "plots id=2 fme_db_operation=DELETE", "-f", "plots name=y fme_where=id=3");
        assertEquals(List.of("1|z|1.50", "3|y|null"), sql(URL, "SELECT * FROM \"td\".\"plots\" ORDER BY 1"));
        // prikey must produce a primary key index on plots.
        assertTrue(sql(URL, "SELECT INDEX_TYPE_NAME FROM INFORMATION_SCHEMA.INDEXES WHERE TABLE_NAME = 'plots'").contains("PRIMARY KEY"));
    }

    @Test void writeTruncateTransactionsAndAbort() throws Exception {
        String def = "TERADATA_DEF lots teradata_drop_table yes id integer\n";
        // Four features with interval 2 and start transaction 1 leave only 3 and 4.
        run("TeradataWriter", "TERADATA_TRANSACTION_INTERVAL 2\nTERADATA_START_TRANSACTION 1\n" + def, "td",
            "-f", "lots id=1", "-f", "lots id=2", "-f", "lots id=3", "-f", "lots id=4");
        assertEquals(List.of("3", "4"), sql(URL, "SELECT * FROM \"td\".\"lots\" ORDER BY 1"));
        // Truncation clears 3 and 4, then the abort after three features keeps the committed pair
        // 5, 6 and loses 7.
        run("TeradataWriter", "TERADATA_TRANSACTION_INTERVAL 2\nTERADATA_DEF lots id integer teradata_truncate_table yes\n", "td",
            "-abort", "-f", "lots id=5", "-f", "lots id=6", "-f", "lots id=7");
        assertEquals(List.of("5", "6"), sql(URL, "SELECT * FROM \"td\".\"lots\" ORDER BY 1"));
        // The feature type other has no TERADATA_DEF, so the run throws.
        assertThrows(Exception.class, () -> run("TeradataWriter", def, "td", "-f", "other id=1"));
    }

    /** Truncating a table not there yet creates it; failing to empty an existing one stops the write. */
    @Test void writeTruncateNewAndUndeletableTables() throws Exception {
        sql(URL, "DROP TABLE IF EXISTS \"td\".\"fresh\"", "DROP TABLE IF EXISTS \"td\".\"kids\"", "DROP TABLE IF EXISTS \"td\".\"kin\"",
            "CREATE TABLE \"td\".\"kin\" (\"id\" INTEGER PRIMARY KEY)", "INSERT INTO \"td\".\"kin\" VALUES (1)",
            "CREATE TABLE \"td\".\"kids\" (\"kin\" INTEGER REFERENCES \"td\".\"kin\"(\"id\"))", "INSERT INTO \"td\".\"kids\" VALUES (1)");
        // fresh does not exist, so truncation creates it. The column name n$ is used as written.
        run("TeradataWriter", "TERADATA_DEF fresh n$ integer teradata_truncate_table yes\n", "td", "-f", "fresh n$=1");
        assertEquals(List.of("1"), sql(URL, "SELECT * FROM \"td\".\"fresh\""));
        // kids references kin, so kin cannot be emptied. The run throws, and the next line checks
        // that row 1 survives.
        assertThrows(Exception.class, () -> run("TeradataWriter", "TERADATA_DEF kin id integer teradata_truncate_table yes\n", "td", "-f", "kin id=2"));
        assertEquals(List.of("1"), sql(URL, "SELECT * FROM \"td\".\"kin\""));
    }

    /** A lower-case fme_db_operation means the same under a Turkish default locale. */
    @Test void writeOperationIgnoresDefaultLocale() throws Exception {
        sql(URL, "DROP TABLE IF EXISTS \"td\".\"ops\"", "CREATE TABLE \"td\".\"ops\" (\"id\" INTEGER)");
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("tr"));
        try {
            // The table mode is UPDATE, but the feature's fme_db_operation=insert decides, so the
            // row is inserted even under the Turkish locale.
            run("TeradataWriter", "TERADATA_DEF ops id integer teradata_mode UPDATE\n", "td", "-f", "ops id=1 fme_db_operation=insert");
        } finally {
            Locale.setDefault(old);
        }
        assertEquals(List.of("1"), sql(URL, "SELECT * FROM \"td\".\"ops\""));
    }

    /** A coordinate system without a WKT definition gives SRID 0 and registers nothing. */
    @Test void geometryColumnWithoutWktDefinition() throws Exception {
        // Provides the SYSSPATIAL.spatial_ref_sys table that addGeometryColumn consults. The
        // finally block drops it again so later tests do not see it.
        sql(URL, "CREATE SCHEMA SYSSPATIAL", "CREATE TABLE SYSSPATIAL.spatial_ref_sys (srid INTEGER, srtext VARCHAR(99), auth_srid INTEGER, auth_name VARCHAR(9))");
        TeradataTableDefinition t = new TeradataTableDefinition("g");
        try (java.sql.Connection c = java.sql.DriverManager.getConnection(URL)) {
            // The proxy returns null from every method, so the coordinate system LOCAL yields no
            // WKT definition.
            t.addGeometryColumn("LOCAL", (COM.elrolix.fmeobjects.IFMECoordSysManager) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {COM.elrolix.fmeobjects.IFMECoordSysManager.class}, (p, m, a) -> null), c, 0);
            assertEquals(0, t.getGeometryColumn().getSrid());
            // No row was added to spatial_ref_sys.
            assertEquals(List.of("0"), sql(URL, "SELECT COUNT(*) FROM SYSSPATIAL.spatial_ref_sys"));
        } finally {
            sql(URL, "DROP SCHEMA SYSSPATIAL CASCADE");
        }
    }
}
