/*
 * Opens an event's web page when its entry is clicked and records an enter action in the
 * background.
 */
package com.dorlevo.hshare.huodong;

import android.view.View;

import com.dorlevo.hshare.page.WebPage;
import com.lanvaza.sdk.BackgroundTasks;
import com.lanvaza.sdk.disk.Event;
import com.lanvaza.sdk.util.StringUtils;

class HuodongEnterListener implements View.OnClickListener {
	final HuodongListPage page;
	private Event huodong;
	private long lastClick;

	HuodongEnterListener(HuodongListPage page, Event huodong) {
		this.page = page;
		lastClick = 0L;
		this.huodong = huodong;
	}

	@Override
	public void onClick(View view) {
		// ignore clicks within 500 ms of the previous one
		if (System.currentTimeMillis() - lastClick < 500L) {
			return;
		}
		// The time is stored before the URL check, so a click on an event with no URL still starts
		// a new wait.
		lastClick = System.currentTimeMillis();
		// Events with an empty web URL do nothing on click.
		if (!StringUtils.isEmpty(this.huodong.getWlUrl())) {
			WebPage webPage = new WebHuodongPage().init(page, huodong.getWlUrl(), huodong.getTitle());
			page.replaceRootPage(webPage);
			BackgroundTasks.execute("huodong", "enter", huodong.getId());
		}
	}
}
