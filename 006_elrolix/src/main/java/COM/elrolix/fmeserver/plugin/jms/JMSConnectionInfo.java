package COM.elrolix.fmeserver.plugin.jms;

import java.util.Properties;

/**
 * What JMSClient.connect() needs to reach a JMS Provider: the JNDI environment of the naming
 * context, the JNDI name of the connection factory, and the credentials. An empty user name
 * connects without credentials.
 */
public class JMSConnectionInfo
{
    public Properties properties_ = new Properties();
    public String connectionFactory_ = "";
    public String user_ = "";
    public String pwd_ = "";

    /**
     * Takes the connection from a plug-in's configuration file: JMS_CONNECTION_FACTORY (default
     * ConnectionFactory), JMS_USER and JMS_PASSWORD, the file itself being the JNDI environment.
     */
    public void read(Properties configFile)
    {
        properties_ = configFile;
        connectionFactory_ = configFile.getProperty("JMS_CONNECTION_FACTORY", "ConnectionFactory");
        user_ = configFile.getProperty("JMS_USER", "");
        pwd_ = configFile.getProperty("JMS_PASSWORD", "");
    }
}
