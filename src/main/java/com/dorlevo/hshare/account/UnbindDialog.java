/*
 * Shows an OK/Cancel alert for unbinding the mobile number. OK runs UnbindTask, which passes its
 * result to the callback set here.
 */
package com.dorlevo.hshare.account;

import android.app.AlertDialog;
import android.content.Context;

import com.dorlevo.hshare.R;

public class UnbindDialog {
	UnbindResultCallback callback;
	Context context;

	public UnbindDialog(Context context) {
		this.context = context;
	}

	public void show() {
		UnbindClickListener listener = new UnbindClickListener(this);
		new AlertDialog.Builder(this.context).setPositiveButton(R.string.ok, listener).setNegativeButton(R.string.cancel, listener)
				.setTitle(R.string.app_name).setMessage(R.string.unbind_unicom_confirm_tips).create().show();
	}

	/**
	 * May stay null; the task then reports nothing.
	 */
	public void setCallback(UnbindResultCallback callback) {
		this.callback = callback;
	}
}
