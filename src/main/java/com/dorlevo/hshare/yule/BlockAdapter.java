/*
 * List adapter for the column of blocks, using the same row layout at every position. Each row
 * shows the block's name in the theme colour when the base adapter marks that block selected, and
 * in grey otherwise. YuleFragment calls selectOnly on this adapter to mark the block it is
 * showing.
 */
package com.dorlevo.hshare.yule;

import android.content.Context;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseListAdapter;
import com.dorlevo.hshare.page.ItemViewHolder;
import com.lanvaza.sdk.api.ItemList;
import com.lanvaza.sdk.disk.PictureInfo;

public class BlockAdapter extends BaseListAdapter {

	public BlockAdapter(Context context, ItemList dataRequest) {
		super(context, dataRequest);
	}


	@Override
	protected int getItemLayout(int position) {
		return R.layout.hs_itm_yule_block;
	}
	
	@Override
	protected void bindView(ItemViewHolder holder, int position) {
		PictureInfo info = (PictureInfo) this.getItemAt(position);
		holder.titleView.setText(info.getName());
		if (isSelected(info)) {
			holder.titleView.setTextColor(this.getContext().getResources()
					.getColor(R.color.theme_default));
		} else {
			holder.titleView.setTextColor(this.getContext().getResources()
					.getColor(R.color.gray));
		}
	}
}
