/*
 * Layout ids given to setContentView by QualityDialog and both capture activities.
 */
package com.seldarel.android;

public final class LayoutIds {
	public static final int dialogLayout = 0x7f030062;
	public static final int activityLayout = 0x7f030063;
}
