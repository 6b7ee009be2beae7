package COM.elrolix.fmeserver.plugin;

/**
 * Property names used in the properties file passed to an {@code FMESubscriberPlugin}.
 */
public interface IFMESubscriberPluginConstants
{
    /** The host name of the Notifier to which this Subscriber associates. */
    static final String kConfNotifierHostName = "NOTIFIER_HOST_NAME";
    
    /** The port number of the Notifier that is listening for SubscriptionPlugins. */
    static final String kConfNotifierRegPort = "NOTIFIER_REGISTRATION_PORT";
    
    /** The optional name of the Subscriber. */
    static final String kConfSubscriberName = "SUBSCRIBER_NAME";

    /** The host name of the Subscriber processing the data. */
    static final String kConfSubscriberHost = "SUBSCRIBER_HOST";

    /** The token of the Subscriber assigned at startup that authenticates with the Notifier. */
    static final String kConfSubscriberToken = "SUBSCRIBER_TOKEN";

    /** The path of the FME Server private resource by which to retrieve data from FMEServer. */
    static final String kConfResourcePath = "RESOURCE_PATH";

    /** The path of the RB for the FME Server localized strings. */
    static final String kConfResourceBundle = "RESOURCE_BUNDLE";

    /** The name of the log file for this plugin. Ensure this name agrees with
        the log4j configuration. */
    static final String kConfLogFileName = "LOG_FILE_NAME";
    
    /** The path of the log4j configuration properties file for this plugin. */
    static final String kConfLogConfigPath = "LOG_CONFIG_PATH";
    
    /** The locale of the plugin. */
    static final String kConfLocale = "LOCALE";
}
