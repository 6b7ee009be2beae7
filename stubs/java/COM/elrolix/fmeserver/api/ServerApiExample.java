// Example of the job server's client API, run against the job server stand-in (stubs/java/serverstandin):
//   stubs/run serverstandin.JobServer &
//   stubs/run COM.elrolix.fmeserver.api.ServerApiExample [host port user password]   (default localhost 7071 admin admin)
package COM.elrolix.fmeserver.api;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import COM.elrolix.fmeserver.api.notification.IFMENotificationManager;
import COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource;
import COM.elrolix.fmeserver.api.sharedresource.IFMESharedResourceManager;

public class ServerApiExample
{
	public static void main(String[] args) throws Exception
	{
		String host = args.length > 0 ? args[0] : "localhost";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 7071;
		IFMEServerSession session = FMEServer.createServerSession();
		session.init(session.createServerConnectionInfo(host, port, args.length > 2 ? args[2] : "admin", args.length > 3 ? args[3] : "admin"), null);
		System.out.println("logged in as " + session.getIdentity().getID() + ", server alive: " + session.getProperty(null));

		IFMERepositoryManager reps = session.getRepositoryManager();
		if (!reps.repositoryExists("Samples"))
			reps.addRepository("Samples", "example workspaces");
		File workspace = File.createTempFile("austria", ".fmw");
		Files.write(workspace.toPath(), "#! example workspace\n".getBytes("UTF-8"));
		reps.getRepository("Samples").addItem(workspace);
		System.out.println("repositories: " + reps.getNumRepositories(null) + ", items in Samples: " + reps.getRepository("Samples").getItemSummaries().size());

		IFMETransformationManager tm = session.getTransformationManager();
		IFMETransformationRequest request = session.createTransformationRequest("fmeserver", "Samples", workspace.getName());
		request.setPublishedParameter("--DestDataset", "/tmp/out");
		IFMETransformationResult result = tm.transactJob(request);
		System.out.println("transacted job " + result.getID() + ": " + result.getJobStatus() + " (" + result.getStatusMessage() + ")");
		long jobID = tm.submitJob(request);
		IFMETransformationResult polled = session.createTransformationResult();
		while (!tm.getJobResult(jobID, polled))
			Thread.sleep(200);
		System.out.println("submitted job " + jobID + ": " + polled.getJobStatus() + "; completed jobs: " + tm.getNumCompletedJobs(null)
				+ ", engines: " + tm.getNumFMEEngines(null) + ", log size: " + tm.getLogFileInfo(jobID).getSize());

		IFMENotificationManager nm = session.getNotificationManager();
		if (!nm.topicExists("EXAMPLE_DONE"))
			nm.addTopic(nm.createTopic("EXAMPLE_DONE", "example finished"));
		nm.publishNotification(nm.createNotification("EXAMPLE_DONE", Collections.singletonMap("job", String.valueOf(jobID))));
		System.out.println("topics: " + nm.getNumTopics(null));

		IFMESharedResourceManager srm = session.getSharedResourceManager();
		if (!srm.sharedResourceExists("DATA"))
			srm.addSharedResource(srm.createSharedResource("DATA", "DATA", "Data", "example data", true));
		IFMESharedResource data = srm.getSharedResource("DATA");
		data.upload(workspace, data.createPath("/in/", workspace.getName()));
		System.out.println("files in DATA:/in/: " + data.list(data.createPath("/in/")).size());

		workspace.delete();
		session.disconnect();
	}
}
