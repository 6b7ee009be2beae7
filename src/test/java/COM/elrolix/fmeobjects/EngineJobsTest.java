/*
 * Exercises the engine API one job per test through a single session, which is created and
 * initialised before all tests and disposed after all of them. Small helpers build a feature
 * holding one 2D point and a string array split on spaces. Each test runs one job (settings,
 * logging, features, geometry, reading and writing, pipelines, coordinate systems, spatial index,
 * caches, licences) and checks what it reads back.
 */
package COM.elrolix.fmeobjects;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One run per job of the engine API, from FMEObjects.createSession(), on the engine stand-in. */
class EngineJobsTest {
    static IFMESession s;
    /**
     * One temp directory serves every test, so each test writes under its own file name.
     */
    @TempDir static Path dir;

    @BeforeAll static void open() throws FMEException { s = FMEObjects.createSession(); s.init(s.createStringArray()); }
    @AfterAll static void close() { s.dispose(); }

    static IFMEFeature feature(String type, double x, double y) {
        IFMEFeature f = s.createFeature();
        f.setFeatureType(type);
        f.add2DCoordinate(x, y);
        return f;
    }

    static IFMEStringArray words(String text) {
        IFMEStringArray a = s.createStringArray();
        a.appendTokenizeString(text, " ");
        return a;
    }

    @Test void sessionSettingsAndVersion() throws FMEException {
        s.updateSettings("FME_DEBUG", "yes");
        IFMEStringArray got = s.createStringArray();
        s.getSettings("FME_DEBUG", got);
        assertEquals("yes", got.getElement(0));
        assertFalse(s.fmeVersion().isEmpty());
        // createSession returns the same session with one more holder, so the dispose that follows
        // releases just that hold and the session stays open for the other tests.
        assertSame(s, FMEObjects.createSession());
        assertTrue(s.dispose());
    }

    @Test void logFile() throws Exception {
        IFMELogFile log = s.logFile();
        log.setFileName(dir.resolve("t.log").toString(), true);
        log.logMessageString("hello", IFMELogFile.FME_WARN);
        assertTrue(Files.readString(dir.resolve("t.log")).contains("hello"));
    }

    @Test void stringArrays() throws FMEException {
        // Trace: ["a","b","a"], then setElement gives ["a","c","a"], then removeAll drops both "a"
        // entries and leaves ["c"].
        IFMEStringArray a = words("a b a");
        a.setElement(1, "c");
        assertEquals(2, a.removeAll("a"));
        assertEquals("c", a.getElement(0));
    }

    @Test void featureReadBack() throws FMEException {
        IFMEFeature f = feature("roads", 1, 2);
        f.setDoubleAttribute("width", 7.5);
        f.setBooleanAttribute("paved", true);
        // A null attribute keeps a declared type and must read back as missing or null.
        f.setAttributeNullWithType("speed", IFMEFeature.FME_ATTR_INT32);
        f.setListAttribute("names{}", List.of("Main", "High"));
        f.setCoordSys("LL84");
        IFMEFeature c = s.createFeature();
        // clone fills c, so every check below runs on the copy, not on f.
        f.clone(c);
        assertEquals("roads", c.getFeatureType());
        assertEquals(7.5, c.getDoubleAttribute("width"));
        assertTrue(c.getBooleanAttribute("paved"));
        assertTrue(c.getAttributeNullMissingAndType("speed").isMissingOrNull());
        assertEquals(List.of("Main", "High"), c.getListAttribute("names{}"));
        assertArrayEquals(new double[] {1, 2}, c.get2DCoordinate(0));
        assertEquals("LL84", c.getCoordSys());
    }

    @Test void geometry() throws FMEException {
        IFMEGeometryTools gt = s.geometryTools();
        IFMEAggregate agg = gt.createAggregate();
        agg.appendPart(gt.createPointXY(1, 2));
        // The three points (0,0), (1,1), (0,0) end where they start, which makes a closed boundary
        // for the polygon.
        agg.appendPart(gt.createPolygonByCurve(gt.createLineXY(3, new double[] {0, 1, 0}, new double[] {0, 1, 0})));
        agg.appendPart(gt.createTextByLocation(gt.createPointXY(3, 3), "label", 2, 0));
        IFMEFeature f = s.createFeature();
        f.setGeometry(agg);
        IFMEAggregate back = (IFMEAggregate) f.getGeometry();
        int n = 0;
        // next() moves to the following part and returns false past the end, so n counts the
        // parts.
        for (IFMEGeometryIterator it = back.getIterator(); it.next(); n++) assertNotNull(it.getPart());
        assertEquals(3, n);
        assertEquals("label", ((IFMEText) back.getPartAt(2)).getTextString());
        assertEquals(2.0, ((IFMEPoint) back.getPartAt(0)).getY());
    }

    @Test void geometryMeasures() {
        // Points (0,0), (4,0), (4,3), (0,0) give sides 4 + 3 + 5 = 12, and the polygon is the
        // 3-4-5 right triangle with area 4 * 3 / 2 = 6.
        IFMELine l = s.geometryTools().createLineXY(4, new double[] {0, 4, 4, 0}, new double[] {0, 0, 3, 0});
        assertEquals(12.0, l.getLength(true));
        assertEquals(6.0, s.geometryTools().createPolygonByCurve(l).getArea());
    }

