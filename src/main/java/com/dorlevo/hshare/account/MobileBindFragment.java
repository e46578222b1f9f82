/*
 * Page where the user requests a verification code for a phone number and then binds it. A
 * ResendCountdown created in onCreate, with this page as its listener, sends the code and drives
 * the send button. onCountdownStart disables the button and the phone field, onTick shows the
 * remaining seconds, and onCountdownEnd restores both. The confirm button goes to a
 * BindClickListener, whose BindTask2 cancels the countdown and closes the page on success.
 */
package com.dorlevo.hshare.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dorlevo.hshare.CountdownListener;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.ResendCountdown;
import com.dorlevo.hshare.page.ContentPage;

/**
 * Binds a phone number using a verification code, with a resend countdown.
 */
public class MobileBindFragment extends ContentPage implements
		View.OnClickListener, CountdownListener {

	public static final String TAG = MobileBindFragment.class.getName();

	/**
	 * Package-private so BindTask2 can cancel it after a successful bind.
	 */
	ResendCountdown countdown;

	private View.OnClickListener confirmClickListener = new BindClickListener(this);

	@Override
	public boolean onTick(long remaining) {
		// While the page is not resumed, no view is touched and false is returned; true means the
		// label was updated.
		if (!isResumed())
			return false;
		Button btn = (Button) findViewById(R.id.btnSendVCode);
		// For example, remaining 42 is written into the placeholder of the some_seconds_resend
		// string.
		btn.setText(String.format(
				getString(R.string.some_seconds_resend),
				remaining));
		return true;
	}

	@Override
	public void onCountdownStart() {
		findViewById(R.id.btnSendVCode).setEnabled(false);
		findViewById(R.id.txtAccount).setEnabled(false);
	}

	@Override
	public void onCountdownEnd() {
		Button btn = (Button) findViewById(R.id.btnSendVCode);
		btn.setText(R.string.send_verification_code);
		btn.setEnabled(true);
		findViewById(R.id.txtAccount).setEnabled(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setPageConfirmButton(confirmClickListener);
		this.setPageTitle(getString(R.string.bind) + getString(R.string.mobile_num));

		findViewById(R.id.btnSendVCode).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSendVCode:
			String phone = ((EditText) findViewById(R.id.txtAccount))
					.getText().toString();
			// The phone text is passed as typed, without trimming.
			countdown.resendCode(phone);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		countdown = new ResendCountdown(getActivity(), TAG, "");
		countdown.setListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.hs_pg_mobile_bind, container,
				false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// If restoreCountdown reports a countdown to resume, the account it stored is written back
		// into the phone field.
		if (countdown.restoreCountdown()) {
			((EditText) findViewById(R.id.txtAccount)).setText(countdown
					.getAccount());
		}
	}

}
