/*
 * Callbacks the publisher session invokes, one per server request type; the status each returns is
 * sent back to the server as the reply.
 */
package COM.elrolix.fmeserver.api.relay.publisher;

import COM.elrolix.fmeserver.api.relay.IFMEPublication;
import COM.elrolix.fmeserver.api.relay.IFMERelay;

public interface IFMEPublisherListener {
	public FMEPublisherStatus onStartup(IFMEPublisherConfig config);
	public FMEPublisherStatus onRelay(IFMERelay relay);
	public FMEPublisherStatus onConfigure(IFMEPublisherConfig config);
	public FMEPublisherStatus onTest(IFMEPublication config);
	public FMEPublisherStatus onShutdown();
}
