/*
 * Holds the animation id that startRecording loads onto the recording indicator view.
 */
package com.seldarel.android;

public final class AnimationIds {
    public static final int recordAnimation = 0x7f040001;
}
