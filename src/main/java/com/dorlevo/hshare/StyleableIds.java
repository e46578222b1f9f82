/*
 * Holds seven public int arrays of constants and no behaviour, with 7, 12, 2, 19, 1, 14 and 22
 * entries in declaration order. Each array's element order is part of its value: reordering or
 * inserting entries changes what any index into it returns.
 */
package com.dorlevo.hshare;

public final class StyleableIds {
	public static final int[] ThemeAttrs = { 2130772001, 2130772002, 2130772003, 2130772004, 2130772005,
		2130772006, 2130772007 };

	public static final int[] ViewAttrs = { 16842996, 16842997, 16842998, 16842999, 16843000, 16843001,
		16843002, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012 };

	public static final int[] CheckAttrs = { 16843049, 2130772013 };

	public static final int[] TabAttrs = { 2130771982, 2130771983, 2130771984, 2130771985, 2130771986,
		2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994,
		2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000 };

	public static final int[] IndicatorAttrs = { 2130772014 };

	public static final int[] SlideAttrs = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
		2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980,
		2130771981 };

	public static final int[] ViewGroupAttrs = { 16842879, 16842965, 16842966, 16842967, 16842968, 16842969,
		16842974, 16842976, 16842987, 16843003, 16843004, 16843006, 16843009, 16843049, 16843050, 16843051,
		16843302, 16843457, 16843573, 16843685, 2130772015, 2130772016 };
}
