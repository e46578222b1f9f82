/*
 * Background task that submits a vote through Event.vote and reports the outcome in a toast.
 * doInBackground returns any thrown exception as its value, and onPostExecute passes that value to
 * onSubmitResult. On success it toasts and notifies the callback; an ApiException shows its own
 * text; any other failure shows a generic failure toast.
 */
package com.lanvaza.sdk.ui;

import android.content.Context;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.ErrorMessages;
import com.lanvaza.sdk.disk.Event;

public class SubmitTask2 extends LoadingTask {

    private String eventId;
    private String targetId;
    private String targetType;
    private SubmitCallback2 listener;

    public SubmitTask2(Context context, String eventId, String targetId, String targetType) {
        super(context);

        this.eventId = eventId;
        this.targetId = targetId;
        this.targetType = targetType;
    }

    /**
     * Returns null on success and the caught exception otherwise, so a failure becomes the result
     * instead of being thrown.
     */
    protected Exception submit(Void... params) {
        try {
            Event.vote(eventId, targetId, targetType);
            return null;
        }
        catch (Exception ex) {
            return ex;
        }
    }

    /**
     * Optional; if none is set, a successful vote only shows the toast.
     */
    public void setCallback(SubmitCallback2 listener) {
        this.listener = listener;
    }

    protected void onSubmitResult(Exception exception) {
        super.onPostExecute(exception);

        if (exception == null) {
            showToast(getString(ErrorMessages.operationName) + getString(ErrorMessages.succeeded));
            if (listener != null)
                listener.onSubmitted(eventId, targetId, targetType);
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
