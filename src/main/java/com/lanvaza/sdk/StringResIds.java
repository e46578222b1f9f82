/*
 * Holds three fixed int constants in a final class with no other members.
 */
package com.lanvaza.sdk;

public final class StringResIds {

	public static final int titleRes = 2131099687;

	public static final int messageRes = 2131099685;

	public static final int progressRes = 2131099684;	
}
