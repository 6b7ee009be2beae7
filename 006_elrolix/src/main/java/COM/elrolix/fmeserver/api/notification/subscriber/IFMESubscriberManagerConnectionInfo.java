package COM.elrolix.fmeserver.api.notification.subscriber;

/**
 * Where the subscriber plug-in registers: the server's registration host and port, and the token
 * it presents.
 */
public interface IFMESubscriberManagerConnectionInfo
{
    String getHost();

    int getPort();

    String getToken();
}
