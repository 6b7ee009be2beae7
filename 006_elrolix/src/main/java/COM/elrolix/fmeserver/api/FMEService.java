package COM.elrolix.fmeserver.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.Node;

/** 
 * \brief A class representing a service on the FME Server machine, implements the \ref IFMEService interface.
 * \par Registered Items
 * A service manages registered items, such as workspaces, custom formats, custom transformers and templates.
 * To perform operations on registered items you should use the methods available on the \ref IFMEService API.
 */
public class FMEService implements IFMEService, IFMEServerMessageConstants 
{
	/**
	 * This is the IFMEServerChannel instance allowing service to communicate with FME Server.
	 */
	private IFMEServerChannel channelHelper_ = null;	
	/**
	 *  This is the FMEServerResourceHelper instance this service uses for its messages.
	 */
	private FMEServerResourceHelper resourceHelper_ = null;	
	/**
	 * This is the service ID as known to FME Server.
	 */
	private long id_ = -1;	
	/**
	 * This is the service name.
	 */
	private String name_ = null;	
	/**
	 * This is the service display name.
	 */
	private String displayName_ = null;	
	/**
	 * This is the service description.
	 */
	private String description_ = null;	
	/**
	 * This is the service URL pattern.
	 */
	private String urlPattern_ = null;	
	/**
	 * This boolean specifies if the service if enabled.
	 * True if enabled otherwise false.
	 */
	private boolean isEnabled_ = true;
	/**
	 * This boolean specifies if the service allows users to register new workspaces.
	 * True if registration is allowed otherwise false.
	 */
	private boolean isWorkspaceRegistrationAllowed_ = true;
	/**
	 * This boolean specifies if the service allows users to register new custom formats.
	 * True if registration is allowed otherwise false.
	 */
	private boolean isCustomFormatRegistrationAllowed_ = false;
	/**
	 * This boolean specifies if the service allows users to register new custom transforms.
	 * True if registration is allowed otherwise false.
	 */
	private boolean isCustomTransformRegistrationAllowed_ = false;
	/**
	 * This boolean specifies if the service allows users to register new template projects.
	 * True if registration is allowed otherwise false.
	 */
	private boolean isTemplateRegistrationAllowed_ = false;
	/**
	 * This is the property manager associated with this service.
	 */
	private IFMEPropertyAccessor propMgr_ = null;
			
	/**
	 * Creates an instance of a service. 
	 * @param channelHelper	The channel helper associated with this service.
	 * @param resourceHelper The resource helper associated with this service.
	 */
	public FMEService(IFMEServerChannel channelHelper, FMEServerResourceHelper resourceHelper)
	{
		// Only the helpers and an empty property accessor are set here; the id stays -1, the text
		// fields stay null, the service starts enabled, and only workspace registration is allowed
		// until the setters change this.
		channelHelper_ = channelHelper;
		resourceHelper_ = resourceHelper;
		propMgr_ = new FMEPropertyAccessor();
	}	
	
