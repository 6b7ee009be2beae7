/*
 * Each test points a fresh session's log file at a temp file, logs through DesktopLogger, disposes
 * the session, and then reads the file. Each expected line is the level number, the message key
 * and any arguments in brackets: 0 for inform, 1 for warn and 2 for error. The map given to the
 * constructor rewrites message keys before they are written.
 */
package COM.elrolix.fme.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;

import COM.elrolix.fmeobjects.FMEObjects;
import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMESession;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** DesktopLogger writes through the engine's log file: mapped message keys, their arguments, the levels. */
class DesktopLoggerTest {
    @Test void writesMappedKeysAndArgumentsAtEachLevel() throws Exception {
        IFMESession session = FMEObjects.createSession();
        IFMELogFile log = session.logFile();
        Path file = Files.createTempFile("factory", ".log"); // the session's log file outlives the test
        file.toFile().deleteOnExit();
        log.setFileName(file.toString(), false);
        // Key 1 is mapped to 920001, while key 7 is not in the map and is written unchanged.
        DesktopLogger logger = new DesktopLogger(log, session, Map.of(1, 920001));
        logger.inform(1, "a", 2);
        logger.warn(7);
        // The file is read only after the session is disposed, and the expected lines are checked
        // against that state.
        session.dispose();
        assertEquals(List.of("0|920001 [a, 2]", "1|7"), Files.readAllLines(file));
    }

    @Test void logsANullArgumentAsNull() throws Exception {
        IFMESession session = FMEObjects.createSession();
        Path file = Files.createTempFile("factory", ".log");
        file.toFile().deleteOnExit();
        session.logFile().setFileName(file.toString(), false);
        // The two-argument constructor has no key map, so key 3 is written as is, and the null
        // argument prints as "null".
        new DesktopLogger(session.logFile(), session).error(3, "b", null);
        session.dispose();
        assertEquals(List.of("2|3 [b, null]"), Files.readAllLines(file));
    }
}
