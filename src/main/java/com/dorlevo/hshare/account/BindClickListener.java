/*
 * When the confirm button is clicked, reads the phone number and verification code from the owning
 * fragment and starts a BindTask2 with them. Nothing is sent if the phone check fails or the code
 * field is empty.
 */
package com.dorlevo.hshare.account;

import android.view.View;
import android.widget.EditText;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.InputValidator;

class BindClickListener implements View.OnClickListener {
	final MobileBindFragment owner;

	BindClickListener(MobileBindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String mobile = ((EditText) owner.findViewById(R.id.txtAccount))
				.getText().toString().trim();
		if (InputValidator.checkPhone(owner.getActivity(), mobile)) {
			String vCode = ((EditText) owner.findViewById(R.id.txtVCode))
					.getText().toString().trim();
			// Only an empty code is rejected here; any non-empty trimmed text is passed on
			// unchanged.
			if (vCode.length() < 1) {
				owner.showToast(owner.getString(R.string.please_input_correct)
						+ owner.getString(R.string.verification_code));
				return;
			}
			new BindTask2(owner).execute(new String[] { mobile, vCode });
		}
	}

}
