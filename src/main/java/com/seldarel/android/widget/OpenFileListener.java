/*
 * Finishes the file opener's flow when its download ends: it closes the progress dialog and, if
 * the task finished, opens the downloaded file with the launcher; an exception while opening shows
 * a failure toast.
 */
package com.seldarel.android.widget;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.disk.TaskListener;
import com.lanvaza.sdk.disk.TransferTask;
import com.lanvaza.sdk.util.FileLauncher;

import java.io.File;

class OpenFileListener implements TaskListener {
	
	final FileOpener helper;
	
	OpenFileListener(FileOpener helper) {
		this.helper = helper;
	}

	@Override
	public void onTaskUpdated(TransferTask task) {}

	@Override
	public void onTaskEnded(TransferTask task) {
		this.helper.dialog.dismiss();
			
		try{
			// A task that ended without finishing just closes the dialog, with no toast.
			if(task.isFinished()) {
				FileLauncher opener = new FileLauncher(this.helper.context);
				opener.open(new File(task.getPath()));
			}
		}catch(Exception e){
			helper.showToast(this.helper.context.getString(R.string.open_file) + this.helper.context.getString(R.string.failure)); 
		}
		
	}
}
