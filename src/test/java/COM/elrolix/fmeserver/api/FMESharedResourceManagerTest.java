/*
 * Exercises the shared resource manager. It covers creating, updating, reading and removing a
 * resource definition, then file work inside resources: making folders, uploading, listing,
 * copying and moving within one resource and across two, downloading, and deleting recursively.
 * Paths are built with createPath on the resource that owns them.
 */
package COM.elrolix.fmeserver.api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import COM.elrolix.fmeserver.api.sharedresource.FMEFileType;
import COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource;
import COM.elrolix.fmeserver.api.sharedresource.IFMESharedResourceManager;

class FMESharedResourceManagerTest extends ServerTestBase
{
	@Test
	void keepsSharedResources() throws Exception
	{
		IFMESharedResourceManager srm = session.getSharedResourceManager();
		assertTrue(srm.getSharedResourceTypes().contains("DATA"));
		// The last argument is read back by isMigratable; the update passes false so the change
		// can be seen.
		srm.addSharedResource(srm.createSharedResource("DATA", "FME_SHAREDRESOURCE_DATA", "Data", "shared data", true));
		assertTrue(srm.sharedResourceExists("FME_SHAREDRESOURCE_DATA"));
		// The update is made with a newly created object under the same name, not with one fetched
		// from the server.
		srm.updateSharedResource(srm.createSharedResource("DATA", "FME_SHAREDRESOURCE_DATA", "Data", "all data", false));
		IFMESharedResource data = srm.getSharedResource("FME_SHAREDRESOURCE_DATA");
		assertEquals("all data", data.getDescription());
		assertFalse(data.isMigratable());
		assertEquals(1, srm.getSharedResources(null).size());
		assertTrue(srm.removeSharedResource("FME_SHAREDRESOURCE_DATA"));
		assertFalse(srm.sharedResourceExists("FME_SHAREDRESOURCE_DATA"));
	}

	@Test
	void uploadsListsCopiesMovesDownloadsAndDeletesFiles(@TempDir File dir) throws Exception
	{
		IFMESharedResourceManager srm = session.getSharedResourceManager();
		srm.addSharedResource(srm.createSharedResource("DATA", "DATA", "Data", "", true));
		srm.addSharedResource(srm.createSharedResource("DATA", "TEMP", "Temp", "", true));
		IFMESharedResource data = srm.getSharedResource("DATA");
		File src = new File(dir, "roads.csv");
		Files.write(src.toPath(), "id,name\n1,Main Street\n".getBytes("UTF-8"));
		data.make(data.createPath("/in/"));
		// The two-part path joins a folder and a file name, giving the same /in/roads.csv that the
		// checks below use.
		data.upload(src, data.createPath("/in/", "roads.csv"));
		assertTrue(data.exists(data.createPath("/in/roads.csv")));
		assertEquals(src.length(), data.get(data.createPath("/in/roads.csv")).getSize());
		// The root's first entry is the in folder just made, so it is listed as a directory.
		assertEquals(FMEFileType.DIRECTORY, data.list(data.createPath("/")).get(0).getFileType());

		// The /out/ folder is never made explicitly; the copy is expected to create it.
		data.copy(data.createPath("/in/roads.csv"), data.createPath("/out/copy.csv"));
		data.move(data.createPath("/out/copy.csv"), data.createPath("/out/moved.csv"));
		assertFalse(data.exists(data.createPath("/out/copy.csv")));
		srm.copy("DATA", data.createPath("/out/moved.csv"), "TEMP", data.createPath("/roads.csv"));
		srm.move("DATA", data.createPath("/in/roads.csv"), "TEMP", data.createPath("/keep/roads.csv"));
		// TEMP now holds roads.csv at its root and the keep folder, two entries, because listing
		// is not recursive into keep.
		assertEquals(2, srm.getSharedResource("TEMP").list(data.createPath("/")).size());

		File back = new File(dir, "back.csv");
		assertTrue(data.download(data.createPath("/out/moved.csv"), back));
		assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(back.toPath()));
		// A missing source makes download return false rather than throw.
		assertFalse(data.download(data.createPath("/none.csv"), new File(dir, "none.csv")));
		// The second argument deletes the folder with its contents, which removes moved.csv as
		// well.
		assertTrue(data.delete(data.createPath("/out/"), true));
		assertFalse(data.exists(data.createPath("/out/moved.csv")));
	}
}
