/*
 * Holds two fixed int constants in a final class with no other members.
 */
package com.lanvaza.sdk;

public final class ViewResIds {

	public static final int bottomDialogAnimRes = 2131296259;

	public static final int bottomDialogRes = 2131296258;
}
