/*
 * Toast-like message shown in a centered, undecorated Dialog and dismissed after a delay. makeText
 * only stores the text and the duration. show builds the dialog on first use and reuses it later,
 * sets the text, and posts a DismissRunnable.
 */
package com.dorlevo.hshare.page;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevo.hshare.R;

public class ToastDialog {
	Dialog dialog;
	private int duration;
	
	
	private CharSequence text;
	private Context context;
	/**
	 * Binds to the looper of the constructing thread, so the object must be created on a thread
	 * that has one.
	 */
	private Handler handler = new Handler();
	private Runnable dismissRunnable = new DismissRunnable(this);
	
	public ToastDialog(Context context){
		this.context = context;
	}
	
	public static ToastDialog makeText(Context context, int resId, int duration){
		return makeText(context, context.getResources().getText(resId), duration);
	}

	public static ToastDialog makeText(Context context, CharSequence text, int duration){
		ToastDialog toast = new ToastDialog(context);
		toast.text = text;
		toast.duration = duration;
		
		return toast;
	}
	
	public void show(){
		try{
			if(dialog==null){
				dialog = new Dialog(context, android.R.style.Theme_Panel);
				dialog.setContentView(R.layout.hs_wgt_toast);
				Window window = dialog.getWindow();
				window.setGravity(Gravity.CENTER);
				window.setWindowAnimations(R.style.gc_mid_dialog_anim);
				dialog.setCanceledOnTouchOutside(true);
			}
			
			TextView lblToast =  (TextView) dialog.findViewById(R.id.lblToast);
			lblToast.setText(text);
			dialog.show();
			int showMillis = duration;
			// The Toast constants map to 1200 and 2400 ms; any other value counts as milliseconds,
			// so 500 shows for half a second.
			if(duration == Toast.LENGTH_SHORT){
				showMillis = 1200;
			}else if(duration == Toast.LENGTH_LONG){
				showMillis = 2400;
			}
			handler.postDelayed(dismissRunnable, showMillis);
			
		}catch(Exception e){
			
		}
	}
}
