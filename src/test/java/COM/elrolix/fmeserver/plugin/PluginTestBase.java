package COM.elrolix.fmeserver.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import COM.elrolix.fmeserver.api.IFMEPropertyAccessor;
import COM.elrolix.fmeserver.api.notification.FMENotification;
import COM.elrolix.fmeserver.api.notification.FMESubscriber;
import COM.elrolix.fmeserver.api.notification.FMESubscription;
import COM.elrolix.fmeserver.api.relay.FMEPublication;
import COM.elrolix.fmeserver.api.relay.FMEPublisher;
import serverstandin.JobServer;
import serverstandin.PluginServer;

/**
 * The server stand-in (plug-in side and job server, knowing the topics IN, OK and FAIL) and a plug-in started from its
 * properties file. One job server serves all tests: the clients' session pools are shared by the whole JVM.
 */
public abstract class PluginTestBase
{
	public static JobServer jobServer;
	@TempDir
	public Path dir;
	public PluginServer server;
	private Thread plugin_;

	@BeforeEach
	void startServer() throws Exception
	{
		if (jobServer == null) jobServer = new JobServer(0);
		server = new PluginServer(0, jobServer, "IN", "OK", "FAIL");
	}

	@AfterEach
	void stopServer() throws Exception
	{
		if (plugin_ != null && plugin_.isAlive()) server.push("SHUTDOWN", null);
		server.close();
	}

	/** the properties file the server starts a plug-in with; logs go to dir/current/plugin.log */
	public String properties(String extra) throws Exception
	{
		Files.writeString(dir.resolve("messagelogger.properties"), "LOG_FILE_PATH=" + dir.toString().replace('\\', '/') + "\nECHO_LOG_TO_CONSOLE=false\n");
		Files.writeString(dir.resolve("plugin.properties"), "2=Exception {0}\n3=Subscription {0} not delivered to {1}\n4=Invalid topic {0}\n5=Invalid URL {0}\n6=Reconnecting\n");
		String p = "NOTIFIER_HOST_NAME=localhost\nNOTIFIER_REGISTRATION_PORT=" + server.getPort() + "\nRELAYER_HOST_NAME=localhost\nRELAYER_REGISTRATION_PORT="
				+ server.getPort() + "\nSUBSCRIBER_NAME=test\nPUBLISHER_NAME=test\nRESOURCE_PATH=" + dir + "\nRESOURCE_BUNDLE=plugin\nLOG_CONFIG_PATH=" + dir
				+ "\nLOG_FILE_NAME=plugin.log\n" + extra;
		Files.writeString(dir.resolve("start.properties"), p.replace('\\', '/'));
		return dir.resolve("start.properties").toString();
	}

	public interface Main { void main(String[] args) throws Exception; }

	/** starts the plug-in as the server would, with its properties file */
	public void start(Main main, String extra) throws Exception
	{
		String[] args = { properties(extra) };
		plugin_ = new Thread(() -> { try { main.main(args); } catch (Exception e) { throw new RuntimeException(e); } });
		plugin_.start();
	}

	public void shutDown() throws Exception
	{
		assertEquals("SUCCESS\0", server.push("SHUTDOWN", null));
		plugin_.join(20000);
		assertFalse(plugin_.isAlive());
	}

	private void connection(IFMEPropertyAccessor props, Map<String, String> settings)
	{
		props.setProperty("NM_TRUSTED_CONNECTION", "HOST", "localhost");
		props.setProperty("NM_TRUSTED_CONNECTION", "PORT", String.valueOf(server.jobServer_.getPort()));
		props.setProperty("NM_TRUSTED_CONNECTION", "USERID", "admin");
		props.setProperty("NM_TRUSTED_CONNECTION", "PASSWORD", "admin");
		settings.forEach((k, v) -> props.setProperty("SETTINGS", k, v));
	}

	/** a subscriber's STARTUP/CONFIGURE object: one subscription "sub" on topic IN with the settings, reporting to OK and FAIL */
	public Element subscriberConfig(Map<String, String> settings)
	{
		Element config = DocumentHelper.createElement("SUBSCRIBERCONFIG");
		FMESubscriber subscriber = new FMESubscriber("test", "test");
		FMESubscription subscription = new FMESubscription("sub", "test", List.of("IN"), List.of("OK"), List.of("FAIL"));
		connection(subscriber.getPropertyAccessor(), Map.of());
		connection(subscription.getPropertyAccessor(), settings);
		FMESubscriber.addElement(subscriber, config);
		FMESubscription.addElement(subscription, config);
		return config;
	}

	/** a publisher's STARTUP object: one publication "pub" relaying to topic IN with the settings, reporting failures to FAIL */
	public Element publisherConfig(Map<String, String> settings)
	{
		return publisherConfig("IN", settings);
	}

	public Element publisherConfig(String topic, Map<String, String> settings)
	{
		Element config = DocumentHelper.createElement("PUBLISHERPLUGINCONFIG");
		FMEPublisher publisher = new FMEPublisher("test", "test");
		FMEPublication publication = new FMEPublication("pub", "test", List.of(topic), List.of("OK"), List.of("FAIL"));
		connection(publisher.getPropertyAccessor(), Map.of());
		connection(publication.getPropertyAccessor(), settings);
		FMEPublisher.addElement(publisher, config);
		FMEPublication.addElement(publication, config);
		return config;
	}

	public Element notification(String topic, Map<String, String> message)
	{
		return FMENotification.addElement(new FMENotification(topic, message), DocumentHelper.createElement("X"));
	}

	/** waits until the job server was sent a notification to the topic, and returns its message */
	public Map<String, String> published(String topic) throws Exception
	{
		waitFor(() -> server.published().stream().anyMatch(n -> n.contains("topic=\"" + topic + "\"")));
		for (String n : server.published())
		{
			FMENotification notification = new FMENotification(DocumentHelper.parseText(n).getRootElement());
			if (notification.getTopicName().equals(topic)) return notification.getMessage();
		}
		return null;
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}
}
