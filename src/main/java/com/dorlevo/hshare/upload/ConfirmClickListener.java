/*
 * Validates the upload form when the confirm button is pressed and starts the matching background
 * task. onClick first copies the title and brief text into the fragment fields that the tasks
 * read. It then stops at the first failing check in a fixed order: empty title, brief rejected by
 * the validator, no network, then a Wi-Fi-only setting without Wi-Fi. Only after the login check
 * passes does it publish directly when no files are attached, or upload first, which then chains a
 * publish.
 */
package com.dorlevo.hshare.upload;

import android.view.View;
import android.widget.EditText;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.settings.NetworkSettingPage;
import com.lanvaza.sdk.BackgroundTasks;
import com.lanvaza.sdk.InputValidator;
import com.lanvaza.sdk.util.StringUtils;

class ConfirmClickListener implements View.OnClickListener {
	final UploadConfirmFragment fragment;

	ConfirmClickListener(UploadConfirmFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.title = ((EditText)this.fragment.findViewById(R.id.txtTitle)).getText().toString();
		this.fragment.brief = ((EditText)this.fragment.findViewById(R.id.txtBrief)).getText().toString();
		if(StringUtils.isEmpty(this.fragment.title)) {
			this.fragment.showToast("请为您的发布取一个标题");
			return;
		}
		if(!InputValidator.checkBrief(this.fragment.getActivity(), this.fragment.brief)) {
			return;
		}
		if(!NetworkSettingPage.hasNetwork(this.fragment.getActivity())) {
			this.fragment.showToast("没有可用的网络");
			return;
		}
		// Rather than uploading over mobile data, the root page is replaced by the network
		// settings page with an upload-specific tip.
		if(NetworkSettingPage.isWifiOnly(this.fragment.getActivity()) && !NetworkSettingPage.isWifi(this.fragment.getActivity())) {
			//没有wifi
			NetworkSettingPage pg = new NetworkSettingPage().withTips(this.fragment, this.fragment.getString(R.string.network_choice_tips_upload));
			this.fragment.replaceRootPage(pg);
			return;
		}
		if(this.fragment.checkLogin()) {
			BackgroundTasks.execute("upload", "submit");
			if(this.fragment.files.size() < 1) {
				new PublishTask(this.fragment).execute();
			} else {
				new UploadTask(this.fragment).execute();
			}
		}
	}
}
