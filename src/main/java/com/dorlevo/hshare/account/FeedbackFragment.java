/*
 * Page that sends a private letter to the user passed to setup. setup must run before the confirm
 * button is clicked, because onClick reads the stored contact's uid. The confirm button triggers
 * onClick, which builds a SendLetterTask and registers this page as its ResultCallback. onResult
 * then closes the page on success or shows an error toast.
 */
package com.dorlevo.hshare.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.lanvaza.sdk.util.StringUtils;

public class FeedbackFragment extends ContentPage implements View.OnClickListener,
		ResultCallback {
	private UserInfo contact;

	/**
	 * Passes handler to the base page's init and returns this, so creation and setup can be
	 * chained.
	 */
	public FeedbackFragment setup(FragmentMessageHandler handler,
			UserInfo contact) {
		super.init(handler);
		this.contact = contact;
		return this;
	}

	@Override
	public void onResult(Exception error) {
		if (error == null) {
			closePage();
			showToast(getString(R.string.send_msg) + getString(R.string.success));
		} else {
			if (error instanceof ApiException) {
				showToast(error.toString());
			} else {
				showToast(getString(R.string.send_msg) + getString(R.string.failure));
			}

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setPageTitle(R.string.send_private_letter);
		((EditText) findViewById(R.id.txtContent)).setHint("Hi，可以和你交个朋友吗？");
		setPageConfirmButton(this);
	}

	@Override
	public void onClick(View v) {
		String content = ((EditText) findViewById(R.id.txtContent)).getText()
				.toString().trim();
		// A blank field sends the same literal that is set as the hint, so the letter text is
		// never empty.
		if (StringUtils.isEmpty(content)) {
			content = "Hi，可以和你交个朋友吗？";
		}

		SendLetterTask task = new SendLetterTask(this, getActivity(), content,
				contact.getUid(), "");
		task.setCallback(this);
		task.send();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.hs_pg_feedback, container, false);
	}

}
