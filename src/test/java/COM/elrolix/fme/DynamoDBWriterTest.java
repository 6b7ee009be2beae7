/*
 * Runs DynamoDBWriter through host with the reader test's MAP. Each feature is passed as a -f
 * line, followed by the dynamodb dataset, the table name and parameters given as name-value pairs.
 * An attribute's value is its type with an optional key role, such as number,hash. Results are
 * checked directly with the SDK client from DynamoDBReaderTest.dynalite, through scans and
 * getItem.
 */
package COM.elrolix.fme;

import static COM.elrolix.fme.DynamoDBReaderTest.MAP;
import static COM.elrolix.fme.HostRun.host;
import static org.junit.jupiter.api.Assertions.*;

import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.*;
import com.amazonaws.services.dynamodbv2.util.TableUtils;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** DynamoDBWriter's jobs through the host example, against dynalite; items are read back with the SDK. */
class DynamoDBWriterTest {
    static AmazonDynamoDBClient db;
    @TempDir static Path dir;

    @BeforeAll static void start() throws Exception { db = DynamoDBReaderTest.dynalite(); }

    @AfterAll static void regions() { DynamoDBReaderTest.regions(); }

    /** Writes features ("TYPE NAME=VALUE ...") to TABLE with the given parameters (name value ...). */
    static List<String> write(List<String> features, String table, String... params) throws Exception {
        List<String> a = new ArrayList<>();
        for (String f : features) a.addAll(List.of("-f", f));
        a.addAll(List.of("dynamodb", table));
        a.addAll(List.of(params));
        return host(dir, "COM.elrolix.fme.DynamoDBWriter", "DYNAMODB", MAP, a.toArray(new String[0]));
    }

    /**
     * Features wr_roads id=i name=roadi for i from `from` to `to` inclusive, e.g. roads(1, 3)
     * gives three lines.
     */
    static List<String> roads(int from, int to) {
        return IntStream.rangeClosed(from, to).mapToObj(i -> "wr_roads id=" + i + " name=road" + i).toList();
    }

    static Map<String, AttributeValue> item(String table, String id) {
        // getItem yields null when no item has that numeric id, which the assertNull checks rely
        // on.
        return db.getItem(table, Map.of("id", new AttributeValue().withN(id))).getItem();
    }

    @Test void dropCreatePutAndDeleteInBatches() throws Exception {
        // Creates wr_roads if absent and seeds item 99, which dropping the table must remove.
        TableUtils.createTableIfNotExists(db, new CreateTableRequest(List.of(new AttributeDefinition("id", "N")), "wr_roads",
            List.of(new KeySchemaElement("id", KeyType.HASH)), new ProvisionedThroughput(5L, 5L)));
        TableUtils.waitUntilActive(db, "wr_roads");
        db.putItem("wr_roads", Map.of("id", new AttributeValue().withN("99")));
        // dynamodb_drop_table yes recreates the table, so the scan counts exactly the 30 written
        // items.
        assertEquals(List.of("wrote 30 features"), write(roads(1, 30), "wr_roads", "id", "number,hash", "name", "string", "dynamodb_drop_table", "yes"));
        assertEquals(30, db.scan(new ScanRequest("wr_roads")).getCount());
        assertNull(item("wr_roads", "99"));
        assertEquals("road7", item("wr_roads", "7").get("name").getS());
        // Deleting ids 1 to 26 leaves 27 to 30, four items; both 26 and 30 exceed the 25 items a
        // DynamoDB batch write accepts.
        write(roads(1, 26), "wr_roads", "id", "number,hash", "name", "string", "dynamodb_mode", "DELETE");
        assertEquals(4, db.scan(new ScanRequest("wr_roads")).getCount());
        assertNotNull(item("wr_roads", "27"));
    }

    /** A table past ListTables' first page is found, not created again. */
    @Test void existingTablePastFirstPage() throws Exception {
        // Makes sure wr_roads exists before the filler tables push it past the first ListTables
        // page.
        write(roads(1, 1), "wr_roads", "id", "number,hash", "name", "string");
        DynamoDBReaderTest.firstPage(db, true);
        try {
            // Success shows the writer found the existing table rather than trying to create it
            // again.
            assertEquals(List.of("wrote 1 features"), write(roads(2, 2), "wr_roads", "id", "number,hash", "name", "string"));
        } finally {
            DynamoDBReaderTest.firstPage(db, false);
        }
    }

