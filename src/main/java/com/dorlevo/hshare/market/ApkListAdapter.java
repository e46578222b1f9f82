/*
 * Binds paged app records to rows showing an icon, title and summary. The row's action text opens
 * the app's download link through ApkOpenListener. A new listener is set on each bind, so a
 * recycled row acts for the app it now shows.
 */
package com.dorlevo.hshare.market;

import android.content.Context;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseRecordAdapter;
import com.dorlevo.hshare.page.ItemViewHolder;
import com.lanvaza.sdk.api.PagedRequest;

public class ApkListAdapter extends BaseRecordAdapter{

	public ApkListAdapter(Context context, PagedRequest request) {
		super(context, request);
	}
	

	@Override
	protected int getItemLayout(int pos) {
		return R.layout.hs_itm_apk;
	}

	@Override
	protected void bindView(ItemViewHolder holder, int pos) {
		ApkInfo app = (ApkInfo)getItemAt(pos);
		loadImage(holder.imageView, app.getIconUrl(), R.drawable.hs_ic_apk_def);
		holder.titleView.setText(app.getTitle());
		holder.briefView.setText(app.getBrief());
		holder.text01.setOnClickListener(new ApkOpenListener(this, app));
	}

	
}
