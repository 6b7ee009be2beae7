// Stands in for the engine's native library fme_webservices_java: answers the natives of
// COM.elrolix.fmewebservices (called through standin.Natives) from what the job handed it. Each
// connection or web service is a plain map of its settings (what is set is what is got) behind a
// handle; named connections (basic, OAuth v2, token, database) and saved web services are kept in one
// plain JSON file, the store chosen by useNonStandardDatabase(dir, file) (default: the temp dir).
// Three installed web services are built in. A new OAuth or token connection belongs to the web
// service of its kind saved last (else the installed one); basic and database ones stand alone.
// Authorization headers and query strings are built from what was set; fetching a token from a token
// server is out of reach (the token connection's access token stays empty). Errors are thrown as
// the package's exception classes.
package COM.elrolix.fmewebservices;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;
import org.json.JSONObject;
import standin.Natives;

public class EngineStandIn {
    static final Map<Long, Map<String, Object>> peers = new HashMap<>();
    static long next_ = 1;
    static Path dir_ = Path.of(System.getProperty("java.io.tmpdir"));
    static Path store_ = dir_.resolve("named_connections.json");
    static final Map<String, String> lastSaved_ = new HashMap<>();
    static final Map<String, Map<String, Object>> INSTALLED = new LinkedHashMap<>();
    static {
        INSTALLED.put("HTTP Basic", service("FME_CLASS_BASIC", "HTTP Basic"));
        INSTALLED.put("OAuth 2.0", service("FME_CLASS_OAUTH", "OAuth 2.0"));
        INSTALLED.get("OAuth 2.0").put("SupportHeaderAuthorization", true);
        Map<String, Object> t = service("FME_CLASS_TOKEN", "Token");
        t.put("KeyDefinitions", new LinkedHashMap<>(Map.of("token", "Access token")));
        t.put("AuthorizationHeaderFormat", "Bearer |token|");
        INSTALLED.put("Token", t);
        for (Map<String, Object> s : INSTALLED.values()) s.put("InstalledWebService", true);
    }

    static Map<String, Object> service(String cls, Object name) {
        Map<String, Object> p = new LinkedHashMap<>(Map.of("Class", cls, "Name", name));
        if (cls.equals("FME_CLASS_BASIC")) p.put("AuthenticationMethod", "FME_HTTP_AUTH_METHOD_BASIC");
        return p;
    }
    static Map<String, Object> connection(String cls, Object name) {
        Map<String, Object> p = service(cls, name);
        p.put("Service", "");
        if (cls.equals("FME_CLASS_OAUTH") || cls.equals("FME_CLASS_TOKEN"))
            p.put("Service", lastSaved_.getOrDefault(cls, cls.equals("FME_CLASS_OAUTH") ? "OAuth 2.0" : "Token"));
        return p;
    }

    // ---- handles, wrappers and the store ----
    static long h(Object o) throws Exception {
        Field f = o.getClass().getDeclaredField("nativeHandle_");
        f.setAccessible(true);
        return f.getLong(o);
    }
    static Map<String, Object> peer(Object o) throws Exception { return peers.get(h(o)); }
    static Object wrap(Map<String, Object> p) {
        if (p == null) return null;
        Map<String, Object> c = new LinkedHashMap<>(p);
        peers.put(next_, c);
        long h = next_++;
        boolean ws = !p.containsKey("Service");
        switch ((String) p.get("Class")) {
            case "FME_CLASS_BASIC": return ws ? new FMEBasicService(h) : new FMEBasicConnection(h);
            case "FME_CLASS_OAUTH": return ws ? new FMEOAuthV2WebService(h) : new FMEOAuthV2Connection(h);
            case "FME_CLASS_TOKEN": return ws ? new FMETokenService(h) : new FMETokenConnection(h);
            default: return new FMEDatabaseConnection(h);
        }
    }
    static JSONObject root() throws Exception {
        return Files.exists(store_) ? new JSONObject(Files.readString(store_)) : new JSONObject();
    }
    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> load(String part) throws Exception {
        JSONObject j = root();
        Map<String, Map<String, Object>> m = new TreeMap<>();
        if (j.has(part)) j.getJSONObject(part).toMap().forEach((k, v) -> m.put(k, (Map<String, Object>) v));
        return m;
    }
    static void save(String part, Map<String, Map<String, Object>> m) throws Exception {
        Files.writeString(store_, root().put(part, m).toString(1), StandardCharsets.UTF_8);
    }
    static Map<String, Object> webService(Object name) throws Exception {
        return INSTALLED.containsKey(name) ? INSTALLED.get(name) : load("services").get(name);
    }
    static List<String> names(Map<String, Map<String, Object>> m, String key, Object value) {
        return m.entrySet().stream().filter(e -> value == null || value.equals(e.getValue().get(key)))
            .map(Map.Entry::getKey).collect(Collectors.toList());
    }
    @SuppressWarnings("unchecked")
    static Map<String, Object> defs(Map<String, Object> p) {
        return (Map<String, Object>) p.getOrDefault("KeyDefinitions", Map.of());
    }
    static String format(Map<String, Object> p, Object fmt) {
        String s = fmt == null ? "" : (String) fmt;
        for (Map.Entry<?, ?> e : ((Map<?, ?>) p.getOrDefault("KeyValues", Map.of())).entrySet())
            s = s.replace("|" + e.getKey() + "|", String.valueOf(e.getValue()));
        return s;
    }

