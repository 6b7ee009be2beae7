package COM.elrolix.fmeserver.api.sharedresource;

import COM.elrolix.fmeserver.api.FMEPropertyAccessor;
import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.FMEServerResourceHelper;
import COM.elrolix.fmeserver.api.FMEServerUtils;
import COM.elrolix.fmeserver.api.IFMEPropertyAccessor;
import COM.elrolix.fmeserver.api.IFMEServerChannel;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;
import COM.elrolix.fmeserver.api.IFMEServerRequestMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Basic implementation of the IFMESharedResource interface.
 */
public class FMESharedResource implements IFMESharedResource,
                IFMEServerMessageConstants
{
	private String name_;

	private String displayName_;

	private String description_;

	private boolean isMigratable_;

	private String type_;

	private IFMEPropertyAccessor propAccessor_;

	/**
	 * The channel and resource helpers are only set when a manager is given. Every server
	 * operation below uses both, so those operations need a manager.
	 */
	private FMESharedResourceManager mpMgr_ = null;

	private IFMEServerChannel channelHelper_ = null;

	private FMEServerResourceHelper resourceHelper_ = null;

	/**
	 * This constructor is the preferred constructor.
	 * 
	 * @param mpMgr
	 *            A reference to the regular shared resource manager.
	 * @param type
	 *            The type of the Shared Resource.
	 * @param name
	 *            the name of the shared resource
	 * @param displayName
	 *            the name of the shared resource that is presented to the user.
	 * @param description
	 *            the description of the shared resource.
	 * @param isMigratable
	 *            if true the shared resource is migrated
	 */
	public FMESharedResource(FMESharedResourceManager mpMgr, String type,
	                String name, String displayName, String description,
	                boolean isMigratable)
	{
		this.mpMgr_ = mpMgr;
		if (this.mpMgr_ != null)
		{
			this.channelHelper_ = mpMgr_.getChannelHelper();
			this.resourceHelper_ = mpMgr_.getResourceHelper();
		}
		this.type_ = type;
		this.name_ = name;
		this.displayName_ = displayName;
		this.description_ = description;
		this.isMigratable_ = isMigratable;
		// A new resource starts with an empty property accessor. The XML constructor reads it from
		// the node instead.
		this.propAccessor_ = new FMEPropertyAccessor();
	}

	/**
	 * This constructor is used internally to create a shared resource object based
	 * on an XML node.
	 * 
	 * @param mpMgr
	 *            A reference to the regular shared resource manager.
	 * @param node
	 *            the XML node with shared resource data for creation
	 */
	public FMESharedResource(FMESharedResourceManager mpMgr, Node node)
	{
		this.mpMgr_ = mpMgr;
		if (this.mpMgr_ != null)
		{
			this.channelHelper_ = mpMgr_.getChannelHelper();
			this.resourceHelper_ = mpMgr_.getResourceHelper();
		}

		this.name_ = node.valueOf("@name");
		this.displayName_ = node.valueOf("@displayname");
		this.description_ = node.valueOf("@description");
		// Only "true" in any letter case marks the resource migratable. A missing attribute reads
		// as false.
		this.isMigratable_ = Boolean.valueOf(node.valueOf("@ismigratable"))
		                .booleanValue();
		this.type_ = node.valueOf("@type");
		this.propAccessor_ = FMEPropertyAccessor.getPropertyAccessorFromNode(node);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#getName()
	 */
	public String getName()
	{
		// Returns the prettyUpString form. Server requests below send the stored name_ instead.
		return FMEServerUtils.prettyUpString(this.name_);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#getDisplayName()
	 */
	public String getDisplayName()
	{
		return FMEServerUtils.prettyUpString(this.displayName_);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#getDescription()
	 */
	public String getDescription()
	{
		return FMEServerUtils.prettyUpString(this.description_);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#isMigratable()
	 */
	public boolean isMigratable()
	{
		return this.isMigratable_;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#getType()
	 */
	public String getType()
	{
		return this.type_;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#exists(
	 * COM.elrolix.fmeserver.api.sharedresource.IFMEPath)
	 */
	public boolean exists(IFMEPath path)
	                throws FMEServerException
	{
		// validPath rejects only null. Whether the path exists or is allowed is left to the
		// server.
		if (!validPath(path))
		{
			// The QSInvalidParameter message receives the parameter name and the offending value.
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter",
			                        new Object[] { "path", path }));

		}

		IFMEServerRequestMessage request = channelHelper_.createRequestMessage("SR_EXISTS");
		// Every request identifies the shared resource by its stored name under srName.
		request.appendString("srName", this.name_);
		request.appendPath("srPath", path);

		return channelHelper_.genericRequest(request).getBoolean();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#download(
	 * COM.elrolix.fmeserver.api.sharedresource.IFMEPath,
	 * java.io.File)
	 */
	public boolean download(IFMEPath src, File dest)
	                throws FMEServerException
	{
		if (!validPath(src))
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter",
			                        new Object[] { "src", src }));
		}
		if (!validFile(dest))
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter",
			                        new Object[] { "dest", dest }));
		}

		IFMEServerRequestMessage request = channelHelper_.createRequestMessage("SR_DOWNLOAD");
		request.appendString("srName", this.name_);
		request.appendPath("srSrcPath", src);
		// CRC checking is off for downloads. The itemFileCRCCheckingEnabled field and the message
		// flag are set together and must agree.
		request.appendString("itemFileCRCCheckingEnabled", "false");
		request.setCRCChecking(false);
		request.appendFile(IFMEServerRequestMessage.FileDirection.RECEIVE, dest);

		// Returns the boolean carried in the server's reply.
		return channelHelper_.genericRequest(request).getBoolean();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#upload(
	 * java.io.File, COM.elrolix.fmeserver.api.sharedresource.IFMEPath)
	 */
	public void upload(File src, IFMEPath dest)
	                throws FMEServerException
	{
		if (!validFile(src))
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter",
			                        new Object[] { "src", src }));
		}
		if (!validPath(dest))
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter",
			                        new Object[] { "dest", dest }));
		}

		IFMEServerRequestMessage request = channelHelper_.createRequestMessage("SR_UPLOAD");
		request.appendString("srName", this.name_);

		request.appendPath("srDestPath", dest);

		// Uploads turn CRC checking on, the opposite of download. Again, the field and the flag
		// must agree.
		request.appendString("itemFileCRCCheckingEnabled", "true");
		request.setCRCChecking(true);
		request.appendFile(IFMEServerRequestMessage.FileDirection.SEND, src);

		// The reply is not inspected, and upload returns nothing.
		channelHelper_.genericRequest(request);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#copy(
	 * COM.elrolix.fmeserver.api.sharedresource.IFMEPath,
	 * COM.elrolix.fmeserver.api.sharedresource.IFMEPath)
	 */
	public void copy(IFMEPath src, IFMEPath dest)
	                throws FMEServerException
	{
		if (!validPath(src))
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter",
			                        new Object[] { "src", src }));
		}
		if (!validPath(dest))
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter",
			                        new Object[] { "dest", dest }));
		}

		IFMEServerRequestMessage request = channelHelper_.createRequestMessage("SR_COPY");
		request.appendString("srName", this.name_);

		// Source and destination travel under the distinct fields srSrcPath and srDestPath.
		request.appendPath("srSrcPath", src);
		request.appendPath("srDestPath", dest);

		channelHelper_.genericRequest(request);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#move(
	 * COM.elrolix.fmeserver.api.sharedresource.IFMEPath,
	 * COM.elrolix.fmeserver.api.sharedresource.IFMEPath)
	 */
	public void move(IFMEPath src, IFMEPath dest)
	                throws FMEServerException
	{
		if (!validPath(src))
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter",
			                        new Object[] { "src", src }));
		}
		if (!validPath(dest))
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter",
			                        new Object[] { "dest", dest }));
		}

		IFMEServerRequestMessage request = channelHelper_.createRequestMessage("SR_MOVE");
		request.appendString("srName", this.name_);

		request.appendPath("srSrcPath", src);
		request.appendPath("srDestPath", dest);

		channelHelper_.genericRequest(request);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#get(
	 * COM.elrolix.fmeserver.api.sharedresource.IFMEPath)
	 */
	public IFMEFileInfo get(IFMEPath path)
	                throws FMEServerException
	{
		// Delegates with null directives.
		return get(path, null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#get(
	 * COM.elrolix.fmeserver.api.sharedresource.IFMEPath, java.util.Map)
	 */
	public IFMEFileInfo get(IFMEPath path,
	                Map<String, String> directives)
	                throws FMEServerException
	{
		if (!validPath(path))
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter",
			                        new Object[] { "path", path }));
		}

		IFMEServerRequestMessage request = channelHelper_.createRequestMessage("SR_GET");
		request.appendString("srName", this.name_);

		request.appendPath("srPath", path);

		if (directives != null)
		{
			for (Map.Entry<String, String> directive : directives.entrySet())
			{
				request.appendString(directive.getKey(), directive.getValue());
			}
		}

		// Returns the single file info taken from the server's reply.
		return channelHelper_.genericRequest(request).getFileInfo();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#list(
	 * COM.elrolix.fmeserver.api.sharedresource.IFMEPath)
	 */
	public List<IFMEFileInfo> list(IFMEPath path)
	                throws FMEServerException
	{
		// Delegates with null directives.
		return list(path, null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#list(
	 * COM.elrolix.fmeserver.api.sharedresource.IFMEPath, java.util.Map)
	 */
	public List<IFMEFileInfo> list(IFMEPath path,
	                Map<String, String> directives)
	                throws FMEServerException
	{
		if (!validPath(path))
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter",
			                        new Object[] { "path", path }));
		}

		IFMEServerRequestMessage request = channelHelper_.createRequestMessage("SR_LIST");
		request.appendString("srName", this.name_);

		request.appendPath("srPath", path);

		if (directives != null)
		{
			for (Map.Entry<String, String> directive : directives.entrySet())
			{
				request.appendString(directive.getKey(), directive.getValue());
			}
		}

		// Returns the entry list taken from the server's reply.
		return channelHelper_.genericRequest(request).getFileInfos();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#make(
	 * COM.elrolix.fmeserver.api.sharedresource.IFMEPath)
	 */
	public void make(IFMEPath path)
	                throws FMEServerException
	{
		if (!validPath(path))
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter",
			                        new Object[] { "path", path }));
		}

		IFMEServerRequestMessage request = channelHelper_.createRequestMessage("SR_MAKE");
		request.appendString("srName", this.name_);

		request.appendPath("srPath", path);

		channelHelper_.genericRequest(request);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#delete(
	 * COM.elrolix.fmeserver.api.sharedresource.IFMEPath)
	 */
	public boolean delete(IFMEPath path)
	                throws FMEServerException
	{
		if (!validPath(path))
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter",
			                        new Object[] { "path", path }));
		}

		// Sends no srRecursive field, leaving recursion to the server's default. The two-argument
		// delete sends it explicitly.
		IFMEServerRequestMessage request = channelHelper_.createRequestMessage("SR_DELETE");
		request.appendString("srName", this.name_);

		request.appendPath("srPath", path);

		return channelHelper_.genericRequest(request).getBoolean();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#delete(
	 * COM.elrolix.fmeserver.api.sharedresource.IFMEPath, boolean)
	 */
	public boolean delete(IFMEPath path, boolean recursive)
	                throws FMEServerException
	{
		if (!validPath(path))
		{
			throw new FMEServerException(resourceHelper_.getMessageResourceString("QSInvalidParameter",
			                        new Object[] { "path", path }));
		}

		IFMEServerRequestMessage request = channelHelper_.createRequestMessage("SR_DELETE");
		request.appendString("srName", this.name_);

		request.appendPath("srPath", path);
		// Sent as the text "true" or "false".
		request.appendString("srRecursive", String.valueOf(recursive));

		return channelHelper_.genericRequest(request).getBoolean();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#getPropertyAccessor()
	 */
	public IFMEPropertyAccessor getPropertyAccessor()
	{
		return propAccessor_;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#createPath(java.lang
	 * .String, java.lang.String)
	 */
	public IFMEPath createPath(String dirpath, String name)
	{
		// Builds the path locally without contacting the server, so it works even when no manager
		// was supplied.
		return new FMEPath(dirpath, name);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * COM.elrolix.fmeserver.api.sharedresource.IFMESharedResource#createPath(java.lang
	 * .String)
	 */
	public IFMEPath createPath(String path)
	{
		return new FMEPath(path);
	}

	/**
	 * This method returns a list of sharedresources based on the contents of an XML
	 * node.
	 * 
	 * @param srMgr
	 *            the shared resource manager
	 * @param srNodes
	 *            the node which contains sharedresource data
	 * @return a list of sharedresources based on the contents of an XML node.
	 */
	static public List<IFMESharedResource> getSharedResourcesFromNode(FMESharedResourceManager srMgr,
	                Node srNodes)
	{

		List<IFMESharedResource> sharedresources = new ArrayList<IFMESharedResource>();

		// Each resource receives the same manager. Returns an empty list, never null, when no
		// SHAREDRESOURCE children exist.
		List<?> nodes = srNodes.selectNodes("./SHAREDRESOURCE");
		Iterator<?> iter = nodes.iterator();
		while (iter.hasNext())
		{
			Node node = (Node) iter.next();
			FMESharedResource sharedresource = new FMESharedResource(srMgr, node);
			sharedresources.add(sharedresource);
		}

		return sharedresources;
	}

	/**
	 * This method returns a COM.elrolix.fmeserver.api.sharedresource.
	 * FMESharedResource object based on the contents of an XML node.
	 * 
	 * @param srMgr
	 *            the shared resource manager
	 * @param srNode
	 *            the node which contains sharedresource data
	 * @return an IFMESharedResource object based on the contents of an XML node
	 *         representing a sharedresource.
	 */
	static public IFMESharedResource getSharedResourceFromNode(FMESharedResourceManager srMgr,
	                Node srNode)
	{

		FMESharedResource sharedresource = null;

		// SHAREDRESOURCE must be a direct child of the given node. Null is returned when it is
		// absent.
		Node node = srNode.selectSingleNode("./SHAREDRESOURCE");
		if (node != null)
		{
			sharedresource = new FMESharedResource(srMgr, node);
		}

		return sharedresource;
	}

	/**
	 * This method adds all of the elements in an IFMESharedResource object to an XML
	 * node.
	 * 
	 * @param sharedResource
	 *            the IFMESharedResource object to be added to the XML node
	 * @param root
	 *            the node in which the IFMESharedResource object will be added
	 * @return A dom4j Element object representing the IFMESharedResource object
	 */
	static public Element addElement(IFMESharedResource sharedResource, Element root)
	{
		Element elem = root.addElement("SHAREDRESOURCE");
		// Name, display name and description are written in their prettyUpString form, under the
		// same attribute names the XML constructor reads back.
		elem.addAttribute("name", sharedResource.getName());
		elem.addAttribute("displayname", sharedResource.getDisplayName());
		elem.addAttribute("description", sharedResource.getDescription());
		elem.addAttribute("ismigratable", String.valueOf(sharedResource.isMigratable()));
		elem.addAttribute("type", String.valueOf(sharedResource.getType()));

		// The property accessor is written under this SHAREDRESOURCE element, the same node the
		// XML constructor hands to getPropertyAccessorFromNode.
		FMEPropertyAccessor.addElement(sharedResource.getPropertyAccessor(), elem);

		return elem;
	}

	/**
	 * Null is the only rejected path. Its content is not checked here.
	 */
	private boolean validPath(IFMEPath path)
	{
		return (path != null);
	}

	/**
	 * Null is the only rejected file. Its existence and permissions are not checked here.
	 */
	private boolean validFile(File file)
	{
		return (file != null);
	}
}
