// Stands in for the geometry part of the engine's native library fmeobj_java: geometry objects built
// through geometryTools(), their parts, points and values, kept in EngineStandIn's handle table. Lengths,
// areas, orientation, snips and transforms are computed from the points held; what an arc's or an
// ellipse's points cannot give (length, area, closedness, a line of it, a snip, a scale or a rotation)
// stays unanswered for it.
package COM.elrolix.fmeobjects;

import java.util.*;
import org.json.JSONArray;
import org.json.JSONObject;
import standin.Natives;

class GeometryStandIn {
    /** A geometry: the wrapper class it is seen through, its points, its parts (handles) and its values. */
    static class Geom {
        String kind;
        List<double[]> pts = new ArrayList<>();
        List<Long> parts = new ArrayList<>();
        Map<String, Object> props = new LinkedHashMap<>();
        Geom(String kind) { this.kind = kind; }
    }

    static Geom g(long h) { return (Geom) EngineStandIn.peers.get(h); }
    /** The geometry of a feature's plain coordinates: none, a point or a line. */
    static long of(List<double[]> coords) {
        Geom g = new Geom(coords.isEmpty() ? "FMENull" : coords.size() == 1 ? "FMEPoint" : "FMELine");
        for (double[] c : coords) g.pts.add(c.clone());
        return EngineStandIn.put(g);
    }

    static long copy(long h) {
        Geom o = g(h), c = new Geom(o.kind);
        for (double[] p : o.pts) c.pts.add(p.clone());
        for (long p : o.parts) c.parts.add(copy(p));
        c.props.putAll(o.props);
        return EngineStandIn.put(c);
    }

    static JSONObject json(long h) {
        Geom o = g(h);
        JSONArray parts = new JSONArray();
        for (long p : o.parts) parts.put(json(p));
        return new JSONObject().put("kind", o.kind).put("pts", new JSONArray(o.pts)).put("parts", parts).put("props", new JSONObject(o.props));
    }

    static long fromJson(JSONObject o) {
        Geom c = new Geom(o.getString("kind"));
        JSONArray parts = o.getJSONArray("parts");
        c.pts = EngineStandIn.points(o.getJSONArray("pts"));
        for (int i = 0; i < parts.length(); i++) c.parts.add(fromJson(parts.getJSONObject(i)));
        c.props.putAll(o.getJSONObject("props").toMap());
        return EngineStandIn.put(c);
    }

    static class Iter { final long parent; int pos = -1; Iter(long p) { parent = p; } }
    static final Set<String> LINES = Set.of("FMELine", "FMEArc", "FMEPoint");

