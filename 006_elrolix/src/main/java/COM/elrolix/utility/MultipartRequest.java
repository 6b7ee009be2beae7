package COM.elrolix.utility;

/**
 * A client request whose multipart body is parsed over time; MultipartRequestTracker follows
 * its parsing state by its ID.
 */
public class MultipartRequest
{
    private static int lastID_ = 0;

    private final int id_;

    private boolean parseComplete_ = false;

    public MultipartRequest()
    {
        synchronized (MultipartRequest.class)
        {
            id_ = ++lastID_;
        }
    }

    /** The ID of this request, unique in this JVM. */
    public int getID()
    {
        return id_;
    }

    /** Whether parsing of this request has finished. */
    public boolean getParseComplete()
    {
        return parseComplete_;
    }
}
