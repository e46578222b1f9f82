/*
 * Lays out adapter views side by side, rebuilding the row from the adapter on each layout pass and
 * keeping only the views that overlap the visible width. A gesture detector turns horizontal drags
 * into changes of offset and taps into item clicks. Taps rely on firstPosition, which onLayout
 * sets to the first item it added. Data changes and a new adapter request another layout.
 */
package com.lanvaza.sdk.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out in one row, scrolled by dragging sideways; a tap on an item reports an item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/** How far the row is scrolled to the left, in pixels. */
	private int offset;
	/**
	 * Adapter position of the leftmost child, or -1 when the last layout added no child.
	 */
	private int firstPosition;
	private final GestureDetector gestures;
	/**
	 * A data change rebuilds the row on the next layout while offset is kept. If the list got
	 * shorter, onLayout pulls the offset back.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector receive the rest of the gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is positive when the finger moves left, which scrolls further right. The
				// offset is floored at 0, so the row cannot be dragged past its start; overshoot
				// at the end is undone in onLayout.
				offset = Math.max(0, offset + (int) dx);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Children are added in position order, so child i holds position
					// firstPosition + i.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						int position = firstPosition + i;
						performItemClick(child, position, adapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		// A new adapter starts at the left end.
		offset = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Every layout starts with no children. getView is always passed null, so no view is
		// reused.
		removeAllViewsInLayout();
		if (adapter == null)
			return;
		int width = right - left;
		int height = bottom - top;
		int x = -offset;
		firstPosition = -1;
		// The loop stops once the next item would start at or past the right edge. Example: width
		// 300, offset 120, items 100 wide. Item 0 spans -120..-20 and is skipped, item 1 spans
		// -20..80 and becomes firstPosition, items 2 to 4 follow, and the loop ends with x at 380.
		for (int i = 0; i < adapter.getCount() && x < width; i++) {
			View child = adapter.getView(i, null, this);
			// The width is unconstrained so each item takes its natural width, while the height is
			// capped at the view's height.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			int w = child.getMeasuredWidth();
			if (x + w > 0) {
				if (firstPosition < 0)
					firstPosition = i;
				addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
				child.layout(x, 0, x + w, child.getMeasuredHeight());
			}
			x += w;
		}
		// Scrolled past the end: move back so the last item ends at the right edge.
		if (x < width && offset > 0) {
			// Example: width 300, items totalling 400, offset 200. x ends at 200, so offset drops
			// by 100 to 100 and the layout runs again, now ending exactly at 300. If all items are
			// narrower than the width, offset returns to 0.
			offset = Math.max(0, offset - (width - x));
			onLayout(false, left, top, right, bottom);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The non-short-circuit | makes every event reach both the detector and the normal
		// dispatch, so children still get touches while drags are tracked.
		return gestures.onTouchEvent(ev) | super.dispatchTouchEvent(ev);
	}
}
