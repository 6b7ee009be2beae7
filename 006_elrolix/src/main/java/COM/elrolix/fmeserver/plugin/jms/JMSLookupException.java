package COM.elrolix.fmeserver.plugin.jms;

/**
 * Thrown by the JNDI lookup of JMSClient. The objects are the lookup name and, for
 * LookupReturnedReference, the class name the returned reference names.
 */
public class JMSLookupException extends Exception
{
    private static final long serialVersionUID = 1L;

    public enum Reason {LookupReturnedReference, LookupFailed}

    private final Reason reason_;
    private final Object[] objects_;

    public JMSLookupException(Reason reason, Throwable cause, Object... objects)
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
