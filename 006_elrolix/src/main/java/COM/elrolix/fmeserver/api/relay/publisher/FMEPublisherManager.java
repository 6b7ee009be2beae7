package COM.elrolix.fmeserver.api.relay.publisher;

/**
 * Entry point for publisher plug-ins.
 */
public class FMEPublisherManager {
	public static IFMEPublisherManagerSession createPublisherManagerSession() {
		return new FMEPublisherManagerSession();
	}
}
