// Stand-in for the SlidingMenu library (jfeinstein10), which no registry serves: a menu pane behind the content that the content slides off.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int SLIDING_CONTENT = 1;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private final FrameLayout menuPane;
	private View content;
	private CanvasTransformer transformer;
	private boolean showing;

	public SlidingMenu(Activity activity) {
		super(activity);
		menuPane = new FrameLayout(activity);
		menuPane.setVisibility(View.GONE);
		addView(menuPane);
	}

	/** Moves the activity's content view into this menu, above the menu pane. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored in this stub, which always moves the content frame's first child;
		// the library also offers SLIDING_WINDOW.
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content);
		parent.addView(this);
	}

	public void setMenu(int layoutId) {
		inflate(getContext(), layoutId, menuPane);
	}

	public void setBehindCanvasTransformer(CanvasTransformer t) {
		transformer = t;
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void toggle() {
		showing = !showing;
		if (showing) {
			menuPane.setVisibility(View.VISIBLE);
			// This stub opens only through toggle, to a fixed 80% of the width; the library also
			// opens by swiping.
			content.animate().translationX(getWidth() * 0.8f);
		} else {
			content.animate().translationX(0).withEndAction(new Runnable() {
				@Override
				public void run() {
					menuPane.setVisibility(showing ? View.VISIBLE : View.GONE);
				}
			});
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child != menuPane || transformer == null || getWidth() == 0) {
			return super.drawChild(canvas, child, drawingTime);
		}
		canvas.save();
		transformer.transformCanvas(canvas, content.getTranslationX() / (getWidth() * 0.8f));
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restore();
		return more;
	}
}
