package COM.elrolix.fmeserver.api.notification.subscriber;

/**
 * The name and host a subscriber plug-in registers under.
 */
public interface IFMESubscriberPluginInfo
{
    String getName();

    String getHost();
}