    public static Object call(Object self, Class<?> owner, String name, String desc, Object[] a) throws Exception {
        switch (name) {
            // named connection manager
            case "_jni_initialize": return null;
            case "_jni_useNonStandardDatabase":
                if (!Files.isDirectory(Path.of((String) a[0])))
                    throw new SetDBLocationException("no directory " + a[0]);
                dir_ = Path.of((String) a[0]);
                store_ = dir_.resolve((String) a[1]);
                lastSaved_.clear();
                return null;
            case "_jni_getLocationDirectory": return dir_.toString();
            case "_jni_getNamedConnections": return names(load("connections"), null, null);
            case "_jni_getNamedConnectionsByService": return names(load("connections"), "Service", a[0]);
            case "_jni_getNamedConnectionsByClass": return names(load("connections"), "Class", ((Enum<?>) a[0]).name());
            case "_jni_getNamedConnectionsWithServiceName": {
                Map<String, String> m = new LinkedHashMap<>();
                load("connections").forEach((k, v) -> m.put(k, (String) v.get("Service")));
                return m;
            }
            case "_jni_getNamedConnection": return wrap(load("connections").get(a[0]));
            case "_jni_createBasicNamedConnection": return wrap(connection("FME_CLASS_BASIC", a[0]));
            case "_jni_createOAuthNamedConnection": return wrap(connection("FME_CLASS_OAUTH", a[0]));
            case "_jni_createTokenNamedConnection": return wrap(connection("FME_CLASS_TOKEN", a[0]));
            case "_jni_createDatabaseNamedConnection": return wrap(connection("FME_CLASS_DATABASE", a[0]));
            case "_jni_updateNamedConnection": {
                Map<String, Object> p = peer(a[0]);
                if (p == null || "".equals(p.get("Name"))) throw new UpdateConnectionException("connection has no name");
                Map<String, Map<String, Object>> m = load("connections");
                m.put((String) p.get("Name"), p);
                save("connections", m);
                return null;
            }
            case "_jni_deleteNamedConnection": {
                Map<String, Map<String, Object>> m = load("connections");
                if (m.remove(a[0]) == null) throw new DeleteConnectionException("no named connection " + a[0]);
                save("connections", m);
                return null;
            }
            case "_jni_exportNamedConnections": {
                Map<String, Map<String, Object>> m = load("connections"), out = new LinkedHashMap<>();
                for (Object n : (List<?>) a[0]) {
                    if (!m.containsKey(n)) throw new ExportConnectionsException("no named connection " + n);
                    out.put((String) n, m.get(n));
                }
                Files.writeString(Path.of((String) a[1]), new JSONObject().put("connections", out).toString(1));
                return null;
            }
            // web service manager
            case "_jni_getWebServices": {
                List<String> l = new ArrayList<>(INSTALLED.keySet());
                l.addAll(load("services").keySet());
                return l;
            }
            case "_jni_getInstalledWebServices": return new ArrayList<>(INSTALLED.keySet());
            case "_jni_getDerivedWebServices":
                if (!INSTALLED.containsKey(a[0])) throw new GetDerivedWebServicesException("no installed web service " + a[0]);
                return names(load("services"), "SourceWebServiceName", a[0]);
            case "_jni_webServiceExists": return webService(a[0]) != null;
            case "_jni_getWebService": if (a.length == 0) break; return wrap(webService(a[0])); // a connection's is below
            case "_jni_createBasicWebService": return wrap(service("FME_CLASS_BASIC", ""));
            case "_jni_createOAuthWebService": return wrap(service("FME_CLASS_OAUTH", ""));
            case "_jni_createTokenWebService": return wrap(service("FME_CLASS_TOKEN", ""));
            case "_jni_createWebServiceFromSource": { // (source name, derived name), as IFMEWebServiceManager has it
                Map<String, Object> src = webService(a[0]);
                if (src == null) return null;
                Map<String, Object> d = new LinkedHashMap<>(src);
                d.putAll(Map.of("Name", a[1], "SourceWebServiceName", a[0], "DerivedWebService", true, "InstalledWebService", false));
                return wrap(d);
            }
            case "_jni_saveWebService": {
                Map<String, Object> p = peer(a[0]);
                if (p == null || "".equals(p.get("Name")) || INSTALLED.containsKey(p.get("Name")))
                    throw new SaveWebServiceException("cannot save web service " + (p == null ? "" : p.get("Name")));
                Map<String, Map<String, Object>> m = load("services");
                m.put((String) p.get("Name"), p);
                save("services", m);
                lastSaved_.put((String) p.get("Class"), (String) p.get("Name"));
                return null;
            }
            case "_jni_deleteWebService": {
                Map<String, Map<String, Object>> m = load("services");
                if (m.remove(a[0]) == null) throw new DeleteWebServiceException("no saved web service " + a[0]);
                save("services", m);
                lastSaved_.values().remove(a[0]);
                return null;
            }
        }
        Map<String, Object> p = self == null ? null : peer(self);
        if (p == null) return Natives.UNANSWERED;
        switch (name) {
            case "_jni_delete": peers.remove(h(self)); return null;
            case "_jni_getWebService": case "_jni_getOAuthWebService": return wrap(webService(p.get("Service")));
            case "_jni_getFormatDefinition":
                if (!"1".equals(a[0])) throw new VersionDoesNotExistException("no version " + a[0]);
                return p.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> String.valueOf(e.getValue())));
            case "_jni_getKeys": return new ArrayList<>(defs(p).keySet());
            case "_jni_getDefinitions": return new ArrayList<>(defs(p).values());
            case "_jni_setKeyDefinition": {
                Map<String, Object> m = new LinkedHashMap<>(defs(p));
                m.put((String) a[0], a[1]);
                p.put("KeyDefinitions", m);
                return null;
            }
            case "_jni_setExpiryTimeFormat": p.put("ExpiryTimeType", ((Enum<?>) a[0]).name()); p.put("ExpiryTimeFormat", a[1]); return null;
            case "_jni_setKeyValues": {
                Map<String, Object> s = webService(p.get("Service"));
                for (Object k : ((Map<?, ?>) a[0]).keySet())
                    if (s == null || !defs(s).containsKey(k)) throw new SetKeyValuesException("key " + k + " is not defined by " + p.get("Service"));
                break;
            }
            case "_jni_formatString": return format(p, a[0]);
            case "_jni_getAuthorizationHeader": {
                String cls = (String) p.get("Class"), user = (String) p.getOrDefault("UserName", "");
                Map<String, Object> s = webService(p.get("Service"));
                String token = (String) p.getOrDefault("AccessToken", "");
                if (cls.equals("FME_CLASS_BASIC") && p.get("AuthenticationMethod").equals("FME_HTTP_AUTH_METHOD_BASIC") && !user.isEmpty())
                    return "Basic " + Base64.getEncoder().encodeToString((user + ":" + p.getOrDefault("Password", "")).getBytes(StandardCharsets.UTF_8));
                if (cls.equals("FME_CLASS_OAUTH") && s != null && Boolean.TRUE.equals(s.get("SupportHeaderAuthorization")) && !token.isEmpty())
                    return "Bearer " + token;
                if (cls.equals("FME_CLASS_TOKEN") && s != null && !format(p, s.get("AuthorizationHeaderFormat")).isEmpty())
                    return format(p, s.get("AuthorizationHeaderFormat"));
                throw new AuthorizationHeaderNotFoundException("no authorization header for " + p.get("Name"));
            }
            case "_jni_getAuthorizationQueryString": {
                Map<String, Object> s = webService(p.get("Service"));
                String token = (String) p.getOrDefault("AccessToken", "");
                if (s == null || !Boolean.TRUE.equals(s.get("SupportQueryStringAuthorization")) || token.isEmpty())
                    throw new AuthorizationStringNotFoundException("no authorization query string for " + p.get("Name"));
                String url = (String) a[0];
                return url + (url.contains("?") ? "&" : "?") + "access_token=" + token;
            }
        }
        // what is set is what is got; clear removes
        String key = name.replaceFirst("^_jni_(get|set|is|clear)?", "");
        key = Character.toUpperCase(key.charAt(0)) + key.substring(1);
        if (name.startsWith("_jni_clear")) { p.remove(key); return null; }
        if (name.startsWith("_jni_set")) { p.put(key, a[0] instanceof Enum<?> e ? e.name() : a[0] instanceof Map<?, ?> m ? new LinkedHashMap<>(m) : a[0]); return null; }
        Object v = p.get(key);
        String ret = desc.substring(desc.indexOf(')') + 1);
        if (ret.equals("Z")) return Boolean.TRUE.equals(v);
        if (ret.equals("J")) return v == null ? 0L : ((Number) v).longValue();
        if (ret.equals("Ljava/lang/String;")) return v == null ? "" : v;
        if (ret.equals("Ljava/util/Map;")) return v == null ? new LinkedHashMap<>() : new LinkedHashMap<>((Map<?, ?>) v);
        if (v == null) return null;
        @SuppressWarnings({"unchecked", "rawtypes"})
        Object e = Enum.valueOf((Class) Class.forName(ret.substring(1, ret.length() - 1).replace('/', '.')), (String) v);
        return e;
    }
}
