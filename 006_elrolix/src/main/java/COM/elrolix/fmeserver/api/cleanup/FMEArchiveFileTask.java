package COM.elrolix.fmeserver.api.cleanup;

import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Class implements the archive file cleanup task interface.
 * The Archive File Task task archives files from a source location to one or more destinations.
 *
 */
public class FMEArchiveFileTask extends FMECleanupTask implements IFMEArchiveFileTask, IFMEServerMessageConstants
{
    /**
     * Each field is written by addElement and read by the Node constructor, so a new field needs
     * both sides changed.
     */
    private IFMELocation source_;
    private List<IFMELocation> destinations_;
    private boolean compressFiles_;
    private String fileFilter_;
    private long maxFileAge_;

    /**
     * Constructor used for creating an IFMEArchiveFileTask.  Also see FMECleanupManager.createArchiveFileTask
     * @param category
     * @param name
     * @param description
     * @param isEnabled
     * @param source
     * @param destinations
     * @param compressFiles
     * @param fileFilter
     * @param maxFileAge
     */
    public FMEArchiveFileTask(String category, String name, String description,
            boolean isEnabled, IFMELocation source, List<IFMELocation> destinations,
            boolean compressFiles, String fileFilter, long maxFileAge)
    {
        super(category, name, description, isEnabled);
        source_ = source;
        // The list is kept by reference, not copied, so later changes made by the caller show
        // through getDestinations.
        destinations_ = destinations;
        compressFiles_ = compressFiles;
        fileFilter_ = fileFilter;
        maxFileAge_ = maxFileAge;
    }

    /**
     * Constructor used to build IFMEArchiveFileTask from XML
     * @param node XML
     */
    public FMEArchiveFileTask(Node node)
    {
        super(node);
        source_ = FMELocation.getSourceFromNode(node);
        destinations_ = FMELocation.getDestinationsFromNode(node);
        // Boolean.valueOf gives false for any value other than "true" in any case, including when
        // the attribute is absent.
        compressFiles_ = Boolean.valueOf(node.valueOf("@compressFiles"));
        fileFilter_ = node.valueOf("@fileFilter");
        // Long.valueOf throws NumberFormatException when maxFileAge is missing or not a whole
        // number, so the whole task fails to load.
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
     * @return List of IFMELocation
     */
    @Override
    public List<IFMELocation> getDestinations()
    {
        return destinations_;
    }

    /**
     * @return boolean
     */
    @Override
    public boolean getCompressFiles()
    {
        return compressFiles_;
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
     * Converts an IFMEArchiveFileTask to an XML fragment
     * @param task
     * @param root
     * @return Element
     */
    public static Element addElement(IFMEArchiveFileTask task, Element root)
    {
        // Element and attribute names here must match what the Node constructor and
        // FMECleanupTask.getCleanupTaskFromNode read back, e.g. is_enabled, not isEnabled.
        Element elem = root.addElement("ARCHIVEFILETASK");
        elem.addAttribute("category", task.getCategory());
        elem.addAttribute("name", task.getName());
        elem.addAttribute("description", task.getDescription());
        elem.addAttribute("is_enabled", String.valueOf(task.getIsEnabled()));
        FMELocation.addSourceElement(task.getSource(), elem);
        elem.addAttribute("fileFilter", task.getFileFilter());
        elem.addAttribute("maxFileAge", String.valueOf(task.getMaxFileAge()));
        FMELocation.addDestinationsElement(task.getDestinations(), elem);
        elem.addAttribute("compressFiles", String.valueOf(task.getCompressFiles()));
        return elem;
    }
}
