/*
 * Hosts the upload confirmation page. onCreate builds UploadConfirmFragment from the launching
 * intent's optional "title", "huodong" event and "file" extras, and shows it without animation. It
 * registers UploadSuccessReceiver for the UploadSuccess broadcast that PublishTask sends, so a
 * successful publish closes this activity. onDestroy unregisters the receiver, pairing with the
 * registration in onCreate.
 */
package com.dorlevo.hshare.upload;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.DirectorActivity;
import com.lanvaza.sdk.disk.Event;
import com.lanvaza.sdk.fragment.message.FragmentCallback;
import com.lanvaza.sdk.util.StringUtils;

import java.io.File;

public class UploadActivity extends DirectorActivity {

	private BroadcastReceiver uploadSuccessReceiver = new UploadSuccessReceiver(this);
	@Override
	public int getContainerId() {
		return R.id.layoutAppRoot;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hs_activity_director);
		String title = getIntent().getStringExtra("title");
		Event event = (Event) getIntent().getSerializableExtra("huodong");
		File file = (File) getIntent().getSerializableExtra("file");
		// Initialization must come before addFile, because it creates the fragment's file list.
		UploadConfirmFragment page = new UploadConfirmFragment().initWithSessionAndEvent(this, event);
		if(!StringUtils.isEmpty(title)) {
			page.presetTitle(title);
		}
		if(file != null) {
			page.addFile(file);
		}
		dispatchFragment(page, FragmentCallback.NO_ANIM);
		registerReceiver(uploadSuccessReceiver, new IntentFilter("com.dorlevo.upload.UploadSuccess"));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(uploadSuccessReceiver);
	}
}
