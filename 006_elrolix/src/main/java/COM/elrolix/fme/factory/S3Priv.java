/*
 * Gathers the fixed strings of an S3 component as public constants: log and error message
 * templates, S3 error code strings, port names, parameter keywords and the accepted values for
 * mode, object type and yes/no options. It holds data only, with no methods or state.
 */
package COM.elrolix.fme.factory;

public class S3Priv {
  /**
   * Templates mark their slots as %0, %1 and %2, numbered from zero in the order the wording names
   * them; a template that takes no value, such as kMsgBucketNotSpecified, has no marker.
   */
  public static final String kMsgUnknownFactoryClause = "S3Factory: Unknown factory clause: '%0'";
  /**
   * Takes three values: %0 the clause, %1 the expected count and %2 the count actually given.
   */
  public static final String kMsgFactoryClauseValues = "S3Factory: The factory clause '%0' is expected to have %1 values, but %2 were provided";
  public static final String kMsgBucketNotSpecified = "S3Factory: Bucket not specified";
  public static final String kMsgConfiguringClient = "S3Factory: Configuring client for %0 mode";
  public static final String kMsgUnknownMode = "S3Factory: Unknown S3 mode '%0'";
  public static final String kMsgNoModeSpecified = "S3Factory: No S3 mode specified. Must be one of 'PUT' or 'GET'";
  public static final String kMsgTwoDataSourcesSpecified = "S3Factory: Only one of the expression and file data sources may be specified";
  public static final String kMsgDeletedFile = "S3Factory: Deleted file with object key: '%0'";
  /**
   * There are three folder-deletion wordings: this one carries the file count in %1, and the next
   * two fix the wording for one file and for no files.
   */
  public static final String kMsgDeletedFolder = "S3Factory: Deleted folder: '%0' (%1 files)";
  public static final String kMsgDeletedFolder1File = "S3Factory: Deleted folder: '%0' (1 file)";
  public static final String kMsgDeletedEmptyFolder = "S3Factory: Deleted empty folder: '%0'";
  public static final String kMsgUnknownObjectType = "S3Factory: Unknown object type: '%0'";
  /**
   * Spans three lines through embedded newlines: %0 the message, %1 the number deleted and %2 the
   * number that failed.
   */
  public static final String kMsgDeleteFolderError = "S3Factory: %0\nNo. of objects successfully deleted = %1\nNo. of objects failed to delete = %2";
  /**
   * Takes the key, then two further values separated by tabs.
   */
  public static final String kMsgFailedToDeleteFile = "S3Factory: Failed to delete object with key '%0'\t%1\t%2";
  public static final String kMsgFolderNotFound = "S3Factory: The folder '%0' does not exist";
  public static final String kMsgFileNotFound ="S3Factory: The file '%0' does not exist";
  public static final String kMsgKeyNotOfFile ="S3Factory: The file '%0' does not exist. Select the 'Folder' option to delete a folder.";
  public static final String kMsgIncludeSubfolderError = "S3Factory: The keyword '%0' for 'Include Subfolders' option in invalid";
  public static final String kMsgSignatureError ="S3Factory: AWS credentials are invalid";
  public static final String kMsgAccessDenied ="S3Factory: Access to the following bucket denied: '%0'";
  public static final String kMsgAnonymousMode ="S3Factory: No credentials found. Using anonymous mode.";

  /**
   * These match the error code strings the S3 service returns for a bad signature, an unknown
   * access key and a denied request.
   */
  public static final String kSignatureErrorCode="SignatureDoesNotMatch";
  public static final String kAccessKeyErrorCode="InvalidAccessKeyId";
  public static final String kAccessDeniedErrorCode="AccessDenied";


  public static final String kOutput = "OUTPUT";
  public static final String kRejected = "REJECTED";
  public static final String kInitiator = "INITIATOR";
  
  /**
   * Parameter keywords, each prefixed with S3_.
   */
  public static final String kAccessKeyID = "S3_ACCESS_KEY_ID";
  public static final String kSecretAccessKey = "S3_SECRET_ACCESS_KEY";
  public static final String kMode = "S3_MODE";
  public static final String kURIAttr = "S3_URI_ATTRIBUTE";
  public static final String kTargetAttr = "S3_TARGET_ATTRIBUTE";
  public static final String kErrorAttr = "S3_ERROR_ATTRIBUTE";
  public static final String kObjectType = "S3_OBJECT_TYPE";
  public static final String kInitiatorAttr = "S3_INITIATOR_ATTRIBUTE";
  public static final String kIncludeSubfolders = "S3_INCLUDE_SUBFOLDERS";

  /**
   * Mode keywords for put, get, delete and object listing.
   */
  public static final String kModePut = "S3_PUT";
  public static final String kModeGet = "S3_GET";
  public static final String kModeDelete = "S3_DELETE";
  public static final String kModeObjectList = "S3_OBJECT_LIST";

  public static final String kBucketName = "S3_BUCKET_NAME";
  public static final String kKey = "S3_OBJECT_KEY";
  public static final String kData = "S3_DATA";
  public static final String kDataFile = "S3_DATA_FILE";
  public static final String kTargetFile = "S3_TARGET_FILE";
  public static final String kContentType = "S3_UPLOAD_CONTENT_TYPE";
  public static final String kCannedACL = "S3_CANNED_ACL";

  /**
   * Object type keywords for file, folder and bucket.
   */
  public static final String kFileObject = "FILE";
  public static final String kFolderObject = "FOLDER";
  public static final String kBucketObject = "BUCKET";

  public static final String kYes = "YES";
  public static final String kNo= "NO";
}
