/*
 * Sends each notification to the JMS destination of every subscription on its topic. onStartup
 * loads connection_ and then configures. onNotification connects client_ when it is not connected
 * and reuses that one connection for every subscription and later notification, until onShutdown
 * closes it. A failed send is handled per subscription, and onNotification itself always returns
 * SUCCESS.
 */
package COM.elrolix.fmeserver.plugin.jms;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.notification.IFMENotification;
import COM.elrolix.fmeserver.api.notification.IFMESubscription;
import COM.elrolix.fmeserver.api.notification.subscriber.FMESubscriberStatus;
import COM.elrolix.fmeserver.api.notification.subscriber.IFMESubscriberConfig;
import COM.elrolix.fmeserver.api.notification.subscriber.IFMESubscriberListener;
import COM.elrolix.fmeserver.plugin.FMESubscriberPluginBase;

import java.util.List;

import javax.jms.DeliveryMode;

import org.json.JSONObject;

/**
 * The JMS subscriber plug-in: sends each notification it receives, as a JSON text message, to the
 * JMS destination (JNDI name in the subscription property jms_destination) of every subscription
 * assigned to the notification's topic, reporting success or failure per subscription. One
 * JMSClient holds the connection: the properties file gives its JNDI environment, the connection
 * factory's JNDI name (JMS_CONNECTION_FACTORY, default ConnectionFactory), JMS_USER and JMS_PASSWORD.
 */
public class JMSSubscriberPlugin extends FMESubscriberPluginBase implements IFMESubscriberListener
{
    private JMSClient client_ = new JMSClient();
    private JMSConnectionInfo connection_ = new JMSConnectionInfo();

    public static void main(String[] args) throws FMEServerException
    {
        JMSSubscriberPlugin plugin = new JMSSubscriberPlugin();
        plugin.init(args, plugin);
    }

    @Override
    public FMESubscriberStatus onStartup(IFMESubscriberConfig subscriberConfig)
    {
        connection_.read(configFile_);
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
        // A null result from getSubscriptionNames is treated as an empty list, so the notification
        // is sent nowhere.
        for (String name : (names == null) ? List.<String>of() : names)
        {
            try
            {
                // The check sits inside the loop, so whenever isConnected is false the next
                // subscription attempts the connect itself.
                if (!client_.isConnected())
                {
                    client_.connect(connection_);
                }
                String destination = getProperties(getSubscription(name).getPropertyAccessor()).get("jms_destination");
                // The message is parsed and re-serialized as a JSON object. Text that is not a
                // JSON object makes the constructor throw JSONException, which the catch below
                // does not take, so it leaves onNotification. PERSISTENT asks the provider to keep
                // the message across a provider restart.
                client_.sendMessage(new JSONObject(notification.getMessage()).toString(), destination, DeliveryMode.PERSISTENT);
                submitSuccessNotification(name);
            }
            catch (JMSClientException e)
            {
                // Logged and reported for this subscription only; the remaining subscriptions are
                // still tried.
                messageLogger_.error(e.getLocalizedMessage());
                submitFailureNotification(name, e.getLocalizedMessage());
            }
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
        try
        {
            // Closes the connection that all sends share. A close failure is only logged, and
            // shutdown still reports SUCCESS.
            client_.close();
        }
        catch (JMSClientException e)
        {
            messageLogger_.error(e.getLocalizedMessage());
        }
        return new FMESubscriberStatus(FMESubscriberStatus.Status.SUCCESS, "");
    }
}
