/*
 * Reacts to the end of a GIF download for the image viewer: it hides the spinner, then either
 * streams the downloaded file into the GIF view or shows a failure toast.
 */
package com.seldarel.android.widget;

import android.view.View;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.disk.TaskListener;
import com.lanvaza.sdk.disk.TransferTask;

import java.io.FileInputStream;

class ImageLoadListener implements TaskListener {
	
	final ImageViewerDialog viewer;
	
	ImageLoadListener(ImageViewerDialog viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onTaskUpdated(TransferTask task) {}

	@Override
	public void onTaskEnded(TransferTask task) {
		this.viewer.findViewById(R.id.progBar).setVisibility(View.GONE);
		
		try{
			if(task.isFinished()) {
				this.viewer.gifView.setGifStream(new FileInputStream(task.getPath()));
				this.viewer.gifView.setOnClickListener(this.viewer.clickListener);
				this.viewer.setOnDismissListener(new ViewerDismissListener(this));
				
				// Returning here skips the failure toast; an unfinished task or any exception,
				// such as a file that cannot be opened, falls through to it.
				return;
			}
		}catch(Exception e){}
		
		this.viewer.showToast(this.viewer.getStringRes(R.string.open_file) + this.viewer.getStringRes(R.string.failure)); 
	}
}