    static Object call(Object self, Class<?> owner, String name, String desc, Object[] a) throws Exception {
        String c = owner.getSimpleName();
        if (c.equals("FMEUtil")) return wrap((FMESession) a[0], (Long) a[1]);
        if (c.equals("FMEGeometryTools")) return tools(self, name, desc, a);
        Object p = null;
        try { p = EngineStandIn.peer(self); } catch (RuntimeException e) { }
        if (p instanceof Iter it) {
            switch (name) {
                case "_jni_next": return ++it.pos < g(it.parent).parts.size();
                case "_jni_reset": it.pos = -1; return null;
                case "_jni_getPart": return wrap(session(self), g(it.parent).parts.get(it.pos));
            }
        }
        if (!(p instanceof Geom g)) return Natives.UNANSWERED;
        boolean line = LINES.contains(g.kind);
        if (name.matches("_jni_(set|append|reset)\\w*XYZ")) g.props.put("3D", true);
        switch (name) {
            case "_jni_getX": case "_jni_getY": case "_jni_getZ": return g.pts.get(0)[name.charAt(8) - 'X'];
            case "_jni_setX": case "_jni_setY": case "_jni_setZ": g.pts.get(0)[name.charAt(8) - 'X'] = (Double) a[0]; return null;
            case "_jni_setXY": g.pts.set(0, new double[] {(Double) a[0], (Double) a[1], g.pts.get(0)[2]}); return null;
            case "_jni_setXYZ": g.pts.set(0, xyz(a, 0)); return null;
            case "_jni_getXY": case "_jni_getXYZ": fill(a[0], g.pts.get(0)); return null;
            case "_jni_is3D": return g.props.containsKey("3D");
            case "_jni_force3D": g.props.put("3D", true); return null;
            case "_jni_force2D": g.props.remove("3D"); return null;
            case "_jni_isCollection": return !line && !g.parts.isEmpty();
            case "_jni_numPoints": case "_jni_numParts": case "_jni_numTexts": case "_jni_numCurves": case "_jni_numAreas": case "_jni_numSegments":
                return line ? g.pts.size() : g.parts.size();
            case "_jni_appendPointXY": case "_jni_appendPointXYZ": g.pts.add(xyz(a, 0)); return null;
            case "_jni_appendPointsXY": case "_jni_appendPointsXYZ": addAll(g, a); return null;
            case "_jni_appendPoint": case "_jni_appendPart": case "_jni_appendArea": case "_jni_appendCurve":
                if (line) g.pts.add(g(h(a[0])).pts.get(0).clone()); else g.parts.add(h(a[0]));
                return null;
            case "_jni_getPointAt": case "_jni_getPartAt": case "_jni_getTextAt": case "_jni_getCurveAt": case "_jni_getAreaAt": case "_jni_getSegmentAt":
                if (a.length == 2) { set(a[1], g.pts.get((Integer) a[0])); return null; }
                return wrap(session(self), g.parts.get((Integer) a[0]));
            case "_jni_getPointAtXY": case "_jni_getPointAtXYZ": fill(a[1], g.pts.get((Integer) a[0])); return null;
            case "_jni_removeLastPart": case "_jni_removeLastPoint": case "_jni_removeLastText": case "_jni_removeLastCurve":
            case "_jni_removeLastArea": case "_jni_removeEndSegment":
                return g.parts.isEmpty() ? null : wrap(session(self), g.parts.remove(g.parts.size() - 1));
            case "_jni_getIterator": EngineStandIn.set(a[0], "nativeHandle_", EngineStandIn.put(new Iter(h(self)))); return null;
            case "_jni_destroyIterator": EngineStandIn.peers.remove(h(a[0])); return null;
            case "_jni_getStartPoint": case "_jni_getEndPoint": case "_jni_getMidPoint": case "_jni_getCenterPoint":
                set(a[0], point(g, name)); return null;
            case "_jni_getStartPointXY": case "_jni_getStartPointXYZ": case "_jni_getEndPointXY": case "_jni_getEndPointXYZ":
                fill(a[0], point(g, name)); return null;
            case "_jni_reverse": Collections.reverse(g.pts); Collections.reverse(g.parts); return null;
            case "_jni_getLocation": case "_jni_getLocationAsPoint": case "_jni_getBoundaryAsCurve": case "_jni_getBoundaryAsArc":
                return g.parts.isEmpty() ? null : wrap(session(self), g.parts.get(0));
            case "_jni_bounds": { double[] b = box(g); set(a[0], new double[] {b[0], b[1], 0}); set(a[1], new double[] {b[2], b[3], 0}); return null; }
            case "_jni_boundingBox": return box(g);
            case "_jni_boundingCube": {
                double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
                for (double[] p3 : all(g)) for (int i = 0; i < 3; i++) { b[i] = Math.min(b[i], p3[i]); b[i + 3] = Math.max(b[i + 3], p3[i]); }
                return b;
            }
            // measures of what is held: lines and points enclose no area; an arc's or ellipse's points are not its curve
            case "_jni_getLength": if (curved(g)) break; return length(g, (Boolean) a[0]);
            case "_jni_getArea": if (curved(g)) break; return area(g);
            case "_jni_isOriented": return ring(g) == 0 || ring(g) > 0 == ((Integer) a[0] == IFMEFeature.FME_RIGHT_HAND_RULE);
            case "_jni_orient": if (ring(g) != 0 && ring(g) > 0 != ((Integer) a[0] == IFMEFeature.FME_RIGHT_HAND_RULE)) flip(g); return null;
            case "_jni_isClosed2D": case "_jni_isClosed3D": {
                if (curved(g)) break;
                List<double[]> l = all(g);
                return !l.isEmpty() && Arrays.equals(l.get(0), 0, name.contains("2D") ? 2 : 3, l.get(l.size() - 1), 0, name.contains("2D") ? 2 : 3);
            }
            case "_jni_isLinear": return !curved(g);
            // transforms move every point held, parts included
            case "_jni_scale": if (curved(g)) break; for (double[] p3 : own(g)) for (int i = 0; i < 3; i++) p3[i] *= (Double) a[i]; return null;
            case "_jni_offset": { double[] o = g(h(a[0])).pts.get(0); for (double[] p3 : own(g)) for (int i = 0; i < 3; i++) p3[i] += o[i]; return null; }
            case "_jni_rotate2D": {
                if (curved(g)) break;
                double[] o = g(h(a[0])).pts.get(0);
                double cos = Math.cos((Double) a[1]), sin = Math.sin((Double) a[1]);
                for (double[] p3 : own(g)) { double x = p3[0] - o[0], y = p3[1] - o[1]; p3[0] = o[0] + x * cos - y * sin; p3[1] = o[1] + x * sin + y * cos; }
                return null;
            }
            // a line's points
            case "_jni_reset": g.pts.clear(); return null;
            case "_jni_resetXYZ": g.pts.clear(); addAll(g, a); return null;
            case "_jni_setPointAt": g.pts.set((Integer) a[0], g(h(a[1])).pts.get(0).clone()); return null;
            case "_jni_setPointAtXY": g.pts.set((Integer) a[0], new double[] {(Double) a[1], (Double) a[2], g.pts.get((Integer) a[0])[2]}); return null;
            case "_jni_setPointAtXYZ": g.pts.set((Integer) a[0], xyz(a, 1)); return null;
            case "_jni_setStartPoint": g.pts.set(0, g(h(a[0])).pts.get(0).clone()); return null;
            case "_jni_setEndPoint": g.pts.set(g.pts.size() - 1, g(h(a[0])).pts.get(0).clone()); return null;
            case "_jni_getPointsXY": case "_jni_getPointsXYZ":
                for (int i = 0; i < g.pts.size(); i++) for (int j = 0; j < a.length; j++) ((double[]) a[j])[i] = g.pts.get(i)[j];
                return null;
            case "_jni_appendLine": for (double[] p3 : g(h(a[0])).pts) g.pts.add(p3.clone()); return null;
            case "_jni_getAsLine": case "_jni_getAsLineFixedArcSamples": {
                if (curved(g)) break;
                Geom l = new Geom("FMELine");
                l.pts.addAll(all(g));
                return wrap(session(self), EngineStandIn.put(l));
            }
            case "_jni_removeDuplicates": { // repeated neighbours, or with true every repeat
                List<double[]> kept = new ArrayList<>();
                for (double[] p3 : g.pts)
                    if (kept.isEmpty() || !Arrays.equals(p3, kept.get(kept.size() - 1)) && !((Boolean) a[0] && kept.stream().anyMatch(k -> Arrays.equals(k, p3)))) kept.add(p3);
                g.pts.clear(); g.pts.addAll(kept);
                return null;
            }
            case "_jni_snip": { // keeps the part between two distances, percentages or vertex numbers, from the end if asked
                if (curved(g)) break;
                if ((Boolean) a[1]) Collections.reverse(g.pts);
                double len = length(g, true), m = (Integer) a[0];
                double[] d = {(Double) a[2], (Double) a[3]};
                for (int i = 0; i < 2; i++) d[i] = m == IFMECurve.SNIP_PERCENTAGE ? d[i] * len / 100 : m == IFMECurve.SNIP_VERTEX ? along(g.pts, (int) d[i]) : d[i];
                snip(g, Math.min(d[0], d[1]), Math.max(d[0], d[1]));
                if ((Boolean) a[1]) Collections.reverse(g.pts);
                return null;
            }
            case "_jni_snipByPoints": {
                if (curved(g)) break;
                double d0 = nearest(g.pts, g(h(a[0])).pts.get(0)), d1 = nearest(g.pts, g(h(a[1])).pts.get(0));
                snip(g, Math.min(d0, d1), Math.max(d0, d1));
                return null;
            }
            // measures: "measure:" + name, the default one unnamed
            case "_jni_setDefaultMeasure": case "_jni_setNamedMeasure": g.props.put("measure:" + (a.length == 2 ? a[0] : ""), a[a.length - 1]); return null;
            case "_jni_getDefaultMeasureValues": case "_jni_getNamedMeasureValues": {
                Object v = g.props.get("measure:" + (a.length == 1 ? a[0] : ""));
                if (v == null) throw EngineStandIn.fail("no measure " + (a.length == 1 ? a[0] : "(default)"));
                return v instanceof List<?> l ? l.stream().mapToDouble(x -> ((Number) x).doubleValue()).toArray() : v;
            }
            case "_jni_hasMeasures": return g.props.keySet().stream().anyMatch(k -> k.startsWith("measure:"));
            case "_jni_measureExists": return g.props.containsKey("measure:" + a[0]);
            case "_jni_defaultMeasureExists": return g.props.containsKey("measure:");
            case "_jni_getMeasureNames":
                for (String k : g.props.keySet()) if (k.startsWith("measure:") && k.length() > 8) EngineStandIn.sa(a[0]).add(k.substring(8));
                return null;
            case "_jni_clearMeasures": g.props.keySet().removeIf(k -> k.startsWith("measure:")); return null;
            case "_jni_removeDefaultMeasure": case "_jni_deleteDefaultMeasure": g.props.remove("measure:"); return null;
            case "_jni_removeMeasure": case "_jni_removeNamedMeasure": g.props.remove("measure:" + a[0]); return null;
            case "_jni_renameMeasure": if (g.props.containsKey("measure:" + a[0])) g.props.put("measure:" + a[1], g.props.remove("measure:" + a[0])); return null;
            // the label
            case "_jni_getLabel": return g.props.getOrDefault("Label", "");
            case "_jni_hasName": return g.props.containsKey("Label");
            case "_jni_deleteLabel": g.props.remove("Label"); return null;
            case "_jni_copyLabelFromGeometry": {
                Object l = g(h(a[0])).props.get("Label");
                if (l == null) g.props.remove("Label"); else g.props.put("Label", l);
                return null;
            }
            // attributes: "attr:" + name; a wildcard pattern, copies taking a prefix and overwriting only if asked
            case "_jni_getAttributeNames":
                for (String k : g.props.keySet()) if (k.startsWith("attr:")) EngineStandIn.sa(a[0]).add(k.substring(5));
                return null;
            case "_jni_removeAttributes": case "_jni_removeAttributes2": g.props.keySet().removeIf(k -> k.startsWith("attr:") && like(k.substring(5), a[0])); return null;
            case "_jni_copyAttributesFromGeometry": copy(attrs(g(h(a[0]))), g.props, "attr:", a); return null;
            case "_jni_copyAttributesFromFeature": copy(EngineStandIn.ft(a[0]).attrs, g.props, "attr:", a); return null;
            case "_jni_copyAttributesToFeature": copy(attrs(g), EngineStandIn.ft(a[0]).attrs, "", a); return null;
            case "_jni_copyAttributeListFromFeature": // the elements of the list named by the prefix
                copy(EngineStandIn.ft(a[0]).attrs, g.props, "attr:", new Object[] {null, true, a[3] + "{*", ""});
                return null;
        }
        if (name.matches("_jni_setAttribute\\w+")) { g.props.put("attr:" + a[0], a[1]); return null; }
        if (name.matches("_jni_getAttribute\\w*") && a.length == 1)
            return EngineStandIn.conv((String) a[0], g.props.get("attr:" + a[0]), desc);
        if (name.startsWith("_jni_set") && a.length == 1 && !(a[0] instanceof IFMEGeometry)) { g.props.put(name.substring(8), a[0]); return null; }
        if (name.startsWith("_jni_get") && a.length == 0 && g.props.containsKey(name.substring(8))) return g.props.get(name.substring(8));
        return Natives.UNANSWERED;
    }

