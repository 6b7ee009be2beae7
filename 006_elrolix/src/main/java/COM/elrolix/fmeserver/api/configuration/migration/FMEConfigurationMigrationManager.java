/*
 * Wraps each configuration-migration operation as a named request message sent over the channel,
 * then reads the reply as a property accessor, a filter tree or a boolean. Import and export of a
 * local package file attach that file to the message and switch CRC checking on. The job-style
 * export names a shared resource and a path instead of a local file. Arguments are checked before
 * any message is built, so bad input raises FMEServerException without contacting the server. Both
 * helpers are set once in the constructor and shared by every method.
 */
package COM.elrolix.fmeserver.api.configuration.migration;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.FMEServerResourceHelper;
import COM.elrolix.fmeserver.api.IFMEPropertyAccessor;
import COM.elrolix.fmeserver.api.IFMEServerChannel;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;
import COM.elrolix.fmeserver.api.IFMEServerRequestMessage;
import COM.elrolix.fmeserver.api.sharedresource.IFMEPath;

import java.io.File;
import java.util.Map;

/**
 * <code>FMEConfigurationMigrationManager</code> is the default handler
 * implementation of <code>IFMEConfigurationMigrationManager</code>. This
 * handler can communicate with FME Server Core using the <code>IFMEServerChannel</code>
 * 
 * <p> Title: FMEConfigurationMigrationManager </p>
 * <p> Description: See above. </p>
 */
