package com.lanvaza.sdk;

public final class ViewResIds {

	/**
	 * Fixed ids that must match the app's generated resources.
	 */
	public static final int viewRes = 2131296259;

	public static final int viewAltRes = 2131296258;
}
