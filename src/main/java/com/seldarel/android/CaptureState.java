/*
 * Names the capture stages that the stop dialog listener checks before stopping a recording.
 */
package com.seldarel.android;

public enum CaptureState {
	UNKNOWN,
	PREVIEW,
	RECORDING,
	STOP,
}
