package COM.elrolix.fme;

import COM.elrolix.fme.pluginbuilder.PluginHost;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/** Runs a plug-in through the host example; reads tables back through plain JDBC. */
public class HostRun {
    /** A service's settings: the environment variable VARIABLE (set by .ci/run), else what the stub SCRIPT prints. */
    public static String service(String variable, String script) throws Exception {
        String s = System.getenv(variable);
        if (s != null) return s;
        Process p = new ProcessBuilder(script).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        s = new String(p.getInputStream().readAllBytes()).trim();
        if (p.waitFor() != 0) throw new IllegalStateException(script + " failed");
        return s;
    }

    /** PostgreSQL's URL: FME_TEST_PG_URL, else the one stubs/start-postgres starts. */
    static String pgUrl() throws Exception {
        return service("FME_TEST_PG_URL", "stubs/start-postgres");
    }

    /** Runs CLASS KEYWORD MAPPING ARGS... with its output to out, the mapping file given as text (written in dir). */
    public static void host(PrintStream out, Path dir, String cls, String keyword, String mapping, String... args) throws Exception {
        Path m = Files.writeString(Files.createTempFile(dir, "map", ".txt"), mapping);
        List<String> a = new ArrayList<>(List.of(cls, keyword, m.toString()));
        a.addAll(List.of(args));
        PluginHost.run(out, a.toArray(new String[0]));
    }

    /** The host's output lines for CLASS KEYWORD MAPPING ARGS..., the mapping file given as text. */
    public static List<String> host(Path dir, String cls, String keyword, String mapping, String... args) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        host(new PrintStream(b, true), dir, cls, keyword, mapping, args);
        return b.toString().lines().toList();
    }

    /** Runs statements; the rows of the last, each as its values joined by '|'. */
    static List<String> sql(String url, String... statements) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
            for (String q : statements) {
                if (!s.execute(q)) continue;
                rows.clear();
                ResultSet r = s.getResultSet();
                while (r.next()) {
                    StringBuilder row = new StringBuilder();
                    for (int i = 1; i <= r.getMetaData().getColumnCount(); i++) row.append(i > 1 ? "|" : "").append(r.getString(i));
                    rows.add(row.toString());
                }
            }
        }
        return rows;
    }
}
