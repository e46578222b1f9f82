/*
 * Runs in the background to load the next page of BatchImageDialog's image request. doInBackground
 * calls loadNextPage, and any exception counts as not loaded. Then onPostExecute, on success,
 * calls flushPage, refreshes the pager and calls onPageSelected again so the counter shows the new
 * total.
 */
package com.dorlevo.hshare.page;

import com.lanvaza.sdk.ui.LoadingTask;

/**
 * 加载后续页。
 * 
 */
class LoadFlagTask extends LoadingTask {

	final BatchImageDialog host;

	public LoadFlagTask(BatchImageDialog host) {
		super(host.getActivity());
		this.host = host;
	}

	/**
	 * 加载后续页，返回是否加载成功。
	 */
	protected Boolean loadNextPage(Void... params) {
		Boolean loaded = false;
		try {
			// 加载扩展页。
			loaded = host.images.loadNextPage();
		} catch (Exception e) {
		}
		return loaded;
	}

	/**
	 * 加载成功后刷新视图。
	 * 
	 * @param loaded
	 */
	protected void onNextPageLoaded(Boolean loaded) {
		super.onPostExecute(loaded);
		if (loaded) {
			host.images.flushPage();
			host.adapter.notifyDataSetChanged();// 刷新
			host.onPageSelected(host.position);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadNextPage((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onNextPageLoaded((Boolean) result);
	}

}
