package COM.elrolix.fmeserver.plugin.jms;

/**
 * Receives the events of JMSConsumerConnectionTask while it connects to the JMS Provider and
 * attaches its message listener.
 */
public interface IConsumerLogger
{
    void onProviderConnecting(String url, String initialContextFactory);

    void onProviderConnected();

    void onFailedProviderConnection(String url, String initialContextFactory);

    void onMessageListenerAdding(String destination);

    void onMessageListenerAdded(String destination);

    void onFailedMessageListenerAdd(String destination);

    /** The lookup of {@code lookup} returned a reference to {@code className} instead of the object. */
    void onFailedObjectInstantiation(String lookup, String className);

    void onFailedObjectLookup(String lookup);

    void onException(String message);
}
