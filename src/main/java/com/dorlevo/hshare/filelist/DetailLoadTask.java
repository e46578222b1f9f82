/*
 * Refreshes the launcher's Info in the background. If the refresh reports success it opens the
 * detail page; otherwise it shows a toast and opens nothing.
 */
package com.dorlevo.hshare.filelist;

import com.lanvaza.sdk.ui.LoadingTask;

class DetailLoadTask extends LoadingTask {
	final DetailLauncher launcher;

	DetailLoadTask( DetailLauncher launcher ) {
		super( launcher.context );
		this.launcher = launcher;
	}

	protected Boolean fetchDetails( Void... params ) {
		// Runs on the background thread, so opening the page is left to the post-execute step.
		return launcher.info.refresh();
	}

	@Override
	protected Object doInBackground( Object... params ) {
		return fetchDetails();
	}

	protected void onDetailsFetched( Boolean result ) {
		super.onPostExecute( result );
		if ( result ) {
			launcher.openDetailPage();
		} else {
			this.showToast( "无法获取主题详情" );
		}
	}

	@Override
	protected void onPostExecute( Object result ) {
		this.onDetailsFetched( (Boolean) result );
	}
}
