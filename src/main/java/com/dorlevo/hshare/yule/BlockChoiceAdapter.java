/*
 * Grid adapter for choosing which blocks are added, built on the owner's blockSource. The
 * constructor pre-selects each block already in AddedSortStore, so the grid opens showing the
 * stored choice. BlockSelectFragment then edits the selection, and BlockSelectClickListener writes
 * it back to the store. Each cell shows the block's image, its name, and a check mark when it is
 * selected.
 */
package com.dorlevo.hshare.yule;

import android.view.View;

import com.dorlevo.hshare.AddedSortStore;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseListAdapter;
import com.dorlevo.hshare.page.ItemViewHolder;
import com.lanvaza.sdk.disk.PictureInfo;

class BlockChoiceAdapter extends BaseListAdapter {
	final BlockSelectFragment owner;
	public BlockChoiceAdapter(BlockSelectFragment owner) {
		// owner.blockSource must already be set through setup, since both the base adapter and the
		// loop below read it.
		super(owner.getActivity(), owner.blockSource);
		this.owner = owner;
		// Pre-select the blocks that are already stored
		for (int i = 0; i < owner.blockSource.size(); i++) {
			PictureInfo info = (PictureInfo) owner.blockSource.get(i);
			if (AddedSortStore.containsSort(info.getId())) {
				select(info);
			}
		}
	}

	@Override
	protected int getItemLayout(int position) {
		return R.layout.hs_itm_yule_block_choice;
	}

	@Override
	protected void bindView(ItemViewHolder holder, int position) {
		PictureInfo info = (PictureInfo) getItemAt(position);
		loadImage(holder.imageView, info.getImageUrl(),
				R.drawable.hs_homepage_pic_to);
		holder.titleView.setText(info.getName());
		holder.checkMark.setVisibility(isSelected(info) ? View.VISIBLE : View.GONE);
	}
}
