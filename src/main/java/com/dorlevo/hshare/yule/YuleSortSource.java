/*
 * Item list for the selectable blocks that holds the YuleFragment that built it.
 */
package com.dorlevo.hshare.yule;

import com.lanvaza.sdk.api.ItemList;

class YuleSortSource extends ItemList {
	final YuleFragment owner;

	YuleSortSource(YuleFragment owner) {
		this.owner = owner;
	}

}
