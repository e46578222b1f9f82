/*
 * Copies each tick in the number dialog into the checked array it shares with SmsConfirmListener,
 * indexed by list position.
 */
package com.dorlevo.hshare.friends;

import android.content.DialogInterface;

class SmsNumberChoiceListener implements DialogInterface.OnMultiChoiceClickListener{

	final InviteClickListener listener;
	private final boolean[] checked;

	SmsNumberChoiceListener(InviteClickListener listener, boolean[] checked) {
		this.listener = listener;
		this.checked = checked;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		checked[which] = isChecked;
	}

}
