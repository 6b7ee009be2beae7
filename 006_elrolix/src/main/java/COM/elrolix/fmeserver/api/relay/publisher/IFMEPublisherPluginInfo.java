package COM.elrolix.fmeserver.api.relay.publisher;

/**
 * The name and host a publisher plug-in registers under.
 */
public interface IFMEPublisherPluginInfo {
	public String getName();
	public String getHost();
}