	/**
	 * Creates an instance of a service. 
	 * @param channelHelper	The channel helper associated with the service.
	 * @param resourceHelper The resource helper associated with the service.
	 * @param id The service identifier.
	 * @param name The service name.
	 * @param displayName The service display name.
	 * @param description The service description.
	 * @param urlPattern The service URL pattern. 
	 * @param isEnabled Determines if the service is enabled or not. True if enabled otherwise false.
	 * @param isWorkspaceRegistrationAllowed Determines if workspace registration is allowed by the service. True if registration is allowed otherwise false. 
	 * @param isCustomFormatRegistrationAllowed Determines if custom format registration is allowed by the service. True if registration is allowed otherwise false. 
	 * @param isCustomTransformerRegistrationAllowed Determines if custom transform registration is allowed by the service. True if registration is allowed otherwise false.
	 * @param isTemplateRegistrationAllowed Determines if template project registration is allowed by the service. True if registration is allowed otherwise false.
	 */
	public FMEService(IFMEServerChannel channelHelper, FMEServerResourceHelper resourceHelper, long id, String name, String displayName, String description, String urlPattern, boolean isEnabled, boolean isWorkspaceRegistrationAllowed, boolean isCustomFormatRegistrationAllowed, boolean isCustomTransformerRegistrationAllowed, boolean isTemplateRegistrationAllowed)
	{
	  // Every argument is stored as given; none is checked for null or range.
	  channelHelper_ = channelHelper;
		resourceHelper_ = resourceHelper;
		propMgr_ = new FMEPropertyAccessor();
		// The id is used by updatePropertyAccessor as the key that identifies this service to the
		// server.
		id_ = id;
		name_ = name;
		displayName_ = displayName;
		description_ = description;
		urlPattern_ = urlPattern;
		isEnabled_ = isEnabled;
		isWorkspaceRegistrationAllowed_ = isWorkspaceRegistrationAllowed;
		isCustomFormatRegistrationAllowed_ = isCustomFormatRegistrationAllowed;
		isCustomTransformRegistrationAllowed_ = isCustomTransformerRegistrationAllowed;
		isTemplateRegistrationAllowed_ = isTemplateRegistrationAllowed;
	}
		
	/**
	 * Creates an instance of a service. 
	 * @param channelHelper	The channel helper associated with the service.
	 * @param resourceHelper The resource helper associated with the service.
	 * @param name The service name.
	 * @param displayName The service display name.
	 * @param description The service description.
	 * @param urlPattern The service URL pattern. 
	 * @param isEnabled Determines if the service is enabled or not. True if enabled otherwise false.
	 * @param isWorkspaceRegistrationAllowed Determines if workspace registration is allowed by the service. True if registration is allowed otherwise false. 
	 * @param isCustomFormatRegistrationAllowed Determines if custom format registration is allowed by the service. True if registration is allowed otherwise false. 
	 * @param isCustomTransformerRegistrationAllowed Determines if custom transform registration is allowed by the service. True if registration is allowed otherwise false.
	 * @param isTemplateRegistrationAllowed Determines if template project registration is allowed by the service. True if registration is allowed otherwise false.
	 */
	public FMEService(IFMEServerChannel channelHelper, FMEServerResourceHelper resourceHelper, String name, String displayName, String description, String urlPattern, boolean isEnabled, boolean isWorkspaceRegistrationAllowed, boolean isCustomFormatRegistrationAllowed, boolean isCustomTransformerRegistrationAllowed, boolean isTemplateRegistrationAllowed)
	{
		// Same as the constructor above but without an id, so id_ keeps its initial -1 and
		// updatePropertyAccessor would send "-1".
		channelHelper_ = channelHelper;
		resourceHelper_ = resourceHelper;
		propMgr_ = new FMEPropertyAccessor();
		name_ = name;
		displayName_ = displayName;
		description_ = description;
		urlPattern_ = urlPattern;
		isEnabled_ = isEnabled;
		isWorkspaceRegistrationAllowed_ = isWorkspaceRegistrationAllowed;
		isCustomFormatRegistrationAllowed_ = isCustomFormatRegistrationAllowed;
		isCustomTransformRegistrationAllowed_ = isCustomTransformerRegistrationAllowed;
		isTemplateRegistrationAllowed_ = isTemplateRegistrationAllowed;
	}
	
