/*
 * Moves the music page to the previous track; playCurrent wraps from the first track to the last.
 */
package com.dorlevo.hshare.page;

import android.view.View;

class PrevClickListener implements View.OnClickListener {
	final MusicPlayPage page;

	PrevClickListener(MusicPlayPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		this.page.currentIndex--;
		this.page.playCurrent();
	}

}
