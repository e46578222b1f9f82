/*
 * A drop-down menu attached to a page's title bar. bindTitle makes the title clickable, showMenu
 * builds the dialog with one button per entry, and PageTitleClickListener shows it. Picking an
 * entry closes the dialog, copies the entry's text into the title and passes the button to the
 * listener. showMenu must run before the title is tapped, because the click handler shows the
 * dialog that showMenu builds.
 */
package com.dorlevo.hshare.friends;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;

public class PageTitleMenu implements DialogInterface.OnDismissListener, View.OnClickListener {

	private View.OnClickListener itemClickListener = new PageTitleClickListener(this);
	private ContentPage page;
	private MenuItemSelectListener menuListener;
	TextView titleView;
	Dialog dialog;

	public PageTitleMenu(ContentPage page) {
		this.page = page;
	}

	public void bindTitle() {
		// Stays null when the page layout has no title view; every later use checks for this.
		titleView = (TextView) page.findViewById(R.id.lblPageTitle);
		if (titleView != null) {
			titleView.setOnClickListener(itemClickListener);
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hs_ic_page_title_down, 0);
		}
	}

	public void setMenuListener(MenuItemSelectListener listener) {
		menuListener = listener;
	}

	public void showMenu(int[] menuId, String[] menuName, int[] menuIcon) {
		// The panel theme, top gravity and cancel-on-outside-touch make the dialog behave as a
		// drop-down; each call creates a new dialog.
		this.dialog = new Dialog(this.page.getActivity(), android.R.style.Theme_Panel);
		this.dialog.setContentView(R.layout.hs_wgt_page_title_menu);
		this.dialog.getWindow().setGravity(Gravity.TOP);
		this.dialog.setCanceledOnTouchOutside(true);

		LinearLayout root = (LinearLayout) this.dialog.findViewById(R.id.layoutClient);
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// menuName must be at least as long as menuId. menuIcon may be shorter, and entries past
		// its end get no icon; e.g. with 3 ids and 2 icons, the third button shows text only.
		for (int i = 0; i < menuId.length; i++) {
			Button btn = (Button) View.inflate(this.page.getActivity(), R.layout.hs_wgt_page_title_button, null);
			btn.setId(menuId[i]);
			btn.setText(menuName[i]);
			if (i < menuIcon.length) btn.setCompoundDrawablesWithIntrinsicBounds(menuIcon[i], 0, 0, 0);
			btn.setOnClickListener(this);
			root.addView(btn, layoutparams);

			// Adds a 1-pixel gray divider between buttons, but not after the last one.
			if (i < menuId.length - 1) {
				ImageView line = new ImageView(this.page.getActivity());
				line.setBackgroundResource(R.color.gray);
				root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dismissing the dialog also triggers onDismiss, which restores the down arrow.
		dialog.dismiss();
		if (PageTitleMenu.this.titleView != null && v instanceof TextView) {
			titleView.setText(((TextView) v).getText());
		}
		if (this.menuListener != null) this.menuListener.onItemPicked(v);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (this.titleView != null) {
			this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.hs_ic_page_title_down, 0);
		}
	}
}
