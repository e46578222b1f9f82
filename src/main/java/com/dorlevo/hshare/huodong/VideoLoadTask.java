/*
 * Refreshes VideoListPage's event in the background when the event has no title yet. Errors are
 * swallowed.
 */
package com.dorlevo.hshare.huodong;

import com.lanvaza.sdk.ui.LoadingTask;

class VideoLoadTask extends LoadingTask {

	final VideoListPage page;
	public VideoLoadTask(VideoListPage page) {
		super(page.getActivity());
		this.page = page;
	}

	protected Void loadVideos(Void... params) {
		try {
			page.event.refresh();
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadVideos((Void[]) params);
	}

}
