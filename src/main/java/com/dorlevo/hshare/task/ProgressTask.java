/*
 * Base for background tasks that show a centered progress dialog while they run. onPreExecute
 * builds and shows the dialog, onPostExecute dismisses and clears it, and dismissing it any other
 * way cancels the task through DismissCancelListener. Subclasses set credit during the work and
 * call super.onPostExecute before showing results.
 */
package com.dorlevo.hshare.task;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ToastDialog;
import com.lanvaza.sdk.disk.ExpCredit;

public abstract class ProgressTask extends AsyncTask {
	private Context context;
	protected Dialog progressDialog;
	protected ExpCredit credit;

	public ProgressTask(Context context) {
		this.context = context;
	}


	/**
	 * Returns a newline plus the formatted credit amount when credit is set and non-zero, else an
	 * empty string; for example, credit 5 gives a second line with 5 put into the format.
	 */
	public String getCreditTip() {
		if (credit != null && credit.getCredit() != 0) {
			return "\n" + String.format(getString(R.string.obtain_credit_format), credit.getCredit());
		}
		return "";
	}

	public String getString(int stringId) {
		return context.getResources().getString(stringId);
	}

	public void showMessage(String message) {
		ToastDialog.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public void showMessageRes(int messageId) {
		ToastDialog.makeText(context, messageId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Clearing the field after dismissing means a second call does nothing.
	 */
	@Override
	protected void onPostExecute(Object exception) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onPreExecute() {
		// A new dialog is built on the UI thread for each run, before doInBackground starts.
		progressDialog = new Dialog(context, android.R.style.Theme_InputMethod);
		progressDialog.setContentView(R.layout.gc_wgt_progress_dialog);
		Window window = progressDialog.getWindow();
		window.setWindowAnimations(0);
		window.setGravity(Gravity.CENTER);
		// Ties dismissal to cancellation, so closing the dialog, for example with the back key,
		// stops the task.
		progressDialog.setOnDismissListener(new DismissCancelListener(this));
		progressDialog.show();
	}
}
