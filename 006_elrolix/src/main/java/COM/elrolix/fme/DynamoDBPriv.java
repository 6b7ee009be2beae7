/*
 * Holds the constants the DynamoDB plugin code shares: log and error messages, setting and keyword
 * names, the six type names and one HTTP status number. DynamoDBCommon uses the keyword names to
 * read the mapping file, and the type names to choose conversions and DynamoDB codes. It logs or
 * throws several of the messages when reporting failures. The class has nothing but static final
 * fields.
 */
package COM.elrolix.fme;

public class DynamoDBPriv {

    /**
     * Both keyword messages end just before the keyword; getKeywordValue appends it in single
     * quotes.
     */
    public static final String kMsgMappingKeywordNotFound = "DynamoDB: Error reading the mapping file, was unable to find the keyword ";
    public static final String kMsgMappingKeywordEmpty = "DynamoDB: Error reading the mapping file, empty value found for keyword ";

    /**
     * Writer and reader lifecycle messages; they contain no numbered slots.
     */
    public static final String kMsgClosingWriter = "DynamoDB: Closing the DYNAMODB Format File Writer";
    public static final String kMsgOpenedWriter = "DynamoDB: Successfully opened the DYNAMODB Format Writer";
    public static final String kMsgOpeningWriter = "DynamoDB: Opening the DYNAMODB Format Directory Writer";
    public static final String kMsgErrorOpeningWriter = "DynamoDB: Error opening the DYNAMODB Writer";
    public static final String kMsgOpeningReader = "DynamoDB: Opening the DYNAMODB Format Reader";
    public static final String kMsgOpenedReader = "DynamoDB: Successfully opened the DYNAMODB Format Reader";
    public static final String kMsgErrorSettingRegion = "DynamoDB: Error setting the DynamoDB region";
    public static final String kMsgErrorRetrievingTables = "DynamoDB: Error retrieving table names";
    /**
     * Messages containing %0, %1 or %2 are templates with numbered slots, and the surrounding text
     * shows what each slot names. For example, %0 here is a table name, and %1 in
     * kMsgErrorWritingItems is the provider's error.
     */
    public static final String kMsgErrorSchemaScanning = "DynamoDB: Error scanning table '%0' during schema scan";
    public static final String kMsgErrorWritingItems = "DynamoDB: Error writing items to table '%0'. Provider error: %1";
    public static final String kMsgNoAWSConnection = "DynamoDB: Unable to communicate with Amazon DynamoDB";
    public static final String kMsgFeatureNotWritable = "DynamoDB: No non-empty or non-null attributes on the feature writing to table '%0'";
    public static final String kMsgUnknownAttributeType = "DynamoDB: Unknown attribute type for attribute '%0' in table '%1'";
    public static final String kMsgUnknownAttributeTypeWithType = "DynamoDB: Unknown attribute type '%0' for attribute '%1' in table '%2'";
    /**
     * Used by the typed conversion with the rejected type appended; it reads null when typesMap
     * has no entry for the attribute.
     */
    public static final String kMsgTypeError = "DynamoDB: Unknown type: ";
    public static final String kMsgSendingFeatures = "DynamoDB: Sending %0 feature(s) to table `%1'";
    public static final String kMsgFeaturesNotSent = "DynamoDB: %0 features not sent. Retrying in next batch";
    /**
     * openConnection logs this when the region keyword matches none of its names.
     */
    public static final String kMsgDefaultRegion = "DynamoDB: Using the default region";
    public static final String kMsgUpdateNotSupported = "DynamoDB: UPDATE not supported";
    public static final String kMsgTableDoesNotExist = "DynamoDB: Table '%0' does not exist";
    public static final String kMsgRequestTooLarge = "DynamoDB: Request size exceeds maximum limit of 1MB";
    public static final String kMsgUnknownIndexType = "DynamoDB: Unknown index type '%0'. Must be one of 'HASH' or 'RANGE'";
    public static final String kMsgDuplicateHashKeyDeclaration = "DynamoDB: Hash key declared multiple times";
    public static final String kMsgDuplicateRangeKeyDeclaration = "DynamoDB: Range key declared multiple times";
    public static final String kMsgNoHashKeyProvided = "DynamoDB: No hash key provided when creating table. Please ensure a hash key index is set on the feature type";
    public static final String kMsgCreatingTableNoRange = "DynamoDB: Creating table '%0' with hash key '%1'";
    public static final String kMsgCreatingTableWithRange = "DynamoDB: Creating table '%0' with hash key '%1' and range key '%2'";
    public static final String kMsgWaitingForTable = "DynamoDB: Waiting for table '%0' to become ACTIVE";
    public static final String kMsgCreatedTable = "DynamoDB: Successfully created table '%0'";
    public static final String kMsgErrorCreatingTable = "DynamoDB: Timed out when waiting for table '%0' to be created";
    public static final String kMsgBadReadCapacity = "DynamoDB: Cannot use read capacity %0";
    public static final String kMsgBadWriteCapacity = "DynamoDB: Cannot use write capacity %0";
    public static final String kMsgBadKeyType = "DynamoDB: Cannot use attribute '%0' with type '%1' as a key. Type must be one of 'string', 'number', or 'binary'";
    public static final String kMsgUnknownType = "DynamoDB: Cannot determine the type of join key '%0'";
    public static final String kMsgCannotCastToDynamoDBType = "DynamoDB: Could not cast '%0' to an appropriate DynamoDB type. Must be one of 'S', 'N', 'B', 'SS', 'NS', and 'BS'";
    public static final String kMsgResumingDropTable = "DynamoDB: Table '%0' already being dropped, waiting for completion";
    public static final String kMsgDroppingTable = "DynamoDB: Dropping table '%0'";
    public static final String kMsgDroppedTable = "DynamoDB: Successfully dropped table '%0'";
    public static final String kMsgFailedToDropTable = "DynamoDB: Failed to drop table '%0'";
    public static final String kMsgUnsupportedConstraint = "DynamoDB: setConstraints error: the attribute '%0' was set to the invalid/unsupported value '%1'";
    public static final String kMsgErrorDescribingTable = "DynamoDB: Error describing table '%0'";
    public static final String kMsgWarnSlowScan = "DynamoDB: " +
        "One or more of the table fields selected are not indexed, or no hash was provided, forcing a very slow and expensive scan operation.\n" +
        "          It is strongly suggested that only hash, or hash with range keys are queried against for fast results.\n" +
        "          For more information, please see the Amazon DynamoDB Developer Guide: http://docs.aws.amazon.com/amazondynamodb/latest/developerguide/QueryAndScan.html#QueryAndScanIntroduction";

