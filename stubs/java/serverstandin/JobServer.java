// Stand-in for the job server that COM.elrolix.fmeserver.api.FMEServerTCPIPChannel talks to; the real server cannot
// be had here. A plain TCP server on loopback speaking the channel's protocol: each message a 4-byte big-endian length
// and UTF-8 text; requests "APIVERSION=1\0TYPE\0key=value..."; replies "SUCCESS\0payload" or "ERROR\0text"; files with
// the fileLength/fileCRC and ready_to_transfer handshakes; a transacted job's result sent on a new connection to the
// port the request names. It keeps what each request gives it in plain maps: the XML objects are kept as the client
// wrote them (each class's addElement) and handed back under a root element, as the response classes read them.
// A job runs no workspace: it is accepted and completed at once (unless the queue is paused or it is scheduled later),
// succeeding when its workspace (the request's quoted path or first word, repository/item) is an item it was given and
// failing otherwise.
// Run: stubs/run serverstandin.JobServer  (settings: -Dstubs.server.port=7071, -Dstubs.server.user=admin,
// -Dstubs.server.password=admin; the built-in user holds the role fmeadmin).
package serverstandin;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.zip.CRC32;

import org.dom4j.*;

import COM.elrolix.utility.WWJDParser;

public class JobServer implements Closeable
{
	public static final String ADMIN_ROLE = "fmeadmin";

	interface Handler { String handle(Req r) throws Exception; }

	static class Refused extends Exception { Refused(String msg) { super(msg); } }

	private final ServerSocket server_;
	private final Map<String, Handler> handlers_ = new HashMap<String, Handler>();
	/** kind (XML element name) -> key -> element as the client wrote it */
	final Map<String, Map<String, Element>> store_ = new HashMap<String, Map<String, Element>>();
	/** shared resource files, "srName:/abs/path" -> bytes; folders end with "/" and hold null */
	final TreeMap<String, byte[]> files_ = new TreeMap<String, byte[]>();
	final Map<String, String> results_ = new HashMap<String, String>();
	final Map<String, String> props_ = new HashMap<String, String>();
	/** node registrations ("registered:name") and process states ("state:name") */
	final Map<String, String> marks_ = new HashMap<String, String>();
	final List<String> published_ = new ArrayList<String>();
	private long nextJobID_ = 1;
	private boolean paused_ = false;

	public static void main(String[] args) throws Exception
	{
		JobServer s = new JobServer(Integer.getInteger("stubs.server.port", 7071));
		System.out.println("job server stand-in listening on 127.0.0.1:" + s.getPort());
	}

	public JobServer(int port) throws IOException
	{
		server_ = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Element admin = DocumentHelper.createElement("USERACCOUNT");
		admin.addAttribute("username", System.getProperty("stubs.server.user", "admin"));
		admin.addAttribute("userpassword", System.getProperty("stubs.server.password", "admin"));
		admin.addElement("ASSIGNEDROLES").addElement("ROLE").addAttribute("name", ADMIN_ROLE);
		kind("USERACCOUNT").put(admin.attributeValue("username"), admin);
		props_.put("SESSION_PROP_ISALIVE", "true");
		registerHandlers();
		Thread t = new Thread(this::acceptLoop, "job-server-standin");
		t.setDaemon(!Thread.currentThread().getName().equals("main"));
		t.start();
	}

	public int getPort() { return server_.getLocalPort(); }

	public void close() throws IOException { server_.close(); }

	private void acceptLoop()
	{
		while (!server_.isClosed())
		{
			try
			{
				Socket s = server_.accept();
				Thread t = new Thread(() -> serve(s));
				t.setDaemon(true);
				t.start();
			}
			catch (IOException e) { /* closed */ }
		}
	}

	private void serve(Socket sock)
	{
		try (Socket s = sock)
		{
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			while (true)
			{
				Req r = new Req(read(in), in, out, s);
				String reply;
				try
				{
					Handler h = handlers_.get(r.type);
					if (h == null) throw new Refused("Unknown request type " + r.type);
					if (r.type.startsWith("SEC_") && !r.type.equals("SEC_GET_PERMITTED") && !r.roles().contains(ADMIN_ROLE))
						throw new Refused("Authorization Error: " + r.type + " needs the role " + ADMIN_ROLE);
					synchronized (this)
					{
						settleJobs();
						reply = h.handle(r);
					}
					if (reply != null) reply = "SUCCESS\0" + reply;
				}
				catch (Refused e) { reply = "ERROR\0" + e.getMessage(); }
				catch (Exception e) { reply = "ERROR\0" + e; }
				if (reply != null) write(out, reply);
				if (r.after != null) r.after.run();
			}
		}
		catch (IOException e) { /* client gone */ }
	}

