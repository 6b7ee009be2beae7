package COM.elrolix.fmeserver.api;

import COM.elrolix.utility.WWJDParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Holds the metadata of one template, built either from explicit values or from a TEMPLATE node,
 * and written back out by addElement. The description, requirements, usage, history and
 * legaltermsconditions attributes are WWJD-decoded on read and WWJD-encoded on write; all other
 * attributes pass through as plain text.
 */
public class FMETemplate implements IFMETemplate, IFMEServerMessageConstants
{
    private String name_;
    private String title_;
    private String description_;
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

    private IFMEPropertyAccessor propAcc_ = null;

    /**
     * Every argument is stored as given, including the resources list reference, so later changes
     * the caller makes to that list show through getResources.
     */
    public FMETemplate(String name, String title,
                        	String description, long fileSize, 
                            String category,
                            String requirements,
                            String requirementsKeyword,
                            String usage,
                            String history,
                            String lastSaveDate,
                            String lastSaveBuild,
                            long buildNum,
                            String legalTermsConditions,                            
                            ArrayList<IFMEResource> resources, 
                            IFMEPropertyAccessor propAcc)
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
        resources_ = resources;
        propAcc_ = propAcc;
    }

    /**
     * Reads a single TEMPLATE element. The attribute names here must stay in step with the ones
     * written by addElement, or a written template will not read back.
     */
    public FMETemplate(Node node)
    {
        name_ = node.valueOf("@name");
        title_ = node.valueOf("@title");
        // Decoded here because addElement encodes this attribute. Any attribute added to one side
        // of that pairing needs the matching call on the other side.
        description_ = WWJDParser.wwjdDecode(node.valueOf("@description"));
        // A missing or non-numeric filesize makes Long.valueOf throw NumberFormatException, so the
        // whole template fails to load.
        fileSize_ = Long.valueOf(node.valueOf("@filesize"));
        category_ = node.valueOf("@category");
        requirements_ = WWJDParser.wwjdDecode(node.valueOf("@requirements"));
        requirementsKeyword_ = node.valueOf("@requirementskeyword");
        usage_ = WWJDParser.wwjdDecode(node.valueOf("@usage"));
        history_ = WWJDParser.wwjdDecode(node.valueOf("@history"));
        lastSaveDate_ = node.valueOf("@lastsavedate");
        lastSaveBuild_ = node.valueOf("@lastsavebuild");
        // Same rule as filesize: a missing or non-numeric buildnumber aborts construction with
        // NumberFormatException.
        buildNum_ = Long.valueOf(node.valueOf("@buildnumber")).longValue();
        legalTermsConditions_ = WWJDParser.wwjdDecode(node.valueOf("@legaltermsconditions"));
        
        // Child resources and the property accessor are read from this same node, which addElement
        // writes them under.
        resources_ = FMEResource.getResourcesFromNode(node);
        propAcc_ = FMEPropertyAccessor.getPropertyAccessorFromNode(node);
    }

    /**
     * Gets the Name property of the <i>IFMETemplate</i> object.
     * @return the Name property of the <i>IFMETemplate</i> object.
     */
    @Override
    public String getName()
    {        
        // String getters return the prettied value rather than the raw field. addElement
        // serialises through these getters, so it writes the prettied form and not the stored one.
        return FMEServerUtils.prettyUpString(name_);
    }

    /**
     * Gets the Title property of the <i>IFMETemplate</i> object.
     * @return the Title property of the <i>IFMETemplate</i> object.
     */
    @Override
    public String getTitle()
    {
        return FMEServerUtils.prettyUpString(title_);
    }

    /**
     * Gets the Description property of the <i>IFMETemplate</i> object.
     * @return the Description property of the <i>IFMETemplate</i> object.
     */
    @Override
    public String getDescription()
    {
        return FMEServerUtils.prettyUpString(description_);
    }

    /**
     * Gets the Resources property of the <i>IFMETemplate</i> object.
     * @return the Resource instances of the <i>IFMETemplate</i> object.
     */
    @Override
    public ArrayList<IFMEResource> getResources()
    {
        // Returns the held list itself, not a copy, so changes made through it alter this
        // template.
        return resources_;
    }

    /**
     * Gets the File size of the <i>IFMETemplate</i> object.
     * @return the File size of the <i>IFMETemplate</i> object.
     */
    @Override
    public long getFileSize()
    {
        return fileSize_;
    }

    /**
     * Gets the FMETemplate objects given the supplied node.
     * @return the FMETemplate objects for the supplied node.
     */
    public static ArrayList<IFMETemplate> getTemplatesFromNode(Node templateNodes)
    {
        ArrayList<IFMETemplate> templates = new ArrayList<IFMETemplate>();
        
        // The relative path matches only direct TEMPLATE children. If there are none, the result
        // is an empty list, never null.
        List<?> nodes = templateNodes.selectNodes("./TEMPLATE");
        Iterator<?> iter = nodes.iterator();
        while (iter.hasNext())
        {
            // The path selects elements only, so every item can be cast to Node.
            Node node =  (Node) iter.next();
            FMETemplate template = new FMETemplate(node);
            templates.add(template);
        }
            
        return templates;
    }
    
    /**
     * Gets the FMETemplate object given the supplied node.
     * @return the FMETemplate object for the supplied node.
     */
    public static IFMETemplate getTemplateFromNode(Node templateNode)
    {
        FMETemplate template = null;
        // Only the first direct TEMPLATE child is used. The method returns null when there is
        // none.
        Node node = templateNode.selectSingleNode("./TEMPLATE");
        if (node != null)
        {
            template = new FMETemplate(node);
        }
            
        return template;
    }

    /**
     * Adds a <i>TEMPLATE</i> element to the parent node.
     * @param template is the template object.
     * @param root is the root to which an <i>TEMPLATE</i> element will be added.
     * @return an Element object.
     */
    public static Element addElement(IFMETemplate template, Element root)
    {
        // Attribute names and encodings mirror the node constructor. A rename on either side
        // breaks the round trip.
        Element elem = root.addElement("TEMPLATE");
        elem.addAttribute("name",                 template.getName());
        elem.addAttribute("title",                template.getTitle());
        elem.addAttribute("description",          WWJDParser.wwjdEncode(template.getDescription()));
        elem.addAttribute("filesize",             String.valueOf(template.getFileSize()));
        elem.addAttribute("category",             template.getCategory());
        elem.addAttribute("requirements",         WWJDParser.wwjdEncode(template.getRequirements()));
        elem.addAttribute("requirementskeyword",  template.getRequirementsKeyword());
        elem.addAttribute("usage",                WWJDParser.wwjdEncode(template.getUsage()));
        elem.addAttribute("history",              WWJDParser.wwjdEncode(template.getHistory()));
        elem.addAttribute("lastsavedate",         template.getLastSaveDate());
        elem.addAttribute("lastsavebuild",        template.getLastSaveBuild());
        elem.addAttribute("buildnumber",          String.valueOf(template.getBuildNumber()));
        elem.addAttribute("legaltermsconditions", WWJDParser.wwjdEncode(template.getLegalTermsConditions()));
        
        // The property accessor is appended before the resources, which fixes the order of the
        // children under TEMPLATE.
        if (template.getPropertyAccessor() != null)
            FMEPropertyAccessor.addElement(template.getPropertyAccessor(), elem);
        
        // A null resource list is skipped. An empty list adds no resource children.
        if (template.getResources() != null)
        {
            Iterator<IFMEResource> iter = template.getResources().iterator();
            while (iter.hasNext())
            {
                IFMEResource resource = iter.next();
       	        FMEResource.addElement(resource, elem);
            }            
        }

        return elem;
    }
    
    /**
     * Gets the Category for this <i>IFMETemplate</i> object.
     * @return  The Category for this <i>IFMETemplate</i> instance.
     */
    @Override
    public String getCategory() {
        return FMEServerUtils.prettyUpString(category_);
    }

    /**
     * Gets the Requirements for this <i>IFMETemplate</i> object.
     * @return  The Requirements for this <i>IFMETemplate</i> instance.
     */
    @Override
    public String getRequirements() {
        return FMEServerUtils.prettyUpString(requirements_);
    }

    /**
     * Gets the RequirementsKeyword for this <i>IFMETemplate</i> object.
     * @return  The RequirementsKeyword for this <i>IFMETemplate</i> instance.
     */
    @Override
    public String getRequirementsKeyword() {
        return FMEServerUtils.prettyUpString(requirementsKeyword_);
    }

    /**
     * Gets the Usage for this <i>IFMETemplate</i> object.
     * @return  The Usage for this <i>IFMETemplate</i> instance.
     */
    @Override
    public String getUsage() {
        return FMEServerUtils.prettyUpString(usage_);    
    }

    /**
     * Gets the History for this <i>IFMETemplate</i> object.
     * @return  The History for this <i>IFMETemplate</i> instance.
     */
    @Override
    public String getHistory() {
        return FMEServerUtils.prettyUpString(history_);
    }

    /**
     * Gets the LastSaveDate for this <i>IFMETemplate</i> object.
     * @return  The LastSaveDate for this <i>IFMETemplate</i> instance.
     */
    @Override
    public String getLastSaveDate() {
        return FMEServerUtils.prettyUpString(lastSaveDate_);
    }

    /**
     * Gets the LastSaveBuild for this <i>IFMETemplate</i> object.
     * @return  The LastSaveBuild for this <i>IFMETemplate</i> instance.
     */
    @Override
    public String getLastSaveBuild() {
        return FMEServerUtils.prettyUpString(lastSaveBuild_);
    }
    
    /**
     * Gets the BuildNumber for this <i>IFMETemplate</i> object.
     * @return  The BuildNumber for this <i>IFMETemplate</i> instance.
     */
    @Override
    public long getBuildNumber() {
        return buildNum_;
    }

    /**
     * Gets the LegalTermsConditions for this <i>IFMETemplate</i> object.
     * @return  The LegalTermsConditions for this <i>IFMETemplate</i> instance.
     */
    @Override
    public String getLegalTermsConditions() {
        return FMEServerUtils.prettyUpString(legalTermsConditions_);
    }
    
    /**
     * Gets the PropertyAccessor for this <i>IFMETemplate</i> object.
     * @return  The PropertyAccessor for this <i>IFMETemplate</i> instance.
     */
    @Override
    public IFMEPropertyAccessor getPropertyAccessor() {
        return propAcc_;
    }
}
