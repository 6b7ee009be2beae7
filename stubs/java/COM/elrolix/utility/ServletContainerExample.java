// Stands in for the servlet container that hosts the utility's servlet pieces: an embedded Jetty 8 on loopback
// (see the class comment).
package COM.elrolix.utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;

import COM.elrolix.utility.test.DumpHttpFilter;

/**
 * Stand-in for the servlet container that hosts the utility's servlet pieces: an embedded Jetty 8
 * on loopback, declared as this web.xml would:
 * <pre>
 * &lt;listener&gt;&lt;listener-class&gt;COM.elrolix.utility.HttpSessionStatusTracker&lt;/listener-class&gt;&lt;/listener&gt;
 * &lt;filter&gt;&lt;filter-name&gt;dump&lt;/filter-name&gt;&lt;filter-class&gt;COM.elrolix.utility.test.DumpHttpFilter&lt;/filter-class&gt;
 *   &lt;init-param&gt;&lt;param-name&gt;outdir&lt;/param-name&gt;&lt;param-value&gt;OUTDIR&lt;/param-value&gt;&lt;/init-param&gt;&lt;/filter&gt;
 * &lt;filter-mapping&gt;&lt;filter-name&gt;dump&lt;/filter-name&gt;&lt;url-pattern&gt;/*&lt;/url-pattern&gt;&lt;/filter-mapping&gt;
 * &lt;servlet&gt;&lt;servlet-name&gt;parts&lt;/servlet-name&gt;&lt;servlet-class&gt;COM.elrolix.utility.ServletContainerExample$PartsServlet&lt;/servlet-class&gt;&lt;/servlet&gt;
 * &lt;servlet-mapping&gt;&lt;servlet-name&gt;parts&lt;/servlet-name&gt;&lt;url-pattern&gt;/parts&lt;/url-pattern&gt;&lt;/servlet-mapping&gt;
 * </pre>
 * Usage: ServletContainerExample OUTDIR: starts the container, sends one GET /parts, stops, and prints
 * the session ID, whether HttpSessionStatusTracker held it (and after stop), the content type and
 * the body; DumpHttpFilter leaves the request/response dumps in OUTDIR.
 */
public class ServletContainerExample
{
    /** Opens a session and writes two parts through MultipartResponse. */
    public static class PartsServlet extends HttpServlet
    {
        private static final long serialVersionUID = 1L;

        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
        {
            resp.setHeader("X-Session", req.getSession(true).getId());
            MultipartResponse multipart = new MultipartResponse(resp);
            ServletOutputStream out = resp.getOutputStream();
            multipart.startResponse();
            for (int i = 1; i <= 2; i++)
            {
                multipart.startResponsePart("text/plain");
                out.print("part " + i);
                multipart.endResponsePart();
            }
            multipart.endResponse();
        }
    }

    /**
     * @return of one GET /parts: the session ID, whether HttpSessionStatusTracker held it while the
     * container ran, the content type and the body
     */
    public static String[] run(File outDir) throws Exception
    {
        Server server = new Server();
        SelectChannelConnector connector = new SelectChannelConnector();
        connector.setHost("127.0.0.1");
        connector.setPort(0);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.getSessionHandler().addEventListener(new HttpSessionStatusTracker());
        FilterHolder dump = new FilterHolder(DumpHttpFilter.class);
        dump.setInitParameter("outdir", outDir.getPath());
        context.addFilter(dump, "/*", EnumSet.of(DispatcherType.REQUEST));
        context.addServlet(PartsServlet.class, "/parts");
        server.setHandler(context);
        server.start();
        try
        {
            URL url = new URL("http://127.0.0.1:" + connector.getLocalPort() + "/parts");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream())
            {
                in.transferTo(body);
            }
            String id = conn.getHeaderField("X-Session");
            return new String[] { id, String.valueOf(HttpSessionStatusTracker.sessionIsActive(id)),
                    conn.getContentType(), body.toString("UTF-8") };
        }
        finally
        {
            server.stop();
        }
    }

    public static void main(String[] args) throws Exception
    {
        String[] result = run(new File(args[0]));
        System.out.println("session " + result[0] + " tracked while running: " + result[1]
                + ", after stop: " + HttpSessionStatusTracker.sessionIsActive(result[0]));
        System.out.println("Content-Type: " + result[2]);
        System.out.print(result[3]);
    }
}
