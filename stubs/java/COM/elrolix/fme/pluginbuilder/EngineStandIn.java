// Stands in for the engine's side of a factory: answers the natives of FMEFactoryBridge (called through
// standin.Natives). It records what the factory declares (keywords, value keywords, input and output tags),
// hands each output feature with its tag to the host's sink, and evaluates a value keyword for a feature from
// the clause the host gave for it: each @Value(NAME) is the feature's attribute NAME, other text stays as it is;
// a value keyword without a clause is null.
package COM.elrolix.fme.pluginbuilder;

import COM.elrolix.fmeobjects.IFMEFeature;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import standin.Natives;

public class EngineStandIn {
    /** Where the engine sends a factory's output features. */
    public interface Sink { void output(String tag, IFMEFeature feature) throws Exception; }

    /** What the engine knows of one factory: the host's clauses and sink, and what the factory declared. */
    public static class Factory {
        public final Map<String, String> clauses = new LinkedHashMap<>();
        public Sink sink = (tag, f) -> { };
        public List<String> keywords = List.of(), valueKeywords = List.of(), outputTags = List.of(), inputTags = List.of();
    }

    static final Map<Object, Factory> factories = Collections.synchronizedMap(new IdentityHashMap<>());
    static final Pattern VALUE = Pattern.compile("@Value\\(([^)]*)\\)");

    public static Factory of(IFMEFactoryBridge bridge) { return factories.computeIfAbsent(bridge, b -> new Factory()); }

    @SuppressWarnings("unchecked")
    public static Object call(Object self, Class<?> owner, String name, String desc, Object[] a) throws Exception {
        if (!(self instanceof FMEFactoryBridge)) return Natives.UNANSWERED;
        Factory f = of((FMEFactoryBridge) self);
        switch (name) {
            case "setKeywords": f.keywords = new ArrayList<>((List<String>) a[0]); return null;
            case "setValueKeywords": f.valueKeywords = new ArrayList<>((List<String>) a[0]); return null;
            case "setOutputTags": f.outputTags = new ArrayList<>((List<String>) a[0]); return null;
            case "setInputTags": f.inputTags = new ArrayList<>((List<String>) a[0]); return null;
            case "outputTagSpecified": return f.outputTags.contains(a[0]);
            case "numOutputTagsSpecified": return (long) f.outputTags.size();
            case "inputTagSpecified": return f.inputTags.contains(a[0]);
            case "numInputTagsSpecified": return (long) f.inputTags.size();
            case "outputFeature": f.sink.output((String) a[0], (IFMEFeature) a[1]); return null;
            case "getKeywordValue": return value(f, (String) a[0], (IFMEFeature) a[1]);
            case "getKeywordByteArrayValue": {
                String v = value(f, (String) a[0], (IFMEFeature) a[1]);
                return v == null ? null : v.getBytes(StandardCharsets.UTF_8);
            }
            default: return Natives.UNANSWERED;
        }
    }

    static String value(Factory f, String keyword, IFMEFeature feature) throws Exception {
        String clause = f.clauses.get(keyword);
        if (clause == null) return null;
        Matcher m = VALUE.matcher(clause);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            String v = feature.attributeExists(m.group(1)) ? feature.getStringAttribute(m.group(1)) : "";
            m.appendReplacement(b, Matcher.quoteReplacement(v == null ? "" : v));
        }
        return m.appendTail(b).toString();
    }
}
