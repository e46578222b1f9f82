/*
 * Applies the stored receive-push preference in the background through SdkSetup.setReceiveMsg.
 * Afterwards it starts push via LauncherActivity.initPush or stops it via PushManager.stopWork.
 * Both steps read the flag that SettingPage saved before starting the task.
 */
package com.dorlevo.hshare.settings;

import com.baidu.android.pushservice.PushManager;
import com.dorlevo.hshare.ui.LauncherActivity;
import com.lanvaza.sdk.SdkSetup;
import com.lanvaza.sdk.ui.LoadingTask;

public class ClearCacheTask extends LoadingTask {

    public ClearCacheTask(SettingPage page) {
        super(page.getActivity());
        this.page = page;
    }
    
    final SettingPage page;

    protected Exception applyPushSetting(Void... params) {
        Exception error = null;
        // Any exception is returned rather than thrown, so it reaches onPostExecute as the result.
        try {
            boolean recvPush = SettingPage.isRecvPushMsg(page.getActivity());
            SdkSetup.setReceiveMsg(recvPush);

        } catch (Exception e) {
            error = e;
        }
        return error;
    }

    protected void afterApply(Exception e) {
        super.onPostExecute(e);
        // The flag is read again here, so start or stop follows the stored flag even when the
        // background step failed.
        boolean recvPush = SettingPage.isRecvPushMsg(page.getActivity());
        if (recvPush) {
            LauncherActivity.initPush(page.getActivity().getApplicationContext());
        } else {
            PushManager.stopWork(page.getActivity().getApplicationContext());
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast works because SettingPage passes a Void[] array, which varargs hands over
        // unchanged.
        return applyPushSetting((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        afterApply((Exception) result);
     }

}
