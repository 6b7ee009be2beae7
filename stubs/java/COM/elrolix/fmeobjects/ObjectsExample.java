// The engine API's example (stands in for the engine's own sample program): opens a session with
// FMEObjects.createSession() and runs each job of the engine API on input it makes in a work folder,
// printing what comes back. Start: stubs/run COM.elrolix.fmeobjects.ObjectsExample [WORK_DIR]
package COM.elrolix.fmeobjects;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class ObjectsExample {
    static IFMESession s;

    public static void main(String[] args) throws Exception {
        Path dir = args.length > 0 ? Files.createDirectories(Path.of(args[0])) : Files.createTempDirectory("fmeobjects");
        s = FMEObjects.createSession();
        IFMEStringArray opts = s.createStringArray();
        s.init(opts);
        s.updateSettings("FME_DEBUG", "yes");
        IFMEStringArray got = s.createStringArray();
        s.getSettings("FME_DEBUG", got);
        IFMESession again = FMEObjects.createSession();
        print("session", s.fmeVersion() + " build " + s.fmeBuildNumber() + ", setting FME_DEBUG=" + got.getElement(0)
            + ", second createSession same=" + (again == s) + ", dispose=" + again.dispose());

        IFMELogFile log = s.logFile();
        log.setFileName(dir.resolve("example.log").toString(), true);
        log.logMessageString("example started", IFMELogFile.FME_INFORM);
        print("log file", Files.readAllLines(dir.resolve("example.log")).toString());

        IFMEStringArray words = s.createStringArray();
        words.appendTokenizeString("a b c b", " ");
        print("string arrays", words.entries() + " entries, removeAll(b)=" + words.removeAll("b") + ", contains(c)=" + words.contains("c"));

        IFMEFeature f = feature("roads", 1, 2);
        f.setIntAttribute("lanes", 4);
        f.setAttributeNullWithType("speed", IFMEFeature.FME_ATTR_REAL64);
        f.setListAttribute("names{}", List.of("Main", "High"));
        f.setCoordSys("LL84");
        IFMEFeature copy = s.createFeature();
        f.clone(copy);
        print("feature", copy.getFeatureType() + " lanes=" + copy.getStringAttribute("lanes") + " speed null="
            + copy.getAttributeNullMissingAndType("speed").isMissingOrNull() + " names=" + copy.getListAttribute("names{}")
            + " coords=" + copy.numCoords() + " cs=" + copy.getCoordSys());

        String ds = dir.resolve("roads.json").toString();
        IFMEUniversalWriter w = s.createWriter("JSONL", null);
        w.open(ds, null);
        IFMEFeature schema = feature("roads", 0, 0);
        schema.setStringAttribute("lanes", "fme_int32");
        w.addSchema(schema);
        w.write(f);
        w.write(feature("rivers", 50, 50));
        w.close();
        IFMEUniversalReader r = s.createReader("JSONL", false, null);
        r.open(ds, null);
        IFMEFeature in = s.createFeature();
        r.readSchema(in);
        String read = "schema " + in.getFeatureType() + "." + in.getStringAttribute("lanes");
        IFMEFeature rivers = s.createFeature();
        rivers.setFeatureType("rivers");
        r.setConstraints(rivers);
        while (r.read(in)) read += ", read " + in.getFeatureType();
        r.close();
        print("writer and reader", read);

        IFMEFeatureVector v = s.createFeatureVector();
        v.append(f);
        IFMEFeatureVectorOnDisk d = s.createFeatureVectorOnDisk(10);
        d.append(feature("disk", 3, 4));
        print("feature vectors", v.entries() + " in memory, " + d.entries() + " on disk: " + d.getAt(0).getFeatureType());

        IFMEStringArray def = s.createStringArray();
        def.appendTokenizeString("FACTORY_DEF * TeeFactory FACTORY_NAME tee INPUT FEATURE_TYPE * OUTPUT FEATURE_TYPE teed checked yes", " ");
        IFMEFactoryPipeline p = s.createFactoryPipeline("example", null);
        p.addFactory(def);
        p.processFeature(f);
        p.allDone();
        IFMEFeature out = s.createFeature();
        print("factory pipeline", p.getOutputFeature(out) + " " + out.getFeatureType() + " checked=" + out.getStringAttribute("checked"));

        IFMETransformer t = s.transformerManager(s.createStringArray()).createTransformer("FeatureHolder");
        t.setOutputFeatureTypeName("OUTPUT", "held");
        IFMEFactoryPipeline tp = t.createPipeline(s.createStringArray());
        tp.processFeature(f);
        print("transformer", t.getName() + " v" + t.getVersion() + ": " + tp.getOutputFeature(out) + " " + out.getFeatureType());

        IFMEStringArray cs = s.createStringArray();
        cs.appendTokenizeString("CS_NAME EXAMPLE_LL DT_NAME WGS84 PROJ LL UNIT DEGREE", " ");
        String csName = s.coordSysManager().defineCoordSys(cs, null);
        IFMEStringArray sys = s.createStringArray();
        sys.append(csName);
        sys.append(csName);
        IFMEReprojector rp = s.createReprojector(sys);
        double[] xy = {1.5, 2.5};
        rp.reprojectArray(xy, 1);
        print("coordinate systems", csName + " null reprojection=" + rp.nullReprojection() + " keeps " + xy[0] + "," + xy[1]);

        IFMESpatialIndex si = s.createSpatialIndex(dir.resolve("index").toString(), "LL84", null);
        si.open();
        si.store(feature("near", 1, 1));
        si.store(feature("far", 90, 90));
        si.queryClosest(0, 0, 10);
        String found = si.fetch(out) ? out.getFeatureType() : "none";
        print("spatial index", si.entries() + " stored, closest to 0,0: " + found);
        si.close(true);

        IFMERectangle a = s.createRectangle(0, 0, 2, 2), b = s.createRectangle(1, 1, 3, 3);
        IFMERectangleVector rv = s.createRectangleVector();
        rv.append(a);
        rv.append(b);
        boolean meets = a.intersects(b);
        a.union(b);
        print("rectangles", "intersect=" + meets + ", union area=" + a.area() + ", vector of " + rv.entries());

        print("dialog", "source prompt answered " + s.createDialog().sourcePrompt("JSONL", ds, new FMEFormatInfo(), null));

        IFMEPersistentCache pc = s.persistentCache(s.createStringArray());
        pc.setProperty("last_run", "today");
        print("persistent cache", "last_run=" + pc.getProperty("last_run") + ", entries=" + pc.entries(s.createStringArray()));

        IFMELicenseManager lm = s.getLicenseManager();
        print("licence", "reader licensed=" + lm.isReaderLicensed("JSONL") + ", licence file check=" + lm.validateLicenseFile(ds));

        geometry();
        print("session", "disposed=" + s.dispose());
    }

    static void geometry() throws Exception {
        IFMEGeometryTools gt = s.geometryTools();
        IFMELine ring = gt.createLineXY(4, new double[] {0, 4, 4, 0}, new double[] {0, 0, 4, 0});
        IFMEPath path = gt.createPath();
        path.appendCurve(gt.createLineXY(2, new double[] {0, 1}, new double[] {0, 1}));
        path.appendCurve(gt.createArcBy3Points(gt.createPointXY(1, 1), gt.createPointXY(2, 2), gt.createPointXY(3, 1)));
        IFMEMultiPoint mp = gt.createMultiPoint();
        mp.appendPart(gt.createPointXY(5, 5));
        mp.appendPart(gt.createPointXYZ(6, 6, 1));
        IFMEAggregate agg = gt.createAggregate();
        for (IFMEGeometry g : new IFMEGeometry[] {gt.createPointXY(1, 2), ring, path, gt.createPolygonByCurve(ring),
                gt.createDonutBySimpleArea(gt.createPolygonByCurve(ring)), gt.createEllipseByCenterPoint(gt.createPointXY(0, 0), 2, 1, 0, 0),
                gt.createTextByLocation(gt.createPointXY(3, 3), "label", 2, 0), mp, gt.createNull()})
            agg.appendPart(g);
        IFMEFeature f = s.createFeature();
        f.setGeometry(agg);
        IFMEAggregate back = (IFMEAggregate) f.getGeometry();
        StringBuilder seen = new StringBuilder();
        back.acceptGeometryVisitor(visitor(seen));
        IFMEGeometryIterator it = back.getIterator();
        int n = 0;
        while (it.next()) n++;
        IFMEText text = (IFMEText) back.getPartAt(6);
        print("geometry", "visited" + seen + "; iterated " + n + " parts; text " + text.getTextString()
            + ", path ends at " + end(path) + ", feature coords " + f.numCoords());
    }

    static String end(IFMEPath p) throws FMEException {
        IFMEPoint e = s.geometryTools().createPoint();
        p.getEndPoint(e);
        return e.getX() + "," + e.getY();
    }

    /** A visitor that names each geometry it visits and walks into aggregates only. */
    static IFMEGeometryVisitor visitor(StringBuilder seen) {
        return (IFMEGeometryVisitor) java.lang.reflect.Proxy.newProxyInstance(IFMEGeometryVisitor.class.getClassLoader(),
            new Class<?>[] {IFMEGeometryVisitor.class}, (proxy, m, args) -> {
                if (m.getName().equals("getVersion")) return IFMEGeometryVisitor.kGeometryVisitorVersion;
                seen.append(' ').append(m.getName().substring(5));
                if (args[0] instanceof IFMEAggregate a) {
                    for (IFMEGeometryIterator i = a.getIterator(); i.next();) i.getPart().acceptGeometryVisitor((IFMEGeometryVisitor) proxy);
                }
                return null;
            });
    }

    static IFMEFeature feature(String type, double x, double y) {
        IFMEFeature f = s.createFeature();
        f.setFeatureType(type);
        f.add2DCoordinate(x, y);
        return f;
    }

    static void print(String job, String result) {
        System.out.println(job + ": " + result);
    }
}
