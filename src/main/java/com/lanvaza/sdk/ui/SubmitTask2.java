package com.lanvaza.sdk.ui;

import android.content.Context;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.ErrorMessages;
import com.lanvaza.sdk.disk.Event;

public class SubmitTask2 extends LoadingTask {

    private String account;
    private String password;
    private String token;
    private SubmitCallback2 listener;

    public SubmitTask2(Context context, String account, String password, String token) {
        super(context);

        this.account = account;
        this.password = password;
        this.token = token;
    }

    protected Exception submit(Void... params) {
        try {
            Event.vote(account, password, token);
            return null;
        }
        catch (Exception ex) {
            return ex;
        }
    }

    public void setCallback(SubmitCallback2 listener) {
        this.listener = listener;
    }

    protected void onSubmitResult(Exception exception) {
        super.onPostExecute(exception);

        if (exception == null) {
            showToast(getString(ErrorMessages.operationName) + getString(ErrorMessages.succeeded));
            if (listener != null)
                listener.onSubmitted(account, password, token);
        }
        else if (exception instanceof ApiException) {
            showToast(exception.toString());
        }
        else {
            showToast(getString(ErrorMessages.operationName) + getString(ErrorMessages.failed));
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return submit((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onSubmitResult((Exception) result);
    }

}
