/*
 * Describes a custom transformer and converts it between objects and CUSTOMTRANSFORMER XML
 * elements. It carries the same descriptive fields as a custom format, plus a version, a guid,
 * prior guids and a deprecated flag. The Node constructor reads each XML attribute, and the static
 * readers build one object or all of them from a parent node through it. addElement writes any
 * IFMECustomTransformer back under the same attribute names from its getters. Description,
 * requirements, usage, history and legal terms are WWJDParser-decoded when read and encoded when
 * written, and resources and the property accessor go through FMEResource and FMEPropertyAccessor.
 */
package COM.elrolix.fmeserver.api;

import COM.elrolix.utility.WWJDParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Object describing a custom transformer 
 *
 */
public class FMECustomTransformer implements IFMECustomTransformer, IFMEServerMessageConstants
{
    private String name_ = null;
    /**
     * Both constructors replace the initial 1, so it is never what getVersion returns.
     */
    private long version_ = 1;
    private String title_ = null;
    private String description_ = null;
    private ArrayList<IFMEResource> resources_;
    private long fileSize_;
    private String category_ = null;
    private String requirements_ = null;
    private String requirementsKeyword_ = null;
    private String usage_ = null;
    private String history_ = null;
    private String lastSaveDate_ = null;
    private String lastSaveBuild_ = null;
    private long buildNum_;
    private String legalTermsConditions_ = null;
    private String guid_ = null;
    private String priorGuids_ = null;
    private boolean isDeprecated_ = false;
    /**
     * Null is allowed; addElement then leaves out the property accessor element.
     */
    private IFMEPropertyAccessor propAcc_ = null;

    public FMECustomTransformer(String name, long version, String title, String description, long fileSize, String category, String requirements, 
            String requirementsKeyword, String usage, String history, String lastSaveDate, String lastSaveBuild, long buildNum, 
            String legalTermsConditions, String guid, boolean isDeprecated, String priorGUIDs, ArrayList<IFMEResource> resources, IFMEPropertyAccessor propAcc)
    {
        name_ = name;
        version_ = version;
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
        guid_ = guid;
        isDeprecated_ = isDeprecated;
        priorGuids_ = priorGUIDs;
        // The resource list and accessor are kept by reference, not copied.
        resources_ = resources;
        propAcc_ = propAcc;
    }
    
    public FMECustomTransformer(Node node)
    {
        name_ = node.valueOf("@name");
        // version, filesize and buildnumber must parse as longs; a missing or malformed value
        // makes Long.valueOf throw NumberFormatException and no object is built.
        version_ = Long.valueOf(node.valueOf("@version"));
        title_ = node.valueOf("@title");
        description_ = WWJDParser.wwjdDecode(node.valueOf("@description"));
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
        guid_ = node.valueOf("@guid");
        // Boolean.valueOf yields true only for the text "true" in any letter case; a missing
        // attribute or any other text gives false.
        isDeprecated_ = Boolean.valueOf(node.valueOf("@isdeprecated"));
        // priorguids is kept as one undivided string.
        priorGuids_ = node.valueOf("@priorguids");
        // Child resources and the property accessor come from this same CUSTOMTRANSFORMER node.
        resources_ = FMEResource.getResourcesFromNode(node);
        propAcc_ = FMEPropertyAccessor.getPropertyAccessorFromNode(node);
    }
    
    public String getName()
    {
        // The text getters apply prettyUpString to the stored field, so callers get that form
        // rather than the raw value.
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
        // Returns the stored list itself, so changes made through it alter this object.
        return resources_;
    }
    
    public long getFileSize()
    {
        return fileSize_;
    }

    public static ArrayList<IFMECustomTransformer> getCustomTransformersFromNode( Node customTransformerNodes )
    {
        ArrayList<IFMECustomTransformer> customTransformers = new ArrayList<IFMECustomTransformer>();
        // Collects direct CUSTOMTRANSFORMER children only, in document order; with none the list
        // is empty.
        List<?> nodes = customTransformerNodes.selectNodes("./CUSTOMTRANSFORMER");
        Iterator<?> iter = nodes.iterator();
        while ( iter.hasNext() )
        {
            Node node = (Node)iter.next();
            FMECustomTransformer customTransformer = new FMECustomTransformer(node);
            customTransformers.add(customTransformer);
        }
        return customTransformers;
    }

    public static IFMECustomTransformer getCustomTransformerFromNode( Node customTransformerNode )
    {
        FMECustomTransformer customTransformer = null;
        // Only the first CUSTOMTRANSFORMER child is used; without one the method returns null.
        Node node = customTransformerNode.selectSingleNode("./CUSTOMTRANSFORMER");
        if ( node != null )
        {
            customTransformer = new FMECustomTransformer(node);
        }
        return customTransformer;
    }

    public static Element addElement(IFMECustomTransformer ct, Element root)
    {
        Element elem = root.addElement("CUSTOMTRANSFORMER");
        // Attributes are taken from the getters, so the text written is prettyUpString output, and
        // the five free-text fields are then WWJDParser-encoded.
        elem.addAttribute("name", ct.getName());
        // Numbers are written with String.valueOf as decimal text, which the Long.valueOf calls in
        // the Node constructor read back.
        elem.addAttribute("version", String.valueOf(ct.getVersion()));
        elem.addAttribute("title", ct.getTitle());
        elem.addAttribute("description", WWJDParser.wwjdEncode(ct.getDescription()));
        elem.addAttribute("filesize", String.valueOf(ct.getFileSize()));
        elem.addAttribute("category", ct.getCategory());
        elem.addAttribute("requirements", WWJDParser.wwjdEncode(ct.getRequirements()));
        elem.addAttribute("requirementskeyword", ct.getRequirementsKeyword());
        elem.addAttribute("usage", WWJDParser.wwjdEncode(ct.getUsage()));
        elem.addAttribute("history",WWJDParser.wwjdEncode(ct.getHistory()));
        elem.addAttribute("lastsavedate", ct.getLastSaveDate());
        elem.addAttribute("lastsavebuild", ct.getLastSaveBuild());
        elem.addAttribute("buildnumber", String.valueOf(ct.getBuildNumber()));
        elem.addAttribute("legaltermsconditions", WWJDParser.wwjdEncode(ct.getLegalTermsConditions()));
        // guid, isdeprecated and priorguids go through String.valueOf; isdeprecated becomes "true"
        // or "false", which Boolean.valueOf reads back to the same flag.
        elem.addAttribute("guid", String.valueOf(ct.getGUID()));
        elem.addAttribute("isdeprecated", String.valueOf(ct.getIsDeprecated()));
        elem.addAttribute("priorguids", String.valueOf(ct.getPriorGUIDs()));
        // The property accessor element comes before the resource elements; each is skipped when
        // null.
        if ( ct.getPropertyAccessor() != null )
        {
            FMEPropertyAccessor.addElement(ct.getPropertyAccessor(), elem);
        }
        if ( ct.getResources() != null )
        {
            for ( IFMEResource resource : ct.getResources() )
            {
                FMEResource.addElement(resource, elem);
            }
        }
        // Returns the new element so the caller can extend it.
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

    public long getVersion()
    {
        return version_;
    }

    public String getGUID()
    {
        return FMEServerUtils.prettyUpString(guid_);
    }

    public boolean getIsDeprecated()
    {
        // Returned as stored, with no prettyUpString step, unlike the text getters.
        return isDeprecated_;
    }

    public String getPriorGUIDs()
    {
        return FMEServerUtils.prettyUpString(priorGuids_);
    }
    
    public IFMEPropertyAccessor getPropertyAccessor()
    {
        return propAcc_;
    }

}
