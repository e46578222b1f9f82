/*
 * Starts an SMS invite for a contact group when its invite button is tapped. With zero or one
 * number, SmsInviteTask runs at once. With several numbers, a multi-choice dialog lets the user
 * pick which ones to send to.
 */
package com.dorlevo.hshare.friends;

import android.app.AlertDialog;
import android.view.View;

import com.lanvaza.sdk.disk.Group;

class InviteClickListener implements View.OnClickListener{

	Group group;
	final ContactListAdapter adapter;
	public InviteClickListener(ContactListAdapter adapter, Group group) {
		this.adapter = adapter;
		this.group = group;
	}
	
	@Override
	public void onClick(View v) {
		String[] numbers = (String[]) group.getItems().toArray(new String[0]);
		if(numbers.length < 1) {
			new SmsInviteTask(this, "").execute(new Void[0]);
		}
		else if(numbers.length < 2) {
			new SmsInviteTask(this, numbers[0]).execute(new Void[0]);
		}
		else {
			// The first number starts ticked; the same states array goes to both dialog listeners,
			// so ticks made in the dialog are what the send button reads.
			boolean[] states = new boolean[numbers.length];
			states[0] = true;
			
			AlertDialog dlg = new AlertDialog.Builder(adapter.getContext())
			            .setTitle("选择发送号码")
			            .setMultiChoiceItems(numbers, states, new SmsNumberChoiceListener(this, states))
			            .setPositiveButton("发送", new SmsConfirmListener(this, numbers, states))
			            .create();
			dlg.show();
			
		}
	}

}
