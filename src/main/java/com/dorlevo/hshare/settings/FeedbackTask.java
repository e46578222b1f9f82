/*
 * Sends one feedback string through UserSession.sendFeedback in the background. It then thanks the
 * user and closes the page on success, or shows a failure toast.
 */
package com.dorlevo.hshare.settings;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.ui.LoadingTask;

class FeedbackTask extends LoadingTask {

    final FeedbackPage page;
    public FeedbackTask(FeedbackPage page) {
        super(page.getActivity());
        this.page = page;
    }

    protected Boolean submit(String...params) {
        // Only the first argument is sent; FeedbackPage passes exactly one.
        return UserSession.sendFeedback(params[0]);
    }

    protected void showResult(Boolean result) {
        super.onPostExecute(result);

        if (result) {
            showToast(R.string.thanks_for_your_advice);
            page.closePage();
        } else {
            // The failure text is the sorry string, a full-width comma, then the submit and
            // failure strings joined directly.
            showToast(getString(R.string.sorry)+"，"+getString(R.string.advice_submit)+getString(R.string.failure));
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return submit((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Boolean) result);
    }
}
