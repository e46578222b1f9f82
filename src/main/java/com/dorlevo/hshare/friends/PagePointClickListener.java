/*
 * Handles a click on one pager dot by moving the recommend page's pager to that dot's index. The
 * count check skips the move if there are fewer pages than the index.
 */
package com.dorlevo.hshare.friends;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorlevo.hshare.R;

class PagePointClickListener implements View.OnClickListener
{
	final FriendRecommendPage page;
	private int index;

	public PagePointClickListener(FriendRecommendPage friendRecommendPage, int index)
	{
		page = friendRecommendPage;
		this.index = index;
	}

	@Override
	public void onClick(View v)
	{
		ViewPager viewPager = (ViewPager) page.findViewById(R.id.viewPager);
		if (viewPager.getAdapter() != null && index < viewPager.getAdapter().getCount()) viewPager.setCurrentItem(index);
	}
}
