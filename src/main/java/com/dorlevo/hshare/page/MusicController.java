/*
 * Media controller that ignores any requested timeout and always shows with 0, so it stays on
 * screen until hidden.
 */
package com.dorlevo.hshare.page;

import android.content.Context;
import android.widget.MediaController;

class MusicController extends MediaController {
	final MusicPlayPage page;

	MusicController(MusicPlayPage page, Context context) {
		super(context);
		this.page = page;
	}

	@Override
	public void show(int timeout) {
		super.show(0);
	}

}
