package COM.elrolix.fmeserver.plugin.jms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.Reference;

/**
 * JMSClient incorporates a generic JMS Queue/Topic client implementation.
 * It should be used only as a single object since it uses a single connection
 * to the Provider referenced by the connection information passed to the
 * <code>connect()</code> method.
 * <p>
 * Messages sent by the client never expire.
 * It also provides a method to attach asynchronous consumers.
 * The client handles JMS provider exceptions by closing itself.
 */
public class JMSClient implements ExceptionListener
{
    private Context context_ = null;
    private Connection connection_ = null;
    private boolean connected_ = false;
    private List<Session> consumerSessions_ = new ArrayList<Session>();
    private Map<String, MessageConsumer> consumers_ = new HashMap<String, MessageConsumer>();
    
    private Session producerSession_ = null;
    private Map<String, MessageProducer> producers_ = new HashMap<String, MessageProducer>();
    

    /**
     * Connects to a JMS Provider.
     * The connection closed if it is opened when attempting a connection.
     * 
     * @param connection The connection information.
     * @throws JMSClientException If a client related exception is thrown.
     */
    public synchronized void connect(JMSConnectionInfo connection) throws JMSClientException
    {
        // Any earlier connection, sessions and naming context are released first, and a failure
        // there is ignored so that it cannot block a new connection.
        try{
            close();
        } catch (JMSClientException e) {
            // Closing the connection also closes its sessions, producers and consumers.
            consumers_.clear();
            consumerSessions_.clear();
            producers_.clear();
            producerSession_ = null;
            if (connection_ != null){
                try {
                    connection_.close();
                } catch (JMSException ex) {}
                connection_ = null;
            }
            if (context_ != null){
                try {
                    context_.close();
                } catch (NamingException ex) {}
                context_ = null;
            }
        }
        try {
            // The context must exist before lookup(), which returns null while context_ is null.
            context_ = new InitialContext(connection.properties_);
            ConnectionFactory factory = (ConnectionFactory)lookup(connection.connectionFactory_);
            // An empty user name connects without credentials and the password is then not used.
            if (!connection.user_.isEmpty()){
                connection_ = factory.createConnection(connection.user_, connection.pwd_);
            } else {
                connection_ = factory.createConnection();
            }
            // The listener is registered before start() so a provider failure from then on closes
            // the client through onException().
            connection_.setExceptionListener(this);
            connection_.start();
            // Set only once start() succeeds. On any exception it stays false, because close() has
            // already cleared it.
            connected_ = true;
        } catch (COM.elrolix.fmeserver.plugin.jms.JMSLookupException e) {
            throw new JMSClientException(JMSClientException.Reason.LookupExceptionThrown, e, e.objects());
        } catch (NamingException e){
            throw new JMSClientException(JMSClientException.Reason.NamingExceptionThrown, e);
        }
        catch (JMSException e) {
            throw new JMSClientException(JMSClientException.Reason.JmsExceptionThrown, e);
        }
    }
    
    /**
     * Returns whether the client is connected to the JMS Provider.
     * @return {@code true} If {@code JMSClient} is in a connected state; {@code false} otherwise.
     */
    public synchronized boolean isConnected()
    {
        return connected_;
    }
    
    /**
     * Closes the client by closing the encapsulated connection.
     * @throws JMSClientException If the connection to the JMS Provider cannot be closed
     *                            or if the naming context cannot be closed.
     */
    public synchronized void close() throws JMSClientException
    {
        // Cleared before anything is closed, so the client reports itself disconnected even if a
        // close below throws.
        connected_ = false;
        try {
            // Consumers are closed before their sessions, producers before the producer session,
            // and the connection before the naming context.
            for (MessageConsumer consumer : consumers_.values()){
                consumer.close();
            }
            consumers_.clear();
            for (Session session : consumerSessions_){
                session.close();
            }
            consumerSessions_.clear();
            for (MessageProducer producer : producers_.values()){
                producer.close();
            }
            producers_.clear();
            if (producerSession_ != null){
                producerSession_.close();
                producerSession_ = null;
            }
            if (connection_ != null){
                connection_.close();
                connection_ = null;
            }
            if (context_ != null) {
                context_.close();
                context_ = null;
            }
        } catch (NamingException e) {
            throw new JMSClientException(JMSClientException.Reason.NamingExceptionThrown, e);
        } catch (JMSException e) {
            throw new JMSClientException(JMSClientException.Reason.JmsExceptionThrown, e);
        }
    }
    
