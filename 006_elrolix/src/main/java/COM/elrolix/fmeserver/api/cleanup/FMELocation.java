package COM.elrolix.fmeserver.api.cleanup;

import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Implementation of IFMELocation. A task carries its source as a CLEANUPLOCATION_SOURCE child and
 * each destination as a CLEANUPLOCATION_DEST child, the path in the locationName attribute.
 */
public class FMELocation implements IFMELocation, IFMEServerMessageConstants
{
    private String fullPath_;

    public FMELocation(String fullPath)
    {
        fullPath_ = fullPath;
    }

    @Override
    public String getFullPath()
    {
        return fullPath_;
    }

    /**
     * @return the task's source location, or null when it has none
     */
    public static IFMELocation getSourceFromNode(Node taskNode)
    {
        Node node = taskNode.selectSingleNode("./" + kXmlCleanupLocation_Source_Element);
        return node == null ? null : new FMELocation(node.valueOf("@" + kXmlCleanupLocation_FullPath));
    }

    /**
     * @return the task's destination locations in document order, never null
     */
    public static List<IFMELocation> getDestinationsFromNode(Node taskNode)
    {
        List<IFMELocation> destinations = new ArrayList<IFMELocation>();
        for (Iterator<?> iter = taskNode.selectNodes("./" + kXmlCleanupLocation_Dest_Element).iterator(); iter.hasNext(); )
        {
            destinations.add(new FMELocation(((Node) iter.next()).valueOf("@" + kXmlCleanupLocation_FullPath)));
        }
        return destinations;
    }

    /**
     * A null source writes nothing.
     */
    public static void addSourceElement(IFMELocation source, Element root)
    {
        if (source != null)
        {
            root.addElement(kXmlCleanupLocation_Source_Element)
                .addAttribute(kXmlCleanupLocation_FullPath, source.getFullPath());
        }
    }

    /**
     * A null list writes nothing.
     */
    public static void addDestinationsElement(List<IFMELocation> destinations, Element root)
    {
        if (destinations != null)
        {
            for (IFMELocation destination : destinations)
            {
                root.addElement(kXmlCleanupLocation_Dest_Element)
                    .addAttribute(kXmlCleanupLocation_FullPath, destination.getFullPath());
            }
        }
    }
}
