/*
 * Supplies list rows for an adapter backed by an ItemList, leaving the row layout and the data
 * binding to subclasses through getItemLayout and bindView. getView inflates a row only when no
 * tagged view can be recycled, keeps an ItemViewHolder in the view's tag, and binds only positions
 * whose item is present. Toasts go through ToastDialog with a short duration.
 */
package com.dorlevo.hshare.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanvaza.sdk.api.ItemList;

/**
 * 基本适配器。
 * 
 */
public abstract class BaseListAdapter extends com.lanvaza.sdk.ui.BaseListAdapter {

	public BaseListAdapter(Context context, ItemList items) {
		super(context, items);
	}

	protected abstract int getItemLayout(int position);

	protected abstract void bindView(ItemViewHolder holder, int position);
	
	@Override
	public void showToast(String text) {
		ToastDialog.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemViewHolder holder;

		// An untagged recycled view counts as no view, because the tag is the only place the
		// holder is kept.
		if (convertView == null || convertView.getTag() == null) {

			convertView = View.inflate(getContext(), getItemLayout(position), null);

			holder = new ItemViewHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);

		}

		else {

			holder = (ItemViewHolder) convertView.getTag();
		}
		
		Object item = getItemAt(position);
		if(item != null){
			// 绑定视图。
			bindView(holder, position);
		}

		return convertView;

	}
}
