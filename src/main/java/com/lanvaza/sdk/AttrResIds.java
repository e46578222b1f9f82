/*
 * Holds two fixed int constants in a final class with no other members.
 */
package com.lanvaza.sdk;

public final class AttrResIds {

	public static final int progressDialogRes = 2130903043;
	public static final int loadingDialogRes = 2130903044;
}