    public static final String kMsgUnsupportedDBOperation = "DynamoDB: fme_db_operation error: the attribute 'fme_db_operation' must be one of PUT or DELETE";
    /**
     * openConnection wraps any credential failure with this message and keeps the original
     * exception as the cause.
     */
    public static final String kMsgNoCredentials = "DynamoDB: No credentials found. Please see the documentation for more details on providing your credentials";

    /**
     * HTTP status 413, Request Entity Too Large, the status that pairs with kMsgRequestTooLarge.
     */
    public static final int kRequestEntityTooLarge = 413;

    public static final String kType = "dynamodb_type";
    public static final String kNone = "dynamodb_none";

    public static final String kFeatureTypeWriterMode = "dynamodb_mode";

    public static final String kDropTableFirst = "dynamodb_drop_table";
    public static final String kReadCapacity = "dynamodb_read_capacity";
    public static final String kWriteCapacity = "dynamodb_write_capacity";

    /**
     * The set names must end in _set, because attributeToAWSAttribute sends a declared type to
     * JSON parsing by that suffix alone. fmeTypeToDynamoType maps these six names to S, SS, N, NS,
     * B and BS, and putAttributeOnFeature writes sets in the matching JSON shape.
     */
    public static final String kString = "string";
    public static final String kStringSet = "string_set";
    public static final String kNumber = "number";
    public static final String kNumberSet = "number_set";
    public static final String kBinary = "binary";
    public static final String kBinarySet = "binary_set";

    /**
     * Keyword names passed unchanged to getKeywordValue, which looks them up with fetchString.
     * openConnection reads kRegion, and getAWSCredentials reads the two key names.
     */
    public static final String kRegion = "_REGION";
    public static final String kAccessKeyID = "_ACCESS_KEY_ID";
    public static final String kSecretAccessKey = "_SECRET_ACCESS_KEY";
    public static final String kWriterMode = "_WRITER_MODE";

    // FME Reader reserved constants
    public static final String kFMERead_PropAll = "*";
    /**
     * Names of reserved query settings; kMsgUnsupportedDBOperation names the kFMERead_DBOperation
     * attribute and allows only PUT or DELETE for it.
     */
    public static final String kFMERead_SearchType = "fme_search_type";
    public static final String kFMERead_DBOperation = "fme_db_operation";
    public static final String kFMERead_DBJoin = "fme_db_join";
    public static final String kFMERead_FeatureType = "fme_feature_type";
    public static final String kFMERead_SelectColumns = "fme_select_columns";
    public static final String kFMERead_KeyColumns = "fme_key_columns";
    public static final String kFMERead_KeyValues = "fme_key_values";
}
