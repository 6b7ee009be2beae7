package COM.elrolix.fmeserver.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.CRC32;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * A repository on the server: a named store of items (workspaces, custom formats, custom
 * transformers, templates). The item calls go through the channel of the repository manager the
 * repository was read or created with.
 */
public class FMERepository implements IFMERepository, IFMEServerMessageConstants
{
	private FMERepositoryManager repositoryManager_ = null;
	private String name_ = null;
	private String description_ = null;

	public FMERepository(FMERepositoryManager repositoryManager, String name, String description)
	{
		repositoryManager_ = repositoryManager;
		name_ = name;
		description_ = description;
	}

	public String getName()
	{
		return name_;
	}

	public String getDescription()
	{
		return description_;
	}

	/**
	 * Returns true if the repository holds an item of that name.
	 */
	public boolean itemExists(String itemName) throws FMEServerException
	{
		IFMEServerRequestMessage request = createItemRequest("REP_ITEMEXISTS", itemName);
		return repositoryManager_.getChannelHelper().genericRequest(request).getBoolean();
	}

	/**
	 * Returns the summaries of the items in the repository.
	 */
	public List<IFMEItemSummary> getItemSummaries() throws FMEServerException
	{
		IFMEServerRequestMessage request = repositoryManager_.getChannelHelper().createRequestMessage("REP_GET_ITEMSUMMARIES");
		request.appendString("repositoryName", name_);
		return repositoryManager_.getChannelHelper().genericRequest(request).getItemSummaries();
	}

	/**
	 * Returns the item of that name with its metadata.
	 */
	public IFMEItem getItem(String itemName) throws FMEServerException
	{
		IFMEServerRequestMessage request = createItemRequest("REP_GET_ITEMVIEW", itemName);
		return repositoryManager_.getChannelHelper().genericRequest(request).getItem();
	}

	/**
	 * Uploads the file as an item of the repository, named as the file is.
	 */
	public void addItem(File itemFile) throws FMEServerException
	{
		if (itemFile == null || !itemFile.isFile())
		{
			throw new FMEServerException(repositoryManager_.getResourceHelper().getMessageResourceString("QSInvalidParameter", new Object[] { "itemFile", itemFile }));
		}
		IFMEServerRequestMessage request = createItemRequest("REP_ADD_ITEM", itemFile.getName());
		request.appendString("itemFileCRCCheckingEnabled", "true");
		request.setCRCChecking(true);
		request.appendFile(IFMEServerRequestMessage.FileDirection.SEND, itemFile);
		repositoryManager_.getChannelHelper().genericRequest(request);
	}

	/**
	 * Removes the item of that name; returns the server's answer.
	 */
	public boolean removeItem(String itemName) throws FMEServerException
	{
		IFMEServerRequestMessage request = createItemRequest("REP_REMOVE_ITEM", itemName);
		return repositoryManager_.getChannelHelper().genericRequest(request).getBoolean();
	}

	private IFMEServerRequestMessage createItemRequest(String requestType, String itemName) throws FMEServerException
	{
		if (itemName == null || itemName.length() == 0)
		{
			throw new FMEServerException(repositoryManager_.getResourceHelper().getMessageResourceString("QSInvalidParameter", new Object[] { "itemName", itemName }));
		}
		IFMEServerRequestMessage request = repositoryManager_.getChannelHelper().createRequestMessage(requestType);
		request.appendString("repositoryName", name_);
		request.appendString("itemName", itemName);
		return request;
	}

	/**
	 * Reads the REPOSITORY children of the node; the list is empty, never null, when there are none.
	 */
	public static ArrayList<IFMERepository> getRepositoriesFromNode(FMERepositoryManager repositoryManager, Node repositoriesNode)
	{
		ArrayList<IFMERepository> repositories = new ArrayList<IFMERepository>();
		List<?> nodes = repositoriesNode.selectNodes("./REPOSITORY");
		Iterator<?> iter = nodes.iterator();
		while (iter.hasNext())
		{
			Node node = (Node) iter.next();
			repositories.add(new FMERepository(repositoryManager, node.valueOf("@name"), node.valueOf("@description")));
		}
		return repositories;
	}

	/**
	 * Reads the first REPOSITORY child of the node, or returns null when there is none.
	 */
	public static IFMERepository getRepositoryFromNode(FMERepositoryManager repositoryManager, Node repositoryNode)
	{
		Node node = repositoryNode.selectSingleNode("./REPOSITORY");
		return (node != null) ? new FMERepository(repositoryManager, node.valueOf("@name"), node.valueOf("@description")) : null;
	}

	public static Element addElement(IFMERepository repository, Element root)
	{
		Element elem = root.addElement("REPOSITORY");
		elem.addAttribute("name", repository.getName());
		elem.addAttribute("description", repository.getDescription());
		return elem;
	}

	/**
	 * Computes the CRC32 of a file's contents, reading it in chunks of the given size.
	 */
	public static long computeCRC32(File file, int chunkSize) throws FMEServerException
	{
		CRC32 crc = new CRC32();
		byte[] buffer = new byte[chunkSize];
		try (InputStream in = new FileInputStream(file))
		{
			int bytesRead;
			while ((bytesRead = in.read(buffer)) != -1)
			{
				crc.update(buffer, 0, bytesRead);
			}
		}
		catch (IOException e)
		{
			throw new FMEServerException(e.getLocalizedMessage());
		}
		return crc.getValue();
	}
}
