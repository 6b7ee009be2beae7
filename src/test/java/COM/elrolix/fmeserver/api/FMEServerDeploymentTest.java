/*
 * Uses a deployment session to add, register, look up, deregister and remove server nodes. A
 * separate node session then builds an engine process config from the server's template, starts
 * and stops it by type and by name, and clears all configs. Each session is initialised with its
 * own connection info and disconnected before the next is used.
 */
package COM.elrolix.fmeserver.api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import COM.elrolix.fmeserver.api.management.distributed.FMEProcessConfig;
import COM.elrolix.fmeserver.api.management.distributed.FMEProcessState;
import COM.elrolix.fmeserver.api.management.distributed.FMEProcessType;
import COM.elrolix.fmeserver.api.management.distributed.FMEServerDeployment;
import COM.elrolix.fmeserver.api.management.distributed.IFMEProcessConfig;
import COM.elrolix.fmeserver.api.management.distributed.IFMEServerDeploymentSession;
import COM.elrolix.fmeserver.api.management.distributed.IFMEServerNodeSession;

class FMEServerDeploymentTest extends ServerTestBase
{
	@Test
	void keepsNodesAndStartsAndStopsTheirProcesses() throws Exception
	{
		IFMEServerDeploymentSession deployment = FMEServerDeployment.createServerDeploymentSession();
		// The connection uses the port of the server created for this test, and null directives.
		deployment.init(deployment.createServerConnectionInfo("localhost", server.getPort(), "admin", "admin"), null);
		assertEquals("standin", deployment.getDeploymentInfo().getName());
		deployment.addNode(deployment.createServerNodeInfo("node1", "first node", "localhost", 7071, 7070));
		deployment.addNode(deployment.createServerNodeInfo("node2", "", "localhost", 7171, 7170));
		deployment.registerNode("node1");
		assertTrue(deployment.isNodeRegistered("node1"));
		// The REGISTERED filter counts only node1, while the unfiltered list below still holds
		// both nodes.
		assertEquals(1, deployment.getNumNodes(Collections.singletonMap("NODE_FILTER", "REGISTERED")));
		assertEquals(2, deployment.getNodeInfos(null).size());
		// The fourth argument of createServerNodeInfo is read back as the core admin port.
		assertEquals(7171, deployment.getNodeInfo("node2").getCoreAdminPort());
		assertTrue(deployment.deregisterNode("node1"));
		assertTrue(deployment.removeNode("node2"));
		assertFalse(deployment.nodeExists("node2"));
		deployment.disconnect();

		IFMEServerNodeSession node = FMEServerDeployment.createServerNodeSession();
		node.init(node.createServerConnectionInfo("localhost", server.getPort(), "admin", "admin"), null);
		IFMEProcessConfig template = node.getProcessConfigTemplate(FMEProcessType.ENGINE);
		// The exec and monitoring parameters are copied from the engine template, so only the name
		// and description are chosen here.
		node.addProcessConfig(new FMEProcessConfig("engine1", "first engine", FMEProcessType.ENGINE, template.getExecParams(), template.getMonitoringParams()));
		assertTrue(node.processConfigExists("engine1"));
		assertEquals(1, node.getProcessConfigsByType(FMEProcessType.ENGINE).size());
		// A newly added process config is expected to start out stopped until a start call is
		// made.
		assertEquals(FMEProcessState.STOPPED, node.getProcessInfo("engine1").getState());
		// Starting by type starts every ENGINE config, here only engine1, which is why the first
		// process info reflects it.
		node.startProcessesByType(FMEProcessType.ENGINE);
		assertEquals(FMEProcessState.STARTED, node.getProcessInfos().get(0).getState());
		node.stopProcess("engine1");
		assertEquals(FMEProcessState.STOPPED, node.getProcessInfosByType(FMEProcessType.ENGINE).get(0).getState());
		node.removeProcessConfigs();
		assertTrue(node.getProcessConfigs().isEmpty());
		node.disconnect();
	}
}
