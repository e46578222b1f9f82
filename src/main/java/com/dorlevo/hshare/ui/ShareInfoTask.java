/*
 * Loads one private message in the background through PrivateMessage.markAsRead. If the task was
 * created with notifyOnLoad and a message came back, it opens a MessageDetailPage for it on the UI
 * thread. The page is handed to the launcher activity, which slides it in from the right.
 */
package com.dorlevo.hshare.ui;

import android.os.AsyncTask;

import com.lanvaza.sdk.disk.PrivateMessage;
import com.lanvaza.sdk.disk.UserDetail;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.fragment.message.FragmentCallback;
import com.lanvaza.sdk.fragment.message.FragmentMessage;
import com.dorlevo.hshare.message.MessageDetailPage;

class ShareInfoTask extends AsyncTask<Void, Void, PrivateMessage> {

    /**
     * When false the message is still marked as read, but no page opens.
     */
    private boolean notifyOnLoad;

    private String messageId;

    final LauncherActivity activity;

    public ShareInfoTask(LauncherActivity main, String messageId, boolean notifyOnLoad) {
        this.activity = main;
        this.messageId = messageId;
        this.notifyOnLoad = notifyOnLoad;
    }

    protected PrivateMessage loadMessage(Void... params) {
        return PrivateMessage.markAsRead(messageId, 0);
    }

    protected void showMessage(PrivateMessage result) {
        super.onPostExecute(result);
        // A null result, meaning nothing was returned, opens nothing.
        if (notifyOnLoad && result != null) {
            // The message is wrapped in a UserDetail for a user with id "0" and name "system", and
            // added to that user's feeds, because MessageDetailPage is set up from a UserDetail.
            UserDetail user = new UserDetail(new UserInfo("0", "system"));
            user.getFeeds().add(result);
            MessageDetailPage detailPage = new MessageDetailPage().setup(
                    activity, user);
            activity.handleMsg(new FragmentMessage(detailPage,
                    FragmentCallback.FROM_RIGHT));
        }
    }

    @Override
    protected PrivateMessage doInBackground(Void... params) {
        return loadMessage(params);
    }

    @Override
    protected void onPostExecute(PrivateMessage result) {
        showMessage(result);
    }

}
