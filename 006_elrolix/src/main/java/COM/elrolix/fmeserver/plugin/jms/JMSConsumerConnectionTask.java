package COM.elrolix.fmeserver.plugin.jms;

import javax.jms.MessageListener;
import javax.naming.Context;

/**
 * JMSConsumerConnectionTask encapsulates obtaining a JMS connection and attaching
 * a JMS message listener to the consumer of the destination.
 * <p>
 * If a JMS Provider or a JMSClient exception is thrown while attempting a connection or
 * in attaching a message listener, appropriate exception is logged and the monitor pauses
 * for 10 seconds before reattempting the connection to the JMS Provider and reattaching
 * message listeners to the consumers.
 * <p>
 * When the consumer is not needed anymore, call abort() to stop this monitoring.
 */
public class JMSConsumerConnectionTask implements Runnable
{
    /** Duration between connection and message listener attachment attempts. */
    private static final long kTimeoutInMilliseconds = 10000;
    
    /**
     * Set by init(), which must be called before run().
     */
    private JMSClient client_ = null;
    private JMSConnectionInfo connection_ = null;
    private boolean aborted_ = false;
    private MessageListener messageListener_ = null;
    private IConsumerLogger logger_ = null;
    private String destination_ = "";

    public void init(JMSClient client, JMSConnectionInfo connection, MessageListener messageListener,
        IConsumerLogger logger, String destination)
    {
        client_ = client;
        connection_ = connection;
        messageListener_ = messageListener;
        logger_ = logger;
        destination_ = destination;
    }
    
    /**
     * Runs the implementation of the monitoring logic for the consumer.
     * It attempts to maintain a connection to the JMS Provider and attach message listeners
     * to the consumers.
     * If a JMS Provider or a JMSClient exception is thrown while attempting a connection or
     * in attaching a message listener, appropriate exception is logged and the monitor sleeps
     * for 10 seconds before reattempting the connection and reattaching message listeners.
     * The monitor can be stopped by calling abort().
     * <p>
     * This method is invoked when this task is submitted as a parameter to the <code>Thread</code>
     * constructor and the new thread is started.
     */
    @Override
    public void run()
    {
        // abort() is noticed only at the top of the loop, so stopping can take up to one sleep of
        // 10 seconds.
        while (!isAborted()){
            // Don't try attaching a message listener if fails to connect to the JMS Provider.
            if (ensureConnected()){
                attachMessageListener();
            }
            try {
                // An interrupt only cuts the sleep short. The loop continues unless abort() was
                // called.
                Thread.sleep(kTimeoutInMilliseconds);
            } catch (InterruptedException e) {}
        }
    }
    
    /**
     * Synchronized so that an abort() made on another thread is seen by the run() loop.
     */
    private synchronized boolean isAborted()
    {
        return aborted_;
    }
    
    /**
     * Call to stop the consumer monitoring.
     */
    public synchronized void abort()
    {
        aborted_ = true;
    }
    
    /**
     * Attempts to connect the {@code JMSClient} to the JMS Provider specified in
     * the connection information.
     * @return {@code true} If a connection can be made or when a connection
     *         is not needed because the provider is already connected; {@code false} otherwise.
     */
    private boolean ensureConnected()
    {
        // Relies on JMSClient clearing its connected flag on provider errors, which makes this
        // branch reconnect.
        if (client_.isConnected()){
            return true;
        }
        // Read only for logging; either may be null if the property is missing.
        String url = connection_.properties_.getProperty(Context.PROVIDER_URL);
        String initialContextFactory = connection_.properties_.getProperty(Context.INITIAL_CONTEXT_FACTORY);
        try {
            logger_.onProviderConnecting(url, initialContextFactory);
            // connect() closes any previous connection, which also discards the consumers and
            // their listeners.
            client_.connect(connection_);
            logger_.onProviderConnected();
            return true;
        } catch (JMSClientException e) {
            reportException(e);
            logger_.onFailedProviderConnection(url, initialContextFactory);
            return false;
        }
    }
    
    /**
     * Attaches the message listener to the consumer of the destination.
     * Does nothing if a listener is already attached.
     */
    public void attachMessageListener()
    {
        try {
            // hasMessageListener() creates a consumer if none exists. After a reconnect the new
            // consumer has no listener, so it is attached again here.
            if (!client_.hasMessageListener(destination_)){
                logger_.onMessageListenerAdding(destination_);
                client_.setMessageListener(messageListener_, destination_);
                logger_.onMessageListenerAdded(destination_);
            }
        } catch (JMSClientException e) {
            reportException(e);
            logger_.onFailedMessageListenerAdd(destination_);
        }
    }
    
    /**
     * Logs an exception according to the reason of the JMSClientException.
     * The detailed information of the JMSClientException exception is sent out
     * as an argument to the log message.
     */
    private void reportException(Exception e)
    {
        if (e instanceof JMSClientException){
            JMSClientException jce = (JMSClientException)e;

            switch (jce.reason())
            {
                case LookupExceptionThrown:
                    // JMSClient uses this reason only when it wraps a JMSLookupException, so the
                    // cast matches what it builds.
                    JMSLookupException jle = (JMSLookupException)jce.getCause();
                    Object[] objects = jle.objects();
                    switch (jle.reason())
                    {
                        case LookupReturnedReference:
                            // objects[0] is the lookup name and objects[1] the referenced class
                            // name, in the order JMSClient.lookup() passes them.
                            logger_.onFailedObjectInstantiation((String)objects[0], (String)objects[1]);
                            break;
                        case LookupFailed:
                            logger_.onFailedObjectLookup((String)objects[0]);
                            break;
                    }
                    break;
                default:
                    logger_.onException(jce.getLocalizedMessage());
                    break;
            }
        }
        else {
            // Any other exception type is logged by its localized message alone.
            logger_.onException(e.getLocalizedMessage());
        }
    }
}
