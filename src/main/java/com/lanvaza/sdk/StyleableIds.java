/*
 * Holds four fixed int arrays of 7, 12, 2 and 19 entries. The final keyword fixes only the array
 * references, not their entries, and each entry's index follows its declared position.
 */
package com.lanvaza.sdk;

/**
 * Attribute ID arrays for the styleables.
 */
public final class StyleableIds {

	public static final int[] attrsA = {
			2130772001,
			2130772002,
			2130772003,
			2130772004,
			2130772005,
			2130772006,
			2130772007 };

	public static final int[] attrsB = {
			16842996,
			16842997,
			16842998,
			16842999,
			16843000,
			16843001,
			16843002,
			2130772008,
			2130772009,
			2130772010,
			2130772011,
			2130772012, };

	public static final int[] attrsC = {
			16843049,
			2130772013 };

	public static final int[] attrsD = {
			2130771982,
			2130771983,
			2130771984,
			2130771985,
			2130771986,
			2130771987,
			2130771988,
			2130771989,
			2130771990,
			2130771991,
			2130771992,
			2130771993,
			2130771994,
			2130771995,
			2130771996,
			2130771997,
			2130771998,
			2130771999,
			2130772000, };
}
