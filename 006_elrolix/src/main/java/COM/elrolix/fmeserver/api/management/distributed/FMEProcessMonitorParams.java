package COM.elrolix.fmeserver.api.management.distributed;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * This class is an Implementation of the <code>IFMEProcessMonitorParams</code>, exchanged as a
 * <code>MONITORPARAMS</code> child of the <code>PROCESSCONFIG</code> element.
 */
public class FMEProcessMonitorParams implements IFMEProcessMonitorParams
{
	// Constants
	private static final String kXmlProcessMonitorParams_Element = "MONITORPARAMS";

	/**
	 * @return the params of the given <code>PROCESSCONFIG</code> node, or <code>null</code> if it
	 *         has no <code>MONITORPARAMS</code> child
	 */
	public static IFMEProcessMonitorParams getProcessMonitorParamsFromNode(Node processConfigNode)
	{
		Node node = processConfigNode.selectSingleNode("./" + kXmlProcessMonitorParams_Element);
		return node == null ? null : new FMEProcessMonitorParams();
	}

	/**
	 * Null params write nothing and return <code>null</code>.
	 */
	public static Element addElement(IFMEProcessMonitorParams monitorParams, Element root)
	{
		return monitorParams == null ? null : root.addElement(kXmlProcessMonitorParams_Element);
	}
}
