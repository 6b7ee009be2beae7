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
class HostRun {
    /** PostgreSQL's URL: FME_TEST_PG_URL (set by .ci/run), else the one stubs/start-postgres starts. */
    static String pgUrl() throws Exception {
        String url = System.getenv("FME_TEST_PG_URL");
        if (url != null) return url;
        Process p = new ProcessBuilder("stubs/start-postgres").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        url = new String(p.getInputStream().readAllBytes()).trim();
        if (p.waitFor() != 0) throw new IllegalStateException("stubs/start-postgres failed");
        return url;
    }

    /** The host's output lines for CLASS KEYWORD MAPPING ARGS..., the mapping file given as text. */
    static List<String> host(Path dir, String cls, String keyword, String mapping, String... args) throws Exception {
        Path m = Files.writeString(Files.createTempFile(dir, "map", ".txt"), mapping);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        List<String> a = new ArrayList<>(List.of(cls, keyword, m.toString()));
        a.addAll(List.of(args));
        PluginHost.run(new PrintStream(b, true), a.toArray(new String[0]));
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
