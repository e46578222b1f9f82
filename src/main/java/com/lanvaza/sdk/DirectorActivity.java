/*
 * Abstract base activity that shows fragments inside the container view named by getContainerId.
 * dispatchFragment wraps a fragment and its callback in a FragmentMessage and passes it to
 * handleMsg, which runs the transition through the support fragment manager. Activity results are
 * forwarded to the QQ and Tencent social helpers, and no instance state is saved.
 */
package com.lanvaza.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.b.b.g;
import com.lanvaza.sdk.social.QqManager;
import com.lanvaza.sdk.social.TencentBinding;
import com.lanvaza.sdk.fragment.message.FragmentCallback;
import com.lanvaza.sdk.fragment.message.FragmentMessage;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.lanvaza.sdk.fragment.message.Message;

/**
 * 用于导航的Activity的基类
 *
 */
public abstract class DirectorActivity extends FragmentActivity implements
        FragmentMessageHandler {

    /**
     * 获得内容部分的ID
     *
     * @return R.id.xxx
     */
    public abstract int getContainerId();

    /**
     * Goes through handleMsg rather than the fragment manager directly, so a subclass that
     * overrides handleMsg also sees these transitions.
     */
    public void dispatchFragment(Fragment fragment, FragmentCallback frmCb) {
        handleMsg(new FragmentMessage(fragment, frmCb));
    }

    /**
     * Because super is not called, the framework writes nothing into outState, including the
     * fragment manager's state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    /**
     * Only FragmentMessage.typeId is acted on. Any other message type is ignored, and a subclass
     * must override this method to handle it.
     */
    @Override
    public void handleMsg(Message msg) {
        // The id check comes before the cast, so a message of another type never reaches the cast
        // and cannot throw ClassCastException here.
        if (msg.id == FragmentMessage.typeId) {
            FragmentMessage fmg = (FragmentMessage) msg;
            fmg.performTransition(getSupportFragmentManager(), getContainerId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.apache.cordova.c.a(this);
        g.a(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        g.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        g.a(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both helpers whatever the request code, so each helper must ignore
        // codes that are not its own.
        QqManager.getInstance().handleResult(requestCode, resultCode, data);
        TencentBinding.getInstance().onActivityResult(requestCode, resultCode,
                data);
    }

}
