package COM.elrolix.utility.test;

import java.io.IOException;
import java.io.Writer;

/**
 * A writer that writes to a primary writer and copies everything to an auxiliary writer;
 * flush() flushes both writers, flushAux() the auxiliary one alone.
 */
public class DumpWriter extends Writer
{
    private final Writer primary_;
    private final Writer aux_;

    public DumpWriter(Writer primary, Writer aux)
    {
        primary_ = primary;
        aux_ = aux;
    }

    @Override
    public void write(char[] cbuf, int off, int len) throws IOException
    {
        primary_.write(cbuf, off, len);
        aux_.write(cbuf, off, len);
    }

    @Override
    public void flush() throws IOException
    {
        primary_.flush();
        aux_.flush();
    }

    public void flushAux() throws IOException
    {
        aux_.flush();
    }

    @Override
    public void close() throws IOException
    {
        try { primary_.close(); } finally { aux_.close(); }
    }
}
