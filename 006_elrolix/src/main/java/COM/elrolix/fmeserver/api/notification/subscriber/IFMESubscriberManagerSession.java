package COM.elrolix.fmeserver.api.notification.subscriber;

import COM.elrolix.fmeserver.api.FMEServerException;

import java.util.Map;

/**
 * The session a subscriber plug-in keeps with the server. Get one from
 * FMESubscriberManager.createSubscriberManagerSession.
 */
public interface IFMESubscriberManagerSession
{
    /**
     * Registers the plug-in with the server, then hands each server request to the listener until
     * SHUTDOWN. Blocks until the session ends.
     */
    void init(IFMESubscriberManagerConnectionInfo connectionInfo,
              IFMESubscriberPluginInfo subscriberPluginInfo,
              IFMESubscriberListener listener,
              Map<String, String> directives) throws FMEServerException;

    IFMESubscriberManagerConnectionInfo createSubscriberManagerConnectionInfo(String host, int port, String token);

    IFMESubscriberPluginInfo createSubscriberInfo(String name, String host);
}
