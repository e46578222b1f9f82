/*
 * Opens the block selection page in place of the owning YuleFragment. The fragment is passed as
 * the message handler, so it receives selectionChangedMsg. The page also gets the static
 * blockSource.
 */
package com.dorlevo.hshare.yule;

import android.view.View;

class YuleAddClickListener implements View.OnClickListener {
	final YuleFragment owner;

	YuleAddClickListener(YuleFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		BlockSelectFragment uiFragment = new BlockSelectFragment().setup(owner,
				YuleFragment.blockSource);
		owner.replaceRootPage(uiFragment);
	}}
