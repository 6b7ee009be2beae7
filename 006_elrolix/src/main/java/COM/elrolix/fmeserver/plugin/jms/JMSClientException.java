package COM.elrolix.fmeserver.plugin.jms;

/**
 * Thrown by JMSClient. The reason tells which kind of failure is wrapped as the cause; the objects
 * carry the details of a lookup failure (see JMSLookupException).
 */
public class JMSClientException extends Exception
{
    private static final long serialVersionUID = 1L;

    public enum Reason {LookupExceptionThrown, NamingExceptionThrown, JmsExceptionThrown}

    private final Reason reason_;
    private final Object[] objects_;

    public JMSClientException(Reason reason, Throwable cause, Object... objects)
    {
        super(cause == null ? reason.toString() : reason + ": " + cause.getLocalizedMessage(), cause);
        reason_ = reason;
        objects_ = objects;
    }

    public Reason reason()
    {
        return reason_;
    }

    public Object[] objects()
    {
        return objects_;
    }
}
