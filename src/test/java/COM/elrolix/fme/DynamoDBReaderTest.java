/*
 * Tests DynamoDBReader against a local DynamoDB service whose address comes from system
 * properties; the SDK client db builds the tables before any test. table drops and recreates a
 * table with numeric hash and optional range keys, then loads items. firstPage adds or removes 100
 * filler tables. read hosts the reader with -c constraints, the dynamodb dataset and open
 * parameters, and join sorts its output so assertions do not depend on item order.
 * readPastMissingTable builds its mapping and reader directly rather than hosting them.
 */
package COM.elrolix.fme;

import static COM.elrolix.fme.HostRun.host;
import static org.junit.jupiter.api.Assertions.*;

import COM.elrolix.fme.pluginbuilder.FMEMappingFile;
import COM.elrolix.fmeobjects.FMEObjects;
import COM.elrolix.fmeobjects.IFMESession;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.*;
import com.amazonaws.services.dynamodbv2.util.TableUtils;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** DynamoDBReader's jobs through the host example, against dynalite (stubs/start-dynalite). */
class DynamoDBReaderTest {
    /**
     * DynamoDBWriterTest imports this MAP too; errorPaths removes the region line, or keeps only
     * that line.
     */
    static final String MAP = "DYNAMODB_REGION US_EAST_1\nDYNAMODB_ACCESS_KEY_ID key\nDYNAMODB_SECRET_ACCESS_KEY secret\nDYNAMODB_WRITER_MODE PUT\n";
    static AmazonDynamoDBClient db;
    @TempDir static Path dir;

    /** The settings FME_TEST_DYNAMODB (set by .ci/run), else those stubs/start-dynalite prints; a client of it. */
    static AmazonDynamoDBClient dynalite() throws Exception {
        // Only tokens starting with -D are used, each split at its first =, so -Dname=value sets
        // the property name to value.
        String opts = HostRun.service("FME_TEST_DYNAMODB", "stubs/start-dynalite");
        for (String o : opts.split("\\s+")) if (o.startsWith("-D")) System.setProperty(o.substring(2, o.indexOf('=')), o.substring(o.indexOf('=') + 1));
        // Region data is reloaded after the properties are set, so a region file override among
        // them takes effect; regions() clears that override and reloads.
        RegionUtils.initialize();
        // The key and secret match the credentials in MAP.
        AmazonDynamoDBClient c = new AmazonDynamoDBClient(new BasicAWSCredentials("key", "secret"));
        c.setRegion(Region.getRegion(Regions.US_EAST_1));
        return c;
    }

    /** Leaves the SDK's regions as other tests expect them. */
    @AfterAll static void regions() {
        System.clearProperty("com.amazonaws.regions.RegionUtils.fileOverride");
        RegionUtils.initialize();
    }

    /**
     * Deleting first gives each run an empty table; every key attribute is declared numeric (N).
     */
    static void table(String name, String hash, String range, Map<String, AttributeValue>... items) throws Exception {
        TableUtils.deleteTableIfExists(db, new DeleteTableRequest(name));
        List<KeySchemaElement> keys = new ArrayList<>(List.of(new KeySchemaElement(hash, KeyType.HASH)));
        List<AttributeDefinition> defs = new ArrayList<>(List.of(new AttributeDefinition(hash, "N")));
        if (range != null) {
            keys.add(new KeySchemaElement(range, KeyType.RANGE));
            defs.add(new AttributeDefinition(range, "N"));
        }
        db.createTable(new CreateTableRequest(defs, name, keys, new ProvisionedThroughput(5L, 5L)));
        // Creation is asynchronous, so items are put only once the table is active.
        TableUtils.waitUntilActive(db, name);
        for (Map<String, AttributeValue> item : items) db.putItem(name, item);
    }

