/*
 * Holds an S3-type shared resource: the base record plus a bucket, a folder and an access key
 * pair. Values are stored as given, and each getter returns its field passed through
 * FMEServerUtils.prettyUpString. The configuration loader builds one only when all four values are
 * present; the folder defaults to an empty string there.
 */
package COM.elrolix.fmeserver.sharedresource;

import COM.elrolix.fmeserver.api.FMEServerUtils;

import java.util.List;

public class S3SharedResourceInfo extends SharedResourceInfo {
    private String  bucket = null;
    private String  folder = null;
    private String  accessKeyID = null;
    private String  secretAccessKey = null;

    public S3SharedResourceInfo(String type, String name, String displayname, String description, boolean ismigratable, List<String> securityDefaultRoles, String bucket, String folder, String accessKeyID, String secretAccessKey) {
        super(type, name, displayname, description, ismigratable, securityDefaultRoles);
        
        this.bucket = bucket;
        this.folder = folder;
        this.accessKeyID = accessKeyID;
        this.secretAccessKey = secretAccessKey;
    }

    public String getBucket() {
        return FMEServerUtils.prettyUpString(bucket);
    }

    public String getFolder() {
        return FMEServerUtils.prettyUpString(folder);
    }

    public String getAccessKeyID() {
        return FMEServerUtils.prettyUpString(accessKeyID);
    }

    public String getSecretAccessKey() {
        return FMEServerUtils.prettyUpString(secretAccessKey);
    }
}
