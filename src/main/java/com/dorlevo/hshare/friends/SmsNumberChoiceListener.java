package com.dorlevo.hshare.friends;

import android.content.DialogInterface;

class SmsNumberChoiceListener implements DialogInterface.OnMultiChoiceClickListener{

	final InviteClickListener listener;
	private final boolean[] checked;

	SmsNumberChoiceListener(InviteClickListener l, boolean[] src) {
		listener = l;
		checked = src;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		checked[which] = isChecked;
	}

}
