package com.dorlevo.hshare.page;

import com.lanvaza.sdk.ui.LoadingTask;

/**
 * 加载后续页。
 * 
 */
class LoadFlagTask extends LoadingTask {

	/**
	 * Fetches the next page of the dialog's images in the background, then refreshes the pager.
	 */
	final BatchImageDialog host;

	public LoadFlagTask(BatchImageDialog host) {
		super(host.getActivity());
		this.host = host;
	}

	/**
	 * 加载后续页，返回是否加载成功。
	 */
	protected Boolean loadFlag(Void... params) {
		// Any exception during loading counts as a failed load and leaves the view as it was.
		Boolean flag = false;
		try {
			// 加载扩展页。
			flag = host.images.loadNextPage();
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * 加载成功后刷新视图。
	 * 
	 * @param flag
	 */
	protected void onFlagLoaded(Boolean flag) {
		super.onPostExecute(flag);
		if (flag) {
			host.images.flushPage();
			host.adapter.notifyDataSetChanged();// 刷新
			// Reselects the current page so the "n/total" label shows the new total.
			host.onPageSelected(host.position);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadFlag((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onFlagLoaded((Boolean) result);
	}

}
