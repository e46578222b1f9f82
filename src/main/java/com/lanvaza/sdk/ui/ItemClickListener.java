/*
 * Base for row click handlers that remember the adapter and the row position they were made for.
 */
package com.lanvaza.sdk.ui;

import android.view.View;

public abstract class ItemClickListener implements View.OnClickListener {
	protected int position;
	final BaseListAdapter adapter;
	public ItemClickListener(BaseListAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;		
	}
}
