package COM.elrolix.fmeserver.api;

import COM.elrolix.utility.WWJDParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * @see IFMEItem
 */
public class FMEItem implements IFMEItem, IFMEServerMessageConstants
{
	
	/**
	 * Publishable Workspace name
	 */
	private String name_ = null;
	
	/**
	 * Published Workspace repository
	 */
	private String repositoryName_ = null;
	
	/**
	 * Type of the item, computed from name based on file extension.
	 */
	private ItemType type_;
	
	/**
	 * Publishable workspace title
	 */
	private String title_ = null;
	
	/**
	 * Publishable workspace description
	 */
	private String description_ = null;
	
	/**
	 * Size of publishable workspace
	 */
	private long fileSize_;
	
	/**
	 * Publishable workspace category
	 */
	private String category_ = null;
	
	/**
	 * Publishable workspace requirements
	 */
	private String requirements_ = null;
	
	/** 
	 * Search Text
	 */
	private String requirementsKeyword_ = null;
	
	/**
	 * Publishable workspace usage
	 */
	private String usage_ = null;
	
	/**
	 * Publishable workspace history
	 */
	private String history_ = null;
	
	/**
	 * Publishable workspace date when last added to the repository
	 */
	private String lastSaveDate_;
	
	/**
	 * Publishable workspace build when last added to the repository
	 */
	private String lastSaveBuild_ = null;
	
	/**
	 * Publishable workspace build number when last added to the repository
	 */
	private long buildNum_;
	
	/**
	 * Publishable workspace legal terms and conditions
	 */
	private String legalTermsConditions_ = null;
	
	/**
	 * Publishable workspace properties
	 */
	private IFMEPropertyAccessor propAcc_ = null;
	
        /**
         * Version of the item
         */
	private long version_ = 1L;
        
        /**
         * Globally unique identifier for the item.
         */
	private String guid_ = null;
        
        /**
         * Is the item deprecated? 
         */
	private boolean isDeprecated_ = false;
	
        /**
         * GUIDs of the previous versions of the item
         */
	private String priorGUIDs_ = null;
        
        
	/**
	 * Default constructor
	 * 
	 * @param name Item name 
	 * @param version Version of the item
	 * @param repositoryName Repository name of publishable workspace
	 * @param title Title of publishable workspace 
	 * @param description Description of publishable workspace 
	 * @param fileSize Size of publishable workspace
	 * @param category Category name of publishable workspace
	 * @param requirements Requirements of publishable workspace
	 * @param requirementsKeyword Search Text of publishable workspace requirements
	 * @param usage Usage of publishable workspace
	 * @param history History of publishable workspace
	 * @param lastSaveDate Date publishable workspace was last added to the repository
	 * @param lastSaveBuild Current build when publishable workspace was last added to the repository
	 * @param buildNum Build number of publishable workspace when it was last added to the repository
	 * @param legalTermsConditions Legal Terms and Conditions of the publishable workspace
         * @param guid The Global Unique Identifier for this published workspace.
         * @param isDeprecated Indicates whether one or more newer versions of this workspace exist.
         * @param priorGUIDs A comma-separated list of the GUIDs representing the previous versions
         *  of this workspace stored in the repository. 
	 * @param propAcc Collection of publishable workspace properties
	 */
	public FMEItem( String name,
                        long version,
			String repositoryName,
			String title,
			String description,			
			long fileSize,
			String category,
			String requirements,
			String requirementsKeyword,
			String usage,
			String history,
			String lastSaveDate,
			String lastSaveBuild,
			long buildNum,
			String legalTermsConditions,
                        String guid,
                        boolean isDeprecated,
                        String priorGUIDs,
			IFMEPropertyAccessor propAcc )
	{
		name_ 					= name;
                version_				= version;
		repositoryName_ 		= repositoryName;
		// The type is fixed here from the name and never recomputed. getItemType dereferences the
		// name, so a null name throws NullPointerException.
		type_					= getItemType( name );
		title_ 					= title;
		description_ 			= description;
		fileSize_ 				= fileSize;
		category_ 				= category;
		requirements_ 			= requirements;
		requirementsKeyword_ 	= requirementsKeyword;
		usage_ 					= usage;
		history_ 				= history;
		lastSaveDate_ 			= lastSaveDate;
		lastSaveBuild_ 			= lastSaveBuild;
		buildNum_ 				= buildNum;
		legalTermsConditions_ 	= legalTermsConditions;
                guid_                                   = guid;
                isDeprecated_                           = isDeprecated;
                priorGUIDs_                             = priorGUIDs;
		propAcc_ 				= propAcc;
	}
	
