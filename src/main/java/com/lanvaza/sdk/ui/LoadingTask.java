/*
 * Base for background tasks that show a centered progress dialog before the work starts and
 * dismiss it afterwards. Dismissing the dialog, by the user or here, cancels the task through
 * DismissListener.
 */
package com.lanvaza.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import com.lanvaza.sdk.AttrResIds;

public abstract class LoadingTask<P, G, R> extends AsyncTask<P, G, R> {
	private Context context;
	protected Dialog progressDialog;
	public LoadingTask(Context context){
		this.context = context;			
	}
	public Context getContext(){
		return this.context;
	}
	public String getString(int id){
		return context.getResources().getString(id);
	}
	public void showToast(int id){
		Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
	}
	public void showToast(String message){
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	@Override 
	protected void onPostExecute(R result){
		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the dialog is showing before any work
		// begins.
		this.progressDialog = new Dialog(context, android.R.style.Theme_InputMethod);
		progressDialog.setContentView(AttrResIds.progressDialogRes);
		Window window = progressDialog.getWindow();
		window.setWindowAnimations(0);
		window.setGravity(Gravity.CENTER);
		progressDialog.setOnDismissListener(new DismissListener(this));
		progressDialog.show();
		
	
	}
	
}
