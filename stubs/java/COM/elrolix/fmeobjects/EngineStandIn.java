// Stands in for the engine's native library fmeobj_java: answers the natives of COM.elrolix.fmeobjects
// that the jobs reach (called through standin.Natives), from what the job handed it earlier. Peers live in
// a handle table; values set are the values got; a writer's dataset is plain JSON lines its reader reads
// back; a pipeline or transformer hands features on; licence queries always refuse. What needs the
// real engine's computation is answered plainly (a reprojection to the same system keeps coordinates).
package COM.elrolix.fmeobjects;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.*;
import org.json.JSONArray;
import org.json.JSONObject;
import standin.Natives;

public class EngineStandIn {
    static final Map<Long, Object> peers = new HashMap<>();
    static long next_ = 1;
    /**
     * Entries live only in this static map and are lost when the JVM ends, while the native
     * persistent cache keeps its properties across runs.
     */
    static final Map<String, String> cache_ = new LinkedHashMap<>();
    static final Map<String, List<Feat>> indexes_ = new HashMap<>();
    /**
     * Only this one transformer name is offered, at version 1 (see isTransformerAvailable and
     * getVersion), whereas the native library lists every transformer installed with the engine.
     */
    static final List<String> TRANSFORMERS = List.of("FeatureHolder");
    static String lastError_ = "";
    static final Map<String, String> PARSABLE = Map.ofEntries(Map.entry("space", " "), Map.entry("comma", ","),
        Map.entry("lt", "<"), Map.entry("gt", ">"), Map.entry("amp", "&"), Map.entry("quote", "\""), Map.entry("apos", "'"),
        Map.entry("backslash", "\\"), Map.entry("solidus", "/"), Map.entry("openparen", "("), Map.entry("closeparen", ")"),
        Map.entry("opencurly", "{"), Map.entry("closecurly", "}"), Map.entry("openbracket", "["), Map.entry("closebracket", "]"),
        Map.entry("semicolon", ";"), Map.entry("at", "@"), Map.entry("dollar", "$"), Map.entry("lf", "\n"), Map.entry("cr", "\r"),
        Map.entry("tab", "\t"));

    static class Null { final int type; Null(int t) { type = t; } }
    static class Bin { final byte[] b; Bin(byte[] b) { this.b = b; } }

    /** A feature: type, attributes (Null for nulls, Bin for binary), coordinates, coordinate system, geometry. */
    static class Feat {
        String type = "", cs = "";
        int dim = IFMEFeature.FME_TWO_D, gtype = 0;
        Map<String, Object> attrs = new LinkedHashMap<>();
        List<double[]> coords = new ArrayList<>();
        long geom = 0;

        Feat copyInto(Feat d) {
            d.type = type; d.cs = cs; d.dim = dim; d.gtype = gtype;
            d.attrs = new LinkedHashMap<>(attrs);
            d.coords = new ArrayList<>();
            for (double[] c : coords) d.coords.add(c.clone());
            d.geom = geom == 0 ? 0 : GeometryStandIn.copy(geom);
            return d;
        }
        double[] box() { return EngineStandIn.box(coords); }
    }

    static class Log { String file; boolean hold, silent; List<String> held = new ArrayList<>(); }
    static class Io { String format, dataset; boolean txn; List<Feat> feats = new ArrayList<>(), schema = new ArrayList<>(),
        pending = new ArrayList<>(); int pos, schemaPos; Feat constraint; }
    static class Pipe { Deque<Feat> out = new ArrayDeque<>(); List<List<String>> factories = new ArrayList<>(); }
    static class Xf { String name, id = "", outType; }
    static class Index { String name; List<Feat> feats; Deque<Feat> found = new ArrayDeque<>(); }
    static class Repro { String src = "", dst = ""; }

