/*
 * Home page with an auto-scrolling banner carousel, a row of indicator dots, and buttons that open
 * the main tabs, the app market, or the upload page. After a refresh, onDataLoaded builds one dot
 * per banner, installs BannerPagerAdapter, and starts in the middle of its repeated pages. A
 * shared Handler runs BannerAutoScroller every 5000 ms while the pager is idle and drops it while
 * the user drags. Page positions are reduced modulo the banner count to find the matching dot.
 */
package com.dorlevo.hshare.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.GridLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.lanvaza.sdk.BackgroundTasks;
import com.lanvaza.sdk.api.TopCategoryRequest;
import com.lanvaza.sdk.widget.GCViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.market.AppMarketPage;
import com.dorlevo.hshare.page.RefreshablePage;
import com.dorlevo.hshare.upload.UploadConfirmFragment;

public class HomeFragment extends RefreshablePage implements View.OnClickListener,
		OnPageChangeListener {

	// 轮播广告数据
	TopCategoryRequest bannerData = new TopCategoryRequest("13");

	/**
	 * Holds the indicator RadioButtons, tagged "home_banner_point" plus their index, so
	 * onPageSelected can find them by tag.
	 */
	ViewGroup bannerPoints;

	// 首页banner
	GCViewPager bannerPager;

	// 活动按钮
	View huodongButton;

	// 共享信息
	View sharedInfosButton;

	// 娱乐按钮
	View yuleButton;
	// 空间按钮
	View meButton;
	/**
	 * A single handler and task object, so that removeCallbacks can cancel exactly what was
	 * posted.
	 */
	Handler handler = new Handler();

	Runnable autoScrollTask = new BannerAutoScroller(this);

	// 设置TAB页
	private void startMainPage(int type) {
		// The type numbers match the cases of MainFragment.selectInitialTab: 1 shared info, 2
		// huodong, 3 yule, 4 me.
		startActivity(MainActivity.createPage(getActivity()).setInitType(type)
				.build());
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	@Override
	public void onPageSelected(int position) {
		// Maps the repeated page back to a banner index; with 3 banners, page 302 checks dot 2.
		int pos = position % bannerData.size();
		RadioButton button = (RadioButton) getView().findViewWithTag("home_banner_point"
				+ pos);
		if (button != null) {
			button.setChecked(true);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		int pos = position % bannerData.size();
		if (positionOffset > 0.5) {
			// pos + 1 can equal the banner count, and onPageSelected's own modulo wraps it: with 3
			// banners, position 302 at offset 0.7 gives 3, so dot 0 is checked.
			onPageSelected(pos + 1);
		} else {
			onPageSelected(pos);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Idle schedules the next auto-advance; dragging or settling cancels it, so a swipe is not
		// followed at once by an automatic move.
		if (state == android.support.v4.view.ViewPager.SCROLL_STATE_IDLE) {
			handler.postDelayed(autoScrollTask, 5000);
		} else {
			handler.removeCallbacks(autoScrollTask);
		}
	}

	@Override
	public void loadData() {
		// Refresh errors are swallowed, so onDataLoaded works with whatever bannerData holds.
		try {
			bannerData.refresh();
		} catch (Exception e) {
		}
	}

	@Override
	public void onDataLoaded() {
		bannerData.flushPage();
		// Dots are rebuilt on each load, so their count always matches the current banner count.
		bannerPoints.removeAllViews();
		for (int i = 0; i < bannerData.size(); i++) {
			RadioButton point = new RadioButton(getActivity());
			point.setTag("home_banner_point" + i);
			point.setButtonDrawable(R.drawable.hs_home_banner_ic_point);
			point.setFocusable(false);
			point.setClickable(false);
			// With an edge margin of 10 px, each dot is 15 px square after truncation.
			int pointSize = (int) (getResources().getDimensionPixelSize(
					R.dimen.hs_pg_edge_margin) * 1.5);
			bannerPoints.addView(point, pointSize, pointSize);
		}
		// A new adapter on each load makes getCount reflect the new size, which is the banner
		// count times 400.
		bannerPager.setAdapter(new BannerPagerAdapter(this));
		bannerPager.setOnPageChangeListener(this);
		if (bannerData.size() > 0) {
			// start in the middle so the banner can be swiped both ways
			bannerPager.setCurrentItem(bannerData.size() * 100, false);
			// Simulates reaching idle, which posts the first auto-scroll.
			onPageScrollStateChanged(android.support.v4.view.ViewPager.SCROLL_STATE_IDLE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bannerPager = (GCViewPager) findViewById(R.id.homeBanner);
		bannerPoints = (ViewGroup) findViewById(R.id.bannerPoints);
		huodongButton = findViewById(R.id.btnHuodong);

		sharedInfosButton = findViewById(R.id.btnSharedInfos);
		yuleButton = findViewById(R.id.btnYuLe);
		meButton = findViewById(R.id.btnMe);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
		layoutParams.width = metrics.widthPixels / 2;
		// Half the screen width, kept at a 237:228 aspect ratio; on a 720 px screen that is 360 by
		// 360 * 228 / 237 = 346 px. Multiplying before dividing keeps integer precision.
		layoutParams.height = layoutParams.width * 228 / 237;
		// Each button gets its own copy of the params object rather than sharing one instance.
		huodongButton.setLayoutParams(new GridLayout.LayoutParams(layoutParams));
		sharedInfosButton.setLayoutParams(new GridLayout.LayoutParams(
				layoutParams));
		yuleButton.setLayoutParams(new GridLayout.LayoutParams(layoutParams));
		meButton.setLayoutParams(new GridLayout.LayoutParams(layoutParams));
		findViewById(R.id.btnHuodong).setOnClickListener(this);
		findViewById(R.id.btnSharedInfos).setOnClickListener(this);
		findViewById(R.id.btnYuLe).setOnClickListener(this);
		findViewById(R.id.btnMe).setOnClickListener(this);
		findViewById(R.id.btnCamera).setOnClickListener(this);
		findViewById(R.id.head_appmarket).setOnClickListener(this);
		findViewById(R.id.home_tips_layout).setOnClickListener(this);
		findViewById(R.id.home_tips_close).setOnClickListener(this);
		// Refresh starts only after bannerPager and bannerPoints are assigned, since onDataLoaded
		// writes to both.
		startRefreshDelayed();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the self-reposting auto-scroll once the views it moves are gone.
		handler.removeCallbacks(autoScrollTask);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_appmarket:
		case R.id.home_tips_layout:
			replaceRootPage(new AppMarketPage().init(this));
			break;
		case R.id.btnHuodong:
			startMainPage(2);
			BackgroundTasks.execute("home", "huodong");
			break;
		case R.id.btnSharedInfos:
			startMainPage(1);
			BackgroundTasks.execute("home", "share");
			break;
		case R.id.btnYuLe:
			startMainPage(3);
			BackgroundTasks.execute("home", "yule");
			break;
		case R.id.btnMe:
			// The me tab opens only when checkLogin passes.
			if (checkLogin()) {
				startMainPage(4);
				BackgroundTasks.execute("home", "me");
			}
			break;
		case R.id.btnCamera:
			replaceRootPage(new UploadConfirmFragment().initWithSession(this));
			BackgroundTasks.execute("home", "shooting");
			break;
		case R.id.home_tips_close:
			findViewById(R.id.home_tips_layout).setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_home, container, false);
	}

}