    /** Declared types first, content detection when the declared one fails; undeclared and empty values are left out. */
    @Test void valueConversions() throws Exception {
        // n=x is not a number, so it is stored as a string; s=12 stays a string as declared; e is
        // empty and other undeclared, so both are left out.
        write(List.of("wr_vals id=7 n=x s=12 e= tags={tags:[a,b]} nums={nums:[1,2.5]} other=1"),
            "wr_vals", "id", "number,hash", "n", "number", "s", "string", "e", "string", "tags", "string_set", "nums", "number_set");
        Map<String, AttributeValue> it = db.scan(new ScanRequest("wr_vals")).getItems().get(0);
        assertEquals("7", it.get("id").getN());
        assertEquals("x", it.get("n").getS());
        assertEquals("12", it.get("s").getS());
        assertEquals(List.of("a", "b"), it.get("tags").getSS());
        assertEquals(List.of("1", "2.5"), it.get("nums").getNS());
        assertFalse(it.containsKey("e") || it.containsKey("other"), it.toString());
    }

    /** UPDATE is refused; fme_db_operation switches PUT/DELETE only in DELETE mode and must be one of them. */
    @Test void operationChecks() throws Exception {
        // Declarations reused by the DELETE-mode writes below.
        String[] schema = {"id", "number,hash", "name", "string"};
        Exception e = assertThrows(Exception.class, () -> write(roads(1, 1), "wr_ops", "id", "number,hash", "dynamodb_mode", "UPDATE"));
        assertEquals(DynamoDBPriv.kMsgUpdateNotSupported, e.getMessage());
        List<String> put = new ArrayList<>(List.of(schema));
        put.addAll(List.of("dynamodb_mode", "DELETE"));
        // In DELETE mode, fme_db_operation PUT in either letter case stores the item, so both ids
        // are written.
        write(List.of("wr_ops id=1 name=a fme_db_operation=PUT", "wr_ops id=2 name=b fme_db_operation=put"), "wr_ops", put.toArray(new String[0]));
        assertEquals(2, db.scan(new ScanRequest("wr_ops")).getCount());
        // Without dynamodb_mode the writer uses MAP's PUT mode, so fme_db_operation=DELETE is
        // ignored and item 1 stays.
        write(List.of("wr_ops id=1 name=a fme_db_operation=DELETE"), "wr_ops", schema);
        assertNotNull(item("wr_ops", "1"));
        // UPSERT is neither PUT nor DELETE.
        e = assertThrows(Exception.class, () -> write(List.of("wr_ops id=1 fme_db_operation=UPSERT"), "wr_ops", put.toArray(new String[0])));
        assertEquals(DynamoDBPriv.kMsgUnsupportedDBOperation, e.getMessage());
    }

    /** Key declarations and capacities are checked at open; a table is only created with a scalar hash key. */
    @Test void declarationErrors() {
        List<String> f = roads(1, 1);
        Exception e = assertThrows(Exception.class, () -> write(f, "wr_bad", "id", "number,hash", "name", "string,hash"));
        assertEquals(DynamoDBPriv.kMsgDuplicateHashKeyDeclaration, e.getMessage());
        // sort is refused as a key role and quoted in the message.
        e = assertThrows(Exception.class, () -> write(f, "wr_bad", "id", "number,sort"));
        assertTrue(e.getMessage().contains("'sort'"), e.getMessage());
        e = assertThrows(Exception.class, () -> write(f, "wr_bad", "dynamodb_read_capacity", "0"));
        assertEquals("DynamoDB: Cannot use read capacity 0", e.getMessage());
        // With no hash role declared, there is no hash key to create the table with.
        e = assertThrows(Exception.class, () -> write(f, "wr_bad", "id", "number"));
        assertEquals(DynamoDBPriv.kMsgNoHashKeyProvided, e.getMessage());
        // A set type cannot serve as the hash key.
        e = assertThrows(Exception.class, () -> write(List.of("wr_bad id={id:[1]}"), "wr_bad", "id", "number_set,hash"));
        assertTrue(e.getMessage().contains("'id' with type 'number_set'"), e.getMessage());
        // None of these failed writes created wr_bad.
        assertFalse(db.listTables().getTableNames().contains("wr_bad"));
    }
}
