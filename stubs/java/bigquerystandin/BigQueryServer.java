// Stands in for Google BigQuery and its sign-in: a plain HTTP server on loopback for the calls BigQueryReader
// makes. Any POST to a path ending in /token gets an access token (whatever it is sent); under .../projects:
// the project list, datasets, tables, a table with its schema, a query job (POST .../jobs: SELECT cols|* FROM
// [project:dataset.table] [WHERE col OP value AND ...] over the tables it holds), the job, and the job's
// results (.../queries/JOB, PAGE rows a page with a page token), and tabledata.insertAll (each value checked
// against its column's type, a bad row answered with an insert error, the good rows kept). Unknown tables and
// queries it cannot run get Google's JSON error. Start: stubs/run bigquerystandin.BigQueryServer [PORT] (a sample table demo:roads.main).
package bigquerystandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

public class BigQueryServer {
    static final int PAGE = 2;
    final HttpServer server_;
    /** project:dataset.table to its schema fields (name:TYPE, name:TYPE:REPEATED) and rows (a repeated cell is a JSON array). */
    final Map<String, String[]> fields_ = new LinkedHashMap<>();
    final Map<String, List<Object[]>> rows_ = new LinkedHashMap<>();
    final Map<String, JSONObject> jobs_ = new LinkedHashMap<>();
    /** Each request as "METHOD path", each query as "SQL text". */
    public final List<String> calls_ = java.util.Collections.synchronizedList(new ArrayList<>());

    public BigQueryServer(int port) throws Exception {
        server_ = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server_.createContext("/", this::handle);
        server_.start();
    }

    public static void main(String[] args) throws Exception {
        BigQueryServer s = new BigQueryServer(args.length > 0 ? Integer.parseInt(args[0]) : 48080);
        s.table("demo:roads.main", new String[] {"id:INTEGER", "name:STRING", "len:FLOAT"},
            new String[] {"1", "Main", "12.5"}, new String[] {"2", "High", null}, new String[] {"3", "Low", "3"});
        System.out.println(s.url());
    }

    /** Holds a table: fields as name:TYPE, rows as values in field order (null for a null). */
    public BigQueryServer table(String id, String[] fields, String[]... rows) {
        fields_.put(id, fields);
        rows_.put(id, new ArrayList<>(List.of((Object[][]) rows)));
        return this;
    }

    public String url() { return "http://127.0.0.1:" + server_.getAddress().getPort() + "/"; }

    public void stop() { server_.stop(0); }

    void handle(HttpExchange x) {
        try {
            String path = x.getRequestURI().getPath(), query = x.getRequestURI().getQuery();
            java.io.InputStream in = x.getRequestBody();
            if ("gzip".equals(x.getRequestHeaders().getFirst("Content-Encoding"))) in = new java.util.zip.GZIPInputStream(in);
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            calls_.add(x.getRequestMethod() + " " + path);
            if (path.endsWith("/token")) {
                send(x, 200, new JSONObject().put("access_token", "standin").put("token_type", "Bearer").put("expires_in", 3600));
                return;
            }
            String[] p = path.substring(path.indexOf("/projects") + 1).split("/");
            if (p.length == 1) send(x, 200, projects());
            else if (p.length == 3 && p[2].equals("datasets")) send(x, 200, datasets(p[1]));
            else if (p.length == 5 && p[4].equals("tables")) send(x, 200, tables(p[1] + ":" + p[3] + "."));
            else if (p.length == 6 && fields_.containsKey(p[1] + ":" + p[3] + "." + p[5])) send(x, 200, table(p[1] + ":" + p[3] + "." + p[5]));
            else if (p.length == 3 && p[2].equals("jobs")) send(x, 200, query(p[1], new JSONObject(body).getJSONObject("configuration").getJSONObject("query").getString("query")));
            else if (p.length == 4 && p[2].equals("jobs") && jobs_.containsKey(p[3])) send(x, 200, jobs_.get(p[3]));
            else if (p.length == 4 && p[2].equals("queries") && jobs_.containsKey(p[3])) send(x, 200, results(jobs_.get(p[3]), query));
            else if (p.length == 7 && p[6].equals("insertAll")) send(x, 200, insertAll(p[1] + ":" + p[3] + "." + p[5], new JSONObject(body)));
            else send(x, 404, error(404, "notFound", "Not found: " + path));
        } catch (IllegalArgumentException e) {
            int code = String.valueOf(e.getMessage()).startsWith("Not found") ? 404 : 400;
            send(x, code, error(code, code == 404 ? "notFound" : "invalidQuery", String.valueOf(e.getMessage())));
        } catch (Exception e) {
            send(x, 500, error(500, "backendError", String.valueOf(e)));
        }
    }

