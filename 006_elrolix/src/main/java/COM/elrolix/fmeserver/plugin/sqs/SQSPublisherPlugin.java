/*
 * Relays messages from each publication's SQS queue. onConfigure interrupts the running listeners,
 * reconfigures, then starts one SQSListener per publication. Each listener is an anonymous
 * subclass whose processMessage relays the message body and whose ready() reads the shared
 * running_ flag. onShutdown clears that flag before interrupting, so ready() returns false in
 * every listener from then on. Both methods are synchronized, so listeners_ is never rebuilt and
 * cleared at once.
 */
package COM.elrolix.fmeserver.plugin.sqs;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.relay.IFMEPublication;
import COM.elrolix.fmeserver.api.relay.IFMERelay;
import COM.elrolix.fmeserver.api.relay.publisher.FMEPublisherStatus;
import COM.elrolix.fmeserver.api.relay.publisher.IFMEPublisherConfig;
import COM.elrolix.fmeserver.api.relay.publisher.IFMEPublisherListener;
import COM.elrolix.fmeserver.plugin.FMEPublisherPluginBase;
import COM.elrolix.fmeserver.plugin.util.ServerLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SQS publisher plug-in: one SQSListener per publication polls the publication's queue
 * (properties sqs_queue, aws_access_key, aws_secret_key) and relays each message body to the
 * publication's assigned topics, reporting a failure to relay as the publication's failure.
 * Started by the server with the path of its properties file.
 */
public class SQSPublisherPlugin extends FMEPublisherPluginBase implements IFMEPublisherListener
{
    /**
     * Holds only the listeners started by the last onConfigure; stopListeners empties it.
     */
    private List<SQSListener> listeners_ = new ArrayList<SQSListener>();
    /**
     * Volatile because listener threads read it in ready() while onShutdown writes it. It starts
     * true, and only onShutdown changes it, to false.
     */
    private volatile boolean running_ = true;

    public static void main(String[] args) throws FMEServerException
    {
        SQSPublisherPlugin plugin = new SQSPublisherPlugin();
        plugin.init(args, plugin);
    }

    @Override
    public FMEPublisherStatus onStartup(IFMEPublisherConfig config)
    {
        return onConfigure(config);
    }

    @Override
    public synchronized FMEPublisherStatus onConfigure(IFMEPublisherConfig config)
    {
        // The old listeners are interrupted before configure(config), so none keeps polling for a
        // publication that was removed or changed.
        stopListeners();
        configure(config);
        for (final IFMEPublication publication : publicationDict_.values())
        {
            Map<String,String> properties = getProperties(publication.getPropertyAccessor());
            SQSListener listener = new SQSListener(null, new ServerLogger(messageLogger_), properties.get(SQSConfiguration.kSQSQueue),
                    this, publication.getName())
            {
                protected boolean ready()
                {
                    return running_;
                }

                protected void disconnect()
                {
                }

                // Only the body is relayed; the digest, id and receipt handle are not used here.
                // The map holds fns_type set to sqs_publisher and sqs_publisher_content set to the
                // body.
                protected void processMessage(String messageBody, String msgDigest, String msgId, String receiptHandle)
                {
                    Map<String,String> message = new HashMap<String, String>();
                    message.put("fns_type", "sqs_publisher");
                    message.put("sqs_publisher_content", messageBody);
                    try
                    {
                        submitNotification(publication.getAssignedTopics(), message);
                    }
                    catch (FMEServerException e)
                    {
                        // A relay failure is reported for this publication, and processMessage
                        // then returns normally.
                        submitFailureNotification(publicationName_, e.getLocalizedMessage());
                    }
                }
            };
            // The credentials are set before start(), so the listener has them before it begins
            // running.
            listener.setAwsCredentials(properties.get(SQSConfiguration.kAccessKey), properties.get(SQSConfiguration.kSecretKey));
            listener.start();
            listeners_.add(listener);
        }
        return new FMEPublisherStatus(FMEPublisherStatus.Status.SUCCESS, "");
    }

    @Override
    public FMEPublisherStatus onRelay(IFMERelay relay)
    {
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
        running_ = false;
        stopListeners();
        return new FMEPublisherStatus(FMEPublisherStatus.Status.SUCCESS, "");
    }

    private void stopListeners()
    {
        for (SQSListener listener : listeners_)
        {
            // The listeners are interrupted but not waited for before the list is cleared.
            listener.interrupt();
        }
        listeners_.clear();
    }
}
