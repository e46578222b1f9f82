/*
 * Told when a paged adapter starts and finishes loading a page.
 */
package com.lanvaza.sdk.ui;

public interface PagedListener {
	public void onLoaded(PagedListAdapter adapter);
	public void onLoading(PagedListAdapter adapter);
}