    // implementation of ExceptionListener interface.
    
    /**
     * Clears all allocated JMS resources.
     */
    @Override
    public synchronized void onException(JMSException e)
    {
        // The provider calls this on its own thread. A close failure is dropped because the client
        // is already marked disconnected.
        try {
            close();
        } catch (JMSClientException ex) {}
    }
    
    /**
     * Determines if there is a message listener attached to an asynchronous consumer for the
     * specified destination.
     * @param destination The name of the JMS object receiving messages.
     * @return {@code true} If there is a message listener attached to the asynchronous consumer; {@code false} otherwise.
     * @throws JMSClientException If the {@code JMSClient} cannot obtain a consumer for the destination.
     */
    public synchronized boolean hasMessageListener(String destination) throws JMSClientException
    {
        try {
            MessageConsumer consumer = getConsumer(destination);
            return (consumer.getMessageListener() != null);
        } catch (JMSException e) {
            // Any JMS error marks the client disconnected, so JMSConsumerConnectionTask reconnects
            // on its next cycle.
            connected_ = false;
            throw new JMSClientException(JMSClientException.Reason.JmsExceptionThrown, e);
        }
    }
    
    /**
     * Attaches a message listener to the consumer object existing for the specified
     * destination. A consumer will be created if one does not exist.
     * @param listener The listener to be set to the consumer.
     * @param destination The name of the JMS object receiving messages.
     * @throws JMSClientException If the {@code JMSClient} cannot obtain a consumer for the destination or set the listener.
     */
    public synchronized void setMessageListener(MessageListener listener, String destination) throws JMSClientException
    {
        try {
            MessageConsumer consumer = getConsumer(destination);
            consumer.setMessageListener(listener);
        } catch (JMSException e) {
            connected_ = false;
            throw new JMSClientException(JMSClientException.Reason.JmsExceptionThrown, e);
        }
    }
    
    /**
     * Obtains a consumer for the specified destination. A consumer is created if one does not exist.
     * @param destination The name of the JMS object receiving messages.
     * @return The existing or created consumer of the specified {@code destination}.
     * @throws JMSClientException If the JMSClient fails to create the consumer.
     */
    public synchronized MessageConsumer getConsumer(String destination) throws JMSClientException
    {
        // Consumers are cached by destination name, so repeated calls return the same consumer
        // until close() clears the cache.
        MessageConsumer consumer = consumers_.get(destination);
        if (consumer != null){
            return consumer;
        }
        try {
            // Each consumer gets its own non-transacted, auto-acknowledging session, kept in
            // consumerSessions_ so close() can release it.
            Destination dest = (Destination)lookup(destination);
            Session session = connection_.createSession(false, Session.AUTO_ACKNOWLEDGE);
            consumerSessions_.add(session);
            consumer = session.createConsumer(dest);
            consumers_.put(destination, consumer);
        } catch (JMSLookupException e) {
            // A lookup failure leaves connected_ unchanged; only JMS errors mark the client
            // disconnected.
            throw new JMSClientException(JMSClientException.Reason.LookupExceptionThrown, e, e.objects());
        } catch (JMSException e) {
            connected_ = false;
            throw new JMSClientException(JMSClientException.Reason.JmsExceptionThrown, e);
        }
        return consumer;
    }
    
