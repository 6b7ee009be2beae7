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
}
