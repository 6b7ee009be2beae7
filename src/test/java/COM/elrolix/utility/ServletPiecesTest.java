/*
 * Checks three servlet helpers: a full request through ServletContainerExample, which writes dump
 * files into a temporary folder; a session tracker coping with a deleted store file; and the first
 * bytes a multipart response writes. The last two tests build their servlet objects from the proxy
 * helper instead of a container.
 */
package COM.elrolix.utility;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** DumpHttpFilter, HttpSessionStatusTracker and MultipartResponse in the embedded container. */
class ServletPiecesTest
{
    @Test
    void filterDumpsTrackerHoldsSessionServletWritesParts(@TempDir Path out) throws Exception
    {
        // r[0] is the session id, checked against the tracker and the X-Session header; r[1] must
        // read "true"; r[2] is the response content type and r[3] the body, which the response-
        // dump must match byte for byte.
        String[] r = ServletContainerExample.run(out.toFile());
        assertEquals("true", r[1]);
        // By the end of the run the tracker no longer counts the session as active.
        assertFalse(HttpSessionStatusTracker.sessionIsActive(r[0]));
        assertEquals("multipart/x-mixed-replace;boundary=EndPart", r[2]);
        assertTrue(r[3].contains("Content-Type: text/plain\r\n\r\npart 2\r\n--EndPart\r\n--EndPart--"), r[3]);
        File[] dumps = out.toFile().listFiles();
        // Four dump files are expected, but the loop checks only three name prefixes, so a file
        // with any other name is only counted.
        assertEquals(4, dumps.length);
        for (File f : dumps)
        {
            String s = Files.readString(f.toPath());
            if (f.getName().startsWith("response-")) assertEquals(r[3], s);
            if (f.getName().startsWith("requestHeaders-")) assertTrue(s.contains("Host: 127.0.0.1:"), s);
            if (f.getName().startsWith("responseHeaders-")) assertTrue(s.contains("X-Session: " + r[0]), s);
        }
    }

    /**
     * Every call of the named method answers result and every other call answers null, so the code
     * under test may only call, besides that method, methods that return an object or nothing.
     */
    private static <T> T proxy(Class<T> type, String method, Object result)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (p, m, a) -> m.getName().equals(method) ? result : null));
    }

    @Test
    void trackerDropsDestroyedSessionWhenFileIsGone(@TempDir Path store) throws Exception
    {
        HttpSessionEvent event = new HttpSessionEvent(proxy(HttpSession.class, "getId", "s-gone"));
        HttpSessionStatusTracker tracker = new HttpSessionStatusTracker();
        HttpSessionStatusTracker.setSerializePath(store.toString());
        tracker.sessionCreated(event);
        // Removing the serialized store means sessionDestroyed runs with its file gone, and the
        // session must still count as inactive afterwards.
        Files.delete(store.resolve("activeTranslationSessions.ser"));
        tracker.sessionDestroyed(event);
        assertFalse(HttpSessionStatusTracker.sessionIsActive("s-gone"));
    }

    @Test
    void multipartResponseStartsWithOneBoundary() throws Exception
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ServletOutputStream out = new ServletOutputStream() { @Override public void write(int b) { body.write(b); } };
        MultipartResponse multipart = new MultipartResponse(proxy(HttpServletResponse.class, "getOutputStream", out));
        multipart.startResponse();
        multipart.startResponsePart("text/plain");
        // The body must hold exactly one leading CRLF, the boundary line, the part header and a
        // blank line, so startResponse itself adds no bytes to the stream.
        assertEquals("\r\n--EndPart\r\nContent-Type: text/plain\r\n\r\n", body.toString());
    }
}
