/*
 * Shows the title menu dialog, turns the title arrow up, and registers the menu as the dismiss
 * listener so the arrow turns back down when the dialog closes.
 */
package com.dorlevo.hshare.friends;

import android.view.View;

import com.dorlevo.hshare.R;

class PageTitleClickListener implements View.OnClickListener
{
	/**
	 * 标题条菜单
	 */
	final PageTitleMenu owner;
	 PageTitleClickListener(PageTitleMenu owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.dialog.show();
		if (owner.titleView != null) {
			owner.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hs_ic_page_title_up, 0);
		}
		owner.dialog.setOnDismissListener(owner);
	}
};