    /**
     * Publishes a message with the specified content to the destination.
     * @param content The contents of the message.
     * @param destination The name of the JMS object receiving messages.
     * @param deliveryMode The persistence state of the message - DELIVERY_MODE_PERSISTENT or DELIVERY_MODE_NON_PERSISTENT.
     * @throws JMSClientException If an error occurs during initializing the JMS client related objects or in creating the queue.
     */
    public synchronized void sendMessage(String content, String destination, int deliveryMode) throws JMSClientException
    {
        try {
            Session session = getProducerSession();
            if (session == null){
                throw new JMSException("Not connected");
            }
            Message message = session.createTextMessage(content);
            MessageProducer producer = getProducer(destination);
            
            // Default priority; a time to live of 0 means the message never expires.
            producer.send(message, deliveryMode, Message.DEFAULT_PRIORITY, Message.DEFAULT_TIME_TO_LIVE);
        } catch (JMSException e) {
            connected_ = false;
            throw new JMSClientException(JMSClientException.Reason.JmsExceptionThrown, e);
        }
    }
    
    /**
     * The one producer session is created lazily and shared by every producer. This returns null
     * while there is no connection.
     */
    private Session getProducerSession() throws JMSClientException
    {
        if (producerSession_ != null){
            return producerSession_;
        }
        try {
            if (connection_ != null){
                producerSession_ = connection_.createSession(false, Session.AUTO_ACKNOWLEDGE);
            }
            return producerSession_;
        } catch (JMSException e) {
            connected_ = false;
            throw new JMSClientException(JMSClientException.Reason.JmsExceptionThrown, e);
        }
    }
    
    private MessageProducer getProducer(String destination) throws JMSClientException
    {
        // Producers are cached per destination, all on the shared producer session.
        MessageProducer producer = producers_.get(destination);
        if (producer != null){
            return producer;
        }
        try {
            Session session = getProducerSession();
            producer = session.createProducer((Destination)lookup(destination));
            producers_.put(destination, producer);
        } catch (JMSLookupException e) {
            throw new JMSClientException(JMSClientException.Reason.LookupExceptionThrown, e, e.objects());
        } catch (JMSException e) {
            connected_ = false;
            throw new JMSClientException(JMSClientException.Reason.JmsExceptionThrown, e);
        }
        return producer;
    }
    
    /** Looks up a JNDI object by name. */
    private Object lookup(String lookup) throws JMSLookupException
    {
        // Returns null when no naming context is open.
        Object object = null;
        if (context_ != null)
        {
            try {
                object = context_.lookup(lookup);
                // A Reference means the context handed back the binding without building the
                // object, so the object is reported by the class name it names.
                if (object instanceof Reference)
                {
                    Reference reference = (Reference)object;
                    // The arguments are the lookup name, then the referenced class name.
                    // JMSConsumerConnectionTask reads them back in that order.
                    throw new JMSLookupException(JMSLookupException.Reason.LookupReturnedReference, null, lookup, reference.getClassName());
                }
            } catch (NamingException e) {
                throw new JMSLookupException(JMSLookupException.Reason.LookupFailed, e, lookup);
            }
        }
        return object;
    }
    
    /**
     * JMS mapping for the producer and the consumers.
     */
    public static class JMSMapping
    {
        public List<String> destinations_ = new ArrayList<String>();
        public List<String> topics_ = new ArrayList<String>();
        public int deliveryMode_ = DeliveryMode.PERSISTENT;
        
        public JMSMapping()
        {
        }
        
        @Override
        public boolean equals(Object o)
        {
            if (o == null){
                return false;
            }
            if (o == this){
                return true;
            }
            // Requires the exact class, so a subclass instance never equals a JMSMapping.
            if (o.getClass() != getClass()){
                return false;
            }
            JMSMapping rhs = (JMSMapping)o;
            return destinations_.equals(rhs.destinations_) &&
                topics_.equals(rhs.topics_) &&
                deliveryMode_ == rhs.deliveryMode_;
        }
        
        @Override
        public int hashCode()
        {
            // Agrees with equals(): equal lists and delivery mode give equal sums.
            return destinations_.hashCode() + topics_.hashCode() + deliveryMode_;
        }
    }
}
