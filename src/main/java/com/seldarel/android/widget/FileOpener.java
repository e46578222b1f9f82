/*
 * Opens a remote file item by showing a progress dialog, downloading the file through the shared
 * transfer task manager, and launching it when done. openFile first reuses any download task
 * already queued for the same file id, restarting it if it failed or was cancelled, and otherwise
 * submits a new one. A task that is already finished goes straight to the open-file listener. That
 * listener dismisses the dialog and launches the downloaded file, while the dismiss listener
 * unhooks it from the task.
 */
package com.seldarel.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.api.TransferTaskManager;
import com.lanvaza.sdk.disk.FileDownloadTask;
import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.disk.TaskListener;

public class FileOpener {
	
	Context context;
	FileDownloadTask currentTask = null;
	Dialog dialog;
	
	private TaskListener taskListener = new OpenFileListener(this);
	
	public FileOpener(Context context) {
		this.context = context;
	}
	
	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void openFile(FileItem item){
		dialog = new Dialog(context, android.R.style.Theme_InputMethod);
		dialog.setContentView(R.layout.hs_wgt_progress_dialog);
		Window window = dialog.getWindow();
		window.setWindowAnimations(0);
		window.setGravity(Gravity.CENTER);
		
		TransferTaskManager manager = TransferTaskManager.getInstance();
		currentTask = null;
		
		for(int i = 0; i < manager.size(); i++) {
			if(manager.get(i) instanceof FileDownloadTask) {
				FileDownloadTask task = (FileDownloadTask) (manager.get(i));
				try{
					// A task whose file id lookup throws is skipped instead of aborting the
					// search.
					if(task.getFileId().equals(item.getFileId())) {
						currentTask = task;
						break;
					}
				}catch(Exception e){} 
			}
		}
		
		dialog.show();
		dialog.setOnDismissListener(new DismissListener(this));
		
		// Appends the extension only when it is missing: title report with ext pdf gives
		// report.pdf, while report.pdf stays unchanged.
		String targetName = item.getTitle(), ext = ("." + item.getExt());
		if(targetName == null || !targetName.endsWith(ext)) {
			targetName += ext;
		}
		
		if(currentTask == null) {
			currentTask = new FileDownloadTask(targetName, item.getCachedDownloadUrl(), item.getFileId());
			currentTask.setTotalLength(item.getFileSize());

			TransferTaskManager.getInstance().submit(currentTask);

			currentTask.setListener(taskListener);
		}else if(currentTask.isFinished()) {
			taskListener.onTaskEnded(currentTask);
		}else{
			if(currentTask.isError() || currentTask.isCancelled()) {
				currentTask.start();
			}

			currentTask.setListener(taskListener);
		}
	}

}
