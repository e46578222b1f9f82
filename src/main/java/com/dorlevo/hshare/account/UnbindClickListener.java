package com.dorlevo.hshare.account;

import android.content.DialogInterface;

class UnbindClickListener implements DialogInterface.OnClickListener {
	final UnbindDialog dialog;

	UnbindClickListener(UnbindDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case -1:
			new UnbindTask(this.dialog).execute(new Void[0]);
			return;
		case -2:
			dialog.dismiss();
			return;
		default:
			break;
		}
	}
}