	/**
	 * Default constructor (Xml)
	 * 
	 * @param node Xml node
	 */
	public FMEItem ( Node node )
	{
		name_ 					= node.valueOf( "@name" );
                // Version, file size and build number are required numeric attributes. A missing
                // attribute reads as an empty string and, like any non-decimal text, makes new
                // Long throw NumberFormatException, so the whole item fails.
                version_                                = new Long( node.valueOf( "@version" ) ).longValue();
		repositoryName_ 		= node.valueOf( "@repository_name" );
		type_ 					= getItemType( name_ );
		title_ 					= node.valueOf( "@title" );
		// Only description, requirements, usage, history and legal terms are WWJD-decoded.
		// addElement encodes exactly these five, so adding or removing one here must be mirrored
		// there.
		description_			= WWJDParser.wwjdDecode( node.valueOf( "@description" ) );
		fileSize_ 				= new Long( node.valueOf( "@filesize" ) ).longValue();
		category_ 				= node.valueOf( "@category" );
		requirements_ 			= WWJDParser.wwjdDecode( node.valueOf( "@requirements" ) );
		requirementsKeyword_ 	= node.valueOf( "@requirementskeyword" );
		usage_ 					= WWJDParser.wwjdDecode( node.valueOf( "@usage" ) );
		history_ 				= WWJDParser.wwjdDecode( node.valueOf( "@history" ) );
		lastSaveDate_ 			= node.valueOf( "@lastsavedate" );
		lastSaveBuild_ 			= node.valueOf( "@lastsavebuild" );
		buildNum_ 				= new Long( node.valueOf( "@buildnumber" ) ).longValue();
		legalTermsConditions_ 	= WWJDParser.wwjdDecode( node.valueOf( "@legaltermsconditions" ) );
                guid_                                   = node.valueOf( "@guid" );
                // This parse never fails: only "true" in any case gives true, and a missing or
                // other value gives false.
                isDeprecated_                           = new Boolean( node.valueOf( "@isdeprecated" ) ).booleanValue();
                priorGUIDs_                             = node.valueOf( "@priorguids" );
		propAcc_ 				= FMEPropertyAccessor.getPropertyAccessorFromNode( node );
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getName()
	 */
	public String getName()
	{
		// The string getters return prettyUpString of the stored value, never the raw field. The
		// other text getters below follow the same rule.
		return FMEServerUtils.prettyUpString( name_ );
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getRepositoryName()
	 */
	public String getRepositoryName()
	{
		return FMEServerUtils.prettyUpString( repositoryName_ );
	}
	 
	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getType()
	 */
	public ItemType getType()
	{
		// Returns the type cached at construction rather than deriving it again from getName.
		return type_;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getTitle()
	 */
	public String getTitle()
	{
		return FMEServerUtils.prettyUpString( title_ );
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getDescription()
	 */
	public String getDescription()
	{
		return FMEServerUtils.prettyUpString( description_ );
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getFileSize()
	 */
	public long getFileSize()
	{
		return fileSize_;
	} 
	
	/**
	 * Gets the collection of items from an Xml node
	 * 
	 * @param itemsNode Xml Node containing item information
	 * 
	 * @return Collection of <code>FMEItem</code>
	 */
	public static ArrayList<IFMEItem> getItemsFromNode ( Node itemsNode )
	{
		ArrayList<IFMEItem> items = new ArrayList<IFMEItem>();
		// Only direct ITEM children are read, in document order, and none gives an empty list. One
		// item with a bad numeric attribute throws and discards the whole list.
		List<?> nodes = itemsNode.selectNodes ( "./ITEM" );
		Iterator<?> iter = nodes.iterator();
		Node node;
		FMEItem item;
		while ( iter.hasNext() )
		{
			node = ( Node ) iter.next();
			item = new FMEItem ( node );
			items.add( item );
		}
		return items;
	}
	
	/**
	 * Gets a single item from an Xml node
	 * 
	 * @param itemNode Xml Node containing item information
	 * 
	 * @return <code>FMEItem</code>
	 */
	public static IFMEItem getItemFromNode ( Node itemNode )
	{
		FMEItem item = null;
		// Returns null when there is no ITEM child. Only the first ITEM is used.
		Node node = itemNode.selectSingleNode ( "./ITEM" );
		if ( node != null )
			item = new FMEItem ( node );
		return item;
	} 
	
	/**
	 * Adds an item to an Xml element
	 * 
	 * @param item Item to add
	 * @param root Parent Xml element
	 * 
	 * @return Item added Xml element
	 */
	public static Element addElement ( IFMEItem item, Element root )
	{
		// Attribute names must match those read by the Xml constructor. Values come from the
		// getters, so text fields are written after prettyUpString rather than as the raw fields.
		Element elem = root.addElement  ( "ITEM" );
		elem.addAttribute( "name", item.getName() );
		elem.addAttribute( "repository_name", item.getRepositoryName() );
		elem.addAttribute( "title", item.getTitle() );
		elem.addAttribute( "description", WWJDParser.wwjdEncode( item.getDescription() ) );
		elem.addAttribute( "filesize", String.valueOf( item.getFileSize() ) );
		elem.addAttribute( "category", item.getCategory() );
		elem.addAttribute( "requirements", WWJDParser.wwjdEncode( item.getRequirements() ) );
		elem.addAttribute( "requirementskeyword", item.getRequirementsKeyword() );
		elem.addAttribute( "usage", WWJDParser.wwjdEncode( item.getUsage() ) );
		elem.addAttribute( "history", WWJDParser.wwjdEncode( item.getHistory() ) );
		elem.addAttribute( "lastsavedate", item.getLastSaveDate() );
		elem.addAttribute( "lastsavebuild", item.getLastSaveBuild() );
		elem.addAttribute( "buildnumber", String.valueOf( item.getBuildNumber() ) );
		elem.addAttribute( "legaltermsconditions", WWJDParser.wwjdEncode( item.getLegalTermsConditions() ) );
                elem.addAttribute( "version", String.valueOf( item.getVersion() ) );
		elem.addAttribute( "guid", item.getGUID() );
		elem.addAttribute( "isdeprecated", String.valueOf( item.getIsDeprecated() ) );
		elem.addAttribute( "priorguids", item.getPriorGUIDs() );
		// The property accessor is optional on write. When it is null, no property element is
		// added.
		if ( item.getPropertyAccessor() != null )
			FMEPropertyAccessor.addElement( item.getPropertyAccessor(), elem );
		return elem;
	}
	
	/**
	 * Gets an item's type, computed from name passed in based on file extension
	 * 
	 * @param itemName Name of item
	 * 
	 * @return Item type
	 */
	public static ItemType getItemType ( String itemName )
	{
		// Only the last dot counts, so "a.b.fmw" yields ".fmw". A name without any dot is UNKNOWN,
		// and a null name throws NullPointerException.
		int lastIndex = itemName.lastIndexOf( '.' );
		if ( lastIndex == -1 )
			return ItemType.UNKNOWN;

		// The extension keeps its leading dot and is compared ignoring case. So "Roads.FMW" is a
		// WORKSPACE, and a name ending in a bare dot gives "." and falls to UNKNOWN.
		String ext = itemName.substring( lastIndex, itemName.length() );
		if ( ext.equalsIgnoreCase( ".fmw" ) )
			return ItemType.WORKSPACE;
		else if ( ext.equalsIgnoreCase( ".fds" ) )
			return ItemType.CUSTOMFORMAT;
		else if ( ext.equalsIgnoreCase( ".fmx" ) )
			return ItemType.CUSTOMTRANSFORM;
		else if ( ext.equalsIgnoreCase( ".fmwt" ) )
			return ItemType.TEMPLATE;
		else
			return ItemType.UNKNOWN;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getCategory()
	 */
	public String getCategory()
	{
		return FMEServerUtils.prettyUpString( category_ );
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getRequirements()
	 */
	public String getRequirements()
	{
		return FMEServerUtils.prettyUpString( requirements_ );
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getRequirementsKeyword()
	 */
	public String getRequirementsKeyword()
	{
		return FMEServerUtils.prettyUpString( requirementsKeyword_ );
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getUsage()
	 */
	public String getUsage()
	{
		return FMEServerUtils.prettyUpString( usage_ );
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getHistory()
	 */
	public String getHistory()
	{
		return FMEServerUtils.prettyUpString( history_ );
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getLastSaveDate()
	 */
	public String getLastSaveDate()
	{
		return FMEServerUtils.prettyUpString( lastSaveDate_ );
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getLastSaveBuild()
	 */
	public String getLastSaveBuild()
	{
		return FMEServerUtils.prettyUpString( lastSaveBuild_ );
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getBuildNumber()
	 */
	public long getBuildNumber()
	{
		return buildNum_;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getLegalTermsConditions()
	 */
	public String getLegalTermsConditions()
	{
		return FMEServerUtils.prettyUpString( legalTermsConditions_ );
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getPropertyAccessor()
	 */
	public IFMEPropertyAccessor getPropertyAccessor()
	{
		return propAcc_;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getVersion()
	 */
	public long getVersion ()
	{
		return version_;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getGUID()
	 */
	public String getGUID ()
	{
		return FMEServerUtils.prettyUpString( guid_ );
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getIsDeprecated()
	 */
	public boolean getIsDeprecated ()
	{
		return isDeprecated_;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see COM.elrolix.fmeserver.api.IFMEItem#getPriorGUIDs()
	 */
	public String getPriorGUIDs ()
	{
		return FMEServerUtils.prettyUpString( priorGUIDs_ );
	}
}
