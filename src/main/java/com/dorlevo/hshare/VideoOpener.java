/*
 * Opens a FileItem by its type. openFile runs OpenFileTask, which ends in dispatchItem; that
 * method needs a cached download URL for any non-image item, then sends videos to the player path
 * or an ExternalOpener, audio to PlayViedoActivity, GIFs to FileOpener, other images to
 * ImageViewerDialog and everything else to ExternalOpener. Any exception while opening shows the
 * same failure toast.
 */
package com.dorlevo.hshare;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dorlevo.hshare.settings.PlayerSettingPage;
import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.util.ExternalOpener;
import com.lanvaza.sdk.util.StringUtils;
import com.seldarel.android.widget.FileOpener;
import com.seldarel.android.widget.ImageViewerDialog;

public class VideoOpener {
	public static final String className = VideoOpener.class.getName();
	Context context;

	public VideoOpener(Context context) {
		this.context = context;
	}

	private void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 启动内部播放器
	 * 
	 * @param path
	 * @param ext
	 */
	private void startVideoActivity(String path, String ext) {
		Intent intent = PlayViedoActivity.createIntent(context, path, ext, null);
		context.startActivity(intent);
	}

	public static boolean isPlayerInstalled(Context context) {
		String package_name = "com.daroonplayer.player";
		return StringUtils.isPackageInstalled(context, package_name);
	}

	final void dispatchItem(FileItem fileItem) {
		try {
			// The GIF and image branches pass the item itself rather than its URL, so an image
			// needs no cached URL here.
			if (!fileItem.isImage() && StringUtils.isEmpty(fileItem.getCachedDownloadUrl())) {
				showToast("打开文件失败");
			} else {
				if (fileItem.isVideo()) {
					// With the system-player setting on, playVideo is used directly; otherwise
					// ExternalOpener is tried first and playVideo runs only if open returns false.
					if (PlayerSettingPage.isSystemPlayer(context)) {
						playVideo(fileItem.getCachedDownloadUrl(), fileItem.getExt());
					} else {
						ExternalOpener opener = new ExternalOpener(context);
						if (!opener.open(fileItem.getCachedDownloadUrl(), fileItem.getExt())) {
							playVideo(fileItem.getCachedDownloadUrl(), fileItem.getExt());

						}
					}
				} else if (fileItem.isAudio()) {
					startVideoActivity(fileItem.getCachedDownloadUrl(), fileItem.getExt());
				} else if (fileItem.isGif()) {
					FileOpener fileOpener = new FileOpener(context);
					fileOpener.openFile(fileItem);
				} else if (fileItem.isImage()) {
					ImageViewerDialog imageDialog = new ImageViewerDialog(context, fileItem);
					imageDialog.show();
				} else {
					ExternalOpener opener = new ExternalOpener(context);
					opener.open(fileItem.getCachedDownloadUrl(), fileItem.getExt());
				}
			}
		} catch (Exception e) {
			showToast("打开文件失败");
		}
	}

	private void playVideo(String url, String ext) {
		// Falls back to the in-app activity when the named player package is not installed,
		// otherwise hands the URL to that package.
		if (!isPlayerInstalled(context)) {
			startVideoActivity(url, ext);
		} else {
			ExternalOpener opener = new ExternalOpener(context);

			opener.openWithPackage(url, ext, "com.daroonplayer.player");
		}

	}

	public void openFile(final FileItem fileItem) {
		OpenFileTask task = new OpenFileTask(this, fileItem);
		task.execute();
	}
}
