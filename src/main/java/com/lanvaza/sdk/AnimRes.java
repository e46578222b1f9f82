package com.lanvaza.sdk;

import com.dorlevo.hshare.R;

/**
 * Animation resource ids of the page transitions.
 */
public final class AnimRes {
	public static final int slide_in_right = R.anim.slide_in_right;
	public static final int slide_out_left = R.anim.slide_out_left;
	public static final int slide_in_left = R.anim.slide_in_left;
	public static final int slide_out_right = R.anim.slide_out_right;
	public static final int scale_in = R.anim.scale_in;
	public static final int scale_out_1 = R.anim.scale_out_1;
}
