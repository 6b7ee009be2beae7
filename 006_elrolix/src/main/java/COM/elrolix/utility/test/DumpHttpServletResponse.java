/*
 * Wraps a response so that body output goes both to the client and to an auxiliary stream. Bytes
 * written through getOutputStream are copied byte by byte; text from getWriter passes through a
 * DumpWriter that writes to the real writer and to a writer on the auxiliary stream. Header,
 * cookie, content-type, length, charset and locale setters are forwarded to the real response and
 * also recorded. dumpHeaders later prints those recorded values, and reset or resetBuffer leave
 * marker lines in the auxiliary stream. flushAuxStream should run after the servlet finishes
 * writing.
 */
package COM.elrolix.utility.test;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class DumpHttpServletResponse extends HttpServletResponseWrapper
{

    
    /**
     * value holds a String, a boxed Long for date headers or a boxed Integer for int headers.
     * Pairs are therefore unequal when the boxed types differ: ("X", 5) from addIntHeader does not
     * equal ("X", 5L) from addDateHeader.
     */
    public static class HeaderPair {
        public final String name;
        public final Object value;
        public HeaderPair(String name, Object value) {
            this.name = name;
            this.value = value;
        }
        
        @Override public String toString() {
            return name + ": " + value;
        }
        
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((name == null) ? 0 : name.hashCode());
            result = prime * result + ((value == null) ? 0 : value.hashCode());
            return result;
        }
        
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Comparing classes rather than using instanceof means a subclass instance never
            // equals a HeaderPair.
            if (getClass() != obj.getClass())
                return false;
            HeaderPair other = (HeaderPair) obj;
            if (name == null) {
                if (other.name != null)
                    return false;
            } else if (!name.equals(other.name))
                return false;
            if (value == null) {
                if (other.value != null)
                    return false;
            } else if (!value.equals(other.value))
                return false;
            return true;
        }
        
        
    }
    
    private final OutputStream outAux_;
    /**
     * Created on the first getWriter call; later calls return the same PrintWriter.
     */
    private PrintWriter output_;
    

    /**
     * An ArrayList keeps every call in order, including duplicates. A header set twice with
     * setHeader appears twice in the dump, although the real response keeps only the last value.
     */
    private final Collection<HeaderPair> headers_ = new ArrayList<HeaderPair>();
    private final Collection<Cookie> cookies_ = new ArrayList<Cookie>();

    /**
     * Stays null unless getWriter was called, in which case flushAuxStream does nothing.
     */
    private DumpWriter dumpwriter_ = null;
    private Locale locale_ = null;
    private String cttype_ = null;
    /**
     * Boxed so that null can mean "never set", as distinct from a length of 0.
     */
    private Integer ctlength_ = null;
    private String charset_ = null;

    @Override
    public ServletOutputStream getOutputStream() throws IOException
    {
        // Each call builds a new wrapper, but every wrapper writes to the same auxiliary stream.
        final ServletOutputStream superOut = super.getOutputStream();
        return new ServletOutputStream() 
        {
            // Only the single-byte write is overridden. The array writes inherited from
            // OutputStream loop over write(int), so every byte reaches both streams.
            @Override
            public void write(int b) throws IOException     
            {   
                superOut.write(b);
                outAux_.write(b);
            }

            @Override
            public void flush() throws IOException
            {
                superOut.flush();
                outAux_.flush();
            }

            @Override
            public void close() throws IOException
            {
                // Closes only the client stream; the auxiliary stream stays open for the filter to
                // close.
                superOut.close();
            }
        };
        
    }
    
    @Override
    public PrintWriter getWriter() throws IOException
    {
        if (output_ == null)
            output_ = new PrintWriter(dumpwriter_ = new DumpWriter(super.getWriter(), new OutputStreamWriter(outAux_)), true);
        
        return output_;
    }

    
    // Override all methods which the servlet can use to modify the response;
    // so getHeaders() can tell us what was actually set.
    
    @Override public void addCookie(Cookie cookie)                      { super.addCookie(cookie);              cookies_.add(cookie); }
    /**
     * The date is boxed to Long, so the dump shows raw epoch milliseconds, for example "Expires:
     * 0".
     */
    @Override public void addDateHeader(String name, long date)         { super.addDateHeader(name, date);      headers_.add(new HeaderPair(name, date)); }
    @Override public void addHeader(String name, String value)          { super.addHeader(name, value);         headers_.add(new HeaderPair(name, value)); }
    @Override public void addIntHeader(String name, int value)           { super.addIntHeader(name, value);      headers_.add(new HeaderPair(name, value)); }
    @Override public void setDateHeader(String name, long date)         { super.setDateHeader(name, date);      headers_.add(new HeaderPair(name, date)); }
    @Override public void setHeader(String name, String value)          { super.setHeader(name, value);         headers_.add(new HeaderPair(name, value)); }
    @Override public void setIntHeader(String name, int value)          { super.setIntHeader(name, value);      headers_.add(new HeaderPair(name, value)); }
    @Override public void setCharacterEncoding(String charset)          { super.setCharacterEncoding(charset);  charset_ = charset; }
    @Override public void setContentLength(int len)                     { super.setContentLength(len);          ctlength_ = len; }
    @Override public void setContentType(String type)                   { super.setContentType(type);           cttype_ = type; }
    @Override public void setLocale(Locale loc)                         { super.setLocale(loc);                 locale_ = loc; }


    public DumpHttpServletResponse(HttpServletResponse response, OutputStream outAux)
    {
        super(response);
        outAux_ = outAux;
    }
    
    @Override
    public void flushBuffer() throws IOException
    {
        super.flushBuffer();
        if (output_ != null)
            output_.flush();
    }

    @Override
    public void reset()
    {
        super.reset();
        // Bytes already copied stay in the dump; the marker only shows where the reset happened.
        // reset declares no checked exception, so a write failure is logged rather than thrown.
        try { outAux_.write("\r\n*** RESPONSE RESET ***\r\n".getBytes()); } 
        catch (IOException e) { Logger.getLogger(DumpHttpServletResponse.class.getName()).log(Level.WARNING, "Could not write response reset flag to auxilary output");}
    }

    @Override
    public void resetBuffer()
    {
        super.resetBuffer();
        try { outAux_.write("\r\n*** RESPONSE RESET ***\r\n".getBytes()); } 
        catch (IOException e) { Logger.getLogger(DumpHttpServletResponse.class.getName()).log(Level.WARNING, "Could not write buffer reset flag to auxilary output");}
    }

    public Collection<HeaderPair> getHeaders()
    {
        return headers_;
    }

    public Collection<Cookie> getCookies()
    {
        return cookies_;
    }

    public void dumpHeaders(OutputStream out) throws IOException
    {
        StringBuffer sbhout = new StringBuffer();
        
        // Recorded cookies are not printed here; they are available only through getCookies.
        sbhout.append("*** DYNAMICALLY ADDED HEADERS ***\r\n");
        for (HeaderPair header : headers_) {
            sbhout.append(header.toString()); sbhout.append("\r\n");
        }

        sbhout.append("*** EXPLICITLY SET HEADERS ***\r\n");
        // For example, setContentType("text/html") followed by setCharacterEncoding("UTF-8")
        // prints "Content-Type: text/html; charset=UTF-8".
        if (cttype_ != null) { sbhout.append("Content-Type: " + cttype_); if (charset_ != null) sbhout.append("; charset=" + charset_); sbhout.append("\r\n"); }
        if (ctlength_ != null) { sbhout.append("Content-Length: " + ctlength_ + "\r\n"); }
        // The Locale line has no line end of its own. The CRLF appended next ends it when a locale
        // is present, and otherwise leaves a blank line.
        if (locale_ != null) { sbhout.append("Locale: " + locale_); }
        
        sbhout.append("\r\n");
        
        out.write(sbhout.toString().getBytes());
        out.flush();
    }

    /**
     * Call this only after the servlet has finished writing, as the filter does, so the
     * DumpWriter's buffered auxiliary text is pushed out before the stream is closed.
     */
    public void flushAuxStream() throws IOException
    {
        if (dumpwriter_ != null)
            dumpwriter_.flushAux();
    }
    

}
