package com.lanvaza.sdk.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the banner and image viewer layouts.
 */
public class GCViewPager extends ViewPager {

	public GCViewPager(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this constructor.
	 */
	public GCViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
