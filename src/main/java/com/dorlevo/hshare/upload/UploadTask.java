/*
 * Uploads the fragment's files in order under a cancelable loading dialog, then hands over to
 * PublishTask. Each file's uploader is kept in the fragment's uploadResults, so a file that got an
 * id on an earlier attempt is not sent again. New ids are appended to uploadedUrls. While the task
 * runs, run() reposts itself on the Handler to show the current uploader's status and progress,
 * and the media type chosen from file names is passed on to PublishTask.
 */
package com.dorlevo.hshare.upload;

import android.content.DialogInterface;
import android.os.Handler;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.ui.LoadingDialog;
import com.lanvaza.sdk.util.SimpleAsyncTask;
import com.lanvaza.sdk.util.StringUtils;

import java.io.File;

class UploadTask extends SimpleAsyncTask implements DialogInterface.OnCancelListener, Runnable {
	final UploadConfirmFragment fragment;
	private LoadingDialog progressDialog;
	/**
	 * Created in the constructor, so its callbacks run on the thread that built the task.
	 */
	private Handler handler;
	private com.lanvaza.sdk.disk.UploadTask uploader;
	private int mediaType;

	public UploadTask(UploadConfirmFragment fragment) {
		super();
		this.fragment = fragment;
		this.progressDialog = new LoadingDialog(fragment.getActivity());
		this.progressDialog.setCancelable(true);
		this.progressDialog.setOnCancelListener(this);
		this.handler = new Handler();
		this.mediaType = 0;
	}

	protected Boolean doUploadFiles(Void ... params) {
		// Cancellation is checked only between files; the loop does not stop a file mid-upload.
		for(int i = 0 ; i < this.fragment.files.size() && !this.isCancelled(); i ++) {
			File file = (File)this.fragment.files.get(i);
			this.uploader = (com.lanvaza.sdk.disk.UploadTask) this.fragment.uploadResults.get(file);
			if(this.uploader == null) {
				this.uploader = new com.lanvaza.sdk.disk.UploadTask("", this.fragment.getString(R.string.app_name), file);
				this.fragment.uploadResults.put(file, this.uploader);
			}
			if(StringUtils.isEmpty(this.uploader.getNsid())) {
				this.uploader.run();
			}
			// A file that finishes after cancellation keeps its cached id but is not added to
			// uploadedUrls.
			if(!StringUtils.isEmpty(this.uploader.getNsid()) && !this.isCancelled()) {
				this.fragment.uploadedUrls.add(this.uploader.getNsid());
				//根据文件名确定媒体类型
				if(this.mediaType != 1) {
					// Once a video sets the type to 1 it stays; otherwise an image sets 3. For
					// example, [a.jpg, b.mp4] gives 3 then 1, and [b.mp4, a.jpg] gives 1 and keeps
					// it.
					if(StringUtils.isImageFile(file.getName()) && this.mediaType != 3) {
						this.mediaType = 3;
					} else if(StringUtils.isVideoFile(file.getName())) {
						this.mediaType = 1;
					}
				}
			}
		}
		return null;
	}

	@Override
	protected Object runInBackground(Object ... params) {
		return doUploadFiles();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.progressDialog.show();
		this.progressDialog.setTitleText("上传文件中，请稍候…");
		// Clears ids from a previous run so they are not published twice.
		this.fragment.uploadedUrls.clear();
		// Starts the progress refresh loop, which onUploadFinished stops by removing the callback.
		this.handler.post(this);
	}

	protected void onUploadFinished(Boolean result) {
		super.onPostExecute(result);
		this.progressDialog.dismiss();
		this.handler.removeCallbacks(this);
		// Only counts as failure when files exist and none got an id; any partial result is
		// published, including after the user cancels.
		if(this.fragment.uploadedUrls.size() == 0 && this.fragment.files.size() != 0) {
			this.fragment.showToast("文件上传失败！");
		} else {
			new PublishTask(this.fragment, this.mediaType).execute();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		onUploadFinished((Boolean) result);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			// When cancelling succeeds, the task finishes at once, so files uploaded so far are
			// still published.
			if(this.cancel(true)) this.onUploadFinished(true);
		} catch (Exception e) {}
	}

	// refreshes the progress dialog every 100 ms while uploading
	@Override
	public void run() {
		if(this.uploader != null) {
			this.progressDialog.setTitleText(this.uploader.getStatusText());
			this.progressDialog.setMessage("当前文件传输进度：" + this.uploader.getProgress() + "%");
			this.progressDialog.setProgress(this.uploader.getProgress());
		}
		this.handler.postDelayed(this, 100);
	}
}
