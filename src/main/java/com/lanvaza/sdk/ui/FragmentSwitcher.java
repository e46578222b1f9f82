/*
 * Wraps a fragment and its transition callback in a FragmentMessage and passes it to the handler
 * given at construction. The one-argument show uses FROM_RIGHT.
 */
package com.lanvaza.sdk.ui;

import android.support.v4.app.Fragment;

import com.lanvaza.sdk.fragment.message.FragmentCallback;
import com.lanvaza.sdk.fragment.message.FragmentMessage;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;

public abstract class FragmentSwitcher {
	private FragmentMessageHandler handler;
	public FragmentSwitcher(FragmentMessageHandler handler){
		this.handler = handler;
	}
	public void show(Fragment frag){
		this.show(frag, FragmentCallback.FROM_RIGHT);
	}
	/**
	 * 展示fragment
	 * @param frag
	 */
	public void show(Fragment frag,FragmentCallback callback){
		FragmentMessage msg = new FragmentMessage(frag,callback);
		handler.handleMsg(msg);
	}
	public FragmentMessageHandler getHandler() {
		return this.handler;
	}
}
