/*
 * Builds and initializes the MessageLogger that a publisher plug-in logs through. It takes the
 * resource path, bundle name, locale, log config path and log file name from the given properties.
 * The publisher base's init calls it after loading its config file.
 */
package COM.elrolix.fmeserver.plugin;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.utility.MessageLogger;
import COM.elrolix.utility.i18n.FMEResourceUtil;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;

public class FMEPublisherPluginFactory implements IFMEPublisherPluginConstants
{
    public static MessageLogger createLogger(Properties config) throws FMEServerException
    {
        try
        {
            String resourcePath = config.getProperty("RESOURCE_PATH");
            String resBundleName = config.getProperty("RESOURCE_BUNDLE");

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
            // A missing resource bundle is rethrown as the checked FMEServerException that init
            // already declares.
            throw new FMEServerException(e);
        }
    }
}