	static String read(DataInputStream in) throws IOException
	{
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	static void write(DataOutputStream out, String msg) throws IOException
	{
		byte[] b = msg.getBytes(StandardCharsets.UTF_8);
		out.writeInt(b.length);
		out.write(b);
		out.flush();
	}

	/** One request: its type, its key=value arguments and the connection it came on. */
	static final class Req
	{
		final String type;
		final Map<String, String> p = new LinkedHashMap<String, String>();
		final DataInputStream in;
		final DataOutputStream out;
		final Socket sock;
		Runnable after;

		Req(String msg, DataInputStream in, DataOutputStream out, Socket sock)
		{
			String[] parts = msg.split("\0");
			type = parts.length > 1 ? parts[1] : "";
			for (int i = 2; i < parts.length; i++)
			{
				int eq = parts[i].indexOf('=');
				if (eq > 0) p.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
			}
			this.in = in; this.out = out; this.sock = sock;
		}

		String get(String key) { String v = p.get(key); return v == null ? "" : v; }

		/** the object an XML argument carries: the first child of its root element */
		Element xml(String key) throws DocumentException
		{
			String v = p.get(key);
			return v == null ? null : (Element) ((Element) DocumentHelper.parseText(v).getRootElement().elements().get(0)).detach();
		}

		/** the first XML argument other than the identity */
		Element obj() throws DocumentException
		{
			for (String k : p.keySet())
				if (!k.equals("identityObject") && p.get(k).startsWith("<")) return xml(k);
			return null;
		}

		String user() throws DocumentException { Element id = xml("identityObject"); return id == null ? "" : id.attributeValue("id"); }

		Set<String> roles() throws DocumentException
		{
			Set<String> roles = new HashSet<String>();
			Element id = xml("identityObject");
			if (id != null) for (Object n : id.selectNodes("ROLES/ROLE")) roles.add(((Element) n).attributeValue("name"));
			return roles;
		}

		/** server to client (RECEIVE): file info, handshake, bytes, handshake; the reply follows */
		void sendFile(byte[] data) throws IOException
		{
			CRC32 crc = new CRC32();
			crc.update(data);
			write(out, "fileLength=" + data.length + "\0fileCRC=" + crc.getValue());
			read(in);
			out.write(data);
			out.flush();
			read(in);
		}

		/** client to server (SEND): handshake, file info, handshake, bytes; the reply follows */
		byte[] receiveFile() throws IOException
		{
			write(out, "SUCCESS\0ready_to_transfer");
			String info = read(in);
			write(out, "SUCCESS\0ready_to_transfer");
			byte[] b = new byte[Integer.parseInt(info.split("\0")[0].substring("fileLength=".length()))];
			in.readFully(b);
			return b;
		}
	}

	// ---------------------------------------------------------------- store helpers

	Map<String, Element> kind(String kind)
	{
		Map<String, Element> m = store_.get(kind);
		if (m == null) store_.put(kind, m = new LinkedHashMap<String, Element>());
		return m;
	}

	static String answer(Collection<Element> elems)
	{
		Element root = DocumentHelper.createElement("RESPONSE");
		for (Element e : elems) if (e != null) root.add(e.createCopy());
		return root.asXML();
	}

	static String answer(Element e) { return answer(Collections.singletonList(e)); }

	static String keyOf(Req r, String params)
	{
		StringBuilder k = new StringBuilder();
		for (String name : params.split(",")) k.append(k.length() > 0 ? "/" : "").append(r.get(name));
		return k.toString();
	}

	/**
	 * Registers the usual calls on one kind of object: types in the order add, update, get, list, count, exists,
	 * remove (null where the client has no such call). keyXPath finds an object's key in its XML (null: the key
	 * comes from the request, as for a user's token); keyParams names the request arguments that give the key.
	 */
	void crud(String kind, String keyXPath, String keyParams, String... t)
	{
		Handler put = r -> {
			Element e = r.obj();
			kind(kind).put(keyXPath == null ? keyOf(r, keyParams) : e.valueOf(keyXPath), e);
			return "true";
		};
		on(t[0], put);
		on(t[1], r -> {
			Element e = r.obj();
			if (!kind(kind).containsKey(keyXPath == null ? keyOf(r, keyParams) : e.valueOf(keyXPath)))
				throw new Refused("No such " + kind.toLowerCase());
			return put.handle(r);
		});
		on(t[2], r -> answer(kind(kind).get(keyOf(r, keyParams))));
		on(t[3], r -> answer(kind(kind).values()));
		on(t[4], r -> String.valueOf(kind(kind).size()));
		on(t[5], r -> String.valueOf(kind(kind).containsKey(keyOf(r, keyParams))));
		on(t[6], r -> String.valueOf(kind(kind).remove(keyOf(r, keyParams)) != null));
	}

	void on(String type, Handler h) { if (type != null) handlers_.put(type, h); }

	static String now(long offsetMillis)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMillis));
	}

	// ---------------------------------------------------------------- jobs

	private void settleJobs()
	{
		String now = now(0);
		for (Element job : kind("JOB").values())
		{
			String status = job.attributeValue("job_status");
			if ((status.equals("QUEUED") && !paused_) || (status.equals("SCHEDULED") && job.attributeValue("date_requested_run").compareTo(now) <= 0))
				finishJob(job);
		}
	}

	private void finishJob(Element job)
	{
		String id = job.attributeValue("job_id"), request = job.attributeValue("request");
		String workspace = request.startsWith("\"") ? request.substring(1, request.indexOf('"', 1)) : request.split(" ")[0];
		boolean found = kind("ITEM").containsKey(workspace);
		job.addAttribute("job_status", found ? "SUCCESS" : "FAILURE");
		job.addAttribute("date_started", now(0));
		job.addAttribute("date_finished", now(0));
		job.addAttribute("fmeengine_name", "standin_engine");
		job.addAttribute("fmeengine_host", "localhost");
		results_.put(id, "ResultSuccess=" + found + "\0resultSuccess=" + found + "\0serviceSuccess=true\0serviceMsg=\0id=" + id
				+ "\0jobStatus=" + job.attributeValue("job_status") + "\0description=" + job.attributeValue("description") + "\0request=" + request
				+ "\0requestKeyword=" + job.attributeValue("keyword") + "\0requesterHost=" + job.attributeValue("requester_host")
				+ "\0priority=" + job.attributeValue("priority") + "\0requesterResultPort=" + job.attributeValue("result_port")
				+ "\0timeRequested=" + job.attributeValue("date_submitted") + "\0timeStarted=" + job.attributeValue("date_started")
				+ "\0timeFinished=" + job.attributeValue("date_finished")
				+ "\0result=" + (found ? "0:Translation Successful" : "1:Workspace not found in any repository") + "|workspace=" + workspace + "|keyword=" + job.attributeValue("keyword"));
	}

	/**
	 * The log is built on demand from the job's attributes as a two-line summary. A real server
	 * hands back the engine's own translation log instead.
	 */
	private String log(Element job)
	{
		return "Job " + job.attributeValue("job_id") + " (" + job.attributeValue("keyword") + "): " + job.attributeValue("request")
				+ "\nStatus: " + job.attributeValue("job_status") + "\n";
	}

	private List<Element> jobs(boolean finished, String status)
	{
		List<Element> l = new ArrayList<Element>();
		for (Element job : kind("JOB").values())
		{
			String s = job.attributeValue("job_status");
			boolean done = s.equals("SUCCESS") || s.equals("FAILURE") || s.equals("ABORTED");
			if (done == finished && (status == null || status.equals(s))) l.add(job);
		}
		return l;
	}

	/** the finished jobs that finished more than maxAgeSeconds ago */
	private List<Element> finishedBefore(String maxAgeSeconds)
	{
		String oldest = now(-1000 * Long.parseLong(maxAgeSeconds));
		List<Element> l = new ArrayList<Element>();
		for (Element job : jobs(true, null)) if (job.attributeValue("date_finished").compareTo(oldest) < 0) l.add(job);
		return l;
	}

	/** the job with this id while its log is kept, else null */
	private Element logged(String id)
	{
		return marks_.containsKey("nolog:" + id) ? null : kind("JOB").get(id);
	}

	private List<String> ids(Req r)
	{
		List<String> l = new ArrayList<String>();
		for (String id : r.get("jobIDs").split("[ ,;]+")) if (!id.isEmpty()) l.add(id);
		return l;
	}

	// ---------------------------------------------------------------- shared resource files

	static String path(Req r, String key) throws DocumentException
	{
		Element path = r.xml(key);
		return path == null ? "/" : path.attributeValue("abspath");
	}

	private Element fileInfo(String sr, String path)
	{
		boolean dir = path.endsWith("/");
		if (!files_.containsKey(sr + ":" + path)) return null;
		Element info = DocumentHelper.createElement("FILEINFO");
		String trimmed = dir && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
		int slash = trimmed.lastIndexOf('/');
		Element p = info.addElement("PATH");
		p.addAttribute("name", trimmed.substring(slash + 1));
		p.addAttribute("dirpath", trimmed.substring(0, slash + 1));
		p.addAttribute("abspath", path);
		info.addAttribute("filetype", dir ? "DIRECTORY" : "FILE");
		byte[] b = files_.get(sr + ":" + path);
		info.addAttribute("size", String.valueOf(b == null ? 0 : b.length));
		// Every entry reports the current time as its date, and every folder reports size 0. A
		// real server reports the stored file's own modification date.
		info.addAttribute("date", now(0));
		return info;
	}

	private String existing(String sr, String path)
	{
		if (files_.containsKey(sr + ":" + path)) return path;
		if (files_.containsKey(sr + ":" + path + "/")) return path + "/";
		return null;
	}

	private void makeFolders(String sr, String path)
	{
		for (int i = path.indexOf('/'); i >= 0; i = path.indexOf('/', i + 1)) files_.put(sr + ":" + path.substring(0, i + 1), null);
	}

	private boolean copy(String srcSR, String src, String destSR, String dest, boolean move)
	{
		src = existing(srcSR, src);
		if (src == null) return false;
		String prefix = srcSR + ":" + src;
		if (dest.endsWith("/")) dest += (src.endsWith("/") ? src.substring(0, src.length() - 1) : src).replaceAll(".*/", "") + (src.endsWith("/") ? "/" : "");
		makeFolders(destSR, dest);
		for (Map.Entry<String, byte[]> f : new ArrayList<Map.Entry<String, byte[]>>(files_.subMap(prefix, true, prefix + Character.MAX_VALUE, true).entrySet()))
		{
			files_.put(destSR + ":" + dest + f.getKey().substring(prefix.length()), f.getValue());
			if (move) files_.remove(f.getKey());
		}
		return true;
	}

	// ---------------------------------------------------------------- configuration packages

	private byte[] exportPackage(Element filter)
	{
		Element pkg = DocumentHelper.createElement("CONFIGURATION_PACKAGE");
		for (Map.Entry<String, Map<String, Element>> k : store_.entrySet())
		{
			if (filter != null && filter.selectSingleNode("CONFIGURATIONFILTER[@name='" + k.getKey() + "']") == null) continue;
			Element kind = pkg.addElement("KIND").addAttribute("name", k.getKey());
			for (Map.Entry<String, Element> e : k.getValue().entrySet()) kind.addElement("ITEM").addAttribute("key", e.getKey()).add(e.getValue().createCopy());
		}
		return pkg.asXML().getBytes(StandardCharsets.UTF_8);
	}

	private void importPackage(byte[] pkg, boolean overwrite) throws DocumentException
	{
		for (Object k : DocumentHelper.parseText(new String(pkg, StandardCharsets.UTF_8)).getRootElement().elements("KIND"))
			for (Object i : ((Element) k).elements("ITEM"))
			{
				Map<String, Element> m = kind(((Element) k).attributeValue("name"));
				String key = ((Element) i).attributeValue("key");
				if (overwrite || !m.containsKey(key)) m.put(key, (Element) ((Element) ((Element) i).elements().get(0)).detach());
			}
	}

	// ---------------------------------------------------------------- the request table

	private void registerHandlers()
	{
		// session
		on("SERVER_SESSION_INIT", r -> {
			Element user = null;
			if (r.p.containsKey("userToken"))
			{
				for (Map.Entry<String, Element> t : kind("USERTOKEN").entrySet())
					if (t.getValue().attributeValue("token").equals(r.get("userToken")) && t.getValue().attributeValue("expirationdate").compareTo(now(0)) > 0)
						user = kind("USERACCOUNT").get(t.getKey());
			}
			else
			{
				user = kind("USERACCOUNT").get(r.get("userID"));
				if (user != null && !user.attributeValue("userpassword").equals(r.get("userPassword"))) user = null;
			}
			if (user == null) throw new Refused("Authentication Error: invalid user name, password or token");
			Element root = DocumentHelper.createElement("SESSION").addAttribute("security_enabled", "true").addAttribute("security_pubparm", "");
			Element id = root.addElement("IDENTITY").addAttribute("id", user.attributeValue("username")).addAttribute("is_authenticated", "true");
			Element roles = id.addElement("ROLES");
			for (Object role : user.selectNodes("ASSIGNEDROLES/ROLE")) roles.addElement("ROLE").addAttribute("name", ((Element) role).attributeValue("name"));
			return root.asXML();
		});
		on("SERVER_SESSION_GET_PROP", r -> {
			String v = props_.get(r.get("sessionPropName"));
			if (v == null) throw new Refused("Unknown session property " + r.get("sessionPropName"));
			return v;
		});

		// jobs
		on("JOB_REQUEST", r -> {
			String id = String.valueOf(nextJobID_++);
			long later = r.p.containsKey("secondsFromNow") ? Long.parseLong(r.get("secondsFromNow")) * 1000 : 0;
			Element job = DocumentHelper.createElement("JOB").addAttribute("job_id", id).addAttribute("date_submitted", now(0))
					.addAttribute("date_queued", now(0)).addAttribute("date_requested_run", now(later)).addAttribute("date_delivered", "")
					.addAttribute("date_started", "").addAttribute("date_finished", "").addAttribute("description", r.get("description"))
					.addAttribute("request", r.get("request")).addAttribute("keyword", r.get("keyword")).addAttribute("fmeengine_name", "")
					.addAttribute("fmeengine_host", "").addAttribute("username", r.user()).addAttribute("priority", r.p.getOrDefault("priority", "-1"))
					.addAttribute("result_port", r.p.getOrDefault("requesterResultPort", "-1")).addAttribute("requester_host", r.get("requesterHost"))
					.addAttribute("job_status", later > 0 ? "SCHEDULED" : "QUEUED");
			kind("JOB").put(id, job);
			settleJobs();
			if (r.p.containsKey("requesterResultPort"))
				r.after = () -> {
					try (Socket back = new Socket(r.sock.getInetAddress(), Integer.parseInt(r.get("requesterResultPort"))))
					{
						synchronized (this) { while (results_.get(id) == null) wait(100); }
						write(new DataOutputStream(back.getOutputStream()), results_.get(id));
					}
					catch (Exception e) { /* requester gone */ }
				};
			return id;
		});
		on("GET_JOB_RESULT_STRING", r -> results_.getOrDefault(r.get("jobID"), "null"));
		on("TM_GET_JOB", r -> answer(kind("JOB").get(r.get("jobID"))));
		on("TM_GET_COMPLETED_JOBS", r -> answer(jobs(true, null)));
		on("TM_GET_QUEUED_JOBS", r -> answer(jobs(false, "QUEUED")));
		on("TM_GET_RUNNING_JOBS", r -> answer(jobs(false, "RUNNING")));
		on("TM_GET_NUMCOMPLETEDJOBS", r -> String.valueOf(jobs(true, null).size()));
		on("TM_GET_NUMQUEUEDJOBS", r -> String.valueOf(jobs(false, "QUEUED").size()));
		on("TM_GET_NUMRUNNINGJOBS", r -> String.valueOf(jobs(false, "RUNNING").size()));
		on("TM_GET_FMEENGINES", r -> {
			// Only one fixed engine is reported here. Its failure count is always 0, and its
			// success count is the number of kept results, failed jobs included. A real server
			// reports each engine it runs and counts failures separately.
			Element engine = DocumentHelper.createElement("FMEENGINE").addAttribute("current_job_id", "-1").addAttribute("fmehost_name", "localhost")
					.addAttribute("fmeinstance_name", "standin_engine").addAttribute("fme_platform", System.getProperty("os.name"))
					.addAttribute("fmebuild_number", "1").addAttribute("tx_port", "-1").addAttribute("result_success_count", String.valueOf(results_.size()))
					.addAttribute("result_failure_count", "0").addAttribute("max_tx_result_success", "-1").addAttribute("max_tx_result_failure", "-1");
			return answer(engine);
		});
		// Always 1 here, matching the single fixed engine above, rather than the number of engines
		// a real server has running.
		on("TM_GET_NUMFMEENGINES", r -> "1");
		on("TM_PAUSE", r -> { paused_ = Boolean.parseBoolean(r.get("pause")); settleJobs(); return "true"; });
		on("TM_GET_ISPAUSED", r -> String.valueOf(paused_));
		Handler abort = r -> {
			for (Element job : jobs(false, null))
				if (r.p.containsKey("jobCategory") || ids(r).contains(job.attributeValue("job_id")) || job.attributeValue("job_id").equals(r.get("jobID")))
					job.addAttribute("job_status", "ABORTED");
			return "true";
		};
		on("ABORT_JOB_REQUEST", abort);
		on("TM_ABORT_JOBS", abort);
		on("TM_DELETE_JOBS", r -> {
			List<Element> old = r.p.containsKey("jobMaxAgeSeconds") ? finishedBefore(r.get("jobMaxAgeSeconds")) : Collections.<Element>emptyList();
			for (Element job : jobs(true, null))
				if (ids(r).contains(job.attributeValue("job_id")) || old.contains(job))
					kind("JOB").remove(job.attributeValue("job_id"));
			return "true";
		});
		on("LOG_FILEEXISTS", r -> String.valueOf(logged(r.get("jobID")) != null));
		on("LOG_DELETE_FILES", r -> {
			for (Element job : finishedBefore(r.get("fileMaxAgeSeconds"))) marks_.put("nolog:" + job.attributeValue("job_id"), "");
			return "true";
		});
		on("LOG_GET_FILEINFO", r -> {
			Element job = logged(r.get("jobID"));
			if (job == null) throw new Refused("No log file for job " + r.get("jobID"));
			return answer(DocumentHelper.createElement("LOGFILEINFO").addAttribute("size", String.valueOf(log(job).getBytes(StandardCharsets.UTF_8).length)));
		});
		on("LOG_GET_FILE", r -> {
			Element job = logged(r.get("jobID"));
			if (job == null) { write(r.out, "ERROR\0No log file for job " + r.get("jobID")); return null; }
			r.sendFile(log(job).getBytes(StandardCharsets.UTF_8));
			return "true";
		});

		// services, repositories, metadata
		crud("SERVICE", "@name", "serviceName", null, "REP_UPDATE_SERVICE", "REP_GET_SERVICE", "REP_GET_SERVICES", null, "REP_SERVICEEXISTS", "REP_REMOVE_SERVICE");
		crud("REPOSITORY", "@name", "repositoryName", "REP_ADD_REPOSITORY", null, "REP_GET_REPOSITORY", "REP_GET_REPOSITORIES", "REP_GET_NUMREPOSITORIES", "REP_REPOSITORYEXISTS", "REP_REMOVE_REPOSITORY");
		on("REP_ADD_SERVICE", r -> { Element e = r.obj().addAttribute("service_id", String.valueOf(nextJobID_++)); kind("SERVICE").put(e.attributeValue("name"), e); return "true"; });
		on("REP_ADD_ITEM", r -> {
			if (!kind("REPOSITORY").containsKey(r.get("repositoryName"))) throw new Refused("Authentication Error: Unknown repository " + r.get("repositoryName"));
			String name = r.get("itemName");
			kind("ITEM").put(keyOf(r, "repositoryName,itemName"), DocumentHelper.createElement("ITEM").addAttribute("name", name)
					.addAttribute("repository_name", r.get("repositoryName")).addAttribute("title", name.replaceAll("\\.[^.]*$", "")).addAttribute("description", "")
					.addAttribute("filesize", String.valueOf(r.receiveFile().length)).addAttribute("category", "").addAttribute("lastsavedate", now(0))
					.addAttribute("buildnumber", "0").addAttribute("version", "1").addAttribute("guid", UUID.randomUUID().toString()).addAttribute("isdeprecated", "false"));
			return "true";
		});
		on("REP_ITEMEXISTS", r -> String.valueOf(kind("ITEM").containsKey(keyOf(r, "repositoryName,itemName"))));
		on("REP_GET_ITEMVIEW", r -> answer(kind("ITEM").get(keyOf(r, "repositoryName,itemName"))));
		on("REP_REMOVE_ITEM", r -> String.valueOf(kind("ITEM").remove(keyOf(r, "repositoryName,itemName")) != null));
		on("REP_GET_ITEMSUMMARIES", r -> {
			List<Element> l = new ArrayList<Element>();
			for (Element i : kind("ITEM").values())
				if (i.attributeValue("repository_name").equals(r.get("repositoryName")))
					l.add(DocumentHelper.createElement("ITEM_SUMMARY").addAttribute("name", i.attributeValue("name")).addAttribute("title", i.attributeValue("title")).addAttribute("lastsavedate", i.attributeValue("lastsavedate")));
			return answer(l);
		});
		on("REP_GLOBAL_GET_ALL_ITEMS", r -> {
			Element root = DocumentHelper.createElement("RESPONSE");
			for (Element i : kind("ITEM").values())
				root.addElement("PROPERTY").addAttribute("category", i.attributeValue("repository_name")).addAttribute("name", i.attributeValue("name")).addAttribute("value", WWJDParser.wwjdEncode(i.attributeValue("title")));
			return root.asXML();
		});
		on("REP_REGISTERITEM", r -> {
			Element item = kind("ITEM").get(keyOf(r, "repositoryName,itemName"));
			if (item == null || !kind("SERVICE").containsKey(r.get("serviceName"))) throw new Refused("Unknown service or item");
			kind("REGISTRATION").put(keyOf(r, "serviceName,repositoryName,itemName"), item);
			return "true";
		});
		on("REP_DEREGISTERITEM", r -> String.valueOf(kind("REGISTRATION").remove(keyOf(r, "serviceName,repositoryName,itemName")) != null));
		on("REP_ITEMREGISTERED", r -> String.valueOf(kind("REGISTRATION").containsKey(keyOf(r, "serviceName,repositoryName,itemName"))));
		on("REP_GET_REGISTEREDITEMS", r -> {
			List<Element> l = new ArrayList<Element>();
			for (Map.Entry<String, Element> e : kind("REGISTRATION").entrySet()) if (e.getKey().startsWith(r.get("serviceName") + "/")) l.add(e.getValue());
			return answer(l);
		});
		on("REP_UPDATE_SERVICEPROPERTYACCESSOR", r -> {
			for (Element s : kind("SERVICE").values())
				if (s.attributeValue("service_id").equals(r.get("serviceID")))
				{
					for (Object p : s.elements("PROPERTY")) s.remove((Element) p);
					for (Object p : DocumentHelper.parseText(r.get("propertyAccessorObject")).getRootElement().elements("PROPERTY")) s.add(((Element) p).createCopy());
					return "true";
				}
			throw new Refused("No service with id " + r.get("serviceID"));
		});

		// security
		crud("USERACCOUNT", "@username", "userAccountName", "SEC_ADD_USERACCOUNT", "SEC_UPDATE_USERACCOUNT", "SEC_GET_USERACCOUNT", "SEC_GET_USERACCOUNTS", "SEC_GET_NUMUSERACCOUNTS", "SEC_USERACCOUNT_EXISTS", "SEC_REMOVE_USERACCOUNT");
		crud("USERROLE", "@name", "userRoleName", "SEC_ADD_USERROLE", "SEC_UPDATE_USERROLE", "SEC_GET_USERROLE", "SEC_GET_USERROLES", "SEC_GET_NUMUSERROLES", "SEC_USERROLE_EXISTS", "SEC_REMOVE_USERROLE");
		crud("APPRESOURCE", "concat(@category,'/',@name)", "appResCategory,appResourceName", "SEC_ADD_APPRESOURCE", "SEC_UPDATE_APPRESOURCE", "SEC_GET_APPRESOURCE", "SEC_GET_APPRESOURCES", "SEC_GET_NUMAPPRESOURCES", "SEC_APPRESOURCE_EXISTS", "SEC_REMOVE_APPRESOURCE");
		crud("CATEGORY", "@name", "appResCategoryName", "SEC_ADD_APPRESCATEGORY", "SEC_UPDATE_APPRESCATEGORY", "SEC_GET_APPRESCATEGORY", "SEC_GET_APPRESCATEGORIES", "SEC_GET_NUMAPPRESCATEGORIES", "SEC_APPRESCATEGORY_EXISTS", "SEC_REMOVE_APPRESCATEGORY");
		crud("USERTOKEN", null, "userAccountName", null, null, "SEC_GET_USERTOKEN", null, null, "SEC_USERTOKEN_EXISTS", "SEC_REMOVE_USERTOKEN");
		Handler putToken = r -> {
			Element t = r.obj();
			long timeout = Long.parseLong(t.attributeValue("expirationtimeout"));
			t.addAttribute("firsttokendate", now(0)).addAttribute("lasttokendate", now(0)).addAttribute("expirationdate", now(timeout * 1000));
			kind("USERTOKEN").put(r.get("userAccountName"), t);
			return "true";
		};
		on("SEC_ADD_USERTOKEN", putToken);
		on("SEC_UPDATE_USERTOKEN", putToken);
		on("SEC_USERTOKEN_EXPIRED", r -> {
			Element t = kind("USERTOKEN").get(r.get("userAccountName"));
			return String.valueOf(t == null || t.attributeValue("expirationdate").compareTo(now(0)) <= 0);
		});
		on("SEC_UPDATE_USERACCOUNT_PASSWORD", r -> {
			Element user = kind("USERACCOUNT").get(r.get("userAccountName"));
			if (user == null || !user.attributeValue("userpassword").equals(r.get("userAccountPassword"))) return "false";
			user.addAttribute("userpassword", r.get("userAccountPasswordNew"));
			return "true";
		});
		on("SEC_GET_PERMISSIONS", r -> {
			Map<String, Element> l = new LinkedHashMap<String, Element>();
			for (Element c : kind("CATEGORY").values())
				for (Object p : c.selectNodes("AVAILABLE_" + r.get("permissionType").toUpperCase() + "_PERMISSIONS/PERMISSION")) l.put(((Element) p).attributeValue("name"), (Element) p);
			return answer(l.values());
		});
		on("SEC_GET_PERMITTED", r -> {
			if (r.roles().contains(ADMIN_ROLE)) return "true";
			Element holder = r.p.containsKey("appResourceName") ? kind("APPRESOURCE").get(keyOf(r, "appResCategoryName,appResourceName")) : kind("CATEGORY").get(r.get("appResCategoryName"));
			if (holder != null)
				for (String role : r.roles())
					if (holder.selectSingleNode("ASSIGNEDROLES/*[@name='" + role + "']/ASSIGNEDPERMISSIONS/PERMISSION[@name='" + r.get("permissionName") + "']") != null) return "true";
			return "false";
		});

		// schedules
		crud("TASK", "concat(TRANSFORMATIONTASKCONFIG/@category,'/',TRANSFORMATIONTASKCONFIG/@name)", "taskcategory,taskname",
				"SCHEDULE_TASK", "SCHEDULE_UPDATE_TASK", "SCHEDULE_GET_TASK", "SCHEDULE_GET_TASKS", "SCHEDULE_GET_NUMTASKS", "SCHEDULE_TASK_EXISTS", "SCHEDULE_REMOVE_TASK");

		// notifications and relay
		crud("TOPIC", "@name", "topicName", "NM_ADD_TOPIC", "NM_UPDATE_TOPIC", "NM_GET_TOPIC", "NM_GET_TOPICS", "NM_GET_NUMTOPICS", "NM_TOPIC_EXISTS", "NM_REMOVE_TOPIC");
		crud("CONFIGURATION", "@name", "configName", "NM_ADD_CONFIG", "NM_UPDATE_CONFIG", "NM_GET_CONFIG", "NM_GET_CONFIGS", "NM_GET_NUMCONFIGS", "NM_CONFIG_EXISTS", "NM_REMOVE_CONFIG");
		crud("SUBSCRIBER", "@name", "subscriberName", "NM_ADD_SUBSCRIBER", "NM_UPDATE_SUBSCRIBER", "NM_GET_SUBSCRIBER", "NM_GET_SUBSCRIBERS", "NM_GET_NUMSUBSCRIBERS", "NM_SUBSCRIBER_EXISTS", "NM_REMOVE_SUBSCRIBER");
		crud("PUBLISHER", "@name", "publisherName", "RM_ADD_PUBLISHER", "RM_UPDATE_PUBLISHER", "RM_GET_PUBLISHER", "RM_GET_PUBLISHERS", "RM_GET_NUMPUBLISHERS", "RM_PUBLISHER_EXISTS", "RM_REMOVE_PUBLISHER");
		crud("PUBLISHERCONFIG", "@name", "publisherConfigName", "RM_ADD_PUBLISHERCONFIG", "RM_UPDATE_PUBLISHERCONFIG", "RM_GET_PUBLISHERCONFIG", "RM_GET_PUBLISHERERCONFIGS", "RM_GET_NUMPUBLISHERCONFIGS", "RM_PUBLISHERCONFIG_EXISTS", "RM_REMOVE_PUBLISHERCONFIG");
		on("NM_PUBLISH", r -> {
			Element n = r.obj();
			if (!kind("TOPIC").containsKey(n.attributeValue("topic"))) throw new Refused("Unknown topic " + n.attributeValue("topic"));
			published_.add(n.asXML());
			return "true";
		});
		on("RM_RELAY_MESSAGE", r -> {
			Element m = r.obj();
			if (!kind("PUBLISHER").containsKey(m.attributeValue("publisherName"))) throw new Refused("Unknown publisher " + m.attributeValue("publisherName"));
			published_.add(m.asXML());
			return "true";
		});
		on("NM_TEST_CONFIG", r -> {
			boolean ok = kind("SUBSCRIBER").containsKey(r.obj().attributeValue("subscriber_name"));
			return answer(DocumentHelper.createElement("SUBSCRIPTION_STATUS").addAttribute("issuccess", String.valueOf(ok)).addAttribute("statusmsg", ok ? "OK" : "Unknown subscriber"));
		});
		on("RM_TEST_PUBLISHERCONFIG", r -> {
			boolean ok = kind("PUBLISHER").containsKey(r.obj().attributeValue("publisher_name"));
			return answer(DocumentHelper.createElement("PUBLICATION_STATUS").addAttribute("issuccess", String.valueOf(ok)).addAttribute("statusmsg", ok ? "OK" : "Unknown publisher"));
		});
		on("NM_ADD_CONFIGPROPDATAFILE", r -> { files_.put("subscription:" + keyOf(r, "subscriptionName,subscriptionPropertyName,subscriptionFileName"), r.receiveFile()); return "true"; });

		// shared resources and their files
		crud("SHAREDRESOURCE", "@name", "srName", "SR_ADD_SR", "SR_UPDATE_SR", "SR_GET_SHAREDRESOURCE", "SR_GET_SHAREDRESOURCES", null, "SR_EXISTS_SR", "SR_REMOVE_SR");
		on("SR_GET_SRTYPES", r -> {
			Element root = DocumentHelper.createElement("RESPONSE");
			for (String type : new String[] {"ENGINE", "DATA", "LOG", "SYSTEM"}) root.addElement("TYPE").setText(type);
			return root.asXML();
		});
		on("SR_EXISTS", r -> String.valueOf(existing(r.get("srName"), path(r, "srPath")) != null));
		on("SR_GET", r -> { String p = existing(r.get("srName"), path(r, "srPath")); return answer(p == null ? null : fileInfo(r.get("srName"), p)); });
		on("SR_LIST", r -> {
			String sr = r.get("srName"), dir = path(r, "srPath").replaceAll("([^/])$", "$1/");
			List<Element> l = new ArrayList<Element>();
			for (String k : files_.subMap(sr + ":" + dir, false, sr + ":" + dir + Character.MAX_VALUE, true).keySet())
				if (k.substring(sr.length() + 1 + dir.length()).replaceAll("/$", "").indexOf('/') < 0) l.add(fileInfo(sr, k.substring(sr.length() + 1)));
			return answer(l);
		});
		on("SR_MAKE", r -> { makeFolders(r.get("srName"), path(r, "srPath").replaceAll("([^/])$", "$1/")); return "true"; });
		on("SR_DELETE", r -> {
			String sr = r.get("srName"), p = existing(sr, path(r, "srPath"));
			if (p == null) return "false";
			files_.subMap(sr + ":" + p, true, sr + ":" + p + Character.MAX_VALUE, true).clear();
			return "true";
		});
		on("SR_UPLOAD", r -> {
			String sr = r.get("srName"), dest = path(r, "srDestPath");
			byte[] data = r.receiveFile();
			makeFolders(sr, dest);
			files_.put(sr + ":" + dest, data);
			return "true";
		});
		on("SR_DOWNLOAD", r -> {
			byte[] data = files_.get(r.get("srName") + ":" + path(r, "srSrcPath"));
			if (data == null) { write(r.out, "ERROR\0No such file"); return null; }
			r.sendFile(data);
			return "true";
		});
		on("SR_COPY", r -> String.valueOf(copy(r.get("srName"), path(r, "srSrcPath"), r.get("srName"), path(r, "srDestPath"), false)));
		on("SR_MOVE", r -> String.valueOf(copy(r.get("srName"), path(r, "srSrcPath"), r.get("srName"), path(r, "srDestPath"), true)));
		on("SR_SR_COPY", r -> String.valueOf(copy(r.get("srSrcName"), path(r, "srSrcPath"), r.get("srDestName"), path(r, "srDestPath"), false)));
		on("SR_SR_MOVE", r -> String.valueOf(copy(r.get("srSrcName"), path(r, "srSrcPath"), r.get("srDestName"), path(r, "srDestPath"), true)));

		// configuration
		on("CONFIG_MNG_UPDATE_PUBLIC_HOSTNAME", r -> { props_.put("configurationHostname", r.get("configurationHostname")); return "true"; });
		on("CONFIG_MIG_GET_PROPERTIES", r -> {
			Element root = DocumentHelper.createElement("RESPONSE");
			for (Map.Entry<String, String> p : props_.entrySet())
				root.addElement("PROPERTY").addAttribute("category", "configuration").addAttribute("name", p.getKey()).addAttribute("value", WWJDParser.wwjdEncode(p.getValue()));
			return root.asXML();
		});
		on("CONFIG_MIG_GET_FILTER", r -> {
			Element root = DocumentHelper.createElement("RESPONSE"), all = root.addElement("CONFIGURATIONFILTER").addAttribute("name", "ALL");
			for (String kind : store_.keySet()) all.addElement("CONFIGURATIONFILTER").addAttribute("name", kind);
			return root.asXML();
		});
		on("CONFIG_MIG_EXPORT_PACKAGE", r -> { r.sendFile(exportPackage(r.xml("configurationFilter"))); return "true"; });
		on("CONFIG_MIG_EXPORT_PACKAGE_ASYNC", r -> {
			String sr = r.get("configurationExportSharedResource"), dest = path(r, "configurationExportPath");
			makeFolders(sr, dest);
			files_.put(sr + ":" + dest, exportPackage(r.xml("configurationFilter")));
			return "true";
		});
		on("CONFIG_MIG_IMPORT_PACKAGE", r -> { importPackage(r.receiveFile(), !"INSERT".equalsIgnoreCase(r.get("configurationImportMode"))); return "true"; });

		// cleanup
		crud("CLEANUPTASK", "concat(@category,'/',@name)", "category,name", "CU_ADDTASK", "CU_UPDATETASK", "CU_GETTASK", "CU_GETTASKS", "CU_GETNUMTASKS", "CU_TASKEXISTS", "CU_REMOVETASK");
		on("CU_DOCLEANUP", r -> {
			for (Element t : kind("CLEANUPTASK").values())
				if (t.getName().endsWith("JOBHISTORYTASK") && Boolean.parseBoolean(t.attributeValue("is_enabled")))
					for (Element job : finishedBefore(t.attributeValue("maxJobAge"))) kind("JOB").remove(job.attributeValue("job_id"));
			return "true";
		});

		// nodes and processes
		crud("NODEINFO", "@name", "nodeName", "NODE_ADDNODE", null, "NODE_GETNODEINFO", null, null, "NODE_EXISTS", "NODE_REMOVENODE");
		on("NODE_GETNODEINFOS", r -> answer(nodes(r)));
		on("NODE_GETNUMNODES", r -> String.valueOf(nodes(r).size()));
		on("NODE_REGISTER", r -> { marks_.put("registered:" + r.get("nodeName"), "true"); return String.valueOf(kind("NODEINFO").containsKey(r.get("nodeName"))); });
		on("NODE_DEREGISTER", r -> String.valueOf(marks_.remove("registered:" + r.get("nodeName")) != null));
		on("NODE_ISREGISTERED", r -> String.valueOf(marks_.containsKey("registered:" + r.get("nodeName"))));
		on("NODE_GETDEPLOYMENTINFO", r -> answer(DocumentHelper.createElement("DEPLOYMENTINFO").addAttribute("name", "standin").addAttribute("description", "job server stand-in")));
		crud("PROCESSCONFIG", "@name", "processName", "NODE_ADDPROCESSCONFIG", null, "NODE_GETPROCESSCONFIG", "NODE_GETPROCESSCONFIGS", null, "NODE_PROCESSCONFIGEXISTS", "NODE_REMOVEPROCESSCONFIG");
		on("NODE_GETPROCESSCONFIGTEMPLATE", r -> answer(template(r.get("processType"))));
		on("NODE_GETPROCESSCONFIGTEMPLATES", r -> answer(template("ENGINE")));
		on("NODE_GETPROCESSCONFIGSBYTYPE", r -> answer(processes(r)));
		on("NODE_REMOVEPROCESSCONFIGBYTYPE", r -> { for (Element c : processes(r)) kind("PROCESSCONFIG").remove(c.attributeValue("name")); return "true"; });
		on("NODE_REMOVEPROCESSCONFIGS", r -> { kind("PROCESSCONFIG").clear(); return "true"; });
		on("NODE_STARTPROCESS", r -> state(Collections.singletonList(kind("PROCESSCONFIG").get(r.get("processName"))), "STARTED"));
		on("NODE_STOPPROCESS", r -> state(Collections.singletonList(kind("PROCESSCONFIG").get(r.get("processName"))), "STOPPED"));
		on("NODE_STARTPROCESSESBYTYPE", r -> state(processes(r), "STARTED"));
		on("NODE_STOPPROCESSESBYTYPE", r -> state(processes(r), "STOPPED"));
		on("NODE_STARTPROCESSES", r -> state(kind("PROCESSCONFIG").values(), "STARTED"));
		on("NODE_STOPPROCESSES", r -> state(kind("PROCESSCONFIG").values(), "STOPPED"));
		on("NODE_GETPROCESSINFO", r -> answer(processInfo(kind("PROCESSCONFIG").get(r.get("processName")))));
		on("NODE_GETPROCESSINFOSBYTYPE", r -> { List<Element> l = new ArrayList<Element>(); for (Element c : processes(r)) l.add(processInfo(c)); return answer(l); });
		on("NODE_GETPROCESSINFOS", r -> { List<Element> l = new ArrayList<Element>(); for (Element c : kind("PROCESSCONFIG").values()) l.add(processInfo(c)); return answer(l); });
	}

	private List<Element> nodes(Req r)
	{
		List<Element> l = new ArrayList<Element>();
		for (Element n : kind("NODEINFO").values())
			if (!r.get("nodeFilter").equals("Registered") || marks_.containsKey("registered:" + n.attributeValue("name"))) l.add(n);
		return l;
	}

	private List<Element> processes(Req r)
	{
		List<Element> l = new ArrayList<Element>();
		for (Element c : kind("PROCESSCONFIG").values()) if (c.attributeValue("type").equals(r.get("processType"))) l.add(c);
		return l;
	}

	private String state(Collection<Element> configs, String state) throws Refused
	{
		for (Element c : configs)
		{
			if (c == null) throw new Refused("No such process");
			marks_.put("state:" + c.attributeValue("name"), state);
		}
		return "true";
	}

	private static Element template(String type)
	{
		Element c = DocumentHelper.createElement("PROCESSCONFIG").addAttribute("name", "").addAttribute("description", "")
				.addAttribute("type", type).addAttribute("startcmd", type.toLowerCase()).addAttribute("stopcmd", "");
		c.addElement("MONITORPARAMS");
		return c;
	}

	private Element processInfo(Element c)
	{
		if (c == null) return null;
		String state = marks_.getOrDefault("state:" + c.attributeValue("name"), "STOPPED");
		return DocumentHelper.createElement("PROCESSINFO").addAttribute("name", c.attributeValue("name")).addAttribute("description", c.attributeValue("description"))
				.addAttribute("state", state).addAttribute("statusmsg", state.toLowerCase()).addAttribute("type", c.attributeValue("type"));
	}
}
