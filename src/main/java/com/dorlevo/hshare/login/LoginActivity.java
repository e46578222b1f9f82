/*
 * Hosts the login flow: on creation it shows the login page with no animation, then reacts to
 * LOGIN_MSG, which the login, registration and third-party tasks send on success. On that message
 * it restores transfer task state and either shows a password change page, at most once per
 * process, or broadcasts a success intent, sets RESULT_OK and finishes. Every other message goes
 * to the base activity.
 */
package com.dorlevo.hshare.login;

import android.content.Intent;
import android.os.Bundle;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.account.ChangePasswordFragment;
import com.lanvaza.sdk.DirectorActivity;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.api.TransferTaskManager;
import com.lanvaza.sdk.ui.SdkPage;
import com.lanvaza.sdk.fragment.message.FragmentCallback;
import com.lanvaza.sdk.fragment.message.FragmentMessage;
import com.lanvaza.sdk.fragment.message.Message;
import com.lanvaza.sdk.util.StringUtils;

public class LoginActivity extends DirectorActivity {

    public static final int LOGIN_MSG = Message.nextId();
    /**
     * Static, so it lives as long as the process rather than this activity: once the password
     * change page has been shown it stays false, and later logins in the same process go straight
     * to the success branch.
     */
    private static boolean checkUserInfo = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hs_activity_director);
        SdkPage page = new LoginFragment().init(this);
        this.handleMsg(new FragmentMessage(page, FragmentCallback.NO_ANIM));
    }
    
    @Override
    public void handleMsg(Message msg) {
        if (msg.id == LOGIN_MSG) {
            TransferTaskManager.getInstance().restoreState();
            // A non-empty first password in the session routes to the change password page instead
            // of finishing; the flag is cleared after the page is requested.
            if (checkUserInfo && !StringUtils.isEmpty(UserSession.getFirstPassword())) {
                SdkPage page = new ChangePasswordFragment().init(this);
                this.handleMsg(new FragmentMessage(page, FragmentCallback.NO_ANIM));
                checkUserInfo = false;
            } else {
                // The broadcast tells other components of the login, and RESULT_OK is returned to
                // whoever started this activity before it closes.
                Intent intent = new Intent("com.dorlevo.hshare.login.success");
                sendBroadcast(intent);
                this.setResult(RESULT_OK);
                this.finish();
            }
        } else {
            super.handleMsg(msg);
        }
    }

    @Override
    public int getContainerId() {
        return R.id.layoutAppRoot;
    }
}
