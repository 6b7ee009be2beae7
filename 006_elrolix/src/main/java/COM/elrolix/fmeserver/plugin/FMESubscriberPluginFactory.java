/*
 * Helpers for a subscriber plug-in. createLogger builds and initializes the MessageLogger from the
 * plug-in's properties, and the subscriber base calls it from init after loading the config file.
 * getSubscriptionMap indexes a list of subscriptions by name into a map that the caller supplies.
 */
package COM.elrolix.fmeserver.plugin;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.notification.IFMESubscription;
import COM.elrolix.utility.MessageLogger;
import COM.elrolix.utility.i18n.FMEResourceUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;

public class FMESubscriberPluginFactory implements IFMESubscriberPluginConstants
{
    public static MessageLogger createLogger(Properties config) throws FMEServerException
    {
        try
        {
            String resourcePath = config.getProperty("RESOURCE_PATH");
            String resBundleName = config.getProperty("RESOURCE_BUNDLE");

            // The LOCALE property is turned into a Locale by FMEResourceUtil before the logger is
            // built.
            Locale locale = FMEResourceUtil.getLocale(config.getProperty("LOCALE"));
            String logfile = config.getProperty("LOG_FILE_NAME");
            String logConfigPath = config.getProperty("LOG_CONFIG_PATH");

            MessageLogger msgLogger  = new MessageLogger(resourcePath,
                                                         resBundleName,
                                                         locale,
                                                         logConfigPath);
            // The logger is given its log file before it is returned.
            msgLogger.init(logfile);
            return msgLogger;
        }
        catch (MissingResourceException e)
        {
            // A missing resource bundle is rethrown as the checked FMEServerException that callers
            // already handle.
            throw new FMEServerException(e);
        }
    }

    /**
     * Fills the caller's map and returns nothing. When a name repeats, the subscription that comes
     * last in the list wins, and entries already in the map under other names stay.
     */
    public static void getSubscriptionMap(Map<String,IFMESubscription> subscriptionMap, List<IFMESubscription> subscriptions)
    {
        for (IFMESubscription subscription : subscriptions)
        {
            subscriptionMap.put(subscription.getName(), subscription);
        }
    }
}
