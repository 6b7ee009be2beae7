/*
 * Records each HTTP exchange as four files in the configured directory: request body, request
 * headers, response body and response headers, all sharing one suffix. The filter wraps the
 * request and response so that body bytes the servlet reads or writes are copied into the body
 * files. It writes the request headers before calling the chain and the response headers after it.
 * init must run first, because it sets the output directory.
 */
package COM.elrolix.utility.test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;

/**
 * Dumps all HTTP requests/responses to a directory specified as 
 * the init parameter "outdir" in the deployment descriptor.
 */
public class DumpHttpFilter implements Filter
{

    public void destroy() 
    {
    }

    /**
     * Shared by concurrent requests, so it is only changed through the synchronized nextIncrement.
     * Each request gets a distinct suffix, for example "localhost:8080" on the third call gives
     * "localhost_8080.3.bin".
     */
    private int increment_ = 0;

    private synchronized int nextIncrement()
    {
        return ++increment_;
    }
    private File fOutPath_;
    
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
    {
        // The Host header is client-supplied; path separators are replaced so files stay inside the output directory
        String sSuffix = (( (HttpServletRequest)request).getHeader("Host") + "." + nextIncrement() + ".bin").replace(':', '_').replace('/', '_').replace('\\', '_');
        
        // This stream is opened before the try block, so if opening the response file fails, the
        // finally block still closes it.
        FileOutputStream outreq = new FileOutputStream(new File(fOutPath_, "request-" + sSuffix));
        FileOutputStream outresp = null;
        try {
        outresp = new FileOutputStream(new File(fOutPath_, "response-" + sSuffix));
        
        
        DumpHttpServletRequest dumpreq;
        request = dumpreq = new DumpHttpServletRequest((HttpServletRequest) request, outreq);
        DumpHttpServletResponse dumpresp;
        response = dumpresp = new DumpHttpServletResponse((HttpServletResponse) response, outresp);
        
        FileOutputStream outreqh = new FileOutputStream(new File(fOutPath_, "requestHeaders-" + sSuffix));
        try {
            dumpreq.dumpHeaders(outreqh);
        } finally {
            IOUtils.closeQuietly(outreqh);
        }

        // Body bytes reach the two body files only while the downstream code reads the request or
        // writes the response through the wrappers.
        chain.doFilter(request, response);

        FileOutputStream outresph = null;
        try {
            outresph = new FileOutputStream(new File(fOutPath_, "responseHeaders-" + sSuffix));
            dumpresp.dumpHeaders(outresph);
            // Runs after the chain so that text written through getWriter reaches the response
            // file before the finally block closes it.
            dumpresp.flushAuxStream();
        } finally {
            IOUtils.closeQuietly(outresph);
        }
        } finally {
            // Both body streams are closed quietly, even when the chain throws, and only after the
            // response headers have been written.
            IOUtils.closeQuietly(outreq);
            IOUtils.closeQuietly(outresp);
        }
    }

    public void init(FilterConfig fConfig) throws ServletException 
    {
        fOutPath_ = new File(fConfig.getInitParameter("outdir"));
    }

}
