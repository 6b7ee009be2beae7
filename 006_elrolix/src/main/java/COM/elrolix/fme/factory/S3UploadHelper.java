/*
 * Follows one upload from start to finish on its own thread. The constructor starts the upload
 * through S3UploadPool, which may block until a slot is free. run then waits for the upload to
 * end, records any client error and gives the slot back to the pool. isDone turns true only after
 * run has finished and the upload reports done.
 */
package COM.elrolix.fme.factory;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.transfer.Upload;

public class S3UploadHelper implements Runnable{

	private Upload upload_ = null;
	private PutObjectRequest putObjectRequest_ = null;
	private S3UploadPool uploadPool_ = null;
	private String errorMessage_ = "";
	private boolean failed_ = false;
	private volatile boolean finished_ = false;
	private int helperNumber_ = 0;

	private static String threadName = "fme-s3-upload-helper-";
	private static int threadNumber = 0;

    S3UploadHelper(PutObjectRequest putObjectRequest, S3UploadPool uploadPool) throws InterruptedException{
		this.putObjectRequest_ = putObjectRequest;
		this.uploadPool_ = uploadPool;
		threadNumber++;
		this.helperNumber_ = threadNumber;
		this.upload_ = this.uploadPool_.upload(this.putObjectRequest_);
	}

	@Override
	public void run() {
		try {
			upload_.waitForCompletion();
			if(upload_.isDone()){
				uploadPool_.finishUpload(upload_);
			}
		}catch (AmazonClientException e){
			failed_ = true;
			errorMessage_ = e.getMessage();
			// The slot is released on failure and on interruption too, so callers waiting in the
			// pool are not left blocked.
			uploadPool_.finishUpload(upload_);
		}catch (InterruptedException e){
			Thread.currentThread().interrupt();
			uploadPool_.finishUpload(upload_);
		}finally{
			// finished_ is volatile so that another thread polling isDone sees this write.
			finished_ = true;
		}
	}

	public Upload getUpload(){
		return upload_;
	}

	public String getThreadName(){
		return threadName + helperNumber_;
	}

	public boolean isDone(){
		return finished_ && upload_.isDone();
	}

	public boolean uploadFailed(){
		return failed_;
	}

	public String getErrorMessage(){
		return errorMessage_;
	}
}