    JSONObject projects() {
        JSONArray a = new JSONArray();
        for (String prj : new TreeSet<>(fields_.keySet().stream().map(t -> t.split(":")[0]).toList()))
            a.put(new JSONObject().put("id", prj).put("projectReference", new JSONObject().put("projectId", prj)));
        return new JSONObject().put("kind", "bigquery#projectList").put("projects", a).put("totalItems", a.length());
    }

    JSONObject datasets(String prj) {
        JSONArray a = new JSONArray();
        for (String ds : new TreeSet<>(fields_.keySet().stream().filter(t -> t.startsWith(prj + ":")).map(t -> t.split("[:.]")[1]).toList()))
            a.put(new JSONObject().put("id", prj + ":" + ds).put("datasetReference", new JSONObject().put("projectId", prj).put("datasetId", ds)));
        return new JSONObject().put("kind", "bigquery#datasetList").put("datasets", a);
    }

    JSONObject tables(String prefix) {
        JSONArray a = new JSONArray();
        for (String t : fields_.keySet())
            if (t.startsWith(prefix)) a.put(new JSONObject().put("id", t).put("tableReference", ref(t)));
        return new JSONObject().put("kind", "bigquery#tableList").put("tables", a).put("totalItems", a.length());
    }

    JSONObject table(String id) {
        return new JSONObject().put("id", id).put("tableReference", ref(id)).put("schema", schema(List.of(fields_.get(id))))
            .put("numRows", String.valueOf(rows_.get(id).size()));
    }

    static JSONObject ref(String id) {
        String[] t = id.split("[:.]");
        return new JSONObject().put("projectId", t[0]).put("datasetId", t[1]).put("tableId", t[2]);
    }

    static JSONObject schema(List<String> fields) {
        JSONArray a = new JSONArray();
        for (String f : fields) a.put(new JSONObject().put("name", f.split(":")[0]).put("type", f.split(":")[1])
            .put("mode", f.split(":").length > 2 ? "REPEATED" : "NULLABLE"));
        return new JSONObject().put("fields", a);
    }

    /** The names of the table's fields, in order. */
    List<String> names(String id) { return List.of(fields_.get(id)).stream().map(f -> f.split(":")[0]).toList(); }

    /** Runs the query at once: the job keeps the result's schema and rows. */
    JSONObject query(String prj, String sql) {
        calls_.add("SQL " + sql);
        Matcher m = Pattern.compile("(?is)SELECT\\s+(.+?)\\s+FROM\\s+\\[?([\\w-]+[:.]\\w+\\.\\w+)\\]?(?:\\s+WHERE\\s+(.+))?").matcher(sql.trim());
        if (!m.matches()) throw new IllegalArgumentException("Syntax error: " + sql);
        String id = m.group(2).contains(":") ? m.group(2) : m.group(2).replaceFirst("\\.", ":");
        if (!fields_.containsKey(id)) throw new IllegalArgumentException("Not found: Table " + id);
        List<String> names = names(id);
        List<String> cols = m.group(1).trim().equals("*") ? names : List.of(m.group(1).trim().split("\\s*,\\s*"));
        List<String> outFields = new ArrayList<>();
        for (String c : cols) {
            if (!names.contains(c)) throw new IllegalArgumentException("Unrecognized name: " + c);
            outFields.add(fields_.get(id)[names.indexOf(c)]);
        }
        JSONArray rows = new JSONArray();
        for (Object[] r : rows_.get(id)) {
            if (m.group(3) != null && !where(m.group(3), names, r)) continue;
            JSONArray f = new JSONArray();
            for (String c : cols) f.put(new JSONObject().put("v", r[names.indexOf(c)] == null ? JSONObject.NULL : r[names.indexOf(c)]));
            rows.put(new JSONObject().put("f", f));
        }
        String jobId = "job" + (jobs_.size() + 1);
        JSONObject job = new JSONObject().put("jobReference", new JSONObject().put("projectId", prj).put("jobId", jobId))
            .put("status", new JSONObject().put("state", "DONE")).put("schema", schema(outFields)).put("rows", rows);
        jobs_.put(jobId, job);
        return job;
    }

