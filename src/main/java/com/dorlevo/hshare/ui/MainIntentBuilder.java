/*
 * Chainable builder for an Intent to MainActivity that can carry the starting tab number as the
 * "initTypeExtra" int extra.
 */
package com.dorlevo.hshare.ui;

import android.content.Context;
import android.content.Intent;

public class MainIntentBuilder {

	Intent intent;

	public MainIntentBuilder(Context context) {
		intent = new Intent(context, MainActivity.class);
	}

	public Intent build() {
		// Returns the same Intent object on each call, so later setInitType calls still change it.
		return intent;
	}

	public MainIntentBuilder setInitType(int type) {
		intent.putExtra("initTypeExtra", type);
		return this;
	}

}
