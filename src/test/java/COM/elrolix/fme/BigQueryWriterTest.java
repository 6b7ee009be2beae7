/*
 * Writes features through BigQueryWriter, hosted with the reader test's mapping, then reads them
 * back through BigQueryReader. The read uses fme_where=id > 3, so only rows written here show up
 * and the seed rows 1 to 3 stay out. Each test starts its own server through
 * BigQueryReaderTest.start and stops it in finally. The second test also collects the messages
 * held by the session's log file.
 */
package COM.elrolix.fme;

import static COM.elrolix.fme.HostRun.host;
import static org.junit.jupiter.api.Assertions.*;

import COM.elrolix.fmeobjects.FMEObjects;
import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMESession;
import COM.elrolix.fmeobjects.IFMEStringArray;
import bigquerystandin.BigQueryServer;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** BigQueryWriter through the host example, read back through BigQueryReader, against the stand-in server. */
class BigQueryWriterTest {
    @TempDir Path dir;

    List<String> write(String... args) throws Exception {
        return host(dir, "COM.elrolix.fme.BigQueryWriter", "GOOGLEBIGQUERY", BigQueryReaderTest.MAP, args);
    }

    List<String> read(String... types) throws Exception {
        List<String> out = new java.util.ArrayList<>();
        for (String t : types)
            out.addAll(host(dir, "COM.elrolix.fme.BigQueryReader", "GOOGLEBIGQUERY", BigQueryReaderTest.MAP,
                "-c", "fme_search_type=fme_all_features", "-c", "fme_feature_type{0}=" + t, "-c", "fme_where=id > 3", "bq"));
        return out;
    }

    /** A table named in full and one in the billing project; nulls and fme_ attributes left out, a list repeated; an aborted write sends nothing. */
    @Test void writesFeaturesTheReaderReadsBack() throws Exception {
        // table is chained on the server that start returns, adding bill:roads.tagged with a
        // REPEATED string column for list attributes.
        BigQueryServer server = BigQueryReaderTest.start().table("bill:roads.tagged", new String[] {"id:INTEGER", "tags:STRING:REPEATED"});
        try {
            // With -abort the single feature is not sent, so id 8 never appears in the later read.
            assertEquals(List.of("aborted after 1 features"), write("-abort", "-f", "demo.roads.main id=8", "bq"));
            // roads.tagged names no project, so it lands in the billing project bill; tags{1}
            // given before tags{0} still reads back in index order.
            assertEquals(List.of("wrote 2 features"), write("-f", "demo.roads.main id=4 name=New len=<null> fme_geometry=fme_none",
                "-f", "roads.tagged id=5 tags{1}=b tags{0}=a", "bq"));
            assertEquals(List.of("feature demo.roads.main: id=4 name=New len=<null> googlebigquery_type=googlebigquery_none",
                "feature bill.roads.tagged: id=5 tags{0}=a tags{1}=b googlebigquery_type=googlebigquery_none"),
                read("demo.roads.main", "bill.roads.tagged"));
        } finally {
            server.stop();
        }
    }

    /** A row the service rejects is logged with its reason and the good one kept; an unknown table fails the write. */
    @Test void rejectedRowsAreLoggedAndFailedRequestsThrow() throws Exception {
        BigQueryServer server = BigQueryReaderTest.start();
        IFMESession session = FMEObjects.createSession();
        IFMELogFile log = session.logFile();
        IFMEStringArray held = session.createStringArray();
        log.holdMessages(true);
        try {
            // id=x cannot convert to INTEGER, so that row is rejected while the write goes on and
            // keeps id 6.
            write("-f", "demo.roads.main id=x", "-f", "demo.roads.main id=6", "bq");
            log.getHeldMessages(held);
            // The last held message, prefixed 1|, carries the rejected row and the service's
            // reason.
            assertEquals("1|Google BigQuery: Row {id=x} rejected by table demo:roads.main: invalid: Cannot convert value to integer: x",
                held.getElement(held.entries() - 1));
            assertEquals(List.of("feature demo.roads.main: id=6 name=<null> len=<null> googlebigquery_type=googlebigquery_none"),
                read("demo.roads.main"));
            Exception e = assertThrows(Exception.class, () -> write("-f", "demo.roads.none id=7", "bq"));
            assertEquals("Google BigQuery: Unable to insert rows into table demo:roads.none", e.getMessage());
            assertTrue(e.getCause().getMessage().startsWith("404"), e.getCause().getMessage());
        } finally {
            // Stops holding messages so later logging is not kept back.
            log.holdMessages(false);
            server.stop();
        }
    }
}
