/*
 * Starts one JMS consumer thread per publication and stops them all on reconfigure or shutdown.
 * onStartup loads the connection settings and then calls onConfigure, which stops the old
 * consumers before starting new ones. Every task shares client_ and connection_, so stopping the
 * tasks also closes that client. onConfigure and onShutdown are synchronized, so tasks_ and
 * threads_ are never rebuilt and cleared at the same time.
 */
package COM.elrolix.fmeserver.plugin.jms;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.relay.IFMEPublication;
import COM.elrolix.fmeserver.api.relay.IFMERelay;
import COM.elrolix.fmeserver.api.relay.publisher.FMEPublisherStatus;
import COM.elrolix.fmeserver.api.relay.publisher.IFMEPublisherConfig;
import COM.elrolix.fmeserver.api.relay.publisher.IFMEPublisherListener;
import COM.elrolix.fmeserver.plugin.FMEPublisherPluginBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

/**
 * The JMS publisher plug-in: one JMSConsumerConnectionTask per publication keeps a listener on the
 * publication's JMS destination (JNDI name in the property jms_destination) and relays each text
 * message to the publication's assigned topics; failures to connect or relay are reported as the
 * publication's failure. The connection settings come from the properties file, as for
 * JMSSubscriberPlugin. Started by the server with the path of its properties file.
 */
public class JMSPublisherPlugin extends FMEPublisherPluginBase implements IFMEPublisherListener
{
    private JMSClient client_ = new JMSClient();
    /**
     * Filled from the properties file once, in onStartup. A reconfigure passes the same object to
     * the new tasks and does not reread the file.
     */
    private JMSConnectionInfo connection_ = new JMSConnectionInfo();
    /**
     * tasks_ and threads_ grow in pairs, one of each per publication, and stopTasks clears them
     * together.
     */
    private List<JMSConsumerConnectionTask> tasks_ = new ArrayList<JMSConsumerConnectionTask>();
    private List<Thread> threads_ = new ArrayList<Thread>();

    public static void main(String[] args) throws FMEServerException
    {
        JMSPublisherPlugin plugin = new JMSPublisherPlugin();
        plugin.init(args, plugin);
    }

    @Override
    public FMEPublisherStatus onStartup(IFMEPublisherConfig config)
    {
        // This must run before onConfigure, so that the tasks started there get the loaded
        // settings.
        connection_.read(configFile_);
        return onConfigure(config);
    }

    @Override
    public synchronized FMEPublisherStatus onConfigure(IFMEPublisherConfig config)
    {
        // The old consumers are stopped before configure(config), so none keeps relaying for a
        // publication that was removed or changed.
        stopTasks();
        configure(config);
        for (final IFMEPublication publication : publicationDict_.values())
        {
            // Each listener captures its own publication, so every message goes to that
            // publication's assigned topics and any failure is reported under its name.
            MessageListener listener = new MessageListener()
            {
                public void onMessage(Message message)
                {
                    Map<String,String> msg = new HashMap<String, String>();
                    try
                    {
                        // Any other kind of message, such as a bytes or map message, is reported
                        // as a failure and dropped without being relayed.
                        if (!(message instanceof TextMessage))
                        {
                            submitFailureNotification(publication.getName(), "Received a JMS message that is not a text message");
                            return;
                        }
                        // Each message gets a fresh map with two keys: fns_type set to
                        // jms_publisher, and jms_publisher_content holding the message text.
                        msg.put("fns_type", "jms_publisher");
                        msg.put("jms_publisher_content", ((TextMessage) message).getText());
                        submitNotification(publication.getAssignedTopics(), msg);
                    }
                    catch (JMSException | FMEServerException e)
                    {
                        submitFailureNotification(publication.getName(), e.getLocalizedMessage());
                    }
                }
            };
            JMSConsumerConnectionTask task = new JMSConsumerConnectionTask();
            // The destination is the publication's jms_destination property. A missing property
            // gives null from the map, and that null is passed on unchanged.
            task.init(client_, connection_, listener, new Logger(publication.getName()),
                    getProperties(publication.getPropertyAccessor()).get("jms_destination"));
            Thread thread = new Thread(task, "JMS consumer " + publication.getName());
            thread.start();
            tasks_.add(task);
            threads_.add(thread);
        }
        // Returns success without waiting for any consumer. Connection and listener failures that
        // come later reach the server through each publication's Logger.
        return new FMEPublisherStatus(FMEPublisherStatus.Status.SUCCESS, "");
    }

    @Override
    public FMEPublisherStatus onRelay(IFMERelay relay)
    {
        // Does nothing on relay. Messages reach topics only through the listeners.
        return new FMEPublisherStatus(FMEPublisherStatus.Status.SUCCESS, "");
    }

    @Override
    public FMEPublisherStatus onTest(IFMEPublication publication)
    {
        return new FMEPublisherStatus(FMEPublisherStatus.Status.SUCCESS, "");
    }

    @Override
    public synchronized FMEPublisherStatus onShutdown()
    {
        stopTasks();
        return new FMEPublisherStatus(FMEPublisherStatus.Status.SUCCESS, "");
    }

    /**
     * Stops the consumers and closes the shared client, so that no listener stays on it and the
     * next tasks attach their own.
     */
    private void stopTasks()
    {
        // Every task is aborted and every thread interrupted, but no thread is joined. A consumer
        // may therefore still be ending when the lists are cleared.
        for (JMSConsumerConnectionTask task : tasks_)
        {
            task.abort();
        }
        for (Thread thread : threads_)
        {
            thread.interrupt();
        }
        tasks_.clear();
        threads_.clear();
        try
        {
            // A failure to close is logged and swallowed, so reconfigure and shutdown still go
            // ahead and return SUCCESS.
            client_.close();
        }
        catch (JMSClientException e)
        {
            messageLogger_.error(e.getLocalizedMessage());
        }
    }

    /**
     * Logs the consumer's events; a failed connection or listener is the publication's failure.
     */
    private class Logger implements IConsumerLogger
    {
        private String publication_;

        Logger(String publication)
        {
            publication_ = publication;
        }

        public void onProviderConnecting(String url, String initialContextFactory)
        {
            messageLogger_.inform("Connecting to JMS provider " + url + " (" + initialContextFactory + ")");
        }

        public void onProviderConnected()
        {
            messageLogger_.inform("Connected to JMS provider");
        }

        public void onFailedProviderConnection(String url, String initialContextFactory)
        {
            messageLogger_.error("Cannot connect to JMS provider " + url + " (" + initialContextFactory + ")");
            // Besides being logged, the failure is reported against this publication.
            submitFailureNotification(publication_, "Cannot connect to JMS provider " + url);
        }

        public void onMessageListenerAdding(String destination)
        {
            messageLogger_.inform("Adding message listener to " + destination);
        }

        public void onMessageListenerAdded(String destination)
        {
            messageLogger_.inform("Message listener added to " + destination);
        }

        public void onFailedMessageListenerAdd(String destination)
        {
            messageLogger_.error("Cannot add message listener to " + destination);
            submitFailureNotification(publication_, "Cannot add message listener to " + destination);
        }

        /**
         * Lookup failures and other exceptions are only logged; they are not reported as
         * publication failures.
         */
        public void onFailedObjectInstantiation(String lookup, String className)
        {
            messageLogger_.error("Lookup of " + lookup + " returned a reference to " + className);
        }

        public void onFailedObjectLookup(String lookup)
        {
            messageLogger_.error("Lookup of " + lookup + " failed");
        }

        public void onException(String message)
        {
            messageLogger_.error(message);
        }
    }
}