    /** col OP value [AND ...]: OP one of = != <> < <= > >=; numbers compare as numbers, else as text. */
    static boolean where(String where, List<String> names, Object[] row) {
        for (String cond : where.trim().split("(?i)\\s+AND\\s+")) {
            Matcher c = Pattern.compile("(\\w+)\\s*(=|!=|<>|<=|>=|<|>)\\s*('(?:[^'\\\\]|\\\\.)*'|-?[\\d.]+)").matcher(cond.trim());
            if (!c.matches() || !names.contains(c.group(1))) throw new IllegalArgumentException("Cannot evaluate: " + cond);
            String v = row[names.indexOf(c.group(1))] == null ? null : row[names.indexOf(c.group(1))].toString(), lit = c.group(3);
            if (v == null) return false;
            int cmp = lit.startsWith("'") ? v.compareTo(lit.substring(1, lit.length() - 1).replaceAll("\\\\(.)", "$1"))
                : Double.compare(Double.parseDouble(v), Double.parseDouble(lit));
            boolean ok = switch (c.group(2)) {
                case "=" -> cmp == 0; case "<" -> cmp < 0; case "<=" -> cmp <= 0; case ">" -> cmp > 0; case ">=" -> cmp >= 0;
                default -> cmp != 0;
            };
            if (!ok) return false;
        }
        return true;
    }

    /**
     * Takes each row's values, checked against the types of the table's columns: a bad row is answered with an
     * insert error; the good rows are kept, or none of them when the request does not skip invalid rows.
     */
    JSONObject insertAll(String id, JSONObject request) {
        if (!fields_.containsKey(id)) throw new IllegalArgumentException("Not found: Table " + id);
        List<String> fields = List.of(fields_.get(id)), names = names(id);
        JSONArray rows = request.getJSONArray("rows"), errors = new JSONArray();
        List<Object[]> good = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject json = rows.getJSONObject(i).getJSONObject("json");
            Object[] row = new Object[names.size()];
            String bad = null;
            for (String k : json.keySet()) {
                int c = names.indexOf(k);
                if (c < 0) { bad = "no such field: " + k; break; }
                String[] f = fields.get(c).split(":");
                Object v = json.get(k);
                if ((v instanceof JSONArray) != (f.length > 2)) { bad = "Field " + k + ": repeated and single values differ"; break; }
                JSONArray cells = new JSONArray();
                for (Object item : v instanceof JSONArray a ? a.toList() : List.of(v)) {
                    if (!fits(f[1], String.valueOf(item))) bad = "Cannot convert value to " + f[1].toLowerCase() + ": " + item;
                    cells.put(new JSONObject().put("v", String.valueOf(item)));
                }
                row[c] = v instanceof JSONArray ? cells : String.valueOf(v);
            }
            if (bad == null) good.add(row);
            else errors.put(new JSONObject().put("index", i).put("errors", new JSONArray().put(new JSONObject()
                .put("reason", "invalid").put("message", bad))));
        }
        if (errors.isEmpty() || request.optBoolean("skipInvalidRows")) rows_.get(id).addAll(good);
        JSONObject r = new JSONObject().put("kind", "bigquery#tableDataInsertAllResponse");
        return errors.isEmpty() ? r : r.put("insertErrors", errors);
    }

    static boolean fits(String type, String value) {
        return switch (type) {
            case "INTEGER" -> value.matches("-?\\d+");
            case "FLOAT" -> value.matches("-?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
            case "BOOLEAN" -> value.matches("(?i)true|false");
            default -> true;
        };
    }

    /** One page of the job's rows from the page token (a row index); a token for the next page while rows remain. */
    static JSONObject results(JSONObject job, String query) {
        int from = 0;
        Matcher t = Pattern.compile("(?:^|&)pageToken=(\\d+)").matcher(query == null ? "" : query);
        if (t.find()) from = Integer.parseInt(t.group(1));
        JSONArray all = job.getJSONArray("rows"), page = new JSONArray();
        for (int i = from; i < Math.min(from + PAGE, all.length()); i++) page.put(all.get(i));
        JSONObject r = new JSONObject().put("kind", "bigquery#getQueryResultsResponse").put("jobComplete", true)
            .put("jobReference", job.get("jobReference")).put("schema", job.get("schema")).put("rows", page)
            .put("totalRows", String.valueOf(all.length()));
        return from + PAGE < all.length() ? r.put("pageToken", String.valueOf(from + PAGE)) : r;
    }

    static JSONObject error(int code, String reason, String message) {
        return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message)
            .put("errors", new JSONArray().put(new JSONObject().put("reason", reason).put("message", message))));
    }

    static void send(HttpExchange x, int status, JSONObject body) {
        try {
            byte[] b = body.toString().getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            x.sendResponseHeaders(status, b.length);
            x.getResponseBody().write(b);
        } catch (Exception ignored) {
        } finally {
            x.close();
        }
    }
}
