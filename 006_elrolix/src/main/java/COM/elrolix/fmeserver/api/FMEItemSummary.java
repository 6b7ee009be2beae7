package COM.elrolix.fmeserver.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Summary information of a publishable workspace item
 * @see IFMEItemSummary
 */
public class FMEItemSummary implements IFMEItemSummary, IFMEServerMessageConstants
{
	/**
	 * Publishable item name
	 */
	private String name_;
	
	/**
	 * Publishable item title
	 */
	private String title_;
	
	/**
	 * Date publishable workspace was last added to the repository
	 */
	private String lastSaveDate_;
	
	/**
	 * Default constructor
	 * 
	 * @param name Name of item
	 * @param title Title of item
	 * @param lastSaveDate Last save date of item from the repository
	 */
	public FMEItemSummary ( String name, String title, String lastSaveDate )
	{
		name_ = name;
		title_ = title;
		lastSaveDate_ = lastSaveDate;
	}
	
	/**
	 * Default constructor (Xml)
	 * 
	 * @param node Xml Node containing item information
	 */
	public FMEItemSummary ( Node node )
	{
		// Every attribute is taken as text, so missing attributes become empty strings and this
		// constructor never fails on content.
		name_ = node.valueOf( "@name" );
		title_ = node.valueOf( "@title" );
		lastSaveDate_ = node.valueOf( "@lastsavedate" );
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItemSummary#getName()
	 */
	public String getName()
	{
		return FMEServerUtils.prettyUpString( name_ );
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItemSummary#getType()
	 */
	public IFMEItem.ItemType getType()
	{
		// Unlike FMEItem, the type is derived on every call, from the raw name rather than the
		// prettied one. A null name throws NullPointerException.
		return FMEItem.getItemType( name_ );
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItemSummary#getTitle()
	 */
	public String getTitle()
	{
		return FMEServerUtils.prettyUpString( title_ );
	}
	
	/* 
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItemSummary#getLastSaveDate()
	 */
	public String getLastSaveDate()
	{
		return FMEServerUtils.prettyUpString( lastSaveDate_ );
	}
	
	/**
	 * Gets a collection of item summaries from an Xml node
	 * 
	 * @param itemsNode Xml Node containing item information
	 * 
	 * @return Collection of <code>FMEItemSummary</code>
	 */
	public static List<IFMEItemSummary> getItemSummariesFromNode ( Node itemsNode )
	{
		ArrayList<IFMEItemSummary> items = new ArrayList<IFMEItemSummary>();
		// Summaries are read from ITEM_SUMMARY children, not ITEM. None gives an empty list.
		List<?> nodes = itemsNode.selectNodes ( "./ITEM_SUMMARY" );
		Iterator<?> iter = nodes.iterator();
		Node node;
		FMEItemSummary item;
		while ( iter.hasNext() )
		{
			node = ( Node ) iter.next();
			item = new FMEItemSummary( node );
			items.add( item );
		}
		return items;
	}
	
	/**
	 * Gets a single item summary from an Xml Node 
	 * 
	 * @param itemNode Xml Node that contains item summary information
	 * 
	 * @return <code>FMEItemSummary</code>
	 */
	public static IFMEItemSummary getItemSummaryFromNode ( Node itemNode )
	{
		FMEItemSummary item = null;
		// Returns null when there is no ITEM_SUMMARY child. Only the first one is used.
		Node node = itemNode.selectSingleNode ( "./ITEM_SUMMARY" );
		
		if ( node != null )
			item = new FMEItemSummary( node );
		return item;
	}
	
	/**
	 * Adds an item summary to an Xml element
	 * 
	 * @param item Item summary to add
	 * @param root Parent Xml element
	 * @return Item summary added Xml element
	 */
	public static Element addElement ( IFMEItemSummary item, Element root )
	{
		// Attribute names must match those read by the Xml constructor.
		Element elem = root.addElement  ( "ITEM_SUMMARY" );
		elem.addAttribute( "name", item.getName() );
		elem.addAttribute( "title", item.getTitle() );
		elem.addAttribute( "lastsavedate", item.getLastSaveDate() );
		return elem;
	}
	 
}
