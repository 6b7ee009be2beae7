/*
 * Checks configuration migration: a package exported under a filter is imported back, and the
 * public host name is read back from the configuration properties.
 */
package COM.elrolix.fmeserver.api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URL;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import COM.elrolix.fmeserver.api.configuration.migration.FMEConfigurationFilter;
import COM.elrolix.fmeserver.api.configuration.migration.IFMEConfigurationMigrationManager;
import COM.elrolix.fmeserver.api.notification.IFMENotificationManager;

class FMEConfigurationMigrationManagerTest extends ServerTestBase
{
	@Test
	void exportsAndImportsPackagesWithAFilter(@TempDir File dir) throws Exception
	{
		IFMENotificationManager nm = session.getNotificationManager();
		nm.addTopic(nm.createTopic("JOB_DONE", ""));
		session.getRepositoryManager().addRepository("Samples", "");
		IFMEConfigurationMigrationManager migration = session.getConfigurationMigrationManager();
		assertTrue(migration.getFilter().contains("TOPIC"));
		// The filter starts from ALL with TOPIC added; the import below restores the topic but not
		// the repository, so the package held topics only.
		FMEConfigurationFilter topicsOnly = new FMEConfigurationFilter("ALL");
		topicsOnly.add("TOPIC");
		File pkg = new File(dir, "topics.fsconfig");
		assertTrue(migration.exportPackage(pkg.getPath(), topicsOnly));

		nm.removeTopic("JOB_DONE");
		session.getRepositoryManager().removeRepository("Samples");
		// The import runs in INSERT mode, passed as a property map.
		assertTrue(migration.importPackage(pkg.getPath(), Collections.singletonMap("IMPORT_MODE", "INSERT")));
		assertTrue(nm.topicExists("JOB_DONE"));
		assertFalse(session.getRepositoryManager().repositoryExists("Samples"));
	}

	@Test
	void updatesThePublicHostNameAndReadsTheProperties() throws Exception
	{
		// The host name set through the configuration manager is read back from the migration
		// manager's properties under configuration and configurationHostname.
		session.getConfigurationManager().updatePublicHostname(new URL("http://gis.example.org"));
		assertEquals("http://gis.example.org", session.getConfigurationMigrationManager().getConfigurationProperties()
				.getProperty("configuration", "configurationHostname"));
	}
}
