/*
 * Runs Amazon S3 operations for each feature: get an object, put data or a file, delete a file or
 * folder, or list the objects in a folder or bucket. initialize registers the clause keywords, the
 * per-feature value keywords and three output ports; processClause stores fixed settings; process
 * reads per-feature values, builds the client on the first feature, then dispatches on mode_. Each
 * upload runs on its own thread built from an S3UploadHelper and is recorded in
 * uploadsInProgress_, a map guarded by its own monitor. Finished uploads are routed to OUTPUT or
 * REJECTED by outputFinished at the start of each process call, and close keeps calling it until
 * the map is empty.
 */
package COM.elrolix.fme.factory;

import COM.elrolix.fme.pluginbuilder.IFMEFactory;
import COM.elrolix.fme.pluginbuilder.IFMEFactoryBridge;
import COM.elrolix.fme.pluginbuilder.IFMEMappingFile;
import COM.elrolix.fmeobjects.IFMECoordSysManager;
import COM.elrolix.fmeobjects.IFMEFeature;
import COM.elrolix.fmeobjects.IFMELogFile;
import COM.elrolix.fmeobjects.IFMESession;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProviderChain;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.ClasspathPropertiesFileCredentialsProvider;
import com.amazonaws.auth.EnvironmentVariableCredentialsProvider;
import com.amazonaws.auth.SystemPropertiesCredentialsProvider;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.DeleteObjectRequest;
import com.amazonaws.services.s3.model.DeleteObjectsRequest;
import com.amazonaws.services.s3.model.DeleteObjectsResult;
import com.amazonaws.services.s3.model.MultiObjectDeleteException;
import com.amazonaws.services.s3.model.MultiObjectDeleteException.DeleteError;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.amazonaws.services.s3.transfer.TransferManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public final class S3Factory implements IFMEFactory {

	private IFMELogFile logFile_ = null;
	private IFMEFactoryBridge bridge_ = null;
	private IFMESession session_ = null;
	
	/**
	 * An empty key ID or secret makes configureClient fall back to the credential provider chain.
	 */
	private String accessKeyID_ = "";
	private String secretAccessKey_ = "";
	/**
	 * processClause accepts only S3_GET, S3_PUT, S3_DELETE and S3_OBJECT_LIST here.
	 */
	private String mode_ = "S3_GET";
	private String uriAttr_ = "_s3_object_uri";
	private String targetAttr_ = "_s3_object_contents";
	private String errorAttr_ = "_s3_error";
	/**
	 * These three stay null unless set by clauses; process and outputObjects call methods on them
	 * in delete and list modes, so those modes need the matching clauses.
	 */
	private String initiatorAttr_ = null;
	private String objectType_ = null;
	private String includeSubfolders_ = null;
	/**
	 * Per-feature values; fetchFeatureParameters resets them before each feature so nothing
	 * carries over.
	 */
	private String bucketName_ = "";
	private String key_ = "";
	private byte[] data_ = null;
	private String dataFile_ = null;
	private String contentType_ = "";
	private CannedAccessControlList cannedACL_ = CannedAccessControlList.Private;
	private String targetFile_ = null;
	
	/**
	 * Set once the client is built; it is never reset, so the mode in effect on the first feature
	 * decides the client setup.
	 */
	private boolean configuredClient_ = false;
	/**
	 * Passed to S3UploadPool as its limit.
	 */
	private int maxUploads_ = 10;
	
	private AmazonS3 conn_ = null;
	private TransferManager tm_ = null;
	/**
	 * Maps each running upload to the feature that started it; every access synchronizes on the
	 * map, and entries are removed only by outputFinished once the helper reports done.
	 */
	private Map<S3UploadHelper, IFMEFeature> uploadsInProgress_ = new HashMap<S3UploadHelper, IFMEFeature>();
	private S3UploadPool uploadPool_ = null;
	
	
	/**
	 * Only stores the bridge; initialize must run before process because it supplies the log file
	 * and session.
	 */
	S3Factory(IFMEFactoryBridge bridge) throws Exception { this.bridge_ = bridge; }
	
	/**
	 * Called by workbench to stop ongoing uploads.
	 */
	public void abort() {
		// Does nothing before the first feature, because tm_ is created with the client.
		if (tm_ != null) {
			tm_.shutdownNow();
		}
	}
	
	/**
	 * Called at the end of the transformation. Waits on all uploads
	 * in progress to finish.
	 * 
	 * @throws Exception
	 */
	public void close() throws Exception {
		// wait(200) releases the monitor between checks, and each pass drains finished uploads
		// through outputFinished, which re-enters the same monitor, so the loop ends once every
		// upload has been output or rejected.
		synchronized (uploadsInProgress_) {
			while (uploadsInProgress_.size() > 0) {
				uploadsInProgress_.wait(200);
				outputFinished();
			}
		}
		// The transfer manager is shut down only after every pending feature has been routed.
		if (tm_ != null) {
			tm_.shutdownNow();
		}
	}
	
	/**
	 * Configures the transformer.
	 * 
	 * @param mappingFile
	 * @param logFile
	 * @param coordinateSysManager
	 * @param session
	 * @throws Exception
	 */
	public void initialize(
			IFMEMappingFile mappingFile, 
			IFMELogFile logFile, 
			IFMECoordSysManager coordinateSysManager, 
			IFMESession session) throws Exception 
	{
		logFile_ = logFile;
		session_ = session;
		
		// Plain keywords arrive once through processClause.
		ArrayList<String> keywords = new ArrayList<String>();
		keywords.add("S3_ACCESS_KEY_ID");
		keywords.add("S3_SECRET_ACCESS_KEY");
		keywords.add("S3_MODE");
		keywords.add("S3_CANNED_ACL");
		keywords.add("S3_URI_ATTRIBUTE");
		keywords.add("S3_TARGET_ATTRIBUTE");
		keywords.add("S3_ERROR_ATTRIBUTE");
		keywords.add("S3_OBJECT_TYPE");
		keywords.add("S3_INITIATOR_ATTRIBUTE");
		keywords.add("S3_INCLUDE_SUBFOLDERS");
		bridge_.setKeywords(keywords);
		
		// Value keywords are evaluated against each feature by fetchFeatureParameters.
		ArrayList<String> valueKeywords = new ArrayList<String>();
		valueKeywords.add("S3_BUCKET_NAME");
		valueKeywords.add("S3_OBJECT_KEY");
		valueKeywords.add("S3_DATA_FILE");
		valueKeywords.add("S3_DATA");
		valueKeywords.add("S3_UPLOAD_CONTENT_TYPE");
		valueKeywords.add("S3_TARGET_FILE");
		bridge_.setValueKeywords(valueKeywords);
		
		// OUTPUT carries results, REJECTED carries failures with errorAttr_ set, INITIATOR carries
		// the input feature of a listing with its object count.
		ArrayList<String> outputTags = new ArrayList<String>();
		outputTags.add("OUTPUT");
		outputTags.add("REJECTED");
		outputTags.add("INITIATOR");
		bridge_.setOutputTags(outputTags);
	}
	
	/**
	 * Called to set a parameter to a factory clause.
	 * For example:
	 * 
	 *   MY_KEYWORD my_value
	 * 
	 * @param clause
	 * @throws Exception
	 */
	public void processClause(ArrayList<String> clause) throws Exception {
		// Every accepted clause is exactly the keyword plus one value, checked by verifyClause.
		String keyword = clause.get(0);
		
		if (keyword.equals("S3_ACCESS_KEY_ID")) {
			verifyClause(clause, 2);
			accessKeyID_ = clause.get(1);
		}
		else
		if (keyword.equals("S3_SECRET_ACCESS_KEY")) {
			verifyClause(clause, 2);
			secretAccessKey_ = clause.get(1);
		}
		else
		if (keyword.equals("S3_MODE")) {
			verifyClause(clause, 2);
			String m = clause.get(1);
			// An unknown mode fails the clause instead of silently keeping the S3_GET default.
			if (!m.equals("S3_GET") && !m.equals("S3_PUT") && !m.equals("S3_DELETE") && !m.equals("S3_OBJECT_LIST")) {
				String err = "S3Factory: Unknown S3 mode '%0'";
				err = err.replace("%0", m);
				throw new Exception(err);
			}
			mode_ = m;
		}
		else 
		if (keyword.equals("S3_CANNED_ACL")) {
			verifyClause(clause, 2);
			// Enum valueOf needs the exact constant name (for example "PublicRead") and throws
			// IllegalArgumentException for anything else.
			cannedACL_ = CannedAccessControlList.valueOf(clause.get(1));
		}
		else
		if (keyword.equals("S3_URI_ATTRIBUTE")) {
			verifyClause(clause, 2);
			uriAttr_ = clause.get(1);
		}
		else
		if (keyword.equals("S3_TARGET_ATTRIBUTE")) {
			verifyClause(clause, 2);
			targetAttr_ = clause.get(1);
		}
		else
		if (keyword.equals("S3_ERROR_ATTRIBUTE")) {
			verifyClause(clause, 2);
			errorAttr_ = clause.get(1);
		}
		else 
		if (keyword.equals("S3_OBJECT_TYPE")) {
			verifyClause(clause, 2);
			objectType_ = clause.get(1);
		}
		else
		if (keyword.equals("S3_INITIATOR_ATTRIBUTE")) {
			verifyClause(clause, 2);
			initiatorAttr_ = clause.get(1);
		}
		else
		if (keyword.equals("S3_INCLUDE_SUBFOLDERS")) {
			verifyClause(clause, 2);
			String str = clause.get(1);
			// Only the exact strings YES and NO are stored; outputObjects compares against "YES".
			if (str.equals("YES") || str.equals("NO")) {
				includeSubfolders_ = str;
			} else {
				String err = "S3Factory: The keyword '%0' for 'Include Subfolders' option in invalid";
				err = err.replace("%0", str);
				throw new Exception(err);
			}
		}
		else {
			// Any keyword not handled above is an error.
			String err = "S3Factory: Unknown factory clause: '%0'";
			err = err.replace("%0", clause.toString());
			throw new Exception(err);
		}
	}
	
	/**
	 * Called to process a feature.
	 * 
	 * @param feature
	 * @param inputTag
	 * @throws Exception
	 */
	public void process(IFMEFeature feature, String inputTag) throws Exception {
		// Parameters are fetched first because configureClientIfNeeded and every branch below read
		// the fields they set.
		fetchFeatureParameters(feature);
		configureClientIfNeeded();
		
		// Flushing finished uploads here lets their features leave the factory while new features
		// keep arriving, not only at close.
		outputFinished();
		
		try {
			// verifyBucket has already rejected the feature when it returns true, so processing
			// stops.
			if (verifyBucket(feature)) return;
			
			switch (mode_) { 
				case ("S3_PUT"): 
					// The upload's feature is not output here; outputFinished or close outputs it
					// once its helper is done.
					if (data_ == null && dataFile_ == null) {
						rejectWithError(feature, "S3Factory: No upload data source specified");
						break;
					}
					uploadFile(feature); 
					break; 
				case ("S3_GET"): 
					// If downloadFile throws, output is skipped and the exception leaves process.
					downloadFile(feature);
					output(feature);
					break;
				case ("S3_DELETE"):
					if (objectType_.equals("FILE")) {
						// A key ending in "/" names a folder marker, so file mode refuses it.
						if (key_.endsWith("/")) { // User is trying to delete a folder
							String err = "S3Factory: The file '%0' does not exist. Select the 'Folder' option to delete a folder.";
							err = err.replace("%0", key_);
							rejectWithError(feature, err);
							break;
						}
						deleteFile(feature);
					} else if (objectType_.equals("FOLDER")) { 
						// The trailing slash keeps prefix "docs" from also matching "docs2/x".
						verifyKeyIsPath();
						boolean folderWasMissing = deleteFolder(feature);
						// deleteFolder has already output the feature when the folder is missing,
						// so a second output is skipped.
						if (folderWasMissing) { break; }
					} else {
						String err = "S3Factory: Unknown object type: '%0'";
						err = err.replace("%0", objectType_);
						rejectWithError(feature, err);
						break;
					}
					output(feature);
					break;
				case ("S3_OBJECT_LIST"): 
					// List objects in folder or bucket
					int fileCount = 0;
					if (objectType_.equals("FOLDER")) {
						verifyKeyIsPath();
						// With a prefix, listObjects returns only keys under that folder.
						fileCount = outputObjects(conn_.listObjects(bucketName_, key_));
					} else if (objectType_.equals("BUCKET")) {
						fileCount = outputObjects(conn_.listObjects(bucketName_));
					} else {
						String err = "S3Factory: Unknown object type: '%0'";
						err = err.replace("%0", objectType_);
						rejectWithError(feature, err);
						break;
					}
					// The input feature is not sent to OUTPUT; it carries the count of listed
					// objects out through INITIATOR.
					feature.setIntAttribute(initiatorAttr_, fileCount);
					bridge_.outputFeature("INITIATOR", feature);
					break;
			}
		} 
		catch(AmazonClientException ace) {
			// Credential and access-denied errors are rethrown as a general Exception and end
			// processing; any other client error rejects only this feature.
			checkForCredentialsError(ace);
			rejectWithError(feature, ace.getLocalizedMessage());
		}
	}
	
	/**
	 * Configures the client in the first feature.
	 */
	private void configureClientIfNeeded() throws Exception {
		// Runs on the first feature only, so per-feature values cannot change the client.
		if (!configuredClient_) { 
			logFile_.logMessageString("S3Factory: Configuring client for %0 mode".replace("%0", mode_), 0);
			configureClient();
			configuredClient_ = true;
		}
	}
	
	/**
	 * Deletes a folder from the bucket. 
	 * Returns true if the folder does not exist, false otherwise. 
	 */
	private boolean deleteFolder(IFMEFeature feature) throws Exception {
		// Deletes every object whose key starts with key_, one page at a time, and counts keys
		// ending in "/" as folder markers. For prefix "a/" holding "a/", "a/x" and "a/y", S3
		// reports 3 deletions with folderCount 1, so the feature gets 2 files.
		int fileCount = 0;
		int folderCount = 0;
		
		ObjectListing objs = conn_.listObjects(bucketName_, key_);
		Iterator<S3ObjectSummary> i;
		boolean loop = true;
		List<DeleteObjectsRequest.KeyVersion> batch;
		
		while (loop) {
			DeleteObjectsRequest delObjRequest = new DeleteObjectsRequest(bucketName_);
			
			batch = new ArrayList<DeleteObjectsRequest.KeyVersion>();
			for (i = objs.getObjectSummaries().iterator(); i.hasNext();) {
				S3ObjectSummary sum = i.next();
				String key = sum.getKey();
				batch.add(new DeleteObjectsRequest.KeyVersion(key));
				if (key.endsWith("/")) { folderCount++; }
			}
			
			loop = objs.isTruncated();
			// The next page is requested before the current batch is deleted, so the listing
			// continues from the old marker.
			if (loop) { objs = conn_.listNextBatchOfObjects(objs); }
			
			// An empty page is reported as a missing folder: count 0, output on OUTPUT here, and
			// true tells process not to output again.
			if (batch.size() == 0) { // folder is missing
				String err = "S3Factory: The folder '%0' does not exist";
				err = err.replace("%0", key_);
				logFile_.logMessageString(err, 1);
				feature.setIntAttribute(targetAttr_, 0);
				bridge_.outputFeature("OUTPUT", feature);
				return true;
			}
			
			delObjRequest.setKeys(batch);
			try { 
				DeleteObjectsResult delObjResult = conn_.deleteObjects(delObjRequest);
				// S3's list of deleted keys includes folder markers, which are subtracted after
				// the loop.
				fileCount += delObjResult.getDeletedObjects().size();
			}
			catch (MultiObjectDeleteException e) {
				// The per-key failures are logged before rethrowing, because the exception
				// reaching process only carries a summary message.
				logMultiDeleteException(e);
				throw e;
			}
		}
		
		fileCount -= folderCount;
		logDeletedFileNumber(fileCount, folderCount);
		feature.setIntAttribute(targetAttr_, fileCount);
		return false;
	}
	
	/**
	 * Initiates upload to the remote bucket.
	 */
	private void uploadFile(IFMEFeature feature) throws InterruptedException {
		PutObjectRequest putRequest = null;
		
		InputStream uploadData = null;
		
		// construct a PutObjectRequest, depending on data source
		if (data_ != null) {
			// For in-memory data the length is set from the array so the SDK knows the size, and a
			// content type is set only when one was given.
			uploadData = new ByteArrayInputStream(data_);
			ObjectMetadata meta = new ObjectMetadata();
			meta.setContentLength(data_.length);
			if (!contentType_.equals("")) {
				meta.setContentType(contentType_);
			}
			putRequest = new PutObjectRequest(bucketName_, key_, uploadData, meta);
		} else {
			// dataFile_ != null
			File uf = new File(dataFile_);
			// For a file source the request reads from the file path.
			putRequest = new PutObjectRequest(bucketName_, key_, uf);
		}
		
		// The path-style URL is set before the upload finishes; reject removes it if the upload
		// fails.
		String uri = "https://s3.amazonaws.com/" + bucketName_ + "/" + key_;
		feature.setStringAttribute(uriAttr_, uri);
		putRequest.setCannedAcl(cannedACL_);
		
		// The thread starts before the feature is registered; outputFinished only looks at
		// registered entries, so a fast finish is picked up on a later pass.
		S3UploadHelper uploadHelper = new S3UploadHelper(putRequest, uploadPool_);
		Thread upThread = new Thread(uploadHelper, uploadHelper.getThreadName());
		upThread.start();
		synchronized (uploadsInProgress_) { uploadsInProgress_.put(uploadHelper, feature); }
	}
	
	/**
	 * Downloads a file to memory or a pre-defined directory.
	 */
	private void downloadFile(IFMEFeature feature) throws Exception {
		// The stream is closed by try-with-resources in both branches.
		S3Object obj = conn_.getObject(bucketName_, key_);
		
		try (S3ObjectInputStream ois = obj.getObjectContent()) {
			if (targetFile_ == null) {
				// Assign byte array directly to attribute
				byte[] downloadedBytes;
				try {
					// The whole object is read into memory; an OutOfMemoryError becomes a plain
					// Exception telling the user to download to a file.
					downloadedBytes = IOUtils.toByteArray(ois);
				} catch (OutOfMemoryError oomErr) {
					throw new Exception("Out of Java memory.  Try downloading directly to a file instead");
				}
				
				feature.setByteArrayAttribute(targetAttr_, downloadedBytes);
			} else {
				// Copy object content directly into a file
				File target = new File(targetFile_);
				// Without a copy option, Files.copy throws FileAlreadyExistsException when the
				// target exists, and that exception leaves process instead of rejecting the
				// feature.
				Files.copy(ois, target.toPath());
			}
		}
	}
	
	/**
	 * Checks if the bucket name has been set. If it has not, rejects the feature.
	 */
	private boolean verifyBucket(IFMEFeature feature) throws Exception {
		// Returns true only when the feature was rejected, telling the caller to stop.
		if (bucketName_.equals("")) {
			rejectWithError(feature, "S3Factory: Bucket not specified");
			return true;
		}
		return false;
	}
	
	/**
	 * Deletes a single file, checking first that the key names an existing file.
	 */
	private void deleteFile(IFMEFeature feature) {
		// Lists with key_ as a prefix to confirm an exact key exists before deleting. A missing
		// file is only logged and the feature still goes to OUTPUT with count 0.
		int fileCount = 0; 
		ObjectListing objs;
		
		objs = conn_.listObjects(bucketName_, key_);
		List<S3ObjectSummary> summaries = objs.getObjectSummaries();
		ListIterator<S3ObjectSummary> i;
		
		int size = summaries.size();
		
		if (size < 1) { // file was not found in the remote bucket
			String err = "S3Factory: The file '%0' does not exist";
			err = err.replace("%0", key_);
			logFile_.logMessageString(err, 1);
		} else if (size == 1 && 
			summaries.get(0).getKey().endsWith("/")) { // Only a folder object matches the key
			String err = "S3Factory: The file '%0' does not exist. Select the 'Folder' option to delete a folder.";
			err = err.replace("%0", key_);
			logFile_.logMessageString(err, 1);
		} else if (objs.isTruncated() && summaries.get(0).getKey().equals(key_)) { // will be deleting a valid filepath
			deleteFileWithKey();
			fileCount = 1;
		} else { // will be checking if a valid filepath was specified
			boolean keyFound = false;
			// For key "data/a.csv" with matches "data/a.csv" and "data/a.csv.bak", the scan finds
			// the exact key and deletes only that object.
			for (i = summaries.listIterator(); i.hasNext();) {
				S3ObjectSummary sum = i.next();
				if (sum.getKey().equals(key_)) {
					keyFound = true;
					break;
				}
			}
			
			if (keyFound) {
				deleteFileWithKey();
				fileCount = 1;
			} else {
				String err = "S3Factory: The file '%0' does not exist. Select the 'Folder' option to delete a folder.";
				err = err.replace("%0", key_);
				logFile_.logMessageString(err, 1);
			}
		}
		
		// Count is 1 when deleted, otherwise 0.
		feature.setIntAttribute(targetAttr_, fileCount);
	}
	
	/**
	 * Logs a multi-delete exception.
	 */
	private void logMultiDeleteException(MultiObjectDeleteException e) {
		Collection<DeleteError> errors = e.getErrors();
		
		// Each failed key is logged with its S3 error code and message at level 2, then one
		// summary line gives the success and failure counts.
		for (Iterator<DeleteError> j = errors.iterator(); j.hasNext();) {
			DeleteError err = j.next(); 
			String logMsg = "S3Factory: Failed to delete object with key '%0'\t%1\t%2";
			logMsg = logMsg.replace("%0", err.getKey()).replace("%1", err.getCode()).replace("%2", err.getMessage());
			logFile_.logMessageString(logMsg, 2);
		}
		String logMsg = "S3Factory: %0\nNo. of objects successfully deleted = %1\nNo. of objects failed to delete = %2";
		logMsg = logMsg.replace("%0", e.getLocalizedMessage());
		logMsg = logMsg.replaceAll("%1", Integer.toString(e.getDeletedObjects().size()));
		logMsg = logMsg.replaceAll("%2", Integer.toString(e.getErrors().size()));
		logFile_.logMessageString(logMsg, 2);
	}
	
	/**
	 * Ensures the object key ends with a path separator.
	 */
	private void verifyKeyIsPath() { if (!key_.endsWith("/")) key_ = key_ + "/"; }
	
	/**
	 * Logs info about the completed delete folder job.
	 */
	private void logDeletedFileNumber(int fileCount, int folderCount) {
		String msg;
		
		// fileCount here already excludes folder markers: 0 files with a single marker is an empty
		// folder, 1 gets the singular form, and every other count, including 0 with several
		// markers, uses the plural form.
		if (fileCount == 0 && folderCount == 1) {
			msg = "S3Factory: Deleted empty folder: '%0'";
			msg = msg.replace("%0", key_);
			logFile_.logMessageString(msg, 0);
		} else if (fileCount == 1) {
			msg = "S3Factory: Deleted folder: '%0' (1 file)";
			msg = msg.replace("%0", key_);
			logFile_.logMessageString(msg, 0);
		} else {
			msg = "S3Factory: Deleted folder: '%0' (%1 files)";
			msg = msg.replace("%0", key_);
			msg = msg.replaceAll("%1", Integer.toString(fileCount));
			logFile_.logMessageString(msg, 0);
		}
	}
	
	/**
	 * Turns invalid-credential and access-denied errors from S3
	 * into more accurate error messages.
	 */
	private void checkForCredentialsError(Exception ex) throws Exception {
		// Only three S3 error codes are converted; for anything else the method returns normally
		// and the caller rejects the feature.
		if (ex instanceof AmazonS3Exception) {
			String errCode = ((AmazonS3Exception)ex).getErrorCode();
			if (errCode.equals("SignatureDoesNotMatch") || errCode.equals("InvalidAccessKeyId")) {
				logFile_.logMessageString(ex.getLocalizedMessage(), 2);
				throw new Exception("S3Factory: AWS credentials are invalid");
			} else if (errCode.equals("AccessDenied")) {
				logFile_.logMessageString(ex.getLocalizedMessage(), 2);
				String err = "S3Factory: Access to the following bucket denied: '%0'";
				err = err.replace("%0", bucketName_);
				throw new Exception(err);
			}
		}
	}
	
	/**
	 * Exhausts the results that are returned in batches
	 * and outputs info that the user is interested in.
	 */
	private int outputObjects(ObjectListing objs) throws Exception {
		// With key_ empty, key_.length() - 1 is -1, which equals lastIndexOf("/") exactly for keys
		// with no slash, so only top-level objects pass when subfolders are off.
		if (objectType_.equals("BUCKET")) {
			key_ = "";
		}
		
		int fileCount = 0;
		boolean loop = true;
		String objkey = "";
		
		Iterator<S3ObjectSummary> i;
		IFMEFeature outObjectFeat;
		
		while (loop) {
			for (i = objs.getObjectSummaries().iterator(); i.hasNext();) {
				S3ObjectSummary sum = i.next();
				objkey = sum.getKey();
				if (!objkey.endsWith("/")) { // remove folders
					// For key_ "docs/" (length 5), "docs/a.txt" has its last slash at 4 and is
					// kept, while "docs/sub/b.txt" (last slash at 8) is kept only when subfolders
					// are on.
					if (includeSubfolders_.equals("YES") 
						|| objkey.lastIndexOf("/") == key_.length() - 1) {
						// !folder && (subfolders on || same filepath)
						fileCount++;
						// Each object becomes a new geometry-less feature holding its key in
						// targetAttr_; the input feature is handled by the caller.
						outObjectFeat = session_.createFeature();
						outObjectFeat.setStringAttribute("fme_type", "fme_no_geom");
						outObjectFeat.setStringAttribute(targetAttr_, objkey);
						output(outObjectFeat);
					}
				}
			}
			
			loop = objs.isTruncated();
			if (loop) { objs = conn_.listNextBatchOfObjects(objs); }
		}
		
		// The count includes only features sent to OUTPUT; folder markers and skipped subfolder
		// objects are excluded.
		return fileCount;
	}
	
	/**
	 * Deletes a file with absolute object key.
	 */
	private void deleteFileWithKey() {
		// Deletes the exact key_, and deleteFile calls it only after that key was found in a
		// listing.
		conn_.deleteObject(new DeleteObjectRequest(bucketName_, key_));
		
		String logMsg = "S3Factory: Deleted file with object key: '%0'";
		logMsg = logMsg.replace("%0", key_);
		logFile_.logMessageString(logMsg, 0);
	}
	
	/**
	 * Used by certain modes to add an error attribute and bail out.
	 */
	private void rejectWithError(IFMEFeature feature, String errorMessage) throws Exception {
		// Unlike reject(IFMEFeature), this leaves any URI attribute on the feature.
		feature.setStringAttribute(errorAttr_, errorMessage);
		bridge_.outputFeature("REJECTED", feature);
	}
	
	/**
	 * Called to finish outputs of completed uploads.
	 */
	private void outputFinished() throws Exception {
		synchronized (uploadsInProgress_) {
			// Iterator.remove is used because removing through the map while iterating its key set
			// would throw ConcurrentModificationException.
			Iterator<S3UploadHelper> itr = uploadsInProgress_.keySet().iterator();
			while (itr.hasNext()) {
				S3UploadHelper uploadHelper = itr.next();
				if (uploadHelper.isDone()) {
					if (!uploadHelper.uploadFailed()) {
						// The feature is looked up in the map, so routing must happen before the
						// entry is removed.
						output(uploadHelper);
					} else {
						reject(uploadHelper);
					}
					itr.remove();
				}
			}
			// Wakes one thread waiting on the map, such as close.
			uploadsInProgress_.notify();
		}
	}
	
	/**
	 * Output the feature associated with a given
	 * upload helper after it finished uploading, and
	 * with the destination set as an attribute. 
	 */
	public void output(S3UploadHelper uploadHelper) throws Exception {
		synchronized (uploadsInProgress_) {
			// The map lock keeps the lookup consistent with the removals done by outputFinished.
			output(uploadsInProgress_.get(uploadHelper));
		}
	}
	
	/**
	 * Outputs a feature through the primary port.
	 */
	private void output(IFMEFeature feature) throws Exception {
		bridge_.outputFeature("OUTPUT", feature);
	}
	
	/**
	 * Represents an upload failure scenario.
	 */
	public void reject(S3UploadHelper uploadHelper) throws Exception {
		synchronized (uploadsInProgress_) {
			IFMEFeature feature = uploadsInProgress_.get(uploadHelper);
			// An empty helper message leaves the feature without an error attribute.
			if (!uploadHelper.getErrorMessage().equals("")) {
				feature.setStringAttribute(errorAttr_, uploadHelper.getErrorMessage());
			}
			reject(feature);
		}
	}
	
	/**
	 * Outputs a feature through the rejected port.
	 */
	private void reject(IFMEFeature feature) throws Exception {
		// The URI was set before upload, so it is removed from features whose upload failed.
		if (feature.attributeExists(uriAttr_)) { feature.removeAttribute(uriAttr_); }
		bridge_.outputFeature("REJECTED", feature);
	}
	
	/**
	 * Verifies that a factory clause has the expected number of values.
	 */
	private void verifyClause(ArrayList<String> clause, int expectedSize) throws Exception {
		if (clause.size() != expectedSize) {
			String err = "S3Factory: The factory clause '%0' is expected to have %1 values, but %2 were provided";
			// For a clause with only a keyword and an expected size of 2, the message reports 2
			// expected and 1 provided.
			err = err.replace("%0", clause.get(0)).replaceAll("%1", Integer.toString(expectedSize)).replaceAll("%2", Integer.toString(clause.size()));
			throw new Exception(err);
		}
	}
	
	/**
	 * Fetches the value keyword values for a given feature.
	 * 
	 * Exposes:
	 *	bucketName_
	 *	key_
	 *	data_
	 */
	private void fetchFeatureParameters(IFMEFeature feature) throws Exception {
		bucketName_ = "";
		key_ = "";
		contentType_ = "";
		data_ = null;
		dataFile_ = null;
		targetFile_ = null;
		
		// A null result means the keyword gave no value for this feature, and the reset default
		// stays.
		final String bn = bridge_.getKeywordValue("S3_BUCKET_NAME", feature);
		final String ok = bridge_.getKeywordValue("S3_OBJECT_KEY", feature);
		final String ct = bridge_.getKeywordValue("S3_UPLOAD_CONTENT_TYPE", feature);
		final byte[] dt = bridge_.getKeywordByteArrayValue("S3_DATA", feature);
		final String df = bridge_.getKeywordValue("S3_DATA_FILE", feature);
		final String tf = bridge_.getKeywordValue("S3_TARGET_FILE", feature);
		
		if (bn != null) { bucketName_ = bn; }
		if (ok != null) { key_ = ok; }
		if (ct != null) { contentType_ = ct; }
		if (dt != null) { data_ = dt; }
		if (df != null) { dataFile_ = df; }
		// An empty target path counts as unset, so downloadFile reads the object into memory.
		if (tf != null && !tf.isEmpty()) { targetFile_ = tf; }
		
		// When both sources are present, the empty one is dropped, and two non-empty sources fail
		// the feature with an exception.
		if (data_ != null && dataFile_ != null) {
			if (data_.length == 0) { // empty S3_DATA, so dataFile_ will be used instead
				data_ = null;
			} else if (dataFile_.isEmpty()) { // empty dataFile_, so data_ will be used instead
				dataFile_ = null;
			} else {
				throw new Exception("S3Factory: Only one of the expression and file data sources may be specified");
			}
		}
	}
	
	/**
	 * Sets up the AmazonS3Client and the TransferManager.
	 */
	private void configureClient() throws Exception {
		if (mode_.equals("")) {
			throw new Exception("S3Factory: No S3 mode specified. Must be one of 'PUT' or 'GET'");
		}
		
		AWSCredentials credentials = null;
		// Explicit keys are used only when both parts are non-empty.
		if (!accessKeyID_.equals("") && !secretAccessKey_.equals("")) {
			credentials = new BasicAWSCredentials(accessKeyID_, secretAccessKey_);
		}
		
		try {
			if (credentials == null) {
				// Searches for credentials in these locations, in order
				ClasspathPropertiesFileCredentialsProvider cp = new ClasspathPropertiesFileCredentialsProvider();
				SystemPropertiesCredentialsProvider sp = new SystemPropertiesCredentialsProvider();
				EnvironmentVariableCredentialsProvider ep = new EnvironmentVariableCredentialsProvider();
				AWSCredentialsProviderChain cpc = new AWSCredentialsProviderChain(cp, sp, ep);
				credentials = cpc.getCredentials();
			}
			
			conn_ = new AmazonS3Client(credentials);
		} 
		catch (AmazonClientException ace) {
			// Without credentials the client sends unsigned requests, so only public buckets and
			// objects will work.
			logFile_.logMessageString("S3Factory: No credentials found. Using anonymous mode.", 0);
			// credentials are anonymous
			conn_ = new AmazonS3Client();
		}
		
		// The pool built on this transfer manager is what every later upload helper receives, so
		// both must exist before the first upload.
		tm_ = new TransferManager(conn_);
		
		uploadPool_ = new S3UploadPool(tm_, maxUploads_);
	}
}
