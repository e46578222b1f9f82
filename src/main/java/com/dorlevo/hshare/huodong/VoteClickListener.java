package com.dorlevo.hshare.huodong;

import android.view.View;

import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.ui.SubmitCallback2;
import com.lanvaza.sdk.ui.SubmitTask2;

public class VoteClickListener implements View.OnClickListener, SubmitCallback2 {
	final HuodongUserAdapter adapter;
	private Info user;

	public VoteClickListener(HuodongUserAdapter adapter, Info user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onSubmitted(String eventId, String userId, String targetId) {
		user.setViewCount(user.getViewCount() + 1);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (!adapter.huodong.isOngoing()) {
			adapter.showToast("活动未在进行中，不能投票");
			return;
		}
		SubmitTask2 task = new SubmitTask2(adapter.getContext(), adapter.huodong.getId(), user.getId(), "info");
		task.setCallback(this);
		task.execute(new Void[0]);
	}
}
