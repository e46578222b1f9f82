/*
 * Holds the message and button label ids for the stop-recording confirmation dialog.
 */
package com.seldarel.android;

public final class StringIds {
    public static final int negativeLabel = 0x7f080009;
    public static final int messageText = 0x7f080007;
    public static final int positiveLabel = 0x7f080008;
}