	/**
	 * Creates an instance of a service. 
	 * @param channelHelper	The channel helper associated with the service.
	 * @param resourceHelper The resource helper associated with the service.
	 * @param node The node to create the service from.
	 */
	public FMEService(IFMEServerChannel channelHelper, FMEServerResourceHelper resourceHelper, Node node)
	{
		channelHelper_ = channelHelper;
		resourceHelper_ = resourceHelper;
		// A missing or non-numeric service_id makes Long.valueOf throw NumberFormatException,
		// which is swallowed so the rest of the node is still read. For example, "42" gives 42 and
		// "" leaves -1.
		try
		{
			id_ = Long.valueOf(node.valueOf("@service_id"));
		}
		catch(NumberFormatException e)
		{
			// the id stays -1 when it is not a number
		}
		
		// An attribute absent from the node reads as an empty string, not null, because valueOf
		// returns the XPath string value.
		name_ = node.valueOf("@name");
		displayName_ = node.valueOf("@display_name");
		description_ = node.valueOf("@description");
		urlPattern_ = node.valueOf("@url_pattern");
		// Boolean.valueOf is true only for "true" in any letter case; a missing attribute, "yes"
		// or "1" all give false. The field defaults therefore never survive this constructor.
		isEnabled_ = Boolean.valueOf(node.valueOf("@is_enabled")).booleanValue();
		isWorkspaceRegistrationAllowed_ = Boolean.valueOf(node.valueOf("@is_workspace_reg_allowed")).booleanValue();
		isCustomFormatRegistrationAllowed_ = Boolean.valueOf(node.valueOf("@is_customformat_reg_allowed")).booleanValue();
		isCustomTransformRegistrationAllowed_ = Boolean.valueOf(node.valueOf("@is_customtransform_reg_allowed")).booleanValue();
		isTemplateRegistrationAllowed_ = Boolean.valueOf(node.valueOf("@is_template_reg_allowed")).booleanValue();
		// Unlike the other constructors, the accessor comes from the node rather than being a new
		// empty one.
		propMgr_ = FMEPropertyAccessor.getPropertyAccessorFromNode(node);
	}
	
	/**
	 * This method returns the service identifier.
	 * @return The service identifier.
	 */
	public long getID()
	{
		return id_;
	}	
	
	/**
	 * This method returns the service name.
	 * @return The service name.
	 */
	public String getName()
	{
	  // The getter returns the pretty form, but the server requests below send the raw name_ as
	  // stored by a constructor or setName.
	  return FMEServerUtils.prettyUpString(name_);
	}
	
	/**
	 * This method sets the service name.
	 * @param name The service name.
	 */
	public void setName(String name)
	{
		// Only the local copy changes; nothing is sent to the server.
		name_ = name;
	}
	
	/**
	 * This method returns the service display name. This is formated for display purposes. 
	 * @return The service display name.
	 */
	public String getDisplayName()
	{
		return FMEServerUtils.prettyUpString(displayName_);
	}
	
	/**
	 * This method sets the service display name.
	 * @param displayName The service display name.
	 */
	public void setDisplayName(String displayName)
	{
		displayName_ = displayName;
	}
	
	/**
	 * This method returns the service description.
	 * @return The service description.
	 */
	public String getDescription()
	{
	  return FMEServerUtils.prettyUpString(description_);
	}
	
	/**
	 * This method sets the service description.
	 * @param description The service description.
	 */
	public void setDescription(String description)
	{
		description_ = description;
	}
	
	/**
	 * This method returns the URL pattern associated to this service.
	 * @return The URL pattern for this service.
	 */
	public String getURLPattern()
	{
		return FMEServerUtils.prettyUpString(urlPattern_);
	}
	
	/**
	 * This method sets the service URL pattern.
	 * @param urlPattern The service URL pattern.
	 */
	public void setURLPattern(String urlPattern)
	{
		urlPattern_ = urlPattern;
	}
	
	/**
	 * This method returns the enabled state of the service.
	 * @return True if the service is enabled otherwise false.
	 */
	public boolean getIsEnabled()
	{
		return isEnabled_;
	}
	
	/**
	 * This method sets the enabled state of the service.
	 * @param isEnabled If true the service is enabled otherwise it is disabled.
	 */
	public void setIsEnabled(boolean isEnabled)
	{
		isEnabled_ = isEnabled;
	}
	