    /** geometryTools(): each create builds the geometry its return type names; a copy keeps its source's kind. */
    static Object tools(Object self, String name, String desc, Object[] a) throws Exception {
        if (name.equals("_jni_initialize")) return EngineStandIn.init(self, new Object());
        if (!name.startsWith("_jni_create")) return Natives.UNANSWERED;
        String ret = desc.substring(desc.lastIndexOf('/') + 1, desc.length() - 1);
        Geom g = new Geom(ret.startsWith("IFME") ? "FME" + ret.substring(4) : ret);
        long h;
        if (name.endsWith("Copy") || name.endsWith("FromAggregate") || name.equals("_jni_convertToLine")) {
            h = copy(h(a[0]));
            if (!name.endsWith("Copy")) g(h).kind = g.kind;
            return wrap(session(self), h);
        }
        switch (name) {
            case "_jni_createPoint": g.pts.add(new double[3]); break;
            case "_jni_createPointXY": case "_jni_createPointXYZ": g.pts.add(xyz(a, 0)); break;
            case "_jni_createLineXY": case "_jni_createLineXYZ": addAll(g, a); break;
            case "_jni_createArcBy3Points": for (Object p : a) g.pts.add(g(h(p)).pts.get(0).clone()); break;
            case "_jni_createArcByCenterPoint": case "_jni_createEllipseByCenterPoint":
                if (a[1] instanceof FMEArcAttributes r) a = new Object[] {a[0], r.primaryRadius, r.secondaryRadius, r.startAngle, r.sweepAngle, r.rotation};
                g.pts.add(g(h(a[0])).pts.get(0).clone());
                g.props.put("PrimaryRadius", a[1]); g.props.put("SecondaryRadius", a[2]);
                g.props.put("Rotation", name.contains("Ellipse") ? a[3] : a[5]);
                if (!name.contains("Ellipse")) { g.props.put("StartAngle", a[3]); g.props.put("SweepAngle", a[4]); }
                break;
            case "_jni_createPolygonByCurve": case "_jni_createSimpleAreaByCurve": case "_jni_createDonutBySimpleArea": case "_jni_createDonutByCurve":
                if (g.kind.equals("FMESimpleArea")) g.kind = "FMEPolygon";
                g.parts.add(copy(h(a[0])));
                break;
            case "_jni_createTextByLocation":
                g.parts.add(copy(h(a[0])));
                g.props.put("TextString", a[1]); g.props.put("TextSize", a[2]); g.props.put("TextRotation", a[3]);
                break;
            case "_jni_createLine": case "_jni_createLineWithD": case "_jni_createPath": case "_jni_createNull": case "_jni_createAggregate":
            case "_jni_createMultiPoint": case "_jni_createMultiCurve": case "_jni_createMultiArea": case "_jni_createMultiText": break;
            default: return Natives.UNANSWERED;
        }
        if (name.endsWith("XYZ")) g.props.put("3D", true);
        return wrap(session(self), EngineStandIn.put(g));
    }

