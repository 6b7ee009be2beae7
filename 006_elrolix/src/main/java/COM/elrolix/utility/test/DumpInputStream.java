package COM.elrolix.utility.test;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An input stream that copies every byte read from it to an auxiliary output stream.
 */
public class DumpInputStream extends FilterInputStream
{
    private final OutputStream aux_;

    public DumpInputStream(InputStream in, OutputStream aux)
    {
        super(in);
        aux_ = aux;
    }

    @Override
    public int read() throws IOException
    {
        int b = super.read();
        if (b != -1) aux_.write(b);
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException
    {
        int n = super.read(b, off, len);
        if (n > 0) aux_.write(b, off, n);
        return n;
    }
}
