package com.dorlevo.hshare.account;

import android.content.DialogInterface;

class UnbindConfirmClickListener implements DialogInterface.OnClickListener {
	final UnbindConfirmDialog dialog;

	UnbindConfirmClickListener(UnbindConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case -1:
			new UnbindAccountTask(this.dialog).execute(new Void[0]);
			return;
		case -2:
			dialog.dismiss();
			return;
		default:
			break;
		}
	}
}
