/*
 * Progress dialog whose title, message and progress bar are looked up when the dialog is created.
 */
package com.lanvaza.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvaza.sdk.AttrResIds;
import com.lanvaza.sdk.StringResIds;

public class LoadingDialog extends Dialog{
	private TextView titleView,messageView;
	private ProgressBar progressBar;
	public LoadingDialog(Context context) {
		super(context,android.R.style.Theme_InputMethod);
	}
	/**
	 * The views are bound in onCreate. This setter and the others throw NullPointerException if
	 * called before that has run, as before the first show.
	 */
	public void setProgress(int progress){
		this.progressBar.setProgress(progress);
	}
	public void setTitleText(String title){
		this.titleView.setText(title);
	}
	public void setMessage(String msg){
		this.messageView.setText(msg);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AttrResIds.loadingDialogRes);
		this.titleView = (TextView) findViewById(StringResIds.messageRes);
		this.messageView = (TextView) findViewById(StringResIds.titleRes);
		this.progressBar = (ProgressBar) findViewById(StringResIds.progressRes); 
		
	
	}
	@Override
	public void setTitle(int resid) {
		this.titleView.setText(resid);
	}
	
}
