/*
 * Click listener that dismisses the dialog it was built with. EditUserInfoFragment uses it to
 * close its full-screen nickname hint.
 */
package com.dorlevo.hshare.account;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭对话框。
 */
class DismissDialogListener implements OnClickListener {
	private final Dialog dialog;

	final EditUserInfoFragment host;

	DismissDialogListener(EditUserInfoFragment host, Dialog dlg) {
		this.dialog = dlg;
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
