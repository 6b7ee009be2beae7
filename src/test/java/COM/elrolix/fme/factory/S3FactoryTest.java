/*
 * Runs S3Factory through FactoryHost against an S3-compatible endpoint located by HostRun.service.
 * The setup publishes the endpoint as the s3standin.endpoint system property and creates a fresh
 * bucket with a plain HTTP PUT. The s3 helper supplies fixed credentials, takes the bucket, key
 * and data from the feature attributes b, k and body, and appends each test's mode clauses. Output
 * lines are tagged OUTPUT, INITIATOR or REJECTED. The steps in putGetListDelete share objects in
 * the bucket and depend on their order.
 */
package COM.elrolix.fme.factory;

import static org.junit.jupiter.api.Assertions.*;

import COM.elrolix.fme.HostRun;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** S3Factory against S3Proxy (stubs/start-s3proxy), reached through s3standin.S3EndpointHandler. */
class S3FactoryTest {
    /**
     * The nanoTime suffix gives each run its own bucket, so objects from earlier runs cannot
     * affect the listings.
     */
    static String bucket = "fme-" + System.nanoTime();

    @BeforeAll
    static void s3Proxy() throws Exception {
        String endpoint = HostRun.service("FME_TEST_S3_ENDPOINT", "stubs/start-s3proxy");
        System.setProperty("s3standin.endpoint", endpoint);
        // The response body is discarded and its status is not checked.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(endpoint + "/" + bucket))
            .PUT(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.discarding());
    }

    static List<String> s3(String clauses, String... args) throws Exception {
        // @Value(x) takes the clause's value from feature attribute x. S3_INITIATOR_ATTRIBUTE n
        // names the attribute that carries a count on the INITIATOR line.
        return FactoryHost.run("S3Factory", "S3_ACCESS_KEY_ID local\nS3_SECRET_ACCESS_KEY local\nS3_BUCKET_NAME @Value(b)\n"
            + "S3_OBJECT_KEY @Value(k)\nS3_DATA @Value(body)\nS3_INCLUDE_SUBFOLDERS NO\nS3_INITIATOR_ATTRIBUTE n\n" + clauses, args);
    }

    @Test
    void putGetListDelete() throws Exception {
        String b = "b=" + bucket;
        assertEquals(List.of("OUTPUT doc: " + b + " k=d/a.txt body=hello _s3_object_uri=https://s3.amazonaws.com/" + bucket + "/d/a.txt"),
            s3("S3_MODE S3_PUT", "-f", "doc " + b + " k=d/a.txt body=hello"));
        s3("S3_MODE S3_PUT", "-f", "doc " + b + " k=d/e/b.txt body=x");
        assertEquals(List.of("OUTPUT doc: " + b + " k=d/a.txt _s3_object_contents=hello"), s3("S3_MODE S3_GET", "-f", "doc " + b + " k=d/a.txt"));
        // With subfolders excluded, the listing of d holds only d/a.txt and not d/e/b.txt, so n=1.
        assertEquals(List.of("OUTPUT : fme_type=fme_no_geom _s3_object_contents=d/a.txt", "INITIATOR ls: " + b + " k=d n=1"),
            s3("S3_MODE S3_OBJECT_LIST\nS3_OBJECT_TYPE FOLDER", "-f", "ls " + b + " k=d"));
        assertEquals(List.of("OUTPUT rm: " + b + " k=d/a.txt _s3_object_contents=1"), s3("S3_MODE S3_DELETE\nS3_OBJECT_TYPE FILE", "-f", "rm " + b + " k=d/a.txt"));
        // Deleting folder d also removes d/e/b.txt, so the bucket listing that follows has n=0.
        assertEquals(List.of("OUTPUT rm: " + b + " k=d _s3_object_contents=1"), s3("S3_MODE S3_DELETE\nS3_OBJECT_TYPE FOLDER", "-f", "rm " + b + " k=d"));
        assertEquals(List.of("INITIATOR ls: " + b + " n=0"), s3("S3_MODE S3_OBJECT_LIST\nS3_OBJECT_TYPE BUCKET", "-f", "ls " + b));
    }

    @Test
    void rejectsFeaturesAndChecksClauses() throws Exception {
        // The first feature has no bucket, the second names a key that does not exist, and the
        // third has a key ending in '/'.
        List<String> out = s3("S3_MODE S3_GET", "-f", "doc k=a", "-f", "doc b=" + bucket + " k=missing", "-f", "doc b=" + bucket + " k=d/");
        assertEquals("REJECTED doc: k=a _s3_error=S3Factory: Bucket not specified", out.get(0));
        assertTrue(out.get(1).startsWith("REJECTED doc: b=" + bucket + " k=missing _s3_error="), out.get(1));
        assertTrue(s3("S3_MODE S3_DELETE\nS3_OBJECT_TYPE FILE", "-f", "rm b=" + bucket + " k=d/").get(0).endsWith("Select the 'Folder' option to delete a folder."));
        assertEquals("S3Factory: Unknown S3 mode 'S3_MOVE'", assertThrows(Exception.class, () -> s3("S3_MODE S3_MOVE")).getMessage());
        // A mode clause with two modes throws.
        assertThrows(Exception.class, () -> s3("S3_MODE S3_GET S3_PUT"));
        // Giving both S3_DATA and S3_DATA_FILE for one PUT throws.
        assertThrows(Exception.class, () -> s3("S3_MODE S3_PUT\nS3_DATA_FILE @Value(f)", "-f", "doc b=" + bucket + " k=x body=y f=/tmp/z"));
    }

    @Test
    void rejectsPutWithoutDataAndTakesKeysLiterally() throws Exception {
        // Without S3_DATA or S3_DATA_FILE, the PUT feature is rejected instead of failing the run.
        assertEquals(List.of("REJECTED doc: _s3_error=S3Factory: No upload data source specified"), FactoryHost.run("S3Factory",
            "S3_ACCESS_KEY_ID local\nS3_SECRET_ACCESS_KEY local\nS3_BUCKET_NAME " + bucket + "\nS3_OBJECT_KEY x\nS3_MODE S3_PUT", "-f", "doc"));
        // The key no$such is used literally. Deleting an object that is not there outputs count 0.
        assertEquals(List.of("OUTPUT rm: b=" + bucket + " k=no$such _s3_object_contents=0"),
            s3("S3_MODE S3_DELETE\nS3_OBJECT_TYPE FILE", "-f", "rm b=" + bucket + " k=no$such"));
    }
}
