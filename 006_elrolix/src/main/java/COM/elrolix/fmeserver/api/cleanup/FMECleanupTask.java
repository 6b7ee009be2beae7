/*
 * Holds the four values shared by every cleanup task (category, name, description and enabled
 * flag) and turns XML into the concrete task subclasses. The fields are filled either from
 * constructor arguments or from attributes of a dom4j node, using the same attribute names that
 * the subclasses' addElement methods write. getCleanupTaskFromNode picks one subclass by looking
 * for child element names in a fixed order, while getCleanupTasksFromNode collects every child of
 * all four kinds, grouped by kind.
 */
package COM.elrolix.fmeserver.api.cleanup;

import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Node;

/**
 * Base class for a cleanup task
 *
 */
public class FMECleanupTask implements IFMECleanupTask, IFMEServerMessageConstants
{
    private String category_;
    private String name_;
    private String description_;
    private boolean isEnabled_;

    protected FMECleanupTask(String category, String name, String description, boolean isEnabled)
    {
        category_ = category;
        name_ = name;
        description_ = description;
        isEnabled_ = isEnabled;
    }

    /**
     * Boolean.valueOf yields true only when is_enabled reads "true" in any letter case; any other
     * text gives a disabled task.
     */
    protected FMECleanupTask(Node node)
    {
        category_ = node.valueOf("@category");
        name_ = node.valueOf("@name");
        description_ = node.valueOf("@description");
        isEnabled_ = Boolean.valueOf(node.valueOf("@is_enabled"));
    }

    @Override
    public String getCategory() { return category_; }

    @Override
    public String getName() { return name_; }

    @Override
    public String getDescription() { return description_; }

    @Override
    public boolean getIsEnabled() { return isEnabled_; }

    @Override
    public void setIsEnabled(boolean isEnabled) { isEnabled_ = isEnabled; }

    /**
     * The first matching child wins in the order archive file, archive job history, delete file,
     * delete job history; for a node holding DELETEFILETASK and ARCHIVEFILETASK children, the
     * archive file task is returned. Returns null when none of the four is present.
     */
    public static IFMECleanupTask getCleanupTaskFromNode(Node cleanupTaskNode)
    {
        FMECleanupTask cleanupTask = null;

        Node archiveFileTaskNode = null;
        Node archiveJobHistoryTaskNode = null;
        Node deleteFileTaskNode = null;
        Node deleteJobHistoryTaskNode = null;

        if ((archiveFileTaskNode = cleanupTaskNode.selectSingleNode("./ARCHIVEFILETASK")) != null)
        {
            cleanupTask = new FMEArchiveFileTask(archiveFileTaskNode);
        }
        else if ((archiveJobHistoryTaskNode = cleanupTaskNode.selectSingleNode("./ARCHIVEJOBHISTORYTASK")) != null)
        {
            cleanupTask = new FMEArchiveJobHistoryTask(archiveJobHistoryTaskNode);
        }
        else if ((deleteFileTaskNode = cleanupTaskNode.selectSingleNode("./DELETEFILETASK")) != null)
        {
           cleanupTask = new FMEDeleteFileTask(deleteFileTaskNode);
        }
        else if ((deleteJobHistoryTaskNode = cleanupTaskNode.selectSingleNode("./DELETEJOBHISTORYTASK")) != null)
        {
            // Subclass constructors parse their age attributes with Long.valueOf, so a child with
            // a non-numeric maxJobAge or maxFileAge throws NumberFormatException here instead of
            // returning null.
            cleanupTask = new FMEDeleteJobHistoryTask(deleteJobHistoryTaskNode);
        }
        return cleanupTask;
    }


    /**
     * The result is ordered by kind, not by position in the XML: children [DELETEFILETASK a,
     * ARCHIVEFILETASK b] produce the list [b, a]. A node with no matching children gives an empty
     * list, never null.
     */
    public static List<IFMECleanupTask> getCleanupTasksFromNode(Node cleanupTasksNode)
    {
        List<IFMECleanupTask> cleanupTasks = new ArrayList<IFMECleanupTask>();

        for(Iterator<?> iter = cleanupTasksNode.selectNodes("./ARCHIVEFILETASK").iterator(); iter.hasNext(); )
        {
            FMECleanupTask cleanupTask = new FMEArchiveFileTask((Node)iter.next());
            cleanupTasks.add(cleanupTask);
        }


        for(Iterator<?> iter = cleanupTasksNode.selectNodes("./ARCHIVEJOBHISTORYTASK").iterator(); iter.hasNext(); )
        {
            FMECleanupTask cleanupTask = new FMEArchiveJobHistoryTask((Node)iter.next());
            cleanupTasks.add(cleanupTask);
        }

        for(Iterator<?> iter = cleanupTasksNode.selectNodes("./DELETEFILETASK").iterator(); iter.hasNext(); )
        {
            FMECleanupTask cleanupTask = new FMEDeleteFileTask((Node)iter.next());
            cleanupTasks.add(cleanupTask);
        }

        for(Iterator<?> iter = cleanupTasksNode.selectNodes("./DELETEJOBHISTORYTASK").iterator(); iter.hasNext(); )
        {
            FMECleanupTask cleanupTask = new FMEDeleteJobHistoryTask((Node)iter.next());
            cleanupTasks.add(cleanupTask);
        }
        return cleanupTasks;
    }

}
