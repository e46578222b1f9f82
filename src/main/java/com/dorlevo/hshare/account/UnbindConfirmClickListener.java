/*
 * Handles the third-party unbind alert: OK starts an UnbindAccountTask, Cancel closes it, and
 * other buttons do nothing.
 */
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
		case DialogInterface.BUTTON_POSITIVE:
			new UnbindAccountTask(this.dialog).execute(new Void[0]);
			return;
		case DialogInterface.BUTTON_NEGATIVE:
			// This dismisses the clicked DialogInterface parameter, not the UnbindConfirmDialog
			// field with the same name.
			dialog.dismiss();
			return;
		default:
			break;
		}
	}
}