    @Test void writeThenRead() throws FMEException {
        String ds = dir.resolve("out.json").toString();
        IFMEUniversalWriter w = s.createWriter("JSONL", null);
        w.open(ds, null);
        // The schema feature declares type roads; the two writes then add one roads and one rivers
        // feature.
        w.addSchema(feature("roads", 0, 0));
        w.write(feature("roads", 1, 1));
        w.write(feature("rivers", 9, 9));
        w.close();
        IFMEUniversalReader r = s.createReader("JSONL", false, null);
        r.open(ds, null);
        IFMEFeature in = s.createFeature();
        // The schema is read before any data feature.
        assertTrue(r.readSchema(in));
        IFMEFeature c = s.createFeature();
        c.setFeatureType("rivers");
        // A constraint feature of type rivers limits reading to rivers, so exactly one read
        // succeeds.
        r.setConstraints(c);
        assertTrue(r.read(in));
        assertEquals("rivers", in.getFeatureType());
        assertFalse(r.read(in));
        r.close();
    }

    @Test void featureVectors() {
        IFMEFeatureVector v = s.createFeatureVector();
        IFMEFeature f = feature("a", 0, 0);
        v.append(f);
        assertSame(f, v.removeLast());
        IFMEFeatureVectorOnDisk d = s.createFeatureVectorOnDisk(1);
        d.append(feature("b", 0, 0));
        assertEquals("b", d.getAt(0).getFeatureType());
    }

    @Test void factoryPipeline() throws FMEException {
        IFMEFactoryPipeline p = s.createFactoryPipeline("t", null);
        // The definition is split on spaces; TeeFactory maps any input type to out and sets k to
        // v.
        p.addFactory(words("FACTORY_DEF * TeeFactory INPUT FEATURE_TYPE * OUTPUT FEATURE_TYPE out k v"));
        p.processFeature(feature("in", 0, 0));
        IFMEFeature out = s.createFeature();
        assertTrue(p.getOutputFeature(out));
        assertEquals("out", out.getFeatureType());
        assertEquals("v", out.getStringAttribute("k"));
        // One input feature yields exactly one output feature.
        assertFalse(p.getOutputFeature(out));
    }

    @Test void transformer() throws FMEException {
        IFMETransformer t = s.transformerManager(s.createStringArray()).createTransformer("FeatureHolder");
        // The OUTPUT port is renamed, so held features come out with type held.
        t.setOutputFeatureTypeName("OUTPUT", "held");
        IFMEFactoryPipeline p = t.createPipeline(s.createStringArray());
        p.processFeature(feature("in", 0, 0));
        IFMEFeature out = s.createFeature();
        assertTrue(p.getOutputFeature(out));
        assertEquals("held", out.getFeatureType());
    }

    @Test void coordinateSystemsAndReprojector() throws FMEException {
        // defineCoordSys returns the name under which the new system is stored, and
        // getCoordSysParms looks it up by that name.
        String cs = s.coordSysManager().defineCoordSys(words("CS_NAME T_LL DT_NAME WGS84 PROJ LL"), null);
        IFMEStringArray parms = s.createStringArray();
        s.coordSysManager().getCoordSysParms(cs, parms);
        assertTrue(parms.contains("WGS84"));
        // Source and destination are the same system, so the reprojection is null and the one
        // point is left unchanged.
        IFMEReprojector r = s.createReprojector(words(cs + " " + cs));
        double[] xy = {1, 2};
        r.reprojectArray(xy, 1);
        assertTrue(r.nullReprojection());
        assertArrayEquals(new double[] {1, 2}, xy);
    }

    @Test void spatialIndex() throws FMEException {
        IFMESpatialIndex si = s.createSpatialIndex(dir.resolve("idx").toString(), "", null);
        si.open();
        si.store(feature("near", 1, 1));
        si.store(feature("far", 50, 50));
        IFMEFeature box = feature("box", 40, 40);
        box.add2DCoordinate(60, 60);
        // The envelope from (40,40) to (60,60) holds far at (50,50) but not near at (1,1).
        si.queryEnvelope(box);
        IFMEFeature out = s.createFeature();
        assertTrue(si.fetch(out));
        assertEquals("far", out.getFeatureType());
        assertFalse(si.fetch(out));
        si.close(true);
    }

    @Test void rectangles() {
        // The union of (0,0)-(2,2) and (1,1)-(3,3) is (0,0)-(3,3), with area 3 * 3 = 9.
        IFMERectangle a = s.createRectangle(0, 0, 2, 2), b = s.createRectangle(1, 1, 3, 3);
        assertTrue(a.intersects(b));
        a.union(b);
        assertEquals(9.0, a.area());
        IFMERectangleVector v = s.createRectangleVector();
        v.append(a);
        assertTrue(v.contains(a));
    }

    @Test void dialogIsCancelled() throws FMEException {
        // The prompt returns false, reported as cancelled.
        assertFalse(s.createDialog().sourcePrompt("JSONL", "x", new FMEFormatInfo(), null));
    }

    @Test void persistentCache() throws FMEException {
        IFMEPersistentCache c = s.persistentCache(s.createStringArray());
        c.setProperty("k", "v");
        assertEquals("v", c.getProperty("k"));
        // The pattern k* matches the key k, so its value is cleared.
        c.clear(words("k*"));
        assertNull(c.getProperty("k"));
    }

    @Test void licenceRefused() {
        IFMELicenseManager lm = s.getLicenseManager();
        // Licence checks are refused: not licensed, a nonzero validation result, and an exception
        // for the property.
        assertFalse(lm.isReaderLicensed("JSONL"));
        assertNotEquals(0, lm.validateLicenseFile("x.lic"));
        assertThrows(FMEException.class, () -> lm.getReaderLicenseProperty("JSONL", "FME_LICENSE"));
    }
}