    @BeforeAll static void tables() throws Exception {
        db = dynalite();
        // Two roads carrying string sets, and three trips over two roads; road 1 has two trips,
        // which the QUERY in joinModes returns.
        table("rd_roads", "id", null,
            Map.of("id", new AttributeValue().withN("1"), "name", new AttributeValue("Main"), "tags", new AttributeValue().withSS("a", "b")),
            Map.of("id", new AttributeValue().withN("2"), "name", new AttributeValue("High"), "tags", new AttributeValue().withSS("c")));
        table("rd_trips", "road", "seq",
            Map.of("road", new AttributeValue().withN("1"), "seq", new AttributeValue().withN("1"), "who", new AttributeValue("ann")),
            Map.of("road", new AttributeValue().withN("1"), "seq", new AttributeValue().withN("2"), "who", new AttributeValue("bob")),
            Map.of("road", new AttributeValue().withN("2"), "seq", new AttributeValue().withN("1"), "who", new AttributeValue("cy")));
    }

    /** Makes (or drops) 100 tables named before all others, so those are past ListTables' first page. */
    static void firstPage(AmazonDynamoDBClient db, boolean make) throws Exception {
        // Names aa0 to aa99 sort before the rd_ and wr_ tables; with make false the same names are
        // deleted if present, so cleanup works after a partial make.
        for (int i = 0; i < 100; i++) {
            if (make) db.createTable(new CreateTableRequest(List.of(new AttributeDefinition("id", "N")), "aa" + i,
                List.of(new KeySchemaElement("id", KeyType.HASH)), new ProvisionedThroughput(1L, 1L)));
            else TableUtils.deleteTableIfExists(db, new DeleteTableRequest("aa" + i));
        }
    }

    /** Reads with the mapping file MAP, constraints NAME=VALUE... (a join when given) and open parameters. */
    static List<String> read(String mapping, List<String> constraints, String... params) throws Exception {
        List<String> a = new ArrayList<>();
        for (String c : constraints) a.addAll(List.of("-c", c));
        a.add("dynamodb");
        a.addAll(List.of(params));
        return host(dir, "COM.elrolix.fme.DynamoDBReader", "DYNAMODB", mapping, a.toArray(new String[0]));
    }

    static List<String> join(String table, String... c) throws Exception {
        List<String> cs = new ArrayList<>(List.of("fme_search_type=fme_db_join", "fme_feature_type{0}=" + table));
        cs.addAll(List.of(c));
        // Sorting fixes the order, e.g. name=High sorts before name=Main in
        // listTablesSchemaAndReadTable.
        return read(MAP, cs).stream().sorted().toList();
    }

    @Test void listTablesSchemaAndReadTable() throws Exception {
        List<String> schema = read(MAP, List.of(), "RETRIEVE_ALL_TABLE_NAMES", "YES");
        // contains rather than equals, since the service may list other tables too.
        assertTrue(schema.contains("schema rd_roads: fme_geometry{0}=dynamodb_none id=number name=string tags=string_set"), schema.toString());
        assertTrue(schema.contains("schema rd_trips: fme_geometry{0}=dynamodb_none road=number seq=number who=string"), schema.toString());
        // String sets read back as a JSON object keyed by the attribute name.
        assertEquals(List.of("feature rd_roads: name=High id=2 tags={\"tags\":[\"c\"]} dynamodb_type=dynamodb_none",
            "feature rd_roads: name=Main id=1 tags={\"tags\":[\"a\",\"b\"]} dynamodb_type=dynamodb_none"), join("rd_roads"));
    }

    /** RETRIEVE_ALL_TABLE_NAMES lists the tables past ListTables' first page too. */
    @Test void listTablesPastFirstPage() throws Exception {
        // Cleanup runs in finally, so the filler tables do not leak into other tests.
        firstPage(db, true);
        try {
            List<String> schema = read(MAP, List.of(), "RETRIEVE_ALL_TABLE_NAMES", "YES");
            assertTrue(schema.contains("schema rd_trips: fme_geometry{0}=dynamodb_none road=number seq=number who=string"), schema.toString());
        } finally {
            firstPage(db, false);
        }
    }

