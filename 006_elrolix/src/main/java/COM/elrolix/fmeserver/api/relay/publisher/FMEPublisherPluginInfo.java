/*
 * Holds the name and host a publisher plug-in registers under, fixed at construction with no
 * checks.
 */
package COM.elrolix.fmeserver.api.relay.publisher;

public class FMEPublisherPluginInfo implements IFMEPublisherPluginInfo {
	private String name_;
	private String host_;

	public FMEPublisherPluginInfo(String name, String host) {
		name_ = name;
		host_ = host;
	}

	@Override
	public String getName() {
		return name_;
	}

	@Override
	public String getHost() {
		return host_;
	}
}
