package COM.elrolix.fme.factory;

import COM.elrolix.fme.HostRun;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

/** Runs a factory of this package through the host example, the mapping file given as text. */
class FactoryHost {
    static final Path TMP = Path.of(System.getProperty("java.io.tmpdir"));

    static void run(PrintStream out, String factory, String mapping, String... args) throws Exception {
        HostRun.host(out, TMP, "COM.elrolix.fme.factory." + factory, factory, mapping, args);
    }

    /** The host's output lines. */
    static List<String> run(String factory, String mapping, String... args) throws Exception {
        return HostRun.host(TMP, "COM.elrolix.fme.factory." + factory, factory, mapping, args);
    }

    /** Waits up to 10 s until b holds n lines of a factory run on another thread. */
    static void waitForLines(ByteArrayOutputStream b, int n) throws InterruptedException {
        for (int i = 0; i < 100 && b.toString().lines().count() < n; i++) Thread.sleep(100);
    }
}
