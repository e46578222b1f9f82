/*
 * Builds a full-width dialog anchored to the bottom from a layout. Clicks on chosen view ids go to
 * their listeners, and the dialog is dismissed after each click.
 */
package com.lanvaza.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvaza.sdk.ViewResIds;

/**
 * 
 * <p>
 * 窗口类
 * </p>
 * 
 */
public class DialogBuilder implements View.OnClickListener {
	private Context context;
	private SparseArray clickListeners;
	private Dialog dialog;
	private int layoutId;
	public DialogBuilder(Context context) {
		super();
		this.context = context;
		this.clickListeners = new SparseArray();
	}
	/**
	 * The dialog is created once, so setLayout must come before the first build or show. Each call
	 * rewires every registered id found in the layout, and ids not found are skipped.
	 */
	public Dialog build(){
		if(dialog == null){
			dialog = new Dialog(context, ViewResIds.bottomDialogRes);
			dialog.setContentView(layoutId);
			Window window = dialog.getWindow();
	
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
			window.setAttributes(layoutParams);

			window.setWindowAnimations(ViewResIds.bottomDialogAnimRes); // 添加动画
			dialog.setCancelable(true);
		}
		for(int i =0;i<clickListeners.size();i++){
			int id = clickListeners.keyAt(i);
			View view = dialog.findViewById(id);
			if(view != null)
				view.setOnClickListener(this);
		}
		return dialog;
	}
	public DialogBuilder setLayout(int layoutId){
		this.layoutId = layoutId;
		return this;
	}
	public DialogBuilder setClickListener(int resId,View.OnClickListener listener){
		this.clickListeners.put(resId, listener);
		return this;
	}
	/**
	 * Builds only when no dialog exists yet, so listeners added after the first build need another
	 * build call to be wired.
	 */
	public Dialog show(){
		if(dialog == null){
			this.build();
		}
		dialog.show();
		return dialog;
	}
	
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		View.OnClickListener listener = (View.OnClickListener) clickListeners.get(vid);
		if(listener!=null){
			listener.onClick(v);
		}
		dialog.dismiss();
	}
}
