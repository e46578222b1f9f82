/*
 * Click handler for one tile in the block grid: asks the owning YuleFragment to show that block's
 * content, then starts a "yule"/"enter_col" background task with the block id.
 */
package com.dorlevo.hshare.yule;

import android.view.View;

import com.lanvaza.sdk.BackgroundTasks;
import com.lanvaza.sdk.disk.PictureInfo;

class BlockItemClickListener implements View.OnClickListener {
    final YuleFragment owner;
	private PictureInfo block;
	public BlockItemClickListener(YuleFragment owner, PictureInfo pictureInfo) {
	    this.owner = owner;
		block = pictureInfo;
	}

	@Override
	public void onClick(View v) {
	        owner.processBlockContent(block);
		BackgroundTasks.execute("yule", "enter_col", block.getId());
	}


}
