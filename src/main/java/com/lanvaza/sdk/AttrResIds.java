package com.lanvaza.sdk;

public final class AttrResIds {

	/**
	 * Fixed ids that must match the app's generated resources.
	 */
	public static final int layoutRes = 2130903043;
	public static final int itemRes = 2130903044;
}
