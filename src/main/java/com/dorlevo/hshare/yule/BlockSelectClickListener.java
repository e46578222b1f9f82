/*
 * Confirm handler for the block choice page. Walks every item in the choice adapter, adding
 * selected block ids to AddedSortStore and removing the rest. It then sends selectionChangedMsg
 * and closes the page.
 */
package com.dorlevo.hshare.yule;

import android.view.View;

import com.dorlevo.hshare.AddedSortStore;
import com.lanvaza.sdk.disk.PictureInfo;

class BlockSelectClickListener  implements View.OnClickListener {
	final BlockSelectFragment owner;

	BlockSelectClickListener(BlockSelectFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < owner.choiceAdapter.getCount(); i++) {
			PictureInfo info = (PictureInfo) owner.choiceAdapter.getItemAt(i);
			if (owner.choiceAdapter.isSelected(info)) {
				AddedSortStore.addSort(owner.getActivity(), info.getId());
			} else {
				AddedSortStore.removeSort(owner.getActivity(), info.getId());
			}
		}
		// Sent only after all store writes, so YuleFragment rebuilds its stored-block grid from
		// the final selection.
		owner.sendUiMsg(BlockSelectFragment.selectionChangedMsg);
		owner.closePage();
	}
}
