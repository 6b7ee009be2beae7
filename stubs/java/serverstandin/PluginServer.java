// Stand-in for the job server's side of its notification plug-ins (what COM.elrolix.fmeserver.api.notification.subscriber.
// FMESubscriberManagerSession and ...relay.publisher.FMEPublisherManagerSession talk to); the real server cannot be had
// here. It takes one plug-in's REGISTRATION on its port (the channel's framing, see JobServer), answers with a
// transaction port, and on that connection pushes requests ("TYPE\0<TYPE>object</TYPE>": STARTUP, CONFIGURE,
// NOTIFICATION, RELAY, TEST, SHUTDOWN), returning each reply ("SUCCESS\0msg" or "ERROR\0msg"). Beside it runs a JobServer,
// which takes what the plug-ins send back (FMENotificationClient's NM_PUBLISH, FMETransformationClient's JOB_REQUEST).
// Run: stubs/run serverstandin.PluginServer PORT STEP...  with -Dstubs.topics=A,B (topics the JobServer knows) and
// -Dstubs.server.port=7071; a STEP is TYPE=FILE (FILE holds the object's XML), a bare TYPE, or SLEEP=seconds.
package serverstandin;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import org.dom4j.*;

public class PluginServer implements Closeable
{
	private final ServerSocket registrationSocket_, transactionSocket_;
	private Socket plugin_;
	public final JobServer jobServer_;
	private final int seen_;

	public static void main(String[] args) throws Exception
	{
		PluginServer s = new PluginServer(Integer.parseInt(args[0]), new JobServer(Integer.getInteger("stubs.server.port", 7071)),
				System.getProperty("stubs.topics", "").split(","));
		System.out.println("plug-in server stand-in on 127.0.0.1:" + args[0] + ", job server on 127.0.0.1:" + s.jobServer_.getPort());
		int seen = 0;
		for (int i = 1; i < args.length; i++)
		{
			String[] step = args[i].split("=", 2);
			if (step[0].equals("SLEEP")) Thread.sleep(Long.parseLong(step[1]) * 1000);
			else System.out.println(step[0] + " -> " + s.push(step[0], step.length < 2 ? null
					: DocumentHelper.parseText(new String(Files.readAllBytes(Paths.get(step[1])), "UTF-8")).getRootElement()).replace('\0', ' '));
			List<String> published = s.published();
			for (; seen < published.size(); seen++) System.out.println("published: " + published.get(seen));
		}
		s.close();
		s.jobServer_.close();
	}

	/** The job server may be shared (the plug-ins' session pools are); it is given the topics. */
	public PluginServer(int port, JobServer jobServer, String... topics) throws IOException
	{
		jobServer_ = jobServer;
		synchronized (jobServer_)
		{
			seen_ = jobServer_.published_.size();
			for (String topic : topics)
				if (!topic.isEmpty()) jobServer_.kind("TOPIC").put(topic, DocumentHelper.createElement("TOPIC").addAttribute("name", topic));
		}
		registrationSocket_ = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		transactionSocket_ = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::register, "plugin-server-standin");
		t.setDaemon(true);
		t.start();
	}

	public int getPort() { return registrationSocket_.getLocalPort(); }

	public void close() throws IOException
	{
		registrationSocket_.close();
		transactionSocket_.close();
		if (plugin_ != null) plugin_.close();
	}

	private void register()
	{
		try (Socket s = registrationSocket_.accept())
		{
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			JobServer.Req r = new JobServer.Req(JobServer.read(new DataInputStream(s.getInputStream())), null, out, s);
			JobServer.write(out, "SUCCESS\0" + JobServer.answer(DocumentHelper.createElement(r.xml("registrationObject").getName() + "RESPONSE")
					.addAttribute("tx_port", String.valueOf(transactionSocket_.getLocalPort()))));
		}
		catch (Exception e) { /* closed */ }
	}

	/** Pushes one request (obj null: the bare type) once the plug-in is connected; returns its reply. */
	public synchronized String push(String type, Element obj) throws IOException
	{
		if (plugin_ == null)
		{
			transactionSocket_.setSoTimeout(30000);
			plugin_ = transactionSocket_.accept();
		}
		String msg = type;
		if (obj != null)
		{
			Element root = DocumentHelper.createElement(type);
			root.add(obj.createCopy());
			msg = type + "\0" + root.asXML();
		}
		JobServer.write(new DataOutputStream(plugin_.getOutputStream()), msg);
		return JobServer.read(new DataInputStream(plugin_.getInputStream()));
	}

	/** the notifications the job server was sent since this stand-in started (NOTIFICATION elements as written) */
	public List<String> published()
	{
		synchronized (jobServer_) { return new ArrayList<String>(jobServer_.published_.subList(seen_, jobServer_.published_.size())); }
	}

	/** the requests of the jobs the job server was sent */
	public List<String> jobs()
	{
		List<String> l = new ArrayList<String>();
		synchronized (jobServer_) { for (Element job : jobServer_.kind("JOB").values()) l.add(job.attributeValue("request")); }
		return l;
	}
}
