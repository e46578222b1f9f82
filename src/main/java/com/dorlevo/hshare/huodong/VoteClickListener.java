/*
 * Sends one vote for a record in the adapter's event. On success it raises the record's shown
 * count by one and redraws the list.
 */
package com.dorlevo.hshare.huodong;

import android.view.View;

import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.ui.SubmitCallback2;
import com.lanvaza.sdk.ui.SubmitTask2;

public class VoteClickListener implements View.OnClickListener, SubmitCallback2 {
	final HuodongUserAdapter adapter;
	private Info info;

	public VoteClickListener(HuodongUserAdapter adapter, Info info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onSubmitted(String eventId, String userId, String targetId) {
		// Only the local count changes; for example, a row showing 7 shows 8 after this callback.
		info.setViewCount(info.getViewCount() + 1);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// When the event is not ongoing, a toast refuses the vote and no task is created.
		if (!adapter.huodong.isOngoing()) {
			adapter.showToast("活动未在进行中，不能投票");
			return;
		}
		SubmitTask2 task = new SubmitTask2(adapter.getContext(), adapter.huodong.getId(), info.getId(), "info");
		task.setCallback(this);
		task.execute(new Void[0]);
	}
}
