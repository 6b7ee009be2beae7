/*
 * Each call returns a new, separate session; nothing is shared between sessions.
 */
package COM.elrolix.fmeserver.api.notification.subscriber;

/**
 * Entry point for subscriber plug-ins.
 */
public class FMESubscriberManager
{
    public static IFMESubscriberManagerSession createSubscriberManagerSession()
    {
        return new FMESubscriberManagerSession();
    }
}
