/*
 * Adds a favorite for a key and value in the background. It then reports the outcome with a toast
 * and, on success, to a SubmitCallback.
 */
package com.lanvaza.sdk.ui;

import android.content.Context;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.ErrorMessages;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.api.FavoriteListRequest;

/**
 * 
 * <p>
 * 执行后台任务提交内容%后处理相关事务，例如 显示消息%提示框
 * </p>
 * 
 */
public class SubmitTask extends LoadingTask {
	private SubmitCallback listener;
	private String key,value;
	public SubmitTask(Context context,String key,String value) {
		super(context);
		this.key = key;
		this.value = value;
	}

	/**
	 * Returns the exception instead of throwing, so onSubmitted can pick the message; null means
	 * success.
	 */
	protected Exception submit(Void... paras) {
		Exception error = null;
		try {
			FavoriteListRequest.addFavorite(key, value);
		} catch (Exception e) {
			error = e;
		}

		return error;
	}
	public void setListener(SubmitCallback listener){
		this.listener = listener;
	}
	/**
	 * On success the return value of UserSession.getNoteUidsJson is discarded before the listener
	 * runs. An ApiException is shown with its own text, and any other error gets the generic
	 * failure toast.
	 */
	protected void onSubmitted(Exception result) {
		super.onPostExecute(result);

		if (result==null){
			UserSession.getNoteUidsJson();
			
			if(this.listener!=null)
				this.listener.onSubmitted(key,value);
			this.showToast(this.getString(ErrorMessages.prefix)+this.getString(ErrorMessages.success));
		
		}else if(result instanceof ApiException){
			this.showToast(result.toString());

		} else{
			this.showToast(this.getString(ErrorMessages.prefix)+this.getString(ErrorMessages.failure));
			
			
		}
	}

	@Override
	protected Object doInBackground(Object... paras) {
		return submit();
	}

	@Override
	protected void onPostExecute(Object result) {
		onSubmitted((Exception) result);
	}
}
