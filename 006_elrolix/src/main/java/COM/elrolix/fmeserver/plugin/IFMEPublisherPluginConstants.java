package COM.elrolix.fmeserver.plugin;

/**
 * Property names used in the properties file passed to an FMEPublisherPlugin.
 */
public interface IFMEPublisherPluginConstants
{
    /** The host name of the Relayer to which this Publisher associates. */
    static final String kConfRelayerHostName = "RELAYER_HOST_NAME";
    
    /** The port number of the Relayer that is listening for PublisherPlugins. */
    static final String kConfRelayerRegPort = "RELAYER_REGISTRATION_PORT";

    /** The name of the Publisher creating the data. */
    static final String kConfPublisherName = "PUBLISHER_NAME";

    /** The host name of the Publisher creating the data. */
    static final String kConfPublisherHost = "PUBLISHER_HOST";

    /** The token of the Publisher assigned at startup that authenticates with the Relayer. */
    static final String kConfPublisherToken = "PUBLISHER_TOKEN";

    /** The path of the FME Server private resource by which to retrieve data from FMEServer. */
    static final String kConfResourcePath = "RESOURCE_PATH";

    /** The path of the resource bundle for the FME Server localized strings. */
    static final String kConfResourceBundle = "RESOURCE_BUNDLE";

    /** The name of the log file for this plugin. Ensure this name agrees with
        the log4j configuration. */
    static final String kConfLogFileName = "LOG_FILE_NAME";
    
    /** The path of the log4j configuration properties file for this plugin. */
    static final String kConfLogConfigPath = "LOG_CONFIG_PATH";
    
    /** The locale of the plugin. */
    static final String kConfLocale = "LOCALE";
}
