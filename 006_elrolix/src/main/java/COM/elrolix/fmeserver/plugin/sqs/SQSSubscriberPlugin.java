/*
 * Sends each notification to the SQS queue of every subscription on its topic. For each
 * subscription name, onNotification builds a fresh SQSConfiguration from that subscription's
 * properties and runs an SQSClient with it on the calling thread. No client is kept between calls.
 * onStartup only delegates to onConfigure, and onShutdown has nothing to release.
 */
package COM.elrolix.fmeserver.plugin.sqs;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.notification.IFMENotification;
import COM.elrolix.fmeserver.api.notification.IFMESubscription;
import COM.elrolix.fmeserver.api.notification.subscriber.FMESubscriberStatus;
import COM.elrolix.fmeserver.api.notification.subscriber.IFMESubscriberConfig;
import COM.elrolix.fmeserver.api.notification.subscriber.IFMESubscriberListener;
import COM.elrolix.fmeserver.plugin.FMESubscriberPluginBase;
import COM.elrolix.fmeserver.plugin.util.ServerLogger;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SQS subscriber plug-in: sends each notification it receives, as JSON, to the SQS queue of
 * every subscription assigned to the notification's topic (subscription properties aws_access_key,
 * aws_secret_key, sqs_queue), reporting success or failure per subscription.
 * Started by the server with the path of its properties file.
 */
public class SQSSubscriberPlugin extends FMESubscriberPluginBase implements IFMESubscriberListener
{
    public static void main(String[] args) throws FMEServerException
    {
        SQSSubscriberPlugin plugin = new SQSSubscriberPlugin();
        plugin.init(args, plugin);
    }

    @Override
    public FMESubscriberStatus onStartup(IFMESubscriberConfig subscriberConfig)
    {
        return onConfigure(subscriberConfig);
    }

    @Override
    public FMESubscriberStatus onConfigure(IFMESubscriberConfig subscriberConfig)
    {
        configure(subscriberConfig);
        return new FMESubscriberStatus(FMESubscriberStatus.Status.SUCCESS, "");
    }

    @Override
    public FMESubscriberStatus onNotification(IFMENotification notification)
    {
        List<String> names = getSubscriptionNames(notification.getTopicName());
        // A null result from getSubscriptionNames is treated as no subscriptions.
        for (String name : (names == null) ? List.<String>of() : names)
        {
            Map<String,String> properties = getProperties(getSubscription(name).getPropertyAccessor());
            // The message is parsed and re-serialized as JSON, and the three empty strings are the
            // starting values the setters below are given the property map for. Text that is not a
            // JSON object makes JSONException leave onNotification, so later subscriptions are
            // skipped.
            SQSConfiguration configuration = new SQSConfiguration("", "", "", new JSONObject(notification.getMessage()).toString());
            configuration.setAccessKey(properties);
            configuration.setSecretKey(properties);
            configuration.setQueue(properties);
            // run() is called directly, so each subscription's send is run on this thread before
            // the next one starts.
            new SQSClient(configuration, new ServerLogger(messageLogger_), name, this).run();
        }
        return new FMESubscriberStatus(FMESubscriberStatus.Status.SUCCESS, "");
    }

    @Override
    public FMESubscriberStatus onTest(IFMESubscription subscription)
    {
        return new FMESubscriberStatus(FMESubscriberStatus.Status.SUCCESS, "");
    }

    @Override
    public FMESubscriberStatus onShutdown()
    {
        return new FMESubscriberStatus(FMESubscriberStatus.Status.SUCCESS, "");
    }
}
