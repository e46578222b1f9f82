/*
 * Moves the music page to the next track; playCurrent wraps from the last track to the first.
 */
package com.dorlevo.hshare.page;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final MusicPlayPage page;

	NextClickListener(MusicPlayPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		this.page.currentIndex++;
		this.page.playCurrent();
	}

}
