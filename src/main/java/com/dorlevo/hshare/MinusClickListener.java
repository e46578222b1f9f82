/*
 * Each click lowers the activity's level by one, then calls applyLevel to use the new value.
 */
package com.dorlevo.hshare;

import android.view.View;

class MinusClickListener implements View.OnClickListener {
	final PlayViedoActivity activity;

	MinusClickListener(PlayViedoActivity outer) {
		activity = outer;
	}

	@Override
	public void onClick(View v) {
		activity.level--;
		activity.applyLevel();
	}
}
