/*
 * Holds the name and host a subscriber plug-in registers under, set once in the constructor and
 * returned unchanged by the getters.
 */
package COM.elrolix.fmeserver.api.notification.subscriber;

public class FMESubscriberPluginInfo implements IFMESubscriberPluginInfo
{
    private String name_;
    private String host_;

    public FMESubscriberPluginInfo(String name, String host)
    {
        name_ = name;
        host_ = host;
    }

    @Override
    public String getName()
    {
        return name_;
    }

    @Override
    public String getHost()
    {
        return host_;
    }
}
