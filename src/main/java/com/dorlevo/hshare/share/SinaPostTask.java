/*
 * Background task that posts the Sina page's current text and image through the page's Sina
 * manager. It then hands the boolean result to the page's onShareResult in onPostExecute.
 */
package com.dorlevo.hshare.share;

import android.widget.EditText;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.ui.LoadingTask;

class SinaPostTask extends LoadingTask {
	final SinaShareFragment owner;

	public SinaPostTask(SinaShareFragment owner) {
		super(owner.getActivity());
		this.owner = owner;
	}

	protected Boolean sendPost(String... params) {
		// Async mode is turned off before shareStatus, whose boolean return then becomes the
		// task's result.
		owner.sinaManager.setAsync(false);
		EditText view = (EditText) owner.findViewById(R.id.txtContent);
		String content = view.getText().toString().trim();
		// Text over 155 characters is cut to its first 155: 160 characters give overLen 5, and
		// substring(0, 155) is kept.
		int overLen = content.length() - 155;
		if (overLen > 0) {
			if (content.length() > overLen) {
				content = content.substring(0, content.length() - overLen);
			}
		}
		return owner.sinaManager.shareStatus(content, owner.imageUrl);
	}

	protected void onPostResult(Boolean result) {
		super.onPostExecute(result);
		owner.onShareResult(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendPost((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onPostResult((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
