package COM.elrolix.fmeserver.api.configuration.migration;

/**
 * This interface defines constants used by classes that manage the import and
 * export of FME Server configuration packages.
 * 
 * <p> Title: IFMEConfigurationConstants </p>
 * 
 * <p> Description: See above. </p>
 * 
 */

public interface IFMEConfigurationConstants
{
  // Constant properties for migration
  static final public String kPropCategoryMigration = "CONFIG_MIGRATION";

  // Properties in the migration property set
  static final public String kPropApiVersion = "CONFIG_API_VERSION";
  /**
   * These are keys within the kPropCategoryMigration property set.
   */
  static final public String kPropFormatVersion = "CONFIG_FORMAT_VERSION";
  static final public String kPropSchemaVersion = "CONFIG_SCHEMA_VERSION";
  static final public String kPropServerVersion = "CONFIG_SERVER_VERSION";
  
  // Config mode keywords for import
  static final public String kKeywordConfigImportMode = "IMPORT_MODE";
  /**
   * importPackage compares both values against the IMPORT_MODE directive case-insensitively.
   */
  static final public String kValueConfigImportInsertMode = "INSERT";
  static final public String kValueConfigImportUpdateMode = "UPDATE";

  // Other directives for import
  static final public String kKeywordConfigPauseNotifications = "PAUSE_NOTIFICATIONS";

  // Keywords for NMs directives properties
  static final public String kKeywordConfigTopicOnFailure = "migration_failure_topic";
  /**
   * The topic keys are for the nmDirectives map passed to exportPackageJob.
   */
  static final public String kKeywordConfigTopicOnSuccess = "migration_success_topic";
}
