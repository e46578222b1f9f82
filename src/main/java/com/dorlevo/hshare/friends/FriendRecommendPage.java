/*
 * Shows recommended users as swipeable grid pages of nine, with a row of dots marking the current
 * page, and lets the user follow the selected ones. The PeopleAdapter built on the selection
 * request holds the loaded users and the selection. RecommendPagerAdapter and RecommendPageSource
 * read both through package fields, so those fields are shared state. Loading callbacks update the
 * tips label, preselect users on the first load, and rebuild the pages and dots. The follow button
 * hands the selection to AttentionSubmitTask.
 */
package com.dorlevo.hshare.friends;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.infolist.PeopleAdapter;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.api.HotUserRequest;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.ui.PagedListAdapter;
import com.lanvaza.sdk.ui.PagedListener;

public class FriendRecommendPage extends ContentPage implements OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, PagedListener {

	/**
	 * Shared by the adapter and every grid page's data source; its size sets the number of pager
	 * pages.
	 */
	HotUserRequest selection = new HotUserRequest();
	PeopleAdapter adapter;
	private RecommendPagerAdapter pagerAdapter;

	@Override
	public void onPageSelected(int position)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	/**
	 * Rebuilds the dots from scratch, one per pager page, and marks the current item. Each dot's
	 * listener jumps to its page. It runs after setup and after each load, because the page count
	 * can change.
	 */
	private void refreshPoints()
	{
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		ViewGroup root = (ViewGroup) findViewById(R.id.layoutPoints);
		root.removeAllViews();
		
		for (int i = 0 ; i < pagerAdapter.getCount() ; i++) {
			ImageView img = new ImageView(getActivity());
			// Converts 5dp to pixels with rounding: at density 2.0 this is (int)10.5 = 10 px at
			// the sides and 40 px above and below.
			int padding = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
			img.setPadding(padding, padding*4, padding, padding * 4);
			if (viewPager.getCurrentItem() == i) {
				img.setImageResource(R.drawable.hs_friends_recommend_point);
			}
			else
			{
				img.setImageResource(R.drawable.hs_friends_recommend_pointd);
			}
			img.setOnClickListener(new PagePointClickListener(this, i));
			root.addView(img);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, final int positionOffsetPixels) {
		ViewGroup root = (ViewGroup) findViewById(R.id.layoutPoints);
		boolean current = false;
		for (int i = 0 ; i < root.getChildCount() ; i++) {
			// Highlights the settled position, moved on by one once the drag passes halfway; e.g.
			// position 1 at offset 0.7 lights dot 2.
			int iPosition = position;
			iPosition = (iPosition % root.getChildCount());
			if (positionOffset > 0.5) {
				iPosition++;
			}
			ImageView dot = (ImageView) root.getChildAt(i);
			current = iPosition == i;
			if (current)	dot.setImageResource(R.drawable.hs_friends_recommend_point);
			else dot.setImageResource(R.drawable.hs_friends_recommend_pointd);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setPageTitle(getString(R.string.daren_recommend));

		findViewById(R.id.btnAttentionAll).setOnClickListener(this);
		// The adapter and pager adapter are kept when the view is recreated, so returning to the
		// page reuses the loaded data instead of loading again.
		if (adapter == null) {
			adapter = new PeopleAdapter(getActivity(), selection);
			adapter.setListener(this);
		}
		if (adapter.getCount() < 1) {
			adapter.loadMore();
		}

		ViewPager viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		if (pagerAdapter == null) {
			pagerAdapter = new RecommendPagerAdapter(this);
		}
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		refreshPoints();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.btnAttentionAll:
			// A follow request needs loaded users, a passing login check and at least one selected
			// user; AttentionSubmitTask relies on the last of these.
			if (adapter.getCount() < 1) return;
			if (checkLogin()) {
				if (adapter.getSelectedList().size() < 1) {
					// 还没有选中任何用户
					showToast(R.string.nobody_is_selected_for_attention);
				}
				else {
					AttentionSubmitTask task = new AttentionSubmitTask(this);
					task.execute(new Void[0]);
				}
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.hs_pg_daren_recmd, container, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		UserInfo u = (UserInfo) parent.getItemAtPosition(position);
		// Toggles the tapped user in the shared selection, then redraws the grid so its selected
		// state shows.
		if (adapter.isSelected(u)) {
			adapter.removeSelected(u);
		}
		else {
			adapter.select(u);
		}
		if (parent.getAdapter() instanceof BaseAdapter) {
			((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public void onLoaded(PagedListAdapter listAdapter)
	{
		try {
			findViewById(R.id.progBar).setVisibility(View.GONE);
			TextView lblTips = (TextView) findViewById(R.id.lblLoadTips);

			if (adapter.getCount() < 1) {
				lblTips.setTextSize(20f);
				lblTips.setVisibility(View.VISIBLE);
				// 服务器上什么都没有准备
				lblTips.setText(R.string.no_data);
			}
			else {
				lblTips.setVisibility(View.GONE);
				// On a load with no selection yet, the first nine entries (one full page) are
				// preselected; later loads keep the user's choices.
				if (adapter.getSelectedList().size() < 1) {
					for (int i = 0 ; i < 9 ; i++) {
						adapter.selectAt(i);
					}
				}
			}
			if (pagerAdapter != null) {
				// Because getItemPosition returns POSITION_NONE, this rebuilds every grid page for
				// the new user count.
				pagerAdapter.notifyDataSetChanged();
			}
			refreshPoints();
		}
		catch (Exception e) {
		}
	}

	@Override
	public void onLoading(PagedListAdapter listAdapter)
	{
		try {
			findViewById(R.id.progBar).setVisibility(View.VISIBLE);
			TextView lblTips = (TextView) findViewById(R.id.lblLoadTips);

			lblTips.setVisibility(View.VISIBLE);
			// Loading text is smaller (14) than the empty-result message (20).
			lblTips.setTextSize(14f);
			// 信息正在装载...
			lblTips.setText(R.string.data_is_loading);
		}
		catch (Exception e) {
		}

	}
}
