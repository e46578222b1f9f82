/*
 * Shrinks the sliding menu's canvas about its centre while the menu is closed and grows it back to
 * full size as the menu opens.
 */
package com.dorlevo.hshare.ui;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class ScaleTransformer implements SlidingMenu.CanvasTransformer {

	final SlideBaseActivity activity;

	ScaleTransformer(SlideBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void transformCanvas(Canvas canvas, float percentOpen) {
		// Maps percentOpen 0 to scale 0.75 and 1 to 1.0, so half open (0.5) gives 0.875.
		float scale = (float) (percentOpen * 0.25 + 0.75);
		canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
	}

}
