/*
 * Shows a drop-down popup of filter and sort choices under the clicked header and applies the
 * choice to the page's current request. The popup is inflated on the first click and reused after
 * that. A radio selection writes menuType and menuSort back to ShareInfosPage, so switchAdapter
 * later applies the same choice to other tabs. It then schedules a refresh and dismisses the
 * popup.
 */
package com.dorlevo.hshare.ui;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.api.SearchInfoRequest;

/**
 * Shows the sort menu popup and applies the chosen filter or sort
 */
class SortMenuController implements
		android.view.View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	final ShareInfosPage page;
	private PopupWindow sortMenu;

	SortMenuController(ShareInfosPage page) {
		this.page = page;
		this.sortMenu = null;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// when selected to new sort, refresh listData

		SearchInfoRequest request = (SearchInfoRequest) page.currentAdapter
				.getRepository();

		// Both values are reset first, so a type choice clears any sort: "paihang" gives type -1
		// with order "click", and an unknown id leaves -1 and "".
		page.menuType = -1;
		page.menuSort = "";
		switch (checkedId) {
		case R.id.sinfos_menu_all:
			page.menuType = -1;
			break;
		case R.id.sinfos_menu_video:
			page.menuType = 1;
			break;
		case R.id.sinfos_menu_image:
			page.menuType = 3;
			break;
		case R.id.sinfos_menu_text:
			page.menuType = 4;
			break;
		case R.id.sinfos_menu_paihang:
			page.menuSort = "click";
			break;
		}

		request.setFilterType(page.menuType);
		request.setOrder(page.menuSort);
		page.startRefreshDelayed(); // force refresh data with new sort
		// sortMenu is non-null here because this listener is attached only after the popup is
		// created.
		sortMenu.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (sortMenu == null) {
			View menuView = View.inflate(page.getActivity(),
					R.layout.hs_sinfos_menu, null);
			sortMenu = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			sortMenu.setBackgroundDrawable(page.getResources()
					.getDrawable(R.drawable.transparent));
			sortMenu.setTouchable(true);
			// Together with the background drawable, this lets a tap outside the popup dismiss it.
			sortMenu.setOutsideTouchable(true);

			RadioGroup group = (RadioGroup) menuView
					.findViewById(R.id.sinfos_menu_group);
			group.setOnCheckedChangeListener(this);
		}
		sortMenu.showAsDropDown(v);
	}
}
