/*
 * Describes a custom format (name, title, descriptive texts, file size, build data, resources and
 * a property accessor) and moves it between objects and CUSTOMFORMAT XML elements. The Node
 * constructor reads each XML attribute, and addElement writes them back under the same attribute
 * names from any IFMECustomFormat's getters. Description, requirements, usage, history and legal
 * terms are WWJDParser-decoded when read and encoded when written, while the other text fields
 * pass as they are. Resources and the property accessor go through FMEResource and
 * FMEPropertyAccessor in both directions.
 */
package COM.elrolix.fmeserver.api;

import COM.elrolix.utility.WWJDParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Object describing a custom format 
 *
 */
public class FMECustomFormat implements IFMECustomFormat, IFMEServerMessageConstants
{
    private String name_;
    private String title_;
    private String description_;
    /**
     * Holds the list passed in or built from XML; getResources returns this same list, not a copy.
     */
    private ArrayList<IFMEResource> resources_;
    private long fileSize_;
    private String category_ = null;
    private String requirements_ = null;
    private String requirementsKeyword_ = null;
    private String usage_ = null;
    private String history_ = null;
    private String lastSaveDate_ = null;
    private String lastSaveBuild_ = null;
    /**
     * Read from the buildnumber attribute and written back to it as a decimal string.
     */
    private long buildNum_;
    private String legalTermsConditions_ = null;
    /**
     * May be null; addElement then writes no property accessor element.
     */
    private IFMEPropertyAccessor propAcc_ = null;


    public FMECustomFormat(String name, String title, String description, long fileSize, String category, String requirements, 
            String requirementsKeyword, String usage, String history, String lastSaveDate, String lastSaveBuild, long buildNum, 
            String legalTermsConditions, ArrayList<IFMEResource> resources, IFMEPropertyAccessor propAcc)
    {
        name_ = name;
        title_ = title;
        description_ = description;
        fileSize_ = fileSize;
        category_ = category;
        requirements_ = requirements;
        requirementsKeyword_ = requirementsKeyword;
        usage_ = usage;
        history_ = history;
        lastSaveDate_ = lastSaveDate;
        lastSaveBuild_ = lastSaveBuild;
        buildNum_ = buildNum;
        legalTermsConditions_ = legalTermsConditions;
        // The list and accessor are stored as given, so later changes the caller makes to the list
        // show through here.
        resources_ = resources;
        propAcc_ = propAcc;
    }
    
    public FMECustomFormat(Node node)
    {
        name_ = node.valueOf("@name");
        title_ = node.valueOf("@title");
        description_ = WWJDParser.wwjdDecode(node.valueOf("@description"));
        // filesize and buildnumber must be numeric; Long.valueOf throws NumberFormatException on a
        // missing or malformed value.
        fileSize_ = Long.valueOf(node.valueOf("@filesize"));
        category_ = node.valueOf("@category");
        requirements_ = WWJDParser.wwjdDecode(node.valueOf("@requirements"));
        requirementsKeyword_ = node.valueOf("@requirementskeyword");
        usage_ = WWJDParser.wwjdDecode(node.valueOf("@usage"));
        history_ = WWJDParser.wwjdDecode(node.valueOf("@history"));
        lastSaveDate_ = node.valueOf("@lastsavedate");
        lastSaveBuild_ = node.valueOf("@lastsavebuild");
        buildNum_ = Long.valueOf(node.valueOf("@buildnumber"));
        legalTermsConditions_ = WWJDParser.wwjdDecode(node.valueOf("@legaltermsconditions"));
        // Resources and the property accessor are read from the same CUSTOMFORMAT node as the
        // attributes above.
        resources_ = FMEResource.getResourcesFromNode(node);
        propAcc_ = FMEPropertyAccessor.getPropertyAccessorFromNode(node);
    }

    public String getName()
    {
        // The text getters return prettyUpString of the field rather than the field itself.
        return FMEServerUtils.prettyUpString(name_);
    }
    public String getTitle()
    {
        return FMEServerUtils.prettyUpString(title_);
    }
    public String getDescription()
    {
        return FMEServerUtils.prettyUpString(description_);
    }
    