	/**
	 * This method takes a XML node containing a list of services and parses it creating a ArrayList
	 * containing IFMEService objects. The resulting ArrayList can be empty if
	 * the list is empty but it will not return a null object.
	 * @param channelHelper	This is the channel helper associated with the service.
	 * @param resourceHelper The resource helper associated with the service.
	 * @param servicesNode The node containing a list of services.
	 * @return The resulting ArrayList of services.
	 */
	public static ArrayList<IFMEService> getServicesFromNode(IFMEServerChannel channelHelper, FMEServerResourceHelper resourceHelper, Node servicesNode)
	{
		ArrayList<IFMEService> services = new ArrayList<IFMEService>();
		// Only direct SERVICE children are read and deeper ones are ignored. No match gives an
		// empty list, never null.
		List<?> nodes = servicesNode.selectNodes("./SERVICE");
		Iterator<?> iter = nodes.iterator(); 
		while(iter.hasNext())
		{
			Node node = (Node) iter.next(); 
			// Every service built here shares the channel and resource helper instances passed in.
			FMEService service = new FMEService(channelHelper, resourceHelper, node);
			services.add(service);
		}
		
		return services;
	}
	
	/**
	 * This method takes a XML node containing a service
	 * and returns an IFMEService object. If the node
	 * has no service child the method returns null.
	 * @param channelHelper	This is the channel helper associated with the service.
	 * @param resourceHelper The resource helper associated with the service.
	 * @param serviceNode The node containing the service.
	 * @return The resulting service.
	 */
	public static IFMEService getServiceFromNode(IFMEServerChannel channelHelper, FMEServerResourceHelper resourceHelper, Node serviceNode)
	{
		FMEService service = null;		
		// If there are several SERVICE children, only the first one is used.
		Node node = serviceNode.selectSingleNode("./SERVICE");
		if(node != null)
		{
			service = new FMEService(channelHelper, resourceHelper, node);
		}
		
		return service; 
	}
	
	/**
	 * This method adds a service to an FME xml document.
	 * @param service The service.
	 * @param root The root element.
	 * @return The new SERVICE element.
	 */
	public static Element addElement(IFMEService service, Element root)
	{
		// The attribute names written here are the ones the node constructor reads, so the element
		// can be parsed back into an FMEService.
		Element elem = root.addElement("SERVICE");
		
		// The id is read through the concrete class, so service must be an FMEService; any other
		// IFMEService implementation fails with ClassCastException.
		FMEService downCast = (FMEService)service;
		elem.addAttribute("service_id", String.valueOf(downCast.getID()));
		// Text values come from the getters, so the element holds the pretty forms, not the raw
		// fields.
		elem.addAttribute("name", service.getName());
		elem.addAttribute("display_name", service.getDisplayName());
		elem.addAttribute("description", service.getDescription());
		elem.addAttribute("url_pattern", service.getURLPattern());
		elem.addAttribute("is_enabled", String.valueOf(service.getIsEnabled()));
		// The four flags are read through getIsItemRegistrationAllowed, so an implementation that
		// overrides it controls what is written.
		boolean isWorkspaceRegistrationAllowed = service.getIsItemRegistrationAllowed(IFMEItem.ItemType.WORKSPACE);
		boolean isCustomFormatRegistrationAllowed = service.getIsItemRegistrationAllowed(IFMEItem.ItemType.CUSTOMFORMAT);
		boolean isCustomTransformRegistrationAllowed = service.getIsItemRegistrationAllowed(IFMEItem.ItemType.CUSTOMTRANSFORM);
		boolean isTemplateRegistrationAllowed = service.getIsItemRegistrationAllowed(IFMEItem.ItemType.TEMPLATE);
		elem.addAttribute("is_workspace_reg_allowed", String.valueOf(isWorkspaceRegistrationAllowed));
		elem.addAttribute("is_customformat_reg_allowed", String.valueOf(isCustomFormatRegistrationAllowed));
		elem.addAttribute("is_customtransform_reg_allowed", String.valueOf(isCustomTransformRegistrationAllowed));
		elem.addAttribute("is_template_reg_allowed", String.valueOf(isTemplateRegistrationAllowed));
		
		// The accessor is passed on as returned, even when setPropertyAccessor has set it to null.
		FMEPropertyAccessor.addElement(service.getPropertyAccessor(), elem);
		
		return elem;
	}
	
