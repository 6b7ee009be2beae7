// Stand-in for the SNS service (its query API, version 2010-03-31) that the AWS SDK 1.10.77 clients of
// COM.elrolix.fmeserver.plugin.sns.SNSClient and COM.elrolix.fme.factory.SnsFactory call; the cloud service cannot be had
// here. A plain HTTP server on loopback (JDK com.sun.net.httpserver) answering CreateTopic and Publish as the SDK
// sends them (form-encoded POST); it keeps every request it was sent, prints each Publish (topic, subject, message)
// as it arrives, and Publish to a topic never created answers the service's NotFound error. The SDK is pointed at it
// by SnsEndpointHandler (the SDK's request handler file com/amazonaws/services/sns/request.handler2s on the test class
// path) when -Dsnsstandin.endpoint is set.
// Run: stubs/run snsstandin.SnsServer [PORT [TOPIC...]]  (prints the endpoint to set as -Dsnsstandin.endpoint)
package snsstandin;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SnsServer implements Closeable
{
	private static final String kNS = "http://sns.amazonaws.com/doc/2010-03-31/";

	private final HttpServer server_;
	private final Set<String> topics_ = Collections.synchronizedSet(new HashSet<String>());
	/** every request, as its form parameters, in the order received */
	public final List<Map<String, String>> received_ = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public static void main(String[] args) throws Exception
	{
		SnsServer s = new SnsServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		for (int i = 1; i < args.length; i++) System.out.println("topic " + s.createTopic("us-east-1", args[i]));
		System.out.println("SNS stand-in: -Dsnsstandin.endpoint=" + s.getEndpoint());
	}

	public SnsServer(int port) throws IOException
	{
		server_ = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server_.createContext("/", this::handle);
		server_.start();
	}

	public String getEndpoint() { return "http://127.0.0.1:" + server_.getAddress().getPort(); }

	public void close() { server_.stop(0); }

	public String createTopic(String region, String name)
	{
		String arn = "arn:aws:sns:" + region + ":000000000000:" + name;
		topics_.add(arn);
		return arn;
	}

	private void handle(HttpExchange x) throws IOException
	{
		Map<String, String> p = new LinkedHashMap<String, String>();
		String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = x.getRequestURI().getRawQuery();
		for (String pair : ((query == null ? "" : query + "&") + body).split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		received_.add(p);
		String action = p.getOrDefault("Action", ""), id = UUID.randomUUID().toString();
		if (action.equals("Publish"))
			System.out.println("Publish topic=" + p.get("TopicArn") + " subject=" + p.get("Subject") + " message=" + p.get("Message"));
		if (action.equals("CreateTopic"))
			send(x, 200, "<CreateTopicResponse xmlns=\"" + kNS + "\"><CreateTopicResult><TopicArn>" + createTopic("us-east-1", p.get("Name"))
					+ "</TopicArn></CreateTopicResult><ResponseMetadata><RequestId>" + id + "</RequestId></ResponseMetadata></CreateTopicResponse>");
		else if (action.equals("Publish") && topics_.contains(p.get("TopicArn")))
			send(x, 200, "<PublishResponse xmlns=\"" + kNS + "\"><PublishResult><MessageId>" + UUID.randomUUID()
					+ "</MessageId></PublishResult><ResponseMetadata><RequestId>" + id + "</RequestId></ResponseMetadata></PublishResponse>");
		else
			send(x, action.equals("Publish") ? 404 : 400, "<ErrorResponse xmlns=\"" + kNS + "\"><Error><Type>Sender</Type><Code>"
					+ (action.equals("Publish") ? "NotFound</Code><Message>Topic does not exist" : "InvalidAction</Code><Message>Unknown action " + action)
					+ "</Message></Error><RequestId>" + id + "</RequestId></ErrorResponse>");
	}

	private static void send(HttpExchange x, int status, String xml) throws IOException
	{
		byte[] b = xml.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().add("Content-Type", "text/xml");
		x.sendResponseHeaders(status, b.length);
		try (OutputStream out = x.getResponseBody()) { out.write(b); }
	}
}
