/*
 * Data source for one recommend grid page. It is built over the page's shared request with a page
 * index. It reports selection from the recommend page's adapter, so every grid shares one
 * selection.
 */
package com.dorlevo.hshare.friends;

import java.io.Serializable;

import com.lanvaza.sdk.disk.UserInfo;

class RecommendPageSource extends GridPageSource
{
	final FriendRecommendPage page;
	public RecommendPageSource(FriendRecommendPage page, int iPageIndex)
	{
		super(page.getActivity(), page.selection, iPageIndex);
		this.page = page;
	}

	public boolean isSelected(UserInfo userInfo) {
		return page.adapter.isSelected(userInfo);
	}
	@Override
	public boolean isSelected(Serializable presentedTarget) {
		return isSelected((UserInfo)presentedTarget);
	}
}
