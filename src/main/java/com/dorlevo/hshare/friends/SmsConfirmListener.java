/*
 * Joins the numbers ticked in the dialog with ';' and starts an SMS invite with the result.
 */
package com.dorlevo.hshare.friends;

import android.content.DialogInterface;

class SmsConfirmListener implements DialogInterface.OnClickListener {
	final InviteClickListener listener;
	private final String[] numbers;
	private final boolean[] checked;
	SmsConfirmListener(InviteClickListener listener, String[] numbers, boolean[] checked) {
		this.listener = listener;
		this.numbers = numbers;
		this.checked = checked;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = "";
		for(int i = 0; i < numbers.length; i++) {
			if(checked[i]) {
				text += numbers[i] + ";";
			}
		}
		// Drops the trailing separator: with a, b, c and b unticked, "a;c;" becomes "a;c". With
		// nothing ticked the text stays empty and the task still runs.
		if(text.length() > 1) {
			text = text.substring(0, text.length() - 1);
		}
		new SmsInviteTask(listener, text).execute(new Void[0]);
	}

}
