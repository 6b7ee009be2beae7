package COM.elrolix.fmeserver.api.schedule;

import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;

import org.dom4j.Node;

/**
 * Base class of task configs: category, name and description.
 */
public abstract class FMETaskConfig implements IFMETaskConfig, IFMEServerMessageConstants
{
    private String category_;

    private String name_;

    private String description_;

    public FMETaskConfig(String category, String name, String description)
    {
        category_ = category;
        name_ = name;
        description_ = description;
    }

    /**
     * Reads the category, name and description attributes; a missing one reads as "".
     */
    public FMETaskConfig(Node node)
    {
        category_ = node.valueOf("@" + kXmlTaskConfig_Category);
        name_ = node.valueOf("@" + kXmlTaskConfig_Name);
        description_ = node.valueOf("@" + kXmlTaskConfig_Description);
    }

    public String getCategory()
    {
        return category_;
    }

    public String getName()
    {
        return name_;
    }

    public String getDescription()
    {
        return description_;
    }
}
