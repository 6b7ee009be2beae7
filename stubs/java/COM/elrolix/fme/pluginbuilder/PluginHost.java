// Stands in for the engine's part in running a format plug-in: creates the session, log file and
// coordinate system manager through the project's classes (engine stand-in), stores the mapping file
// (keyword lines with add, DEF lines with addDefLine, the keyword prefix with addKeyword), constructs the
// plug-in with the constructor it has and drives it, printing what comes out. A reader: open,
// readSchema until null, setConstraints (when -c is given) and read until null for each set of -c (a name
// the current set already has starts the next set, a new query on the same reader), close. A writer: open,
// write each input feature, commitTransaction and close (or abort with -abort). A factory (constructed with an
// FMEFactoryBridge, see EngineStandIn): initialize, processClause for each line of a keyword it declared (a line of a
// value keyword is its clause, evaluated per feature), process each input feature, close (or abort); output is printed
// with its tag.
// Start: stubs/run COM.elrolix.fme.pluginbuilder.PluginHost CLASS KEYWORD MAPPING_FILE
//          [-c NAME=VALUE]... [-f 'TYPE NAME=VALUE ...']... [-abort] DATASET [PARAM]...
// Mapping file and -f lines are split at blanks; "double quotes" keep blanks; a value <null> is a null.
package COM.elrolix.fme.pluginbuilder;

