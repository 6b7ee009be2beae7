/*
 * Checks how the Java wrappers manage native objects, with a fresh session for each test. The
 * rules are: teardown only at the last session holder's dispose, ownership passing to a parent
 * geometry or feature, iterators dying with their collection, UTF-8 strings and full-range
 * unsigned 64-bit values, and engine errors surfacing as FMEException. EngineStandIn.peers is
 * checked to see whether a native object still exists.
 */
package COM.elrolix.fmeobjects;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the wrappers hold: teardown, ownership, encodings, errors. */
class EngineRulesTest {
    IFMESession s;

    @BeforeEach void open() throws FMEException { s = FMEObjects.createSession(); }
    @AfterEach void close() { s.dispose(); }

    @Test void lastSessionHolderTearsDownWhatTheSessionMade() throws FMEException {
        FMEFeature f = (FMEFeature) s.createFeature();
        long h = f.getNativeHandle();
        FMETransformer t = (FMETransformer) s.transformerManager(s.createStringArray()).createTransformer("FeatureHolder");
        // The second createSession adds a holder, so the first dispose leaves every handle intact.
        assertSame(s, FMEObjects.createSession());
        s.dispose();
        assertEquals(h, f.getNativeHandle());
        // The last holder's dispose zeroes the handles of the feature and the transformer and
        // removes their native objects.
        s.dispose();
        assertEquals(0, f.getNativeHandle());
        assertEquals(0, t.getNativeHandle());
        assertFalse(EngineStandIn.peers.containsKey(h));
    }

    @Test void partsHandedToAParentBelongToIt() {
        IFMEGeometryTools gt = s.geometryTools();
        IFMEAggregate agg = gt.createAggregate();
        IFMEPoint p = gt.createPointXY(1, 2);
        agg.appendPart(p);
        // Once appended, the point belongs to the aggregate, so disposing the wrapper leaves the
        // part readable.
        p.dispose();
        assertEquals(2.0, ((IFMEPoint) agg.getPartAt(0)).getY());
        IFMEFeature f = s.createFeature();
        f.setGeometry(agg);
        // Disposing the geometry returned by getGeometry leaves the feature's own geometry in
        // place.
        f.getGeometry().dispose();
        assertEquals(1, ((IFMEAggregate) f.getGeometry()).numParts());
        // removeGeometry hands ownership to the caller, so disposing it frees the native object.
        IFMEGeometry removed = f.removeGeometry();
        long h = FMEUtil.getNativeHandle(removed);
        removed.dispose();
        assertFalse(EngineStandIn.peers.containsKey(h));
    }

    @Test void disposeDestroysOpenIteratorsWhileTheirCollectionLives() {
        IFMEGeometryTools gt = s.geometryTools();
        IFMEAggregate agg = gt.createAggregate();
        IFMEMultiArea areas = gt.createMultiArea();
        IFMEMultiCurve curves = gt.createMultiCurve();
        long[] its = {EngineStandIn.h(agg.getIterator()), EngineStandIn.h(areas.getIterator()),
            EngineStandIn.h(curves.getIterator())};
        agg.dispose();
        areas.dispose();
        curves.dispose();
        for (long h : its) assertFalse(EngineStandIn.peers.containsKey(h));
    }

    @Test void valuesTravelAsUtf8AndULongsKeepTheirRange() throws FMEException {
        IFMEFeature f = s.createFeature();
        f.setStringAttribute("city", "Zürich €");
        assertEquals("Zürich €", f.getStringAttribute("city"));
        // ü and € take several bytes each in UTF-8, so the byte form must match exactly that
        // encoding.
        assertArrayEquals("Zürich €".getBytes(StandardCharsets.UTF_8), f.getByteArrayAttribute("city"));
        // max is 2^64 - 1 = 18446744073709551615; it round-trips, while 2^64 and -1 fall outside
        // the range and throw.
        BigInteger max = BigInteger.TWO.pow(64).subtract(BigInteger.ONE);
        f.setBigIntAsULongAttribute("big", max);
        assertEquals(max, f.getULongAsBigIntAttribute("big"));
        assertThrows(FMEException.class, () -> f.setBigIntAsULongAttribute("big", max.add(BigInteger.ONE)));
        assertThrows(FMEException.class, () -> f.setBigIntAsULongAttribute("big", BigInteger.ONE.negate()));
    }

    @Test void engineErrorsArriveAsFMEException() {
        IFMEFeature f = s.createFeature();
        f.setStringAttribute("word", "abc");
        // A missing attribute, a non-numeric value, index 0 of an empty array and a nonexistent
        // path each throw, and the last error message is left non-empty.
        assertThrows(FMEException.class, () -> f.getIntAttribute("missing"));
        assertThrows(FMEException.class, () -> f.getIntAttribute("word"));
        assertThrows(FMEException.class, () -> s.createStringArray().getElement(0));
        assertThrows(FMEException.class, () -> s.createReader("JSONL", false, null).open("/nonexistent/x", null));
        assertFalse(s.getLastErrorMsg().isEmpty());
    }
}
