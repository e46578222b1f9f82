/*
 * Full-screen, non-cancelable splash dialog that starts PreloadTask as soon as it is created.
 * PreloadTask dismisses it and calls loadCallback when loading is done. Back is intercepted to ask
 * whether to quit, and confirming that finishes the owner activity.
 */
package com.dorlevo.hshare.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dorlevo.hshare.R;

public class LoadingDialog extends Dialog {

	public LoadCallback loadCallback;

	/**
	 * Needed both as the AlertDialog's context and for ExitConfirmListener to finish it.
	 */
	Activity owner;

	public LoadingDialog(Activity activity) {
		super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		owner = activity;
	}

	private void showExitConfirm() {
		ExitConfirmListener listener = new ExitConfirmListener(this);
		new AlertDialog.Builder(owner).setPositiveButton(R.string.ok, listener)
				.setNegativeButton(R.string.cancel, listener)
				.setTitle(R.string.app_name)
				.setMessage(R.string.exit_app_confirm).create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hs_pg_loading);
		// The usual back-key cancel is disabled; back is handled in onKeyUp instead.
		setCancelable(false);
		new PreloadTask(this).execute();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is consumed (returns true) and only opens the prompt; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitConfirm();
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

}
