/*
 * Holds the registration host, port and token a subscriber session needs, fixed at construction.
 * The values are stored as given with no checks, so an out-of-range port or null token passes
 * through.
 */
package COM.elrolix.fmeserver.api.notification.subscriber;

public class FMESubscriberManagerConnectionInfo implements IFMESubscriberManagerConnectionInfo
{
    private String host_;
    private int    port_;
    private String token_;

    public FMESubscriberManagerConnectionInfo(String host, int port, String token)
    {
        host_  = host;
        port_  = port;
        token_ = token;
    }

    @Override
    public String getHost()
    {
        return host_;
    }

    @Override
    public int getPort()
    {
        return port_;
    }

    @Override
    public String getToken()
    {
        return token_;
    }
}
