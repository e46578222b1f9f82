package com.dorlevo.hshare.ui;

import android.os.Bundle;

import com.dorlevo.hshare.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lanvaza.sdk.DirectorActivity;
import com.lanvaza.sdk.fragment.message.Message;

/**
 * Activity whose pages sit above a slide menu (SlideMenuPage); a page opens or closes the menu by
 * sending toggleMenuMsg.
 */
public abstract class SlideBaseActivity extends DirectorActivity {

	public static final int toggleMenuMsg = Message.nextId();

	SlidingMenu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hs_activity_director);
		menu = new SlidingMenu(this);
		menu.setMenu(R.layout.hs_slide_menu_frame);
		menu.setBehindCanvasTransformer(new ScaleTransformer(this));
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.slideMenuFrame, new SlideMenuPage().init(this)).commit();
	}

	@Override
	public int getContainerId() {
		return R.id.layoutAppRoot;
	}

	@Override
	public void handleMsg(Message msg) {
		if (msg.id == toggleMenuMsg) {
			menu.toggle();
		} else {
			super.handleMsg(msg);
		}
	}

	@Override
	public void onBackPressed() {
		if (menu.isMenuShowing()) {
			menu.toggle();
		} else {
			super.onBackPressed();
		}
	}
}
