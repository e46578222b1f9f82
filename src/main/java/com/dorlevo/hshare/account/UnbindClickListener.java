/*
 * Handles the mobile-unbind alert: OK starts an UnbindTask for the dialog, Cancel closes it, and
 * other buttons do nothing.
 */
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
		case DialogInterface.BUTTON_POSITIVE:
			new UnbindTask(this.dialog).execute(new Void[0]);
			return;
		case DialogInterface.BUTTON_NEGATIVE:
			// This dismisses the clicked DialogInterface parameter, not the UnbindDialog field
			// with the same name.
			dialog.dismiss();
			return;
		default:
			break;
		}
	}
}
