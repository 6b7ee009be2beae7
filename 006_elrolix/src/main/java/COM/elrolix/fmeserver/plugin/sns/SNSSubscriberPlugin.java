/*
 * Publishes each notification to the SNS topic of every subscription on its topic. For each
 * subscription name, onNotification builds a fresh SNSConfiguration from that subscription's
 * properties and runs an SNSClient with it on the calling thread. No client or connection is kept
 * between calls. onStartup only delegates to onConfigure, and onShutdown has nothing to release.
 */
package COM.elrolix.fmeserver.plugin.sns;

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
 * The SNS subscriber plug-in: publishes each notification it receives, as JSON, to the SNS topic of
 * every subscription assigned to the notification's topic (subscription properties aws_access_key,
 * aws_secret_key, sns_topic_arn, sns_subject), reporting success or failure per subscription.
 * Started by the server with the path of its properties file.
 */
public class SNSSubscriberPlugin extends FMESubscriberPluginBase implements IFMESubscriberListener
{
    public static void main(String[] args) throws FMEServerException
    {
        SNSSubscriberPlugin plugin = new SNSSubscriberPlugin();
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
            // The message is parsed and re-serialized as JSON. If it is not a JSON object,
            // JSONException leaves onNotification and later subscriptions are not handled. The
            // four setters below are each given the whole property map to set the empty starting
            // values.
            SNSConfiguration configuration = new SNSConfiguration("", "", "", "", new JSONObject(notification.getMessage()).toString());
            configuration.setAccessKey(properties);
            configuration.setSecretKey(properties);
            configuration.setTopicArn(properties);
            configuration.setSubject(properties);
            // run() is called directly rather than on a new thread, so subscriptions are handled
            // one after another. Each client gets its own ServerLogger over messageLogger_, plus
            // the subscription name and this plug-in.
            new SNSClient(configuration, new ServerLogger(messageLogger_), name, this).run();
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
