/*
 * Shows a file item full screen, taking one of two paths depending on whether it is a GIF. GIFs
 * are downloaded through the shared transfer task manager, reusing any queued task for the same
 * file id, and the image load listener plays the result in the GIF view. Other images go through
 * the image loader, which may return a drawable at once or deliver it later through onImageLoaded,
 * matched by the request id. The dialog registers with the loader on show and unregisters on stop.
 */
package com.seldarel.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorlevo.hshare.R;
import com.lanvaza.image.ImageLoadCallback;
import com.lanvaza.image.ImageLoader;
import com.lanvaza.sdk.api.TransferTaskManager;
import com.lanvaza.sdk.disk.FileDownloadTask;
import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.disk.TaskListener;
import com.lanvaza.sdk.disk.TransferTask;
import com.seldarel.android.widget.gif.GifView;

public class ImageViewerDialog extends Dialog implements ImageLoadCallback {
	private long requestId;
	private ImageView imageView;
	GifView gifView;
	private FileItem item;
	
	public ImageViewerDialog(Context context, FileItem item) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.item = item;
		
		setContentView(R.layout.wp_wgt_image_opener);
		imageView = (ImageView) findViewById(R.id.imageView);
		gifView = (GifView) findViewById(R.id.gifView); 
	}
	
	private TaskListener loadListener = new ImageLoadListener(this);
 
	boolean ready = true;
	
	private void loadImage() {
		findViewById(R.id.progBar).setVisibility(View.VISIBLE);
		
		TransferTaskManager manager = TransferTaskManager.getInstance();
		
		for(int i = 0; i < manager.size(); i++) {
			if(manager.get(i) instanceof FileDownloadTask) {
				FileDownloadTask task = (FileDownloadTask) (manager.get(i));
				try{
					if(task.getFileId().equals(item.getFileId())) {
						// A finished task is handed straight to the listener; otherwise the
						// listener is attached and a failed task is restarted. Either way the
						// search ends at the first matching task.
						if(task.isFinished()) {
							loadListener.onTaskEnded(task);
						}else{
							task.setListener(loadListener);
							if(task.isError()) {
								task.start();
							}
						}
						return;
					}
				}catch(Exception e){} 
			}
		}
		
		try{
			// Reached only when no queued task matches the file id.
			TransferTask task = new FileDownloadTask(item.getTitle() + "." + item.getExt(), item.getCachedDownloadUrl(), item.getFileId());

			TransferTaskManager.getInstance().submit(task);
			
			task.setListener(loadListener);
		}catch(Exception e){
			showToast(getStringRes(R.string.open_file) + getStringRes(R.string.failure)); 
		}
	}

	public String getStringRes(int resId){
		return this.getContext().getResources().getString(resId); 
	}
	
	@Override
	public void onImageLoaded(long id, String fileId, Drawable drawable) {
		// Callbacks for older or other requests carry a different id and are ignored.
		if(id == requestId) {
			if(drawable instanceof BitmapDrawable) {
				imageView.setImageBitmap(Bitmap.createBitmap(((BitmapDrawable) drawable).getBitmap()));
			}
			findViewById(R.id.progBar).setVisibility(View.GONE);
		} 
	}
	View.OnClickListener clickListener = new ViewerClickListener(this);
	
	public void showToast(String msg){
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ImageLoader.getInstance(getContext()).unregister(this);
	}

	@Override
	public void show() {
		super.show();

		if(item.isGif()){ 
			loadImage();
		}else{
			ImageLoader loader = ImageLoader.getInstance(getContext());
			
			loader.register(this);
			
			Drawable drawable = null;
			
			findViewById(R.id.progBar).setVisibility(View.VISIBLE);
			
			try{
				requestId = loader.newRequestId();
				// Files up to 102400 bytes load from the download url; larger ones load from the
				// path returned by getBigPath.
				if(item.getFileSize() <= 100*1024){ 
					drawable = loader.loadFromUrl(item.getFileId(), requestId, item.getCachedDownloadUrl()); 
				}else{
					drawable = loader.loadFromPath(requestId, item.getBigPath());       
				}
			}catch(Exception e){
				findViewById(R.id.progBar).setVisibility(View.GONE);
				showToast(getStringRes(R.string.open_file) + getStringRes(R.string.failure));
			} 
			
			// A null result leaves the spinner visible until onImageLoaded delivers the image for
			// this request id.
			if(drawable instanceof BitmapDrawable) {
				imageView.setImageBitmap(Bitmap.createBitmap(((BitmapDrawable) drawable).getBitmap()));
				findViewById(R.id.progBar).setVisibility(View.GONE);
			}
		}
		
	}
}
