package COM.elrolix.fmeserver.api.relay.publisher;

import COM.elrolix.fmeserver.api.relay.IFMEPublication;
import COM.elrolix.fmeserver.api.relay.IFMEPublisher;

import java.util.List;

/**
 * What the server hands a publisher plug-in on STARTUP and CONFIGURE: the publisher and its
 * publications.
 */
public interface IFMEPublisherConfig {
	/**
	 * @return the publisher, or null when the server sent none
	 */
	public IFMEPublisher getPublisher();

	/**
	 * @return the publications, never null
	 */
	public List<IFMEPublication> getPublications();
}
