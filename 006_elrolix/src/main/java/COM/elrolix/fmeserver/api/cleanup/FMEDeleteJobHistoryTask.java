package COM.elrolix.fmeserver.api.cleanup;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Class implements the delete jobs history cleanup task interface.
 * The Delete Job History Task task deletes completed and cancelled jobs history.
 *
 */
public class FMEDeleteJobHistoryTask extends FMECleanupTask implements IFMEDeleteJobHistoryTask
{

    /**
     * The only field beyond the common ones, since this task kind has no locations.
     */
    private long maxJobAge_;
    /**
     * Constructor for creating an IFMEDeleteJobHistoryTask.  This constructor is used by the
     * IFMECleanupManager.createJobHistoryTask method.
     * @param category
     * @param name
     * @param description
     * @param isEnabled
     * @param maxJobAge
     */
    public FMEDeleteJobHistoryTask(String category, String name, String description, boolean isEnabled, long maxJobAge)
    {
        super(category, name, description, isEnabled);
        maxJobAge_ = maxJobAge;
    }

    /**
     * Constructor for creating an IFMEDeleteJobHistoryTask from a DOM4J Node object.
     * @param node
     */
    public FMEDeleteJobHistoryTask(Node node)
    {
        super(node);
        // A missing or non-numeric maxJobAge attribute makes Long.valueOf throw
        // NumberFormatException.
        maxJobAge_ = Long.valueOf(node.valueOf("@maxJobAge"));
    }

    @Override
    public long getMaxJobAge() {
        return maxJobAge_;
    }


    /**
     * Append an IFMEDeleteJobHistoryTask task to the DOM4J Element
     * @param task
     * @param root
     * @return Element
     */
    public static Element addElement(IFMEDeleteJobHistoryTask task, Element root)
    {
        // Writes attributes only, no child elements. Their names must match what the Node
        // constructor and getCleanupTaskFromNode expect.
        Element elem = root.addElement("DELETEJOBHISTORYTASK");
        elem.addAttribute("category", task.getCategory());
        elem.addAttribute("name", task.getName());
        elem.addAttribute("description", task.getDescription());
        elem.addAttribute("is_enabled", String.valueOf(task.getIsEnabled()));
        elem.addAttribute("maxJobAge", String.valueOf(task.getMaxJobAge()));
        return elem;
    }

}
