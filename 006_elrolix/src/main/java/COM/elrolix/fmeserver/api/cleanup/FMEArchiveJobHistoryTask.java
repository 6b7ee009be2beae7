package COM.elrolix.fmeserver.api.cleanup;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Class implements the archive job history cleanup task interface.
 * The Archive Job History Task task archives completed and cancelled jobs history.
 *
 */
public class FMEArchiveJobHistoryTask extends FMECleanupTask implements IFMEArchiveJobHistoryTask
{

    /**
     * Unlike FMEArchiveFileTask there is no source or file filter; only destinations, compression
     * and maximum job age are kept beyond the common fields.
     */
    private List<IFMELocation> dest_;
    private boolean compressFiles_;
    private long maxJobAge_;

    /**
     * Constructor for creating an IFMEArchiveJobHistoryTask.  This constructor is used by the
     * IFMECleanupManager.createArchiveJobHistoryTask method
     * @param category
     * @param name
     * @param description
     * @param isEnabled
     * @param dest
     * @param compressFiles
     * @param maxJobAge
     */
	public FMEArchiveJobHistoryTask(String category, String name, String description,
	        boolean isEnabled, List<IFMELocation> dest, boolean compressFiles, long maxJobAge)
    {
	    super(category,name,description,isEnabled);
	    // Stored by reference, so the caller's list and getDestinations share one object.
	    dest_ = dest;
	    compressFiles_ = compressFiles;
	    maxJobAge_ = maxJobAge;
    }

    /**
     * Constructor for creating an IFMEArchiveJobHistoryTask from a DOM4J Node object.
     * @param node
     */
	public FMEArchiveJobHistoryTask(Node node)
    {
	    super(node);
	    dest_ = FMELocation.getDestinationsFromNode(node);
	    compressFiles_ = Boolean.valueOf(node.valueOf("@compressFiles"));
	    // A missing or non-numeric maxJobAge attribute makes Long.valueOf throw
	    // NumberFormatException.
	    maxJobAge_ = Long.valueOf(node.valueOf("@maxJobAge"));
    }

	@Override
	public List<IFMELocation> getDestinations() {
		return dest_;
	}

	@Override
	public boolean getCompressFiles() {
		return compressFiles_;
	}

	@Override
	public long getMaxJobAge() {
		return maxJobAge_;
	}

	/**
	 * Append an IFMEArchiveJobHistoryTask task to the DOM4J Element
	 * @param task
	 * @param root
	 * @return Element
	 */
    public static Element addElement(IFMEArchiveJobHistoryTask task, Element root)
    {
        // Names written here must match those read by the Node constructor, so that a task
        // survives being written and read back.
        Element elem = root.addElement("ARCHIVEJOBHISTORYTASK");
        elem.addAttribute("category",task.getCategory());
        elem.addAttribute("name",task.getName());
        elem.addAttribute("description",task.getDescription());
        elem.addAttribute("is_enabled",String.valueOf(task.getIsEnabled()));
        FMELocation.addDestinationsElement(task.getDestinations(), elem);
        elem.addAttribute("compressFiles",String.valueOf(task.getCompressFiles()));
        elem.addAttribute("maxJobAge",String.valueOf(task.getMaxJobAge()));
        return elem;
    }
}
