package COM.elrolix.fmeserver.api.configuration.migration;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.IFMEPropertyAccessor;
import COM.elrolix.fmeserver.api.sharedresource.IFMEPath;

import java.util.Map;

/**
 * <code>IFMEConfigurationMigrationManager</code> is the default interface that handles
 * management operations pertaining to the FME Server configuration migration.
 * 
 * <p> Title: IFMEConfigurationMigrationManager </p>
 * <p> Description: See above. </p>
 */
public interface IFMEConfigurationMigrationManager
{
  /**
   * Returns the configuration migration properties of the configuration that this migration
   * manager is attached to.
   * @return the properties.
   * @throws FMEServerException
   */
  public IFMEPropertyAccessor getConfigurationProperties() throws FMEServerException;
  /**
   * Get the Filter from the server. This
   * filter can then be manipulated and used for exports.
   * 
   * @return the <code>IFMEConfigurationFilter</code>.
   * @throws FMEServerException
   */
  public IFMEConfigurationFilter getFilter() throws FMEServerException;

  /**
   * Imports a previously exported FME Server configuration package into this FME Server.
   *    
   * @param packageFilename The name of the local filename to import the 
   * configuration from.
   * @param directives A map of directives for the import. For example
   * import mode = insert/update
   * @return <code>true</code> if import was successful, <code>false</code>
   * otherwise.
   * @throws FMEServerException
   */
  public boolean importPackage( String packageFilename, Map<String, String> directives ) throws FMEServerException;

  /**
   * Exports the FME Server configuration using the specified <code>IFMEConfigurationFilter</code>.
   *   
   * @param packageFilename The local filename to save configuration to on
   *                        the client computer.
   * @param filter The filter to use for the exported content.
   * @return <code>true</code> indicating that the export was successful.
   * @throws FMEServerException
   */
  public boolean exportPackage( String packageFilename, IFMEConfigurationFilter filter) throws FMEServerException;

  /**
   * Export a configuration package export.
   * @param sharedResourceName location for package
   * @param path path to package
   * @param filter package filter
   * @param nmDirectives directives passed along with the request
   * @return status of operation
   * @throws FMEServerException
   */
  public boolean exportPackageJob( String sharedResourceName, IFMEPath path, IFMEConfigurationFilter filter, 
                                   Map<String, String> nmDirectives ) throws FMEServerException;
  }
