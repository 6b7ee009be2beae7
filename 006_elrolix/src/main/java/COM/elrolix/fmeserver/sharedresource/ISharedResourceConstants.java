/*
 * Names shared by the shared-resource classes: two resource type values, and keyword names for a
 * file directory and for S3 bucket, folder and credentials.
 */
package COM.elrolix.fmeserver.sharedresource;

public interface ISharedResourceConstants {
    /**
     * SharedResourceConfiguration implements this interface and matches each indexed type property
     * against this value and the next, ignoring case.
     */
    public static final String kConfigTypeFile = "FILE";
    public static final String kConfigTypeAWSS3 = "AWS_S3";

    public static final String kSharedResourceKeywordCategory = "KEYWORDS";

    public static final String kKeywordFileDir = "DIR";
    public static final String kKeywordAwsS3Bucket = "BUCKET";
    public static final String kKeywordAwsS3Folder = "FOLDER";
    public static final String kKeywordAwsS3AccessKeyID = "ACCESS_KEY_ID";
    public static final String kKeywordAwsS3SecretAccessKey = "SECRET_ACCESS_KEY";
}