    /** The wrapper the engine builds for a handle, through the class's (FMESession, long) constructor. */
    static IFMEGeometry wrap(FMESession s, long h) throws Exception {
        if (h == 0) return null;
        var k = Class.forName("COM.elrolix.fmeobjects." + g(h).kind).getDeclaredConstructor(FMESession.class, long.class);
        k.setAccessible(true);
        return (IFMEGeometry) k.newInstance(s, h);
    }

    static long h(Object o) { return EngineStandIn.h(o); }
    static FMESession session(Object o) { return (FMESession) EngineStandIn.get(o, "session_"); }
    static double[] xyz(Object[] a, int i) {
        if (a[i] instanceof FMECoord3D c) return new double[] {c.x, c.y, c.z};
        if (a[i] instanceof FMECoord2D c) return new double[] {c.x, c.y, 0};
        return new double[] {(Double) a[i], (Double) a[i + 1], a.length > i + 2 ? (Double) a[i + 2] : 0};
    }
    static void addAll(Geom g, Object[] a) {
        double[] x = (double[]) a[1], y = (double[]) a[2], z = a.length > 3 ? (double[]) a[3] : null;
        for (int i = 0; i < (Integer) a[0]; i++) g.pts.add(new double[] {x[i], y[i], z == null ? 0 : z[i]});
    }
    static void fill(Object coord, double[] p) {
        if (coord instanceof FMECoord3D c) { c.x = p[0]; c.y = p[1]; c.z = p[2]; }
        else { FMECoord2D c = (FMECoord2D) coord; c.x = p[0]; c.y = p[1]; }
    }
    static void set(Object point, double[] p) { g(h(point)).pts.set(0, p.clone()); }
    static List<double[]> all(Geom g) {
        List<double[]> l = new ArrayList<>();
        for (double[] p : g.pts) l.add(p.clone());
        for (long p : g.parts) l.addAll(all(g(p)));
        return l;
    }
    static double[] point(Geom g, String name) {
        List<double[]> l = all(g);
        return name.contains("Start") || name.contains("Center") ? l.get(0) : name.contains("End") ? l.get(l.size() - 1) : l.get(l.size() / 2);
    }
    /** The points held by g and its parts themselves (not copies), for the transforms. */
    static List<double[]> own(Geom g) {
        List<double[]> l = new ArrayList<>(g.pts);
        for (long p : g.parts) l.addAll(own(g(p)));
        return l;
    }
    static boolean curved(Geom g) { return g.kind.equals("FMEArc") || g.kind.equals("FMEEllipse") || g.parts.stream().anyMatch(p -> curved(g(p))); }
    static double dist(double[] p, double[] q, boolean in2D) {
        return Math.sqrt(Math.pow(q[0] - p[0], 2) + Math.pow(q[1] - p[1], 2) + (in2D ? 0 : Math.pow(q[2] - p[2], 2)));
    }
    static double length(Geom g, boolean in2D) {
        double s = 0;
        for (int i = 1; i < g.pts.size(); i++) s += dist(g.pts.get(i - 1), g.pts.get(i), in2D);
        for (long p : g.parts) s += length(g(p), in2D);
        return s;
    }
    /** The signed area (counter-clockwise positive) of g's first ring of points. */
    static double ring(Geom g) {
        if (g.pts.isEmpty()) return g.parts.isEmpty() ? 0 : ring(g(g.parts.get(0)));
        double s = 0;
        for (int i = 0; i < g.pts.size(); i++) {
            double[] p = g.pts.get(i), q = g.pts.get((i + 1) % g.pts.size());
            s += p[0] * q[1] - q[0] * p[1];
        }
        return s / 2;
    }
    static double area(Geom g) {
        if (g.kind.equals("FMEPolygon")) return Math.abs(ring(g));
        double s = 0;
        for (long p : g.parts) s += area(g(p));
        return s;
    }
    static void flip(Geom g) {
        Collections.reverse(g.pts);
        for (long p : g.parts) flip(g(p));
    }
    /** Distance (2D, as all snipping) along the points to vertex i. */
    static double along(List<double[]> pts, int i) {
        double s = 0;
        for (int j = 1; j <= i && j < pts.size(); j++) s += dist(pts.get(j - 1), pts.get(j), true);
        return s;
    }
    /** Distance along the points to the place on them nearest to q. */
    static double nearest(List<double[]> pts, double[] q) {
        double best = Double.MAX_VALUE, at = 0;
        for (int i = 1; i < pts.size(); i++) {
            double[] p = pts.get(i - 1), r = pts.get(i);
            double dx = r[0] - p[0], dy = r[1] - p[1], n = dx * dx + dy * dy;
            double t = n == 0 ? 0 : Math.max(0, Math.min(1, ((q[0] - p[0]) * dx + (q[1] - p[1]) * dy) / n));
            double d = Math.hypot(p[0] + t * dx - q[0], p[1] + t * dy - q[1]);
            if (d < best) { best = d; at = along(pts, i - 1) + t * Math.sqrt(n); }
        }
        return at;
    }
    /** Keeps the points between distances d0 and d1 along the line, with the cut ends put in. */
    static void snip(Geom g, double d0, double d1) {
        List<double[]> out = new ArrayList<>();
        double run = 0;
        for (int i = 0; i < g.pts.size(); i++) {
            double[] q = g.pts.get(i);
            if (i > 0) {
                double[] p = g.pts.get(i - 1);
                double n = dist(p, q, true), was = run;
                run += n;
                for (double d : new double[] {d0, d1})
                    if (d > was && d < run) { double t = (d - was) / n; out.add(new double[] {p[0] + t * (q[0] - p[0]), p[1] + t * (q[1] - p[1]), p[2] + t * (q[2] - p[2])}); }
            }
            if (run >= d0 && run <= d1) out.add(q.clone());
        }
        g.pts.clear();
        g.pts.addAll(out);
    }
    static Map<String, Object> attrs(Geom g) {
        Map<String, Object> m = new LinkedHashMap<>();
        g.props.forEach((k, v) -> { if (k.startsWith("attr:")) m.put(k.substring(5), v); });
        return m;
    }
    /** A wildcard pattern: * stands for any run of characters; none or empty matches every name. */
    static boolean like(String n, Object pattern) {
        return pattern == null || "".equals(pattern) || n.matches(("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q"));
    }
    /** copy*Attributes(source, overwrite, pattern, prefix): names matching pattern, given the prefix. */
    static void copy(Map<String, Object> from, Map<String, Object> to, String key, Object[] a) {
        from.forEach((k, v) -> {
            String n = key + (a[3] == null ? "" : a[3]) + k;
            if (like(k, a[2]) && ((Boolean) a[1] || !to.containsKey(n))) to.put(n, v);
        });
    }
    static double[] box(Geom g) { return EngineStandIn.box(all(g)); }
}
