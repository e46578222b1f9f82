/*
 * Holds the check drawable that QualityDialog shows beside the saved quality button.
 */
package com.seldarel.android;

public final class DrawableIds {
    public static final int checkIcon = 0x7f0200ee;
}
