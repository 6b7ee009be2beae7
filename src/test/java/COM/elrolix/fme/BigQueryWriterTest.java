package COM.elrolix.fme;

import static COM.elrolix.fme.HostRun.host;
import static org.junit.jupiter.api.Assertions.*;

import bigquerystandin.BigQueryServer;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** BigQueryWriter's methods are empty: driven like any writer, it takes the features and sends nothing. */
class BigQueryWriterTest {
    @TempDir Path dir;

    @Test void writesNothing() throws Exception {
        BigQueryServer server = BigQueryReaderTest.start();
        try {
            assertEquals(List.of("wrote 2 features"), host(dir, "COM.elrolix.fme.BigQueryWriter", "GOOGLEBIGQUERY",
                BigQueryReaderTest.MAP, "-f", "demo.roads.main id=4 name=New", "-f", "demo.roads.main id=5", "bq", "demo.roads.main"));
            assertEquals(List.of(), server.calls_);
        } finally {
            server.stop();
        }
    }
}