    /** A SCAN whose first 1 MB page has no match goes on to the next page (dynalite puts id 5 on page two). */
    @Test void scanPastEmptyPage() throws Exception {
        // No items are passed, so the table starts empty; five items of 300000 characters each
        // come to about 1.5 MB, more than one 1 MB scan page.
        table("rd_big", "id", null);
        for (int i = 1; i <= 5; i++)
            db.putItem("rd_big", Map.of("id", new AttributeValue().withN("" + i), "pad", new AttributeValue("x".repeat(300000)), "who", new AttributeValue("w" + i)));
        assertEquals(List.of("feature rd_big: id=5 dynamodb_type=dynamodb_none"),
            join("rd_big", "fme_key_columns{0}=who", "fme_key_values{0}=w5", "fme_select_columns{0}=id"));
    }

    /** Read without a schema pass (which the host always makes): a missing table is skipped and the next one read. */
    @Test void readPastMissingTable() throws Exception {
        FMEMappingFile map = new FMEMappingFile();
        map.addKeyword("DYNAMODB");
        // Each MAP line is split on blanks into a keyword followed by its values.
        for (String line : MAP.split("\n")) map.add(new ArrayList<>(List.of(line.split(" "))));
        IFMESession session = FMEObjects.createSession();
        DynamoDBReader reader = new DynamoDBReader("DYNAMODB", "", map, session.logFile(), session);
        // rd_none does not exist, so the first read skips it and returns a feature of rd_roads.
        reader.open(new ArrayList<>(List.of("dynamodb", "+ID", "rd_none", "+ID", "rd_roads")));
        assertEquals("rd_roads", reader.read(session.createFeature()).getFeatureType());
        reader.close();
    }

    /** GET with the whole key, QUERY with the hash key of a hash-range table, SCAN on a non-key attribute. */
    @Test void joinModes() throws Exception {
        List<String> get = join("rd_roads", "fme_key_columns{0}=id", "fme_key_values{0}=2", "fme_select_columns{0}=name");
        assertEquals(List.of("feature rd_roads: name=High dynamodb_type=dynamodb_none"), get);
        // Road 1 has two trips, and both come back.
        List<String> query = join("rd_trips", "fme_key_columns{0}=road", "fme_key_values{0}=1");
        assertEquals(2, query.size(), query.toString());
        assertTrue(query.stream().allMatch(l -> l.contains("road=1")), query.toString());
        // who is not a key, so the lookup matches the one trip on road 2.
        List<String> scan = join("rd_trips", "fme_key_columns{0}=who", "fme_key_values{0}=cy");
        assertEquals(1, scan.size(), scan.toString());
        assertTrue(scan.get(0).contains("road=2"), scan.get(0));
    }

    /** A second join on the same reader picks its fetch mode again (GET with the new key). */
    @Test void secondJoinOnOneReader() throws Exception {
        // The constraint list holds two complete joins in sequence, differing only in key value;
        // read does not sort, so output stays in join order.
        List<String> one = List.of("fme_search_type=fme_db_join", "fme_feature_type{0}=rd_roads", "fme_key_columns{0}=id", "fme_select_columns{0}=name");
        List<String> cs = new ArrayList<>(one);
        cs.add("fme_key_values{0}=1");
        cs.addAll(one);
        cs.add("fme_key_values{0}=2");
        assertEquals(List.of("feature rd_roads: name=Main dynamodb_type=dynamodb_none", "feature rd_roads: name=High dynamodb_type=dynamodb_none"), read(MAP, cs));
    }

    /** A missing table is skipped in the schema and ends a read; a missing region or no credentials stop open. */
    @Test void errorPaths() throws Exception {
        assertEquals(List.of("schema rd_roads: fme_geometry{0}=dynamodb_none id=number name=string tags=string_set"),
            read(MAP, List.of(), "+ID", "rd_none", "+ID", "rd_roads"));
        assertEquals(List.of(), join("rd_none"));
        // Without the region line, the error names the missing keyword suffix '_REGION'.
        Exception e = assertThrows(Exception.class, () -> read(MAP.replace("DYNAMODB_REGION US_EAST_1", ""), List.of()));
        assertTrue(e.getMessage().endsWith("'_REGION'"), e.getMessage());
        // Region only, with neither access key nor secret.
        e = assertThrows(Exception.class, () -> read("DYNAMODB_REGION US_EAST_1\n", List.of()));
        assertEquals(DynamoDBPriv.kMsgNoCredentials, e.getMessage());
    }
}
