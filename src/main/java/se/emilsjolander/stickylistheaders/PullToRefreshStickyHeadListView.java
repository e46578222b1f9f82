package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh over a list with sticky section headers; pulling starts when the list is at its
 * top.
 */
public class PullToRefreshStickyHeadListView extends PullToRefreshBase<StickyListHeadersListView> {

	public PullToRefreshStickyHeadListView(Context context) {
		super(context);
	}

	public PullToRefreshStickyHeadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected StickyListHeadersListView createRefreshableView(Context context, AttributeSet attrs) {
		// Built without the attributes, so the inner list does not take this view's id.
		return new StickyListHeadersListView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		View first = getRefreshableView().getListChildAt(0);
		// An empty list can always be pulled. Otherwise its first item must be at position 0 and
		// not scrolled above the top.
		return first == null || (getRefreshableView().getFirstVisiblePosition() == 0 && first.getTop() >= 0);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// A pull from the bottom never starts.
		return false;
	}
}