    public ArrayList<IFMEResource> getResources()
    {
        return resources_;
    }
    
    public long getFileSize()
    {
        return fileSize_;
    }

    public static ArrayList<IFMECustomFormat> getCustomFormatsFromNode( Node customFormatNodes )
    {
        ArrayList<IFMECustomFormat> customFormats = new ArrayList<IFMECustomFormat>();
        // Only direct CUSTOMFORMAT children of the given node are read, in document order; with
        // none the list is empty.
        List<?> nodes = customFormatNodes.selectNodes("./CUSTOMFORMAT");
        Iterator<?> iter = nodes.iterator();
        while ( iter.hasNext() )
        {
            Node node = (Node)iter.next();
            FMECustomFormat customFormat = new FMECustomFormat(node);
            customFormats.add(customFormat);
        }
        return customFormats;
    }

    public static IFMECustomFormat getCustomFormatFromNode( Node customFormatNode )
    {
        FMECustomFormat customFormat = null;
        // Takes only the first CUSTOMFORMAT child and returns null when there is none, so callers
        // must check the result.
        Node node = customFormatNode.selectSingleNode("./CUSTOMFORMAT");
        if ( node != null )
        {
            customFormat = new FMECustomFormat(node);
        }
        return customFormat;
    }

    public static Element addElement(IFMECustomFormat cf, Element root)
    {
        // Values come through the getters, so the text written is the prettyUpString form, and the
        // five free-text fields are encoded after that step.
        Element elem = root.addElement("CUSTOMFORMAT");
        elem.addAttribute("name", cf.getName());
        elem.addAttribute("title", cf.getTitle());
        elem.addAttribute("description", WWJDParser.wwjdEncode(cf.getDescription()));
        elem.addAttribute("filesize", String.valueOf(cf.getFileSize()));
        elem.addAttribute("category", cf.getCategory());
        elem.addAttribute("requirements", WWJDParser.wwjdEncode(cf.getRequirements()));
        elem.addAttribute("requirementskeyword", cf.getRequirementsKeyword());
        elem.addAttribute("usage", WWJDParser.wwjdEncode(cf.getUsage()));
        elem.addAttribute("history",WWJDParser.wwjdEncode(cf.getHistory()));
        elem.addAttribute("lastsavedate", cf.getLastSaveDate());
        elem.addAttribute("lastsavebuild", cf.getLastSaveBuild());
        elem.addAttribute("buildnumber", String.valueOf(cf.getBuildNumber()));
        elem.addAttribute("legaltermsconditions", WWJDParser.wwjdEncode(cf.getLegalTermsConditions()));
        // The property accessor is written before the resources, giving a fixed child order; each
        // is skipped when null.
        if ( cf.getPropertyAccessor() != null )
        {
            FMEPropertyAccessor.addElement(cf.getPropertyAccessor(), elem);
        }
        if ( cf.getResources() != null )
        {
            for ( IFMEResource resource : cf.getResources() )
            {
                FMEResource.addElement(resource, elem);
            }
        }
        // Returns the new child so the caller can add more to it.
        return elem;
    }

    public String getCategory()
    {
        return FMEServerUtils.prettyUpString(category_);
    }
    public String getRequirements()
    {
        return FMEServerUtils.prettyUpString(requirements_);
    }
    
    public String getRequirementsKeyword()
    {
        return FMEServerUtils.prettyUpString(requirementsKeyword_);
    }
    
    public String getUsage()
    {
        return FMEServerUtils.prettyUpString(usage_);
    }
    public String getHistory()
    {
        return FMEServerUtils.prettyUpString(history_);
    }
    public String getLastSaveDate()
    {
        return FMEServerUtils.prettyUpString(lastSaveDate_);
    }

    public String getLastSaveBuild()
    {
        return FMEServerUtils.prettyUpString(lastSaveBuild_);
    }

    public long getBuildNumber()
    {
        return buildNum_;
    }

    public String getLegalTermsConditions()
    {
        return FMEServerUtils.prettyUpString(legalTermsConditions_);
    }

    public IFMEPropertyAccessor getPropertyAccessor()
    {
        return propAcc_;
    }
}
