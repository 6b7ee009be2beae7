// Stands in for the geometry part of the engine's native library fmeobj_java: geometry objects built
// through geometryTools(), their parts, points and values, kept in EngineStandIn's handle table.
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
        JSONArray pts = o.getJSONArray("pts"), parts = o.getJSONArray("parts");
        for (int i = 0; i < pts.length(); i++)
            c.pts.add(new double[] {pts.getJSONArray(i).getDouble(0), pts.getJSONArray(i).getDouble(1), pts.getJSONArray(i).getDouble(2)});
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
        switch (name) {
            case "_jni_getX": case "_jni_getY": case "_jni_getZ": return g.pts.get(0)[name.charAt(8) - 'X'];
            case "_jni_setX": case "_jni_setY": case "_jni_setZ": g.pts.get(0)[name.charAt(8) - 'X'] = (Double) a[0]; return null;
            case "_jni_setXY": case "_jni_setXYZ": g.pts.set(0, xyz(a, 0)); return null;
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
        }
        if (name.matches("_jni_setAttribute\\w+")) { g.props.put("attr:" + a[0], a[1]); return null; }
        if (name.matches("_jni_getAttribute\\w+") && a.length == 1)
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
    static double[] box(Geom g) {
        EngineStandIn.Feat f = new EngineStandIn.Feat();
        f.coords = all(g);
        return f.box();
    }
}
