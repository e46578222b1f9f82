/*
 * Does the same row recycling as BaseListAdapter, but over a paged request, and the paged
 * superclass gets the first chance to supply the row. Subviews are looked up once for each
 * inflated row and then kept in the view's tag.
 */
package com.dorlevo.hshare.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanvaza.sdk.api.PagedRequest;
import com.lanvaza.sdk.ui.PagedListAdapter;

/**
 * 基本适配器。
 * 
 */
public abstract class BaseRecordAdapter extends PagedListAdapter {

	public BaseRecordAdapter(Context context, PagedRequest items) {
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

		// The view from the paged superclass is kept only when it is non-null and tagged; any
		// other result is replaced by a freshly inflated row of getItemLayout(position).
		convertView = super.getView(position, convertView, parent);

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
		if (item != null) {
			// 绑定视图。
			bindView(holder, position);
		}

		return convertView;

	}
}