public class FMEConfigurationMigrationManager implements IFMEConfigurationMigrationManager, 
                                                         IFMEServerMessageConstants, IFMEConfigurationConstants
{

    /**
     * See IFMEConfigurationMigrationManager::getConfigurationProperties
     */
	public IFMEPropertyAccessor getConfigurationProperties() throws FMEServerException
	{
		// The request carries no parameters; the reply alone supplies the properties.
		IFMEServerRequestMessage requestMessage = channelHelper_.createRequestMessage("CONFIG_MIG_GET_PROPERTIES");
		
	  // The reply is read directly as a property accessor with no local caching, so each call
	  // makes a new server round trip.
	  IFMEPropertyAccessor properties = channelHelper_.genericRequest(requestMessage).getPropertyAccessor();
	  
	  return properties;
	}
	
	/**
	   * See IFMEConfigurationMigrationManager::getFilter
	   */
	  public IFMEConfigurationFilter getFilter() throws FMEServerException
	  {
	    IFMEServerRequestMessage requestMessage = channelHelper_.createRequestMessage("CONFIG_MIG_GET_FILTER");
	    
	    // The returned tree can be edited through add and remove, then passed to exportPackage or
	    // exportPackageJob to choose what is exported.
	    IFMEConfigurationFilter filter = channelHelper_.genericRequest(requestMessage).getConfigurationFilter();
	    
	    return filter;
	  }

  /**
   * See IFMEConfigurationMigrationManager::importPackage
   */	
  public boolean importPackage( String packageFilename, Map<String, String> directives ) throws FMEServerException
  {
    // Do some sanity checking
    if( packageFilename == null || packageFilename.length() == 0 )
    {
      // Null and empty names raise the same message key as a missing file below, so the key alone
      // does not tell the two cases apart.
      throw new FMEServerException( resourceHelper_.getMessageResourceString( "QSInvalidParameter",
                                    new Object[]{ "packageFilename", packageFilename } ) );
    }
    File pkgFile = new File( packageFilename );
    // The file must already exist and be a regular file, so a directory path fails here rather
    // than at the server.
    if( pkgFile.exists() == false || pkgFile.isFile() == false )
    {
      throw new FMEServerException( resourceHelper_.getMessageResourceString( "QSInvalidParameter",
                                    new Object[]{ "packageFilename", packageFilename } ) );
    }
    
    IFMEServerRequestMessage requestMessage = channelHelper_.createRequestMessage( "CONFIG_MIG_IMPORT_PACKAGE" );
    // With SEND, the local file's contents travel to the server with this request.
    requestMessage.appendFile( IFMEServerRequestMessage.FileDirection.SEND, pkgFile );
    requestMessage.appendString( "configurationFileCRCCheckingEnabled", "true" );
    // CRC checking is turned on in two places: as a string field the server can read and as a
    // setting on the message itself.
    requestMessage.setCRCChecking( true );
    
    // If we've been passed some supplementary directives
    if( directives != null )
    {
      // Deal with the import mode
      if( directives.containsKey( kKeywordConfigImportMode ) == true )
      {
        String mode = directives.get( kKeywordConfigImportMode );
        
        // The comparison ignores case, so "insert" or "Update" pass, and the value is sent exactly
        // as given, not rewritten to "INSERT" or "UPDATE". Any other value, such as "REPLACE",
        // throws before anything is sent.
        if( ( mode.equalsIgnoreCase( kValueConfigImportInsertMode ) == false ) && 
            ( mode.equalsIgnoreCase( kValueConfigImportUpdateMode ) == false ) )
        {
          throw new FMEServerException( resourceHelper_.getMessageResourceString( "QSInvalidParameter",
                                        new Object[]{ kKeywordConfigImportMode, mode } ) );
        }
        requestMessage.appendString("configurationImportMode", mode);
      }
      // Deal with the pause notifications flag
      if( directives.containsKey( kKeywordConfigPauseNotifications ) == true )
      {
        String pauseNotifications = directives.get( kKeywordConfigPauseNotifications );
        
        // Only "true" or "false" are accepted, in any case; a value such as "yes" throws here.
        if( ( pauseNotifications.equalsIgnoreCase("true") == false ) && 
            ( pauseNotifications.equalsIgnoreCase("false") == false ) )
        {
          throw new FMEServerException( resourceHelper_.getMessageResourceString( "QSInvalidParameter",
                                        new Object[]{ kKeywordConfigPauseNotifications, pauseNotifications } ) );
        }
        // The text becomes a real boolean, so "TRUE" is sent as true and "False" as false.
        requestMessage.appendBool( "configurationPauseNotifications", pauseNotifications.equalsIgnoreCase( "true" ) );
      }
    }
    
    // Directive keys other than the import mode and the pause flag are never read above, so they
    // are dropped without error; the server's boolean reply becomes the result.
    return channelHelper_.genericRequest( requestMessage).getBoolean();
  }

    /**
     * See IFMEConfigurationMigrationManager::exportPackage
     */
    public boolean exportPackage( String packageFilename, IFMEConfigurationFilter filter) throws FMEServerException
    {
        // Do some sanity checking
        if( packageFilename == null || packageFilename.length() == 0 )
        {
          throw new FMEServerException( resourceHelper_.getMessageResourceString( "QSInvalidParameter",
                                        new Object[]{ "packageFilename", packageFilename } ) );
        }
        // Existence is not checked here, because this file is where the exported package is
        // written, not read from.
        File pkgFile = new File( packageFilename );
        // No check for file existence here
    
        // Build the request message
        IFMEServerRequestMessage requestMessage = channelHelper_.createRequestMessage( "CONFIG_MIG_EXPORT_PACKAGE" );
        // With RECEIVE, the exported package comes back into pkgFile instead of being sent from
        // it.
        requestMessage.appendFile( IFMEServerRequestMessage.FileDirection.RECEIVE, pkgFile );
        requestMessage.appendString( "configurationFileCRCCheckingEnabled", "true" );
        requestMessage.setCRCChecking( true );
        // This setting is applied only on export; importPackage does not set it.
        requestMessage.setHandleFileExceptions( true );

        // Add the filter to the message!
        requestMessage.appendConfigurationFilter("configurationFilter", filter);

        boolean success = channelHelper_.genericRequest(requestMessage).getBoolean();

        return success;
    }
    
  /**
   * See IFMEConfigurationMigrationManager::exportPackageJob
   */
    public boolean exportPackageJob( String sharedResourceName, IFMEPath path, IFMEConfigurationFilter filter, 
                                     Map<String, String> nmDirectives ) throws FMEServerException
    {
        // Do some sanity checking
        if( sharedResourceName == null || sharedResourceName.isEmpty() )
        {
          // isEmpty is the same test as the length checks in the other methods.
          throw new FMEServerException( resourceHelper_.getMessageResourceString( "QSInvalidParameter",
                                        new Object[]{ "sharedResourceName", sharedResourceName } ) );
        }
        
        // A path within the shared resource is required
        if( path == null )
        {
          // The message shows the literal text "null" for the missing path.
          throw new FMEServerException( resourceHelper_.getMessageResourceString( "QSInvalidParameter",
                                        new Object[]{ "path", "null" } ) );
        }
    
        // Build the request message
        IFMEServerRequestMessage requestMessage = 
          channelHelper_.createRequestMessage( "CONFIG_MIG_EXPORT_PACKAGE_ASYNC" );
        
        // Directives are optional here; when the map is null, the field is left out of the message
        // entirely rather than sent empty.
        if( nmDirectives != null )
         requestMessage.appendStringMap( "configurationNMDirectives", nmDirectives);
        
        requestMessage.appendString( "configurationExportSharedResource", sharedResourceName);
        // No local file is involved; the package's destination is the shared resource name
        // together with this path.
        requestMessage.appendPath( "configurationExportPath", path);
        
        // Add the filter to the message
        requestMessage.appendConfigurationFilter("configurationFilter", filter);

        boolean success = channelHelper_.genericRequest(requestMessage).getBoolean();

        return success;
    }
  
  /**
   * Constructor
   * @param resourceHelper the resource helper object for this handler
   * @param channelHelper - the channel helper
   */
  public FMEConfigurationMigrationManager( final FMEServerResourceHelper resourceHelper, 
                                       final IFMEServerChannel channelHelper)
  {
    // Both helpers are kept for the object's lifetime; every public method sends its request
    // through channelHelper_.
    resourceHelper_ = resourceHelper;
    channelHelper_ = channelHelper;
  }
  
  /**
   * Used only to build the QSInvalidParameter error text.
   */
  private FMEServerResourceHelper resourceHelper_;
  /**
   * Creates and sends every request this class makes.
   */
  private IFMEServerChannel channelHelper_;
}
