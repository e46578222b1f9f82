/*
 * Names the capture stages that the preview callback sets and the stop dialog handler checks.
 */
package com.seldarel.android;

public enum CaptureMode {
	UNKNOWN,
	PREVIEW,
	RECORDING,
	STOP,
}
