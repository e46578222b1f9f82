/*
 * Callback fired by PreloadTask once preloading has finished.
 */
package com.dorlevo.hshare.ui;

public interface LoadCallback {

	public void onLoadFinished();

}
