package COM.elrolix.fmeserver.api.relay.publisher;

import COM.elrolix.fmeserver.api.relay.FMEPublication;
import COM.elrolix.fmeserver.api.relay.FMEPublisher;
import COM.elrolix.fmeserver.api.relay.IFMEPublication;
import COM.elrolix.fmeserver.api.relay.IFMEPublisher;

import java.util.List;

import org.dom4j.Node;

/**
 * Read from a PUBLISHERPLUGINCONFIG element holding a PUBLISHER child and PUBLISHERCONFIG
 * (publication) children.
 */
public class FMEPublisherConfig implements IFMEPublisherConfig {
	private IFMEPublisher publisher_;
	private List<IFMEPublication> publications_;

	private static final String kXml_Element = "PUBLISHERPLUGINCONFIG";

	public FMEPublisherConfig(Node node) {
		publisher_ = FMEPublisher.getPublisherFromNode(node);
		publications_ = FMEPublication.getPublicationsFromNode(node);
	}

	@Override
	public IFMEPublisher getPublisher() {
		return publisher_;
	}

	@Override
	public List<IFMEPublication> getPublications() {
		return publications_;
	}

	/**
	 * Only a direct PUBLISHERPLUGINCONFIG child is matched, and null is returned when there is
	 * none.
	 */
	public static FMEPublisherConfig getPublisherConfigFromNode(Node objNode) {
		FMEPublisherConfig obj = null;
		Node node = objNode.selectSingleNode("./" + kXml_Element);
		if ( node != null ) {
			obj = new FMEPublisherConfig(node);
		}
		return obj;
	}
}