    // ---- the handle table and the wrappers' fields ----
    static long put(Object peer) { peers.put(next_, peer); return next_++; }
    static Field field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
            try { Field f = c.getDeclaredField(name); f.setAccessible(true); return f; } catch (NoSuchFieldException e) { }
        throw new IllegalStateException(o.getClass() + " has no " + name);
    }
    static Object get(Object o, String name) {
        try { return field(o, name).get(o); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }
    static void set(Object o, String name, Object v) {
        try { field(o, name).set(o, v); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }
    static long h(Object o) { return (Long) get(o, "nativeHandle_"); }
    @SuppressWarnings("unchecked")
    static <T> T peer(Object o) { return (T) peers.get(o instanceof Long l ? l : h(o)); }
    static Feat ft(Object f) { return peer(f); }
    static List<String> sa(Object a) { return peer(a); }
    static Object init(Object self, Object peer) { set(self, "nativeHandle_", put(peer)); return null; }
    static FMEException fail(String msg) { lastError_ = msg; return new FMEException(msg, 1, ""); }
    /** A feature the engine hands to Java: a wrapper through the session, appended to the vector's Java list. */
    static void handOn(Object vector, Feat f) throws Exception {
        FMESession s = GeometryStandIn.session(vector);
        long fh = put(f);
        List<Long> handles = peer(vector);
        handles.add(fh);
        Method m = FMEFeatureVector.class.getDeclaredMethod("appendNoNative", IFMEFeature.class);
        m.setAccessible(true);
        m.invoke(vector, s.createFeatureNoNative(fh));
    }

    public static Object call(Object self, Class<?> owner, String name, String desc, Object[] a) throws Exception {
        String k = owner.getSimpleName() + "." + name;
        if (k.startsWith("FMEFeature.")) return feature(self, name, desc, a);
        Object g = GeometryStandIn.call(self, owner, name, desc, a);
        if (g != Natives.UNANSWERED) return g;
        switch (k) {
            // session
            case "FMESession._jni_initialize": return init(self, new HashMap<String, String>());
            // Both calls ignore their arguments, so directives passed to them change nothing here,
            // unlike the native session, which applies them.
            case "FMESession.init": case "FMESession.configure": return null;
            case "FMESession.updateSettings": { Map<String, String> m = peer(self); m.put((String) a[0], (String) a[1]); return null; }
            case "FMESession.getSettings": { Map<String, String> m = peer(self); if (m.containsKey(a[0])) sa(a[1]).add(m.get(a[0])); return null; }
            // A fixed version string and build number are returned, where the native library
            // reports those of the installed engine.
            case "FMESession.fmeVersion": return "stand-in 1.0";
            case "FMESession.fmeBuildNumber": return 1;
            // The JVM's temporary directory is returned instead of the engine's installation
            // folder.
            case "FMESession.fmeHome": return System.getProperty("java.io.tmpdir");
            case "FMESession.getLastErrorMsg": return lastError_;
            case "FMESession.getLastErrorNum": return lastError_.isEmpty() ? 0 : 1;
            // The stack trace is always empty here, even after fail has set an error message.
            case "FMESession.getLastErrorStrackTrace": return "";
            case "FMESession.decodeFromFMEParsableText": {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("<(u[0-9a-fA-F]{4}|[a-z]+)>").matcher((String) a[0]);
                StringBuilder b = new StringBuilder();
                while (m.find()) {
                    String t = m.group(1), c = t.length() == 5 && t.startsWith("u") ? String.valueOf((char) Integer.parseInt(t.substring(1), 16)) : PARSABLE.get(t);
                    m.appendReplacement(b, java.util.regex.Matcher.quoteReplacement(c == null ? m.group() : c));
                }
                return m.appendTail(b).toString();
            }
            case "FMESession.getSchemaFeatures": {
                for (Feat f : readDataset((String) a[2]).schema) handOn(a[3], f);
                return null;
            }
            // string arrays
            case "FMEStringArray._jni_initialize": return init(self, new ArrayList<String>());
            case "FMEStringArray._jni_append": sa(self).add((String) a[0]); return null;
            case "FMEStringArray._jni_entries": return sa(self).size();
            case "FMEStringArray._jni_clear": sa(self).clear(); return null;
            case "FMEStringArray._jni_contains": return sa(self).contains(a[0]);
            case "FMEStringArray._jni_removeAll": { List<String> l = sa(self); int n = l.size(); l.removeAll(List.of(a[0])); return n - l.size(); }
            case "FMEStringArray._jni_appendTokenizeString": {
                StringTokenizer t = new StringTokenizer((String) a[0], (String) a[1]);
                while (t.hasMoreTokens()) sa(self).add(t.nextToken());
                return null;
            }
            case "FMEStringArray._jni_appendCSVString": { // quoted fields keep their delimiters, "" is one quote
                String t = (String) a[0], d = (String) a[1];
                StringBuilder b = new StringBuilder();
                boolean quoted = false;
                for (int i = 0; i < t.length(); i++) {
                    char c = t.charAt(i);
                    if (c == '"' && quoted && i + 1 < t.length() && t.charAt(i + 1) == '"') b.append(t.charAt(++i));
                    else if (c == '"') quoted = !quoted;
                    else if (!quoted && d.indexOf(c) >= 0) { sa(self).add(b.toString()); b.setLength(0); }
                    else b.append(c);
                }
                sa(self).add(b.toString());
                return null;
            }
            case "FMEStringArray._jni_getElement": case "FMEStringArray._jni_setElement": {
                List<String> l = sa(self);
                int i = (Integer) a[0];
                if (i < 0 || i >= l.size()) throw fail("string array index " + i + " out of range 0.." + (l.size() - 1));
                if (a.length == 1) return l.get(i);
                l.set(i, (String) a[1]);
                return null;
            }
            // feature vectors
            case "FMEFeatureVector._jni_initialize": case "FMERectangleVector._jni_initialize": return init(self, new ArrayList<Long>());
            case "FMEFeatureVector._jni_append": case "FMERectangleVector._jni_append": { List<Long> l = peer(self); l.add(h(a[0])); return null; }
            case "FMEFeatureVector._jni_insertAt": case "FMERectangleVector._jni_insertAt": { List<Long> l = peer(self); l.add((Integer) a[0], h(a[1])); return null; }
            case "FMEFeatureVector._jni_removeLast": case "FMERectangleVector._jni_removeLast": { List<Long> l = peer(self); l.remove(l.size() - 1); return null; }
            case "FMEFeatureVector._jni_clear": case "FMERectangleVector._jni_clear": { List<Long> l = peer(self); l.clear(); return null; }
            // The features are kept in a Java list in memory, not spilled to disk, and getAt
            // returns a fresh copy under a new handle on each call.
            case "FMEFeatureVectorOnDisk._jni_initialize": return init(self, new ArrayList<Feat>());
            case "FMEFeatureVectorOnDisk._jni_append": { List<Feat> l = peer(self); l.add(ft(a[0])); return null; }
            case "FMEFeatureVectorOnDisk._jni_entries": { List<Feat> l = peer(self); return l.size(); }
            case "FMEFeatureVectorOnDisk._jni_clear": { List<Feat> l = peer(self); l.clear(); return null; }
            case "FMEFeatureVectorOnDisk._jni_getAt": {
                List<Feat> l = peer(self);
                int i = (Integer) a[0];
                if (i < 0 || i >= l.size()) throw fail("feature " + i + " out of range");
                return GeometryStandIn.session(self).createFeatureNoNative(put(l.get(i).copyInto(new Feat())));
            }
            // log file
            case "FMELogFile._jni_initialize": return init(self, new Log());
            case "FMELogFile._jni_setFileName": {
                Log l = peer(self);
                l.file = (String) a[0];
                if ((Boolean) a[1]) Files.deleteIfExists(Path.of(l.file));
                return null;
            }
            case "FMELogFile._jni_getFileName": return ((Log) peer(self)).file;
            case "FMELogFile._jni_holdMessages": ((Log) peer(self)).hold = (Boolean) a[0]; return null;
            case "FMELogFile._jni_silent": ((Log) peer(self)).silent = (Boolean) a[0]; return null;
            case "FMELogFile._jni_getHeldMessages": { Log l = peer(self); sa(a[0]).addAll(l.held); l.held.clear(); return null; }
            case "FMELogFile._jni_logMessageString": return log(peer(self), a[1] + "|" + a[0]);
            case "FMELogFile._jni_logMessage": return log(peer(self), a[a.length - 1] + "|" + a[0] + (a.length == 3 ? " " + sa(a[1]) : ""));
            case "FMELogFile._jni_activityMessage": return log(peer(self), "ACTIVITY|" + a[0]);
            case "FMELogFile._jni_logFeature": {
                Feat f = ft(a[0]);
                log(peer(self), a[1] + "|Feature Type: `" + f.type + "'");
                for (Map.Entry<String, Object> e : f.attrs.entrySet()) log(peer(self), a[1] + "|Attribute: `" + e.getKey() + "' has value `" + str(e.getValue()) + "'");
                return null;
            }
            // universal writer and reader
            case "FMEUniversalWriter._jni_initialize": case "FMEUniversalReader._jni_initialize": { Io io = new Io(); io.format = (String) a[0]; return init(self, io); }
            case "FMEUniversalWriter._jni_open": ((Io) peer(self)).dataset = (String) a[0]; return null;
            case "FMEUniversalWriter._jni_write": { Io io = peer(self); (io.txn ? io.pending : io.feats).add(ft(a[0]).copyInto(new Feat())); return null; }
            case "FMEUniversalWriter._jni_addSchema": { Io io = peer(self); io.schema.add(ft(a[0]).copyInto(new Feat())); return null; }
            case "FMEUniversalWriter._jni_startTransaction": ((Io) peer(self)).txn = true; return null;
            case "FMEUniversalWriter._jni_commitTransaction": { Io io = peer(self); io.feats.addAll(io.pending); io.pending.clear(); io.txn = false; return null; }
            case "FMEUniversalWriter._jni_rollbackTransaction": { Io io = peer(self); io.pending.clear(); io.txn = false; return null; }
            case "FMEUniversalWriter._jni_getSchemaFeatures": { for (Feat f : ((Io) peer(self)).schema) handOn(a[0], f.copyInto(new Feat())); return null; }
            case "FMEUniversalWriter._jni_abort": ((Io) peer(self)).dataset = null; return null;
            case "FMEUniversalWriter._jni_close": { Io io = peer(self); if (io.dataset != null) writeDataset(io); io.dataset = null; return null; }
            case "FMEUniversalReader._jni_open": {
                Io io = peer(self), d = readDataset((String) a[0]);
                io.dataset = (String) a[0]; io.feats = d.feats; io.schema = d.schema; io.pos = io.schemaPos = 0;
                return null;
            }
            case "FMEUniversalReader._jni_setConstraints": { Io io = peer(self); io.constraint = ft(a[0]).copyInto(new Feat()); io.pos = 0; return null; }
            case "FMEUniversalReader._jni_read": {
                Io io = peer(self);
                while (io.pos < io.feats.size()) {
                    Feat f = io.feats.get(io.pos++);
                    if (io.constraint == null || meets(f, io.constraint)) { f.copyInto(ft(a[0])); return true; }
                }
                return false;
            }
            case "FMEUniversalReader._jni_readSchema": {
                Io io = peer(self);
                if (io.schemaPos >= io.schema.size()) return false;
                io.schema.get(io.schemaPos++).copyInto(ft(a[0]));
                return true;
            }
            case "FMEUniversalReader._jni_close": case "FMEUniversalReader._jni_abort": ((Io) peer(self)).dataset = null; return null;
            // factory pipelines and transformers
            case "FMEFactoryPipeline._jni_initialize": return init(self, new Pipe());
            case "FMEFactoryPipeline._jni_addFactory": // a definition, or a factory name and its parameters
                ((Pipe) peer(self)).factories.add(new ArrayList<>(a.length == 1 ? sa(a[0]) : List.of((a[0] + " " + a[1]).trim().split("\\s+"))));
                return null;
            case "FMEFactoryPipeline._jni_processFeature": {
                Pipe p = peer(self);
                Feat f = ft(a[0]).copyInto(new Feat());
                // Each factory definition only renames the type and sets attributes through its
                // OUTPUT clause (see output). The factories themselves are not run, as the native
                // pipeline would run them, and every input feature comes out exactly once.
                for (List<String> def : p.factories) output(def, f);
                p.out.add(f);
                return null;
            }
            case "FMEFactoryPipeline._jni_getOutputFeature": {
                Feat f = ((Pipe) peer(self)).out.poll();
                if (f == null) return false;
                f.copyInto(ft(a[0]));
                return true;
            }
            case "FMEFactoryPipeline._jni_allDone": return null;
            case "FMETransformerManager._jni_initialize": return init(self, new Object());
            case "FMETransformerManager._jni_getTransformerNames": sa(a[0]).addAll(TRANSFORMERS); return null;
            case "FMETransformerManager._jni_isTransformerAvailable": return TRANSFORMERS.contains(a[0]) && (Integer) a[1] <= 1;
            case "FMETransformerManager._jni_createTransformer": {
                if (!TRANSFORMERS.contains(a[0]) || a.length > 1 && (Integer) a[1] > 1) return 0L;
                Xf x = new Xf(); x.name = (String) a[0];
                return put(x);
            }
            case "FMETransformerManager._jni_destroyTransformer": peers.remove(h(a[0])); return null;
            case "FMETransformer._jni_getName": return ((Xf) peer(self)).name;
            case "FMETransformer._jni_getVersion": return 1;
            case "FMETransformer._jni_getIdentifier": return ((Xf) peer(self)).id;
            case "FMETransformer._jni_setIdentifier": ((Xf) peer(self)).id = (String) a[0]; return null;
            case "FMETransformer._jni_getInputGroups": sa(a[0]).add("INPUT"); return true;
            case "FMETransformer._jni_getOutputGroups": sa(a[0]).add("OUTPUT"); return true;
            case "FMETransformer._jni_isValid": return true;
            case "FMETransformer._jni_setOutputFeatureTypeName": ((Xf) peer(self)).outType = (String) a[1]; return true;
            case "FMETransformer._jni_createPipeline": {
                Pipe p = new Pipe();
                String t = ((Xf) peer(self)).outType;
                if (t != null) p.factories.add(List.of("OUTPUT", "FEATURE_TYPE", t));
                return put(p);
            }
            case "FMETransformer._jni_destroyPipeline": peers.remove(h(a[0])); return null;
            // coordinate systems and the reprojector
            case "FMECoordSysManager._jni_initialize": return init(self, new HashMap<String, List<String>>());
            case "FMECoordSysManager._jni_defineCoordSys": {
                List<String> p = sa(a[0]);
                int i = p.indexOf("CS_NAME");
                if (i < 0 || i + 1 >= p.size()) throw fail("coordinate system definition has no CS_NAME");
                return define(self, "CS:" + p.get(i + 1), p);
            }
            case "FMECoordSysManager._jni_defineCoordSysFromOGCDef": define(self, "OGC:" + a[0], List.of((String) a[1])); return define(self, "CS:" + a[0], List.of("OGC_DEF", (String) a[1]));
            case "FMECoordSysManager._jni_defineUnit": return define(self, "UNIT:" + a[0], sa(a[1]));
            case "FMECoordSysManager._jni_defineDatum": return define(self, "DATUM:" + a[0], sa(a[1]));
            case "FMECoordSysManager._jni_defineEllipsoid": return define(self, "ELLIPSOID:" + a[0], sa(a[1]));
            case "FMECoordSysManager._jni_getCoordSysParms": sa(a[1]).addAll(def(self, "CS:" + a[0])); return null;
            case "FMECoordSysManager._jni_getUnitParms": sa(a[1]).addAll(def(self, "UNIT:" + a[0])); return null;
            case "FMECoordSysManager._jni_getDatumParms": sa(a[1]).addAll(def(self, "DATUM:" + a[0])); return null;
            case "FMECoordSysManager._jni_getEllipsoidParms": sa(a[1]).addAll(def(self, "ELLIPSOID:" + a[0])); return null;
            case "FMECoordSysManager._jni_getCoordSysAsOGCDef": return def(self, "OGC:" + a[0]).get(0);
            // Reprojection files are looked for in the JVM's temporary directory, not in the
            // engine's installation.
            case "FMECoordSysManager._jni_reprojectDirectory": return System.getProperty("java.io.tmpdir");
            case "FMEReprojector._jni_initialize": {
                Repro r = new Repro();
                if (a[0] instanceof IFMEReprojector) { Repro o = peer(a[0]); r.src = o.src; r.dst = o.dst; }
                else { List<String> l = sa(a[0]); r.src = l.get(0); r.dst = l.get(1); }
                return init(self, r);
            }
            case "FMEReprojector._jni_setCoordinateSystems": { Repro r = peer(self); r.src = (String) a[0]; r.dst = (String) a[1]; return null; }
            case "FMEReprojector._jni_getCoordinateSystems": { Repro r = peer(self); sa(a[0]).addAll(List.of(r.src, r.dst)); return null; }
            case "FMEReprojector._jni_validCoordinateSystems": { Repro r = peer(self); return !r.src.isEmpty() && !r.dst.isEmpty(); }
            case "FMEReprojector._jni_nullReprojection": { Repro r = peer(self); return r.src.equals(r.dst); }
            case "FMEReprojector._jni_getLastErrorMessage": return lastError_;
            case "FMEReprojector._jni_reprojectArray": case "FMEReprojector._jni_reprojectGeometry": sameSystem(peer(self)); return null;
            case "FMEReprojector._jni_reprojectAngle": case "FMEReprojector._jni_reprojectLength": sameSystem(peer(self)); return a[0];
            case "FMEReprojector._jni_reprojectFeature": { Repro r = peer(self); sameSystem(r); ft(a[0]).cs = r.dst; return null; }
            // spatial index
            case "FMESpatialIndex._jni_initialize": { Index x = new Index(); x.name = (String) a[0]; return init(self, x); }
            // Index contents are kept in memory under the index name for the life of the JVM, and
            // not in files on disk. Two indexes opened with the same name therefore share one
            // list.
            case "FMESpatialIndex._jni_open": { Index x = peer(self); x.feats = indexes_.computeIfAbsent(x.name, n -> new ArrayList<>()); return null; }
            case "FMESpatialIndex._jni_store": ((Index) peer(self)).feats.add(ft(a[0]).copyInto(new Feat())); return null;
            case "FMESpatialIndex._jni_close": { Index x = peer(self); if ((Boolean) a[0]) indexes_.remove(x.name); x.feats = null; return null; }
            case "FMESpatialIndex._jni_entries": return ((Index) peer(self)).feats.size();
            case "FMESpatialIndex._jni_fetch": {
                Feat f = ((Index) peer(self)).found.poll();
                if (f == null) return false;
                f.copyInto(ft(a[0]));
                return true;
            }
            case "FMESpatialIndex._jni_queryAll": return query(self, f -> true);
            case "FMESpatialIndex._jni_queryEnvelope": { double[] q = ft(a[0]).box(); return query(self, f -> overlap(f.box(), q)); }
            case "FMESpatialIndex._jni_queryContainedBy": { double[] q = ft(a[0]).box(); return query(self, f -> inside(f.box(), q)); }
            case "FMESpatialIndex._jni_queryClosest": {
                Index x = peer(self);
                Feat best = null;
                for (Feat f : x.feats)
                    if (dist(f, a) <= (Double) a[2] && (best == null || dist(f, a) < dist(best, a))) best = f;
                Feat b = best;
                return query(self, f -> f == b);
            }
            case "FMESpatialIndex._jni_boundingBox": {
                List<double[]> all = new ArrayList<>();
                for (Feat f : ((Index) peer(self)).feats) all.addAll(f.coords);
                return box(all);
            }
            // rectangles
            case "FMERectangle._jni_initialize": return init(self, new double[] {(Double) a[0], (Double) a[1], (Double) a[2], (Double) a[3]});
            case "FMERectangle._jni_getMinX": case "FMERectangle._jni_getMinY": case "FMERectangle._jni_getMaxX": case "FMERectangle._jni_getMaxY":
                return ((double[]) peer(self))[corner(name)];
            case "FMERectangle._jni_setMinX": case "FMERectangle._jni_setMinY": case "FMERectangle._jni_setMaxX": case "FMERectangle._jni_setMaxY":
                ((double[]) peer(self))[corner(name)] = (Double) a[0]; return null;
            case "FMERectangle._jni_intersects": return overlap(peer(self), peer(a[0]));
            case "FMERectangle._jni_contains": return inside(peer(a[0]), peer(self));
            case "FMERectangle._jni_containsStrictly": { double[] r = peer(self), o = peer(a[0]); return r[0] < o[0] && r[1] < o[1] && o[2] < r[2] && o[3] < r[3]; }
            case "FMERectangle._jni_equals": return Arrays.equals((double[]) peer(self), (double[]) peer(a[0]));
            case "FMERectangle._jni_clone": System.arraycopy(peer(a[0]), 0, peer(self), 0, 4); return null;
            case "FMERectangle._jni_union": {
                double[] r = peer(self), o = peer(a[0]);
                for (int i = 0; i < 4; i++) r[i] = i < 2 ? Math.min(r[i], o[i]) : Math.max(r[i], o[i]);
                return null;
            }
            case "FMERectangle._jni_expand": case "FMERectangle._jni_buffer": {
                double[] r = peer(self);
                double d = (Double) a[0], n = a.length > 1 ? (Double) a[1] : d;
                r[0] -= n; r[1] -= n; r[2] += d; r[3] += d;
                return null;
            }
            case "FMERectangle._jni_area": { double[] r = peer(self); return (r[2] - r[0]) * (r[3] - r[1]); }
            // dialogs answer as if cancelled
            case "FMEDialog._jni_initialize": return init(self, new Object());
            case "FMEDialog._jni_sourcePrompt": case "FMEDialog._jni_destPrompt": case "FMEDialog._jni_xlatePrompt":
            case "FMEDialog._jni_parameterPrompt": case "FMEDialog._jni_generate": return false;
            case "FMEDialog._jni_coordSysPrompt": return null;
            // persistent cache
            case "FMEPersistentCache._jni_initialize": return init(self, new Object());
            case "FMEPersistentCache._jni_setProperty": cache_.put((String) a[0], (String) a[1]); return null;
            case "FMEPersistentCache._jni_getProperty": return cache_.get(a[0]);
            case "FMEPersistentCache._jni_entries": sa(a[0]).addAll(cache_.keySet()); return cache_.size();
            case "FMEPersistentCache._jni_clear": {
                for (String p : sa(a[0])) cache_.keySet().removeIf(key -> key.matches(p.replace(".", "\\.").replace("*", ".*")));
                return null;
            }
            // licence queries always refuse
            case "FMELicenseManager._jni_initialize": return init(self, new Object());
            case "FMELicenseManager._jni_validateLicenseFile": return -1;
        }
        if (k.startsWith("FMELicenseManager.")) {
            if (desc.endsWith("Z")) return false;
            throw fail("not licensed: " + Arrays.toString(a));
        }
        if (name.equals("_jni_delete")) { peers.remove(h(self)); return null; }
        return Natives.UNANSWERED;
    }

    // ---- features ----
    static Object feature(Object self, String name, String desc, Object[] a) throws Exception {
        if (name.equals("_jni_initialize")) return put(new Feat());
        Feat f = ft(self);
        String n = a.length > 0 && a[0] instanceof String s ? s : null;
        switch (name) {
            case "_jni_delete": peers.remove(h(self)); return null;
            case "_jni_setStringAttribute":
                f.attrs.put(new String((byte[]) a[1], 0, (Integer) a[2]), new String((byte[]) a[3], 0, (Integer) a[4], StandardCharsets.UTF_8));
                return null;
            case "_jni_setBinaryAttribute": f.attrs.put(n, new Bin((byte[]) a[1])); return null;
            case "_jni_setBigIntAsULongAttribute": f.attrs.put(n, new BigInteger(Long.toUnsignedString((Long) a[1]))); return null;
            case "_jni_setAttribute": f.attrs.put(n, ""); return null;
            case "_jni_setAttributeNullWithType": f.attrs.put(n, new Null((Integer) a[1])); return null;
            case "_jni_attributeExists": return f.attrs.containsKey(n);
            case "_jni_removeAttribute": f.attrs.remove(n); return null;
            case "_jni_removeListAttribute": { String b = n.replace("{}", ""); f.attrs.keySet().removeIf(x -> x.startsWith(b + "{")); return null; }
            case "_jni_getAllAttributeNames": sa(a[0]).addAll(f.attrs.keySet()); return null;
            case "_jni_getAttributeType": return f.attrs.containsKey(n) ? type(f.attrs.get(n)) : -1;
            case "_jni_getAttributeNullMissingAndType": {
                Object v = f.attrs.get(n);
                return new FMEAttributeProperties(v == null ? FMEAttributeProperties.FME_MISSING_VALUE : v instanceof Null
                    ? FMEAttributeProperties.FME_NULL_VALUE : FMEAttributeProperties.FME_OTHER_VALUE, v == null ? 0 : type(v));
            }
            case "_jni_setListAttributeList": {
                String b = n.replace("{}", "");
                f.attrs.keySet().removeIf(x -> x.startsWith(b + "{"));
                List<?> l = (List<?>) a[1];
                for (int i = 0; i < l.size(); i++) f.attrs.put(b + "{" + i + "}", l.get(i));
                return null;
            }
            case "_jni_getListAttributeList": {
                String b = n.replace("{}", "");
                List<String> l = new ArrayList<>();
                for (int i = 0; f.attrs.containsKey(b + "{" + i + "}"); i++) l.add(str(f.attrs.get(b + "{" + i + "}")));
                return l;
            }
            case "_jni_setFeatureType": f.type = new String((byte[]) a[1], 0, (Integer) a[2]); return null;
            case "_jni_getFeatureType": return f.type;
            case "_jni_setCoordSys": f.cs = a[1] instanceof byte[] b ? new String(b, 0, (Integer) a[2]) : (String) a[1]; return null;
            case "_jni_getCoordSys": return f.cs;
            case "_jni_setGeometryType": f.gtype = (Integer) a[0]; return null;
            case "_jni_getGeometryType": return f.gtype;
            case "_jni_setDimension": f.dim = (Integer) a[0]; return null;
            case "_jni_getDimension": return f.dim;
            case "_jni_numCoords": return f.coords.size();
            case "_jni_resetCoords": f.coords.clear(); return null;
            case "_jni_add2DCoordinate": f.coords.add(new double[] {(Double) a[0], (Double) a[1], 0}); return null;
            case "_jni_add3DCoordinate": f.dim = IFMEFeature.FME_THREE_D; f.coords.add(new double[] {(Double) a[0], (Double) a[1], (Double) a[2]}); return null;
            case "_jni_addCoordinates": {
                double[] x = (double[]) a[0], y = (double[]) a[1], z = (double[]) a[2];
                for (int i = 0; i < x.length; i++) f.coords.add(new double[] {x[i], y[i], z == null ? 0 : z[i]});
                return null;
            }
            case "_jni_getCoordinates": {
                double[][] r = new double[3][f.coords.size()];
                for (int i = 0; i < f.coords.size(); i++) for (int j = 0; j < 3; j++) r[j][i] = f.coords.get(i)[j];
                return r;
            }
            case "_jni_get2DCoordinate": case "_jni_get3DCoordinate": case "_jni_getXCoordinate": case "_jni_getYCoordinate": case "_jni_getZCoordinate": {
                int i = (Integer) a[0];
                if (i < 0 || i >= f.coords.size()) throw fail("coordinate index " + i + " out of range");
                double[] c = f.coords.get(i);
                return name.contains("2D") ? new double[] {c[0], c[1]} : name.contains("3D") ? c.clone() : c[name.charAt(8) - 'X'];
            }
            case "_jni_boundingBox": return f.box();
            case "_jni_clone": f.copyInto(ft(a[0])); return null;
            case "_jni_resetFeature": { String t = f.type; new Feat().copyInto(f); f.type = t; return null; }
            case "_jni_reproject":
                if (!f.cs.isEmpty() && !f.cs.equals(a[0])) throw fail("stand-in cannot reproject " + f.cs + " to " + a[0]);
                f.cs = (String) a[0];
                return null;
            case "_jni_hasGeometry": return f.geom != 0 || !f.coords.isEmpty();
            case "_jni_getBinaryAttribute":
                if (!(f.attrs.get(n) instanceof Bin)) throw fail("attribute `" + n + "' is not binary");
                return ((Bin) f.attrs.get(n)).b;
            case "_jni_getGeometry": if (a.length > 1) break; if (f.geom == 0) f.geom = GeometryStandIn.of(f.coords); return f.geom;
            case "_jni_setGeometry": if (a.length > 2) break; f.geom = (Long) a[1]; f.coords = GeometryStandIn.all(GeometryStandIn.g(f.geom)); return null;
            case "_jni_removeGeometry": { if (a.length > 1) break; long g = f.geom == 0 ? GeometryStandIn.of(f.coords) : f.geom; f.geom = 0; f.coords.clear(); return g; }
            case "_jni_performFunction": {
                // only @EvaluateExpression(encoding,text,name), with @Value(attr) put in for the attribute
                java.util.regex.Matcher e = java.util.regex.Pattern.compile("@EvaluateExpression\\(\\w+,(.*),\\w+\\)").matcher(n);
                if (!e.matches()) break;
                java.util.regex.Matcher v = java.util.regex.Pattern.compile("@Value\\(([^)]*)\\)").matcher(e.group(1));
                StringBuilder r = new StringBuilder();
                while (v.find()) v.appendReplacement(r, java.util.regex.Matcher.quoteReplacement(str(f.attrs.getOrDefault(v.group(1), ""))));
                return v.appendTail(r).toString();
            }
        }
        if (name.matches("_jni_set\\w*Attribute")) { f.attrs.put(n, a[1]); return null; }
        if (name.matches("_jni_get\\w*Attribute")) return conv(n, f.attrs.get(n), desc);
        return Natives.UNANSWERED;
    }

    static String str(Object v) {
        return v instanceof Null ? "" : v instanceof byte[] b ? new String(b, StandardCharsets.UTF_8)
            : v instanceof Bin b ? new String(b.b, StandardCharsets.ISO_8859_1) : String.valueOf(v);
    }

    static int type(Object v) {
        return v instanceof Null x ? x.type : v instanceof Boolean ? IFMEFeature.FME_ATTR_BOOLEAN : v instanceof Byte ? IFMEFeature.FME_ATTR_INT8
            : v instanceof Short ? IFMEFeature.FME_ATTR_INT16 : v instanceof Integer ? IFMEFeature.FME_ATTR_INT32 : v instanceof Float ? IFMEFeature.FME_ATTR_REAL32
            : v instanceof Double ? IFMEFeature.FME_ATTR_REAL64 : v instanceof Long ? IFMEFeature.FME_ATTR_INT64 : v instanceof BigInteger ? IFMEFeature.FME_ATTR_UINT64
            : v instanceof byte[] ? IFMEFeature.FME_ATTR_ENCODED_STRING : v instanceof Bin ? IFMEFeature.FME_ATTR_UNDEFINED : IFMEFeature.FME_ATTR_STRING;
    }

    /** An attribute converted to the getter's type, as the engine converts it; empty or null gives 0. */
    static Object conv(String n, Object v, String desc) throws FMEException {
        String r = desc.substring(desc.indexOf(')') + 1);
        if (v == null) throw fail("attribute `" + n + "' does not exist");
        if (r.equals("[B")) {
            if (v instanceof Bin b) return b.b;
            return v instanceof byte[] ? v : str(v).getBytes(StandardCharsets.UTF_8);
        }
        if (r.equals("Ljava/lang/String;")) return str(v);
        String s = str(v).trim();
        if (r.equals("Z")) {
            if (v instanceof Boolean) return v;
            if (s.matches("(?i)true|yes|1")) return true;
            if (s.matches("(?i)false|no|0")) return false;
            throw fail("attribute `" + n + "' is not a boolean: " + s);
        }
        if (s.isEmpty()) return 0;
        if (v instanceof Boolean b) return b ? 1 : 0;
        try {
            if (r.equals("D") || r.equals("F")) return Double.parseDouble(s);
            long l = v instanceof BigInteger b ? b.longValue() : new BigInteger(s).longValueExact();
            long max = r.equals("I") ? Integer.MAX_VALUE : r.equals("S") ? Short.MAX_VALUE : r.equals("B") ? Byte.MAX_VALUE : Long.MAX_VALUE;
            if (l > max || l < -max - 1) throw new ArithmeticException();
            return l;
        } catch (NumberFormatException | ArithmeticException e) {
            throw fail("attribute `" + n + "' value `" + s + "' cannot be converted");
        }
    }

    // ---- datasets: one JSON object per line, schema features marked ----
    static JSONObject json(Feat f, boolean schema) {
        JSONObject o = new JSONObject().put("schema", schema).put("type", f.type).put("cs", f.cs).put("dim", f.dim).put("gtype", f.gtype);
        JSONObject at = new JSONObject();
        for (Map.Entry<String, Object> e : f.attrs.entrySet()) {
            Object v = e.getValue();
            at.put(e.getKey(), new JSONArray().put(v instanceof Null x ? "null" + x.type : v.getClass().getSimpleName())
                .put(v instanceof Bin b ? Base64.getEncoder().encodeToString(b.b) : v instanceof byte[] b ? Base64.getEncoder().encodeToString(b) : str(v)));
        }
        o.put("attrs", at).put("coords", new JSONArray(f.coords));
        if (f.geom != 0) o.put("geom", GeometryStandIn.json(f.geom));
        return o;
    }

    static Feat feat(JSONObject o) {
        Feat f = new Feat();
        f.type = o.getString("type"); f.cs = o.getString("cs"); f.dim = o.getInt("dim"); f.gtype = o.getInt("gtype");
        JSONObject at = o.getJSONObject("attrs");
        for (String k : at.keySet()) {
            String t = at.getJSONArray(k).getString(0), s = at.getJSONArray(k).getString(1);
            f.attrs.put(k, t.startsWith("null") ? new Null(Integer.parseInt(t.substring(4))) : switch (t) {
                case "Bin" -> new Bin(Base64.getDecoder().decode(s));
                case "byte[]" -> Base64.getDecoder().decode(s);
                case "Boolean" -> Boolean.valueOf(s);
                case "Byte" -> Byte.valueOf(s);
                case "Short" -> Short.valueOf(s);
                case "Integer" -> Integer.valueOf(s);
                case "Long" -> Long.valueOf(s);
                case "Float" -> Float.valueOf(s);
                case "Double" -> Double.valueOf(s);
                case "BigInteger" -> new BigInteger(s);
                default -> s;
            });
        }
        f.coords = points(o.getJSONArray("coords"));
        if (o.has("geom")) f.geom = GeometryStandIn.fromJson(o.getJSONObject("geom"));
        return f;
    }

    static void writeDataset(Io io) throws IOException {
        StringBuilder b = new StringBuilder();
        for (Feat f : io.schema) b.append(json(f, true)).append('\n');
        for (Feat f : io.feats) b.append(json(f, false)).append('\n');
        Files.writeString(Path.of(io.dataset), b);
    }

    static Io readDataset(String dataset) throws FMEException {
        Io io = new Io();
        try {
            for (String l : Files.readAllLines(Path.of(dataset))) {
                JSONObject o = new JSONObject(l);
                (o.getBoolean("schema") ? io.schema : io.feats).add(feat(o));
            }
        } catch (IOException e) {
            throw fail("cannot open dataset " + dataset + ": " + e);
        }
        return io;
    }

    /** A reader's constraints: a feature type (fme_feature_type or the constraint's type) and an envelope. */
    static boolean meets(Feat f, Feat c) {
        String t = c.attrs.containsKey("fme_feature_type") ? str(c.attrs.get("fme_feature_type")) : c.type;
        return (t.isEmpty() || t.equals(f.type)) && (c.coords.isEmpty() || overlap(f.box(), c.box()));
    }

    /** A factory definition's OUTPUT clause: OUTPUT <tag> <feature type> [<attribute> <value>]... */
    static void output(List<String> def, Feat f) {
        int i = def.indexOf("OUTPUT");
        if (i < 0 || i + 2 >= def.size()) return;
        if (!def.get(i + 2).equals("*")) f.type = def.get(i + 2);
        for (int j = i + 3; j + 1 < def.size(); j += 2) f.attrs.put(def.get(j), def.get(j + 1));
    }

    static Object log(Log l, String line) throws IOException {
        if (l.hold) l.held.add(line);
        if (!l.silent) System.err.println(line);
        if (l.file != null)
            Files.writeString(Path.of(l.file), line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return null;
    }

    static Object define(Object self, String key, List<String> parms) {
        Map<String, List<String>> m = peer(self);
        m.put(key, new ArrayList<>(parms));
        return key.substring(key.indexOf(':') + 1);
    }

    static List<String> def(Object self, String key) throws FMEException {
        Map<String, List<String>> m = peer(self);
        if (!m.containsKey(key)) throw fail("unknown definition " + key);
        return m.get(key);
    }

    static void sameSystem(Repro r) throws FMEException {
        if (!r.src.equals(r.dst)) throw fail("stand-in cannot reproject " + r.src + " to " + r.dst);
    }

    static Object query(Object self, java.util.function.Predicate<Feat> p) {
        Index x = peer(self);
        x.found.clear();
        for (Feat f : x.feats) if (p.test(f)) x.found.add(f);
        return null;
    }

    static double dist(Feat f, Object[] a) {
        double[] b = f.box();
        double dx = Math.max(0, Math.max(b[0] - (Double) a[0], (Double) a[0] - b[2]));
        double dy = Math.max(0, Math.max(b[1] - (Double) a[1], (Double) a[1] - b[3]));
        return Math.hypot(dx, dy);
    }

    /** The 2D bounding box (min x, min y, max x, max y) of the points. */
    static double[] box(List<double[]> coords) {
        double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (double[] c : coords) {
            b[0] = Math.min(b[0], c[0]); b[1] = Math.min(b[1], c[1]);
            b[2] = Math.max(b[2], c[0]); b[3] = Math.max(b[3], c[1]);
        }
        return b;
    }

    /** The points of a JSON array of [x, y, z] arrays. */
    static List<double[]> points(JSONArray a) {
        List<double[]> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(new double[] {a.getJSONArray(i).getDouble(0), a.getJSONArray(i).getDouble(1), a.getJSONArray(i).getDouble(2)});
        return l;
    }

    static boolean overlap(double[] r, double[] o) { return r[0] <= o[2] && o[0] <= r[2] && r[1] <= o[3] && o[1] <= r[3]; }
    static boolean inside(double[] in, double[] out) { return out[0] <= in[0] && out[1] <= in[1] && in[2] <= out[2] && in[3] <= out[3]; }
    static int corner(String name) { return (name.contains("Max") ? 2 : 0) + (name.endsWith("Y") ? 1 : 0); }
}
