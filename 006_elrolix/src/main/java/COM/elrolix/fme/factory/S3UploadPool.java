/*
 * Caps how many TransferManager uploads run at once. upload waits on the set of running uploads
 * while that set holds maxUploads_ entries, and finishUpload removes one and wakes a waiter. Every
 * started upload must reach finishUpload, or its slot stays taken. With a cap of 2, a third call
 * blocks until one of the first two finishes.
 */
package COM.elrolix.fme.factory;

import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.transfer.TransferManager;
import com.amazonaws.services.s3.transfer.Upload;

import java.util.HashSet;
import java.util.Set;

public class S3UploadPool {

	private int maxUploads_;
	private Set<Upload> uploadsInProgress_;
	private TransferManager tm_;

	S3UploadPool(TransferManager tm, int maxUploads){
		maxUploads_ = maxUploads;
		uploadsInProgress_ = new HashSet<Upload>(maxUploads_);
		tm_ = tm;
	}

	// Blocks until fewer than maxUploads_ uploads are in progress, then starts the upload.
	public Upload upload(PutObjectRequest request) throws InterruptedException
	{
		synchronized(uploadsInProgress_)
		{
			while(uploadsInProgress_.size() >= maxUploads_){
				uploadsInProgress_.wait();
			}
			Upload upload = tm_.upload(request);
			uploadsInProgress_.add(upload);
			return upload;
		}
	}

	public void finishUpload(Upload upload){
		synchronized(uploadsInProgress_){
			if (uploadsInProgress_.remove(upload)){
				// One freed slot wakes one waiter; finishing an upload that was already removed
				// wakes nobody.
				uploadsInProgress_.notify();
			}
		}
	}
}
