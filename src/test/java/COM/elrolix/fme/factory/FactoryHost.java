package COM.elrolix.fme.factory;

import COM.elrolix.fme.pluginbuilder.PluginHost;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Runs a factory of this package through the host example, the mapping file given as text. */
class FactoryHost {
    static void run(PrintStream out, String factory, String mapping, String... args) throws Exception {
        Path m = Files.writeString(Files.createTempFile("factory", ".map"), mapping);
        List<String> a = new ArrayList<>(List.of("COM.elrolix.fme.factory." + factory, factory, m.toString()));
        a.addAll(List.of(args));
        PluginHost.run(out, a.toArray(new String[0]));
    }

    /** The host's output lines. */
    static List<String> run(String factory, String mapping, String... args) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        run(new PrintStream(b, true), factory, mapping, args);
        return b.toString().lines().toList();
    }
}