import COM.elrolix.fmeobjects.FMEObjects;
import COM.elrolix.fmeobjects.IFMECoordSysManager;
import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMESession;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PluginHost {
    final IFMESession session_;
    final FMEMappingFile mappingFile_ = new FMEMappingFile();
    /** What the plug-in's constructor may ask for, by parameter type. */
    final Map<Class<?>, Object> parts_ = new LinkedHashMap<>();
    final PrintStream out_;

    public PluginHost(PrintStream out, String typeName) throws Exception {
        out_ = out;
        session_ = FMEObjects.createSession();
        session_.init(session_.createStringArray());
        parts_.put(String.class, typeName);
        parts_.put(IFMEMappingFile.class, mappingFile_);
        parts_.put(IFMELogFile.class, session_.logFile());
        parts_.put(IFMECoordSysManager.class, session_.coordSysManager());
        parts_.put(IFMESession.class, session_);
        parts_.put(IFMEFactoryBridge.class, new FMEFactoryBridge(0));
    }

    public static void main(String[] args) throws Exception {
        run(System.out, args);
        System.exit(0); // as the engine ends: plug-ins may leave worker threads (an S3 transfer pool, Netty's)
    }

    public static void run(PrintStream out, String... args) throws Exception {
        PluginHost host = new PluginHost(out, args[1]);
        host.mappingFile_.addKeyword(args[1]);
        for (String line : Files.readAllLines(Path.of(args[2]))) host.mapping(line);
        List<IFMEFeature> constraints = new ArrayList<>();
        List<IFMEFeature> input = new ArrayList<>();
        boolean abort = false;
        int i = 3;
        for (; i < args.length && args[i].startsWith("-"); i++) {
            if (args[i].equals("-abort")) abort = true;
            else if (args[i].equals("-f")) input.add(host.feature(tokens(args[++i])));
            else if (args[i].equals("-c")) {
                String[] nv = args[++i].split("=", 2);
                if (constraints.isEmpty() || constraints.get(constraints.size() - 1).attributeExists(nv[0])) constraints.add(host.session_.createFeature());
                constraints.get(constraints.size() - 1).setStringAttribute(nv[0], nv[1]);
            }
        }
        ArrayList<String> params = new ArrayList<>(List.of(args).subList(i, args.length));
        Object plugin = host.create(args[0]);
        if (plugin instanceof IFMEReader r) host.read(r, params, constraints);
        else if (plugin instanceof IFMEFactory f) host.factory(f, input, abort);
        else host.write((IFMEWriter) plugin, params, input, abort);
    }

    /** One mapping-file line: a DEF line (first token ends with _DEF) or a keyword line. */
    public void mapping(String line) {
        ArrayList<String> t = tokens(line);
        if (t.isEmpty() || t.get(0).startsWith("#")) return;
        if (t.get(0).endsWith("_DEF")) mappingFile_.addDefLine(t);
        else mappingFile_.add(t);
    }

    /** Constructs the plug-in with the first constructor whose parameters the host can all give. */
    public Object create(String className) throws Exception {
        for (Constructor<?> c : Class.forName(className).getDeclaredConstructors()) {
            c.setAccessible(true);
            Object[] a = new Object[c.getParameterCount()];
            for (int i = 0; i < a.length; i++) a[i] = parts_.get(c.getParameterTypes()[i]);
            if (!java.util.Arrays.asList(a).contains(null)) return c.newInstance(a);
        }
        throw new IllegalArgumentException(className + " has no constructor the host can call");
    }

    public void read(IFMEReader reader, ArrayList<String> params, List<IFMEFeature> constraints) throws Exception {
        reader.open(params);
        for (IFMEFeature f; (f = reader.readSchema(session_.createFeature())) != null; ) print("schema", f);
        for (int q = 0; q < Math.max(1, constraints.size()); q++) {
            if (q < constraints.size()) reader.setConstraints(constraints.get(q));
            for (IFMEFeature f; (f = reader.read(session_.createFeature())) != null; ) print("feature", f);
        }
        reader.close();
    }

    public void write(IFMEWriter writer, ArrayList<String> params, List<IFMEFeature> input, boolean abort) throws Exception {
        writer.open(params);
        for (IFMEFeature f : input) writer.write(f);
        if (abort) {
            writer.abort();
            out_.println("aborted after " + input.size() + " features");
            return;
        }
        writer.commitTransaction();
        writer.close();
        out_.println("wrote " + input.size() + " features");
    }

    public void factory(IFMEFactory factory, List<IFMEFeature> input, boolean abort) throws Exception {
        EngineStandIn.Factory e = EngineStandIn.of((IFMEFactoryBridge) parts_.get(IFMEFactoryBridge.class));
        e.sink = this::print;
        factory.initialize(mappingFile_, session_.logFile(), session_.coordSysManager(), session_);
        for (Iterator<ArrayList<String>> it = mappingFile_.elements(); it.hasNext(); ) {
            ArrayList<String> t = it.next();
            if (e.valueKeywords.contains(t.get(0))) e.clauses.put(t.get(0), String.join(" ", t.subList(1, t.size())));
            else if (e.keywords.contains(t.get(0))) factory.processClause(t);
        }
        for (IFMEFeature f : input) factory.process(f, "INPUT");
        if (abort) factory.abort();
        else factory.close();
    }

    /** TYPE NAME=VALUE ...: a feature of that type with string attributes (<null> gives a null). */
    public IFMEFeature feature(List<String> t) {
        IFMEFeature f = session_.createFeature();
        f.setFeatureType(t.get(0));
        for (String nv : t.subList(1, t.size())) {
            String[] p = nv.split("=", 2);
            if (p[1].equals("<null>")) f.setAttributeNullWithType(p[0], IFMEFeature.FME_ATTR_STRING);
            else f.setStringAttribute(p[0], p[1]);
        }
        return f;
    }

    public void print(String what, IFMEFeature f) throws Exception {
        StringBuilder b = new StringBuilder(what + " " + f.getFeatureType() + ":");
        ArrayList<String> names = new ArrayList<>();
        f.getAllAttributeNames(names);
        for (String n : names)
            b.append(' ').append(n).append('=').append(f.getAttributeNullMissingAndType(n).isMissingOrNull() ? "<null>" : f.getStringAttribute(n));
        out_.println(b);
    }

    static ArrayList<String> tokens(String line) {
        ArrayList<String> t = new ArrayList<>();
        Matcher m = Pattern.compile("(?:\"[^\"]*\"|[^\\s\"])+").matcher(line);
        while (m.find()) t.add(m.group().replace("\"", ""));
        return t;
    }
}
