package COM.elrolix.fmeserver.api.cleanup;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Class implements the delete file cleanup task interface.
 * The Delete File Task task deletes files or folders.
 *
 */
public class FMEDeleteFileTask extends FMECleanupTask implements IFMEDeleteFileTask
{
    /**
     * Same source, filter and age fields as FMEArchiveFileTask, without destinations or
     * compression.
     */
    private IFMELocation source_;
    private String fileFilter_;
    private long maxFileAge_;

    /**
     * Constructor used to create an IFMEDeleteFileTask.  Also see FMECleanupManager.createDeleteFileTask
     * @param category
     * @param name
     * @param description
     * @param isEnabled
     * @param source
     * @param fileFilter
     * @param maxFileAge
     */
    public FMEDeleteFileTask(String category, String name, String description,
            boolean isEnabled, IFMELocation source, String fileFilter, long maxFileAge)
    {
        super(category, name, description, isEnabled);
        // source is stored as given; nothing here checks it for null.
        source_ = source;
        fileFilter_ = fileFilter;
        maxFileAge_ = maxFileAge;
    }

    /**
     * Constructor used to create an IFMEDeleteFileTask from an XML Node object
     * @param node XML
     */
    public FMEDeleteFileTask(Node node)
    {
        super(node);
        source_ = FMELocation.getSourceFromNode(node);
        fileFilter_ = node.valueOf("@fileFilter");
        // Long.valueOf throws NumberFormatException if maxFileAge is absent or not a whole number.
        maxFileAge_ = Long.valueOf(node.valueOf("@maxFileAge"));
    }

    /**
     * @return IFMELocation
     */
    @Override
    public IFMELocation getSource()
    {
        return source_;
    }

    /**
     * @return String fileFilter
     */
    @Override
    public String getFileFilter()
    {
        return fileFilter_;
    }

    /**
     * @return long
     */
    @Override
    public long getMaxFileAge()
    {
        return maxFileAge_;
    }

    /**
     * Converts an IFMEDeleteFileTask to an XML fragment
     * @param task
     * @param root
     * @return Element
     */
    public static Element addElement(IFMEDeleteFileTask task, Element root)
    {
        // Uses the same source element and attribute names as FMEArchiveFileTask; they must match
        // what the Node constructor reads back.
        Element elem = root.addElement("DELETEFILETASK");
        elem.addAttribute("category", task.getCategory());
        elem.addAttribute("name", task.getName());
        elem.addAttribute("description", task.getDescription());
        elem.addAttribute("is_enabled", String.valueOf(task.getIsEnabled()));
        FMELocation.addSourceElement(task.getSource(), elem);
        elem.addAttribute("fileFilter", task.getFileFilter());
        elem.addAttribute("maxFileAge", String.valueOf(task.getMaxFileAge()));
        return elem;
    }
}
