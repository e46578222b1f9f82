/*
 * Supplies the recommend grid pages, one per nine users, each a new GridPageFragment over its own
 * page source.
 */
package com.dorlevo.hshare.friends;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

class RecommendPagerAdapter extends FragmentStatePagerAdapter {
	final FriendRecommendPage page;

	public RecommendPagerAdapter(FriendRecommendPage page) {
		super(page.getChildFragmentManager());
		this.page = page;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE: pages are always recreated
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		// Page sources count from 1, so pager position 0 maps to page 1.
		RecommendPageSource dataSource = new RecommendPageSource(page, position + 1);
		GridPageFragment fragment = new GridPageFragment();
		fragment.setup(dataSource, page);
		return fragment;
	}

	@Override
	public int getCount() {
		// Rounds size/9 up: 0 users give 0 pages, 9 give 1, and 10 give 2.
		return (page.selection.size() + 9 - 1) / 9;
	}
}
