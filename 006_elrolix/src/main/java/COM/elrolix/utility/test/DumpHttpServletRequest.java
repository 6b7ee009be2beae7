/*
 * Wraps a request so that every byte actually read through getInputStream, or through getReader's
 * DumpInputStream, is also written to an auxiliary stream. dumpHeaders writes the request's
 * headers as "Name: value" lines followed by a blank line. The caller supplies the auxiliary
 * stream.
 */
package COM.elrolix.utility.test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class DumpHttpServletRequest extends HttpServletRequestWrapper
{
    /**
     * Closing the stream returned by getInputStream also closes this stream.
     */
    private final OutputStream outAux_;

    public DumpHttpServletRequest(HttpServletRequest request, OutputStream outAux)
    {
        super(request);
        outAux_ = outAux;
    }

    public void dumpHeaders() throws IOException
    {
        dumpHeaders(outAux_);
    }

    /**
     * A header with several values gets one line per value, so two Accept values produce two
     * "Accept: ..." lines. Every line ends in CRLF, and one extra CRLF closes the block. The text
     * is encoded with the platform default charset.
     */
    public void dumpHeaders(OutputStream out) throws IOException 
    {
        StringBuffer sbhout = new StringBuffer();
        Enumeration<?> enn = getHeaderNames();
        
        
        while (enn.hasMoreElements())
        {
            String name = (String)enn.nextElement();
            Enumeration<?> enh = getHeaders(name);
            while (enh.hasMoreElements()) {
                sbhout.append(name); 
                sbhout.append(": "); 
                sbhout.append( (String)enh.nextElement());
                sbhout.append("\r\n");
            }
        }
        
        sbhout.append("\r\n");
        
        out.write(sbhout.toString().getBytes());
        out.flush();
    }   

    @Override
    public ServletInputStream getInputStream() throws IOException
    {
        final ServletInputStream superIn = super.getInputStream();
        // Each read delegates first and then copies only the bytes actually returned. At end of
        // stream (-1) nothing is copied. Bytes passed over by skip are never copied.
        return new ServletInputStream() 
        {
            @Override
            public int read() throws IOException
            {
                int n = superIn.read();
                if (n != -1) outAux_.write(n);
                return n;
            }

            @Override
            public int readLine(byte[] b, int off, int len) throws IOException
            {           
                int n = superIn.readLine(b, off, len);
                if (n != -1) outAux_.write(b, off, n);
                return n;
            }
            @Override public int available() throws IOException        { return superIn.available();  }
            @Override public void close() throws IOException           { superIn.close(); outAux_.close(); }
            @Override public synchronized void mark(int readlimit)     { superIn.mark(readlimit);   }
            @Override public boolean markSupported()                   { return superIn.markSupported();    }
            // n is the count actually read, so only b[off..off+n) is copied, not the whole
            // requested length.
            @Override public int read(byte[] b, int off, int len)      throws IOException { int n = superIn.read(b, off, len); if (n != -1) outAux_.write(b, off, n); return n; }
            @Override public int read(byte[] b)                        throws IOException { int n = superIn.read(b);           if (n != -1) outAux_.write(b, 0, n);      return n; }
            // After reset, the bytes following the mark are read again and copied a second time,
            // so a marker line separates the two copies in the dump.
            @Override public synchronized void reset()                 throws IOException { superIn.reset(); outAux_.write("\r\n*** STREAM RESET ***\r\n".getBytes()); }
            @Override public long skip(long n)                         throws IOException { return superIn.skip(n); }
        };
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequestWrapper#getReader()
     */
    @Override
    public BufferedReader getReader() throws IOException
    {
        // The reader decodes with the request's character encoding, or the platform default charset if none is declared.
        String enc = getCharacterEncoding();
        return new BufferedReader(enc == null
            ? new InputStreamReader(new DumpInputStream(super.getInputStream(), outAux_))
            : new InputStreamReader(new DumpInputStream(super.getInputStream(), outAux_), enc));
    }

}
