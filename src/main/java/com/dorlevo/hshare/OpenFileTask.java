/*
 * Opens a file item for its VideoOpener, fetching the download URL on a background thread only
 * when needed; every path ends in dispatchItem, either from onPreExecute after cancelling or from
 * onPostExecute after getDownloadUrl.
 */
package com.dorlevo.hshare;

import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.ui.LoadingTask;
import com.lanvaza.sdk.util.StringUtils;

class OpenFileTask extends LoadingTask<Void, Void, String> {
	private FileItem item;
	final VideoOpener owner;

	public OpenFileTask(VideoOpener outer, FileItem fileitem) {
		super(outer.context);
		owner = outer;
		this.item = fileitem;
	}

	protected String loadPath(Void... params) {
		return item.getDownloadUrl();
	}

	protected void finishOpen(String url) {
		// Dispatch reads the item's cached URL, not the url given here, so getDownloadUrl must fill that
		// cache.
		super.onPostExecute(url);
		owner.dispatchItem(this.item);
	}

	@Override
	protected String doInBackground(Void... params) {
		return loadPath(params);
	}

	@Override
	protected void onPostExecute(String result) {
		finishOpen(result);
	}

	@Override
	protected void onPreExecute() {
		// A 150000-byte image is dispatched with no URL, which dispatchItem allows only for
		// images.
		if ((this.item.isImage()) && (this.item.getFileSize() > 102400L)) {
			cancel(true);
			owner.dispatchItem(this.item);
		} else if (!StringUtils.isEmpty(this.item.getCachedDownloadUrl())) {
			cancel(true);
			owner.dispatchItem(this.item);
		} else
			super.onPreExecute();
	}
}
