package com.dorlevo.hshare.ui;

import android.content.Context;
import android.os.Bundle;

import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.fragment.message.FragmentCallback;
import com.lanvaza.sdk.fragment.message.FragmentMessage;

/**
 * The tabbed main screen (MainFragment), opened on the tab that the intent names (1 share, 2
 * events, 3 entertainment, 4 space).
 */
public class MainActivity extends SlideBaseActivity {

	// 我的空间 (MainResetReceiver drops it)
	ContentPage kongjianFragment;

	public static MainIntentBuilder createPage(Context context) {
		return new MainIntentBuilder(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int initType = getIntent().getIntExtra("initTypeExtra", 1);
		handleMsg(new FragmentMessage(new MainFragment().initTab(this, initType), FragmentCallback.NO_ANIM));
	}
}
