/*
 * Holds the constants that the JDBC format code shares: numeric message identifiers that
 * JdbcCommon.logMessage passes to the FME log, directive keys looked up in the mapping file, and
 * reader property and attribute names. Every member is static final, so the class keeps no mutable
 * state and needs no particular call order.
 */
package COM.elrolix.fme;

public class JdbcPriv {
  /**
   * Message numbers run one by one from 930000 to 930019. When the cause of a failed
   * DriverManager.getConnection is an UnknownHostException, openConnection logs this one with
   * severity 2 and the connection URL as its only substitution value, then rethrows the original
   * SQLException.
   */
  public static final int kMsg930000_FailedToLookUpHost = 930000;
  public static final int kMsg930001_InvalidMetadataError = 930001;
  public static final int kMsg930002_ErrorReadingColumn = 930002;
  public static final int kMsg930003_UnsupportedRdrColumnType = 930003;
  public static final int kMsg930004_UnsupportedSearchType = 930004;
  public static final int kMsg930005_RowCountErr = 930005;
  public static final int kMsg930006_FailedToQueryFeatIdent = 930006;
  public static final int kMsg930007_RefusingToDropTable = 930007;
  public static final int kMsg930008_DropErr = 930008;
  public static final int kMsg930009_RefusingToTruncateTable = 930009;
  public static final int kMsg930010_TruncateErr = 930010;
  public static final int kMsg930011_ExecutingTableCreate = 930011;
  public static final int kMsg930012_FailedToCreateTable = 930012;
  public static final int kMsg930013_ExecutingInsert = 930013;
  public static final int kMsg930014_ErrorWritingFeature = 930014;
  public static final int kMsg930015_UnsupportedWtrColumnType = 930015;
  public static final int kMsg930016_VacuousWhere = 930016;
  public static final int kMsg930017_EvalExpressionError = 930017;
  public static final int kMsg930018_Commit = 930018;
  public static final int kMsg930019_FailedToReadSchema = 930019;

  public static final String kJdbcType = "jdbc_type";
  public static final String kJdbcNone = "jdbc_none";

  // These are read from the format directives.
  public static final String kUsername = "_USER_NAME";
  /**
   * openConnection reads this key and kUsername through getWwjdStringDirective, which defaults to
   * an empty string and decodes from FME parsable text. A driver property is set only when the
   * decoded value is non-empty, so a missing or blank directive sends no password to the driver.
   */
  public static final String kPassword = "_PASSWORD";
  public static final String kQueryTimeout = "_QUERY_TIMEOUT";
  public static final String kTransactionInterval = "_TRANSACTION_INTERVAL";
  public static final String kStartTransaction = "_START_TRANSACTION";

  public static final String kFME_ReaderPropAll = "*";
  public static final String kFMERead_FeatureType = "fme_feature_type";
  public static final String kFMERead_FMEType = "fme_type";
  public static final String kFMERead_Geometry = "fme_geometry";
  public static final String kFMERead_ContainsSpatialColumn = "fme_contains_spatial_column";
  public static final String kFMERead_FeatureIdentifier = "fme_feature_identifier";
  public static final String kFMERead_NumEntries = "fme_num_entries";
  public static final String kFMERead_SearchType = "fme_search_type";
  public static final String kFMERead_AllFeatures = "fme_all_features";
  public static final String kFMERead_ExecuteSQL = "fme_execute_sql";
  public static final String kFMERead_SQLStatement = "fme_sql_statement";
  public static final String kFMERead_SelectColumns = "fme_select_columns";
  public static final String kFMERead_KeyColumns = "fme_key_columns";
  public static final String kFMERead_KeyValues = "fme_key_values";
  public static final String kFMERead_DBJoin = "fme_db_join";
  public static final String kFMERead_Metadata = "fme_metadata";
  public static final String kFMERead_Where = "fme_where";

  // Maximum batch size.
  public static final int kMaxBatch = 1000;

}