	/**
	 * This method returns the property accessor for the service.
	 * @return The property accessor object for this service or null if one doesn't exist.
	 */
	public IFMEPropertyAccessor getPropertyAccessor()
	{
		return propMgr_;
	}	
	
	/**
	 * This method sets the property accessor to this service. 
	 * This method itself does not update the server but serves
	 * to associate a new property accessor object on the client side.
	 * @param propertyAccessor This is the property accessor to associate to this service.
	 */
	public void setPropertyAccessor(IFMEPropertyAccessor propertyAccessor)
	{
		// A null accessor is accepted here, unlike in updatePropertyAccessor.
		propMgr_ = propertyAccessor;
	}	
	
	/**
	* This method updates the associated property manager for this object.
	* @param propertyAccessor This is the new property updates. Null values cannot be specified.
	* @exception FMEServerException This exception is thrown when the server returns an error. 
	* This includes I/O errors.
	*/	
	public void updatePropertyAccessor(IFMEPropertyAccessor propertyAccessor) throws FMEServerException
	{
		// Null is rejected before any request is built, so nothing reaches the server.
		if(propertyAccessor == null)
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter", new Object[]{"propertyAccessor", propertyAccessor}));
		}
		// Only the server is updated and propMgr_ keeps its old value; call setPropertyAccessor as
		// well to keep the local copy in step.
		IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_UPDATE_SERVICEPROPERTYACCESSOR");
		// The service is keyed by id here, while the item requests below use the name; a service
		// built without an id sends "-1".
		request.appendString("serviceID", String.valueOf(id_));
		request.appendPropertyAccessor("propertyAccessorObject", propertyAccessor);
		channelHelper_.genericRequest(request);			
	}
	
	/**
	 * This method returns a flag indicating whether new workspace registration is
	 * allow or not in this service.
	 * @return True if new workspace registration is allowed otherwise false.
	 */
	public boolean getIsWorkspaceRegistrationAllowed()
	{
		return isWorkspaceRegistrationAllowed_;
	}
	
	/**
	 * This method sets the status to indicate whether to allow or
	 * disallow registration of new workspaces in this service.
	 * @param isWorkspaceRegistrationAllowed If true then workspace registration is allowed otherwise it is disallowed.
	 */
	public void setIsWorkspaceRegistrationAllowed(boolean isWorkspaceRegistrationAllowed)
	{
		isWorkspaceRegistrationAllowed_ = isWorkspaceRegistrationAllowed;
	}
	
	/**
	* This method returns a flag indicating whether the registration of item type is
	* allow or not in this service.
	* @param itemType This is the item type
	* @return True if the item type registration is allowed otherwise false.
	*/	
	public boolean getIsItemRegistrationAllowed(IFMEItem.ItemType itemType)
	{
		// A null or unlisted item type matches no branch and gives false.
		boolean regAllowed = false;
		if(itemType == IFMEItem.ItemType.WORKSPACE)
		{
			regAllowed = isWorkspaceRegistrationAllowed_;	
		}
		else if(itemType == IFMEItem.ItemType.CUSTOMFORMAT)
		{
			regAllowed = isCustomFormatRegistrationAllowed_;
		}
		else if(itemType == IFMEItem.ItemType.CUSTOMTRANSFORM)
		{
			regAllowed = isCustomTransformRegistrationAllowed_;
		}
		else if(itemType == IFMEItem.ItemType.TEMPLATE)
		{
			regAllowed = isTemplateRegistrationAllowed_;
		}
	
		return regAllowed;
	}
	
	/**
	* This method sets the status to indicate whether to allow or
	* disallow registration of new item types.
	* @param itemType This is the item type
	* @param itemRegistrationAllowed If true then the registration of the item type is allowed otherwise it is disallowed.
	*/	
	public void setIsItemRegistrationAllowed(IFMEItem.ItemType itemType, boolean itemRegistrationAllowed)
	{
		// A null or unlisted item type matches no branch and is ignored without error. Only the
		// local flag changes.
		if(itemType == IFMEItem.ItemType.WORKSPACE)
		{
			isWorkspaceRegistrationAllowed_ = itemRegistrationAllowed;	
		}
		else if(itemType == IFMEItem.ItemType.CUSTOMFORMAT)
		{
			isCustomFormatRegistrationAllowed_ = itemRegistrationAllowed;
		}
		else if(itemType == IFMEItem.ItemType.CUSTOMTRANSFORM)
		{
			isCustomTransformRegistrationAllowed_ = itemRegistrationAllowed;
		}
		else if(itemType == IFMEItem.ItemType.TEMPLATE)
		{
			isTemplateRegistrationAllowed_ = itemRegistrationAllowed;
		}
	}
	
	/**
	 * This method returns an ArrayList of items that are
	 * registered with FME Server, the items are filtered using the directives map.
	 * If the directives map is null then no filtering is applied.
	 * @param directives The directives. Can be null, can contain "ITEM_TYPE" and/or "ITEM_VERSION".
	 * @return A list of registered items.
	 * @exception FMEServerException This exception is thrown when the server returns an error. 
	 * This includes I/O errors.
	 */
	public ArrayList<IFMEItem> getRegisteredItems(Map<String, String> directives) throws FMEServerException
	{
		String itemType = null;
		String itemVersion = null;
		// A null map, or one without these keys, adds no filter, so every item registered with the
		// service is requested.
		if(directives != null)
		{
			itemType = directives.get("ITEM_TYPE");
			itemVersion = directives.get("ITEM_VERSION");
		}
		IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_GET_REGISTEREDITEMS");
		// Sends the raw name_, not the pretty form returned by getName.
		request.appendString("serviceName",  name_);
		// optional filters are only sent when given
		if(itemType != null)
		{
			request.appendString("itemType", itemType);
		}
		if(itemVersion != null)
		{
			request.appendString("itemVersion", itemVersion);
		}
	
		return channelHelper_.genericRequest(request).getItems(); 			
	}	
	
	/**
	 * This method returns true if the item is registered with the service.
	 * @param repositoryName This is the name for the repository.
	 * @param itemName This is the name of the item.
	 * @return True if the item is registered otherwise false.
	 * @exception FMEServerException This exception is thrown when the server returns an error. 
	 * This includes I/O errors.
	 */
	public boolean isItemRegistered(String repositoryName, String itemName) throws FMEServerException
	{
		// The names are sent as given; null repository or item names are not checked here.
		IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_ITEMREGISTERED");
		request.appendString("serviceName",  name_);
		request.appendString("repositoryName", repositoryName);
		request.appendString("itemName", itemName);
		return channelHelper_.genericRequest(request).getBoolean(); 
	}	
	
	/**
	 * This method registers the item to be used with the service.
	 * @param repositoryName This is the name of the repository for the item.
	 * @param itemName This is the name of the item.
	 * @exception FMEServerException This exception is thrown when the server returns an error. 
	 * This includes I/O errors.
	 */
	public void registerItem(String repositoryName, String itemName) throws FMEServerException
	{
		// This request returns no result; success means only that genericRequest threw no
		// exception.
		IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_REGISTERITEM");
		request.appendString("serviceName",  name_);
		request.appendString("repositoryName", repositoryName);
		request.appendString("itemName", itemName);
		channelHelper_.genericRequest(request); 
	}	
	
	/**
	 * This method de-registers the item that was using the service.
	 * @param repositoryName This is the name of the repository for the item.
	 * @param itemName This is the name of the item.
	 * @return True if the item was deregistered otherwise false.
	 * @exception FMEServerException This exception is thrown when the server returns an error. 
	 * This includes I/O errors.
	 */
	public boolean deregisterItem(String repositoryName, String itemName) throws FMEServerException
	{
		// A false result comes from the server reply, while server errors still surface as an
		// exception.
		IFMEServerRequestMessage request = channelHelper_.createRequestMessage("REP_DEREGISTERITEM");
		request.appendString("serviceName",  name_);
		request.appendString("repositoryName", repositoryName);
		request.appendString("itemName", itemName);
		return channelHelper_.genericRequest(request).getBoolean(); 
	}
}
