package COM.elrolix.fmeserver.api.schedule;

import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * An instance of this class represents a FME Server schedule task.
 * 
 */

public class FMETask implements IFMETask,IFMEServerMessageConstants
{

    /**
     * Null until set. The XML constructor leaves it null when no TRANSFORMATIONTASKCONFIG child
     * exists.
     */
    private IFMETaskConfig taskConfig_ = null;

    /**
     * Null when the XML carries neither a DATEINTERVALTRIGGER nor a CRONTRIGGER child.
     */
    private IFMETrigger trigger_ = null;

    private boolean isEnabled_ = true;

    /**
     * User ID and roles start empty. They are neither read from nor written to the TASK element,
     * so they do not survive an XML round trip.
     */
    private String userID_ = "";

    private String userRoles_ = "";

    /**
     * This constructor is the default constructor.
     * 
     * @param taskConfig
     *            the task configuration for this task
     * @param trigger
     *            the trigger for this new task
     * @param isEnabled
     *            flag to indicate if the task is enabled or not
     */
    public FMETask(IFMETaskConfig taskConfig, IFMETrigger trigger,
                   boolean isEnabled)
    {
        this.taskConfig_ = taskConfig;
        this.trigger_ = trigger;
        this.isEnabled_ = isEnabled;
    }

    /**
     * This constructor is used internally to create a task object based on an
     * XML node.
     * 
     * @param node
     *            the XML node with task data for creation
     */
    public FMETask(Node node)
    {

        // Boolean.valueOf yields true only for "true" in any letter case. A missing is_enabled
        // attribute reads as "" and so disables the task, unlike the field default of true.
        this.isEnabled_ = Boolean.valueOf(node.valueOf("@is_enabled"))
                .booleanValue();

        Node taskConfigNode = node.selectSingleNode("./TRANSFORMATIONTASKCONFIG");
        if (taskConfigNode != null)
        {
            this.taskConfig_ = new FMETransformationTaskConfig(taskConfigNode);
        }

        // A date interval trigger wins. The cron child is only looked at when no
        // DATEINTERVALTRIGGER is present.
        Node dateIntervalTriggerNode = node
                .selectSingleNode("./DATEINTERVALTRIGGER");
        // not all tasks will have a dataIntervalTrigger
        // some may have a CronTrigger so check for that
        if (dateIntervalTriggerNode != null)
        {
            this.trigger_ = new FMEDateIntervalTrigger(dateIntervalTriggerNode);
        }
        else
        {
            Node cronTriggerNode = node.selectSingleNode("./CRONTRIGGER");
            if (cronTriggerNode != null)
            {
                this.trigger_ = new FMECronTrigger(cronTriggerNode);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see COM.elrolix.fmeserver.api.schedule.IFMETask#getTaskConfig()
     */
    public IFMETaskConfig getTaskConfig()
    {
        return taskConfig_;
    }

    /*
     * (non-Javadoc)
     * 
     * @see COM.elrolix.fmeserver.api.schedule.IFMETask#getTrigger()
     */
    public IFMETrigger getTrigger()
    {
        return trigger_;
    }

    /*
     * (non-Javadoc)
     * 
     * @see COM.elrolix.fmeserver.api.schedule.IFMETask#getIsEnabled()
     */
    public boolean getIsEnabled()
    {
        return isEnabled_;
    }

    /*
     * (non-Javadoc)
     * 
     * @see COM.elrolix.fmeserver.api.schedule.IFMETask#setIsEnabled(boolean)
     */
    public void setIsEnabled(boolean isEnabled)
    {
        isEnabled_ = isEnabled;
    }
    
	/**
	 * Sets the user id 
	 * 
	 * @param userID the user id
	 */
    public void setUserID(String userID)
    {
    	this.userID_ = userID;
    }

    /**
     * Gets the user id 
     * 
     * @return String user id
     */
    public String getUserID()
    {
    	return this.userID_;
    }
    
	/**
	 * Sets the user roles 
	 * 
	 * @param userRoles the user roles
	 */
    public void setUserRoles(String userRoles)
    {
    	this.userRoles_ = userRoles;
    }

    /**
     * Gets the user roles 
     * 
     * @return String user roles
     */
    public String getUserRoles()
    {
    	return this.userRoles_;
    }    
    
    /**
     * This method returns a list of IFMETask objects based on the contents of
     * an XML node.
     * 
     * @param tasksNode
     *            the node which contains task data
     * @return a list of IFMETask objects based on the contents of an xml node.
     */
    static public ArrayList<IFMETask> getTasksFromNode(Node tasksNode)
    {

        // Returns an empty list, never null, when no TASK children exist. Tasks keep document
        // order.
        ArrayList<IFMETask> tasks = new ArrayList<IFMETask>();

        List<?> nodes = tasksNode.selectNodes("./TASK");
        Iterator<?> iter = nodes.iterator();
        while (iter.hasNext())
        {
            Node node = (Node) iter.next();
            FMETask task = new FMETask(node);
            tasks.add(task);
        }

        return tasks;
    }
    

    /**
     * This method returns a COM.elrolix.fmeserver.api.schedule.FMETask object
     * based on the contents of an XML node.
     * 
     * @param taskNode
     *            the node which contains task data
     * @return an IFMETask object based on the contents of an XML node representing a task
     */
    static public IFMETask getTaskFromNode(Node taskNode)
    {

        FMETask task = null;

        // The TASK element must be a direct child of the node passed in, not the node itself. Null
        // is returned when it is missing.
        Node node = taskNode.selectSingleNode("./TASK");
        if (node != null)
        {
            task = new FMETask(node);
        }

        return task;
    }
    
    /**
     * This method adds all of the elements in an IFMETask object to an XML
     * node.
     * 
     * @param task
     *            the IFMETask object to be added to the XML node
     * @param root
     *            the node in which the IFMETask object will be added
     * @return A dom4j Element object representing the IFMETask object
     */
    public static Element addElement(IFMETask task, Element root)
    {
        // Element and attribute names written here must match those the XML constructor selects,
        // or tasks will not round-trip.
        Element elem = root.addElement("TASK");

        elem.addAttribute("is_enabled",
                          String.valueOf(task.getIsEnabled()));

        // The config must be an IFMETransformationTaskConfig, or this cast throws
        // ClassCastException.
        IFMETransformationTaskConfig fmeTransformationTaskConfig = (IFMETransformationTaskConfig) task
                .getTaskConfig();
        FMETransformationTaskConfig.addElement(fmeTransformationTaskConfig,
                                               elem);

        // A trigger of neither known type, including null, writes no trigger element, so reading
        // the result back gives a null trigger.
        IFMETrigger fmeTrigger = task.getTrigger();

        // may be of type (FMEDateIntervalTrigger or FMECronTrigger)
        if (fmeTrigger instanceof IFMEDateIntervalTrigger)
        {
            FMEDateIntervalTrigger.addElement(
                                              (IFMEDateIntervalTrigger) fmeTrigger,
                                              elem);
        }
        else if (fmeTrigger instanceof IFMECronTrigger)
        {
            FMECronTrigger.addElement((IFMECronTrigger) fmeTrigger, elem);
        }

        return elem;
    }

}
