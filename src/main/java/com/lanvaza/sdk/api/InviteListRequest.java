/*
 * Loads the registered users matched from the uploaded address book via m=sns&a=getcontactlist. It
 * finds one by phone number by comparing the code that ContactInviter.codeOf makes from the number
 * with each item's code.
 */
package com.lanvaza.sdk.api;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.disk.InviteItem;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录匹配：上传过的号码中已注册的用户
 */
public class InviteListRequest extends PagedRequest {

	@Override
	protected JSONObject buildRequest(JSONObject params) throws ApiException,
			JSONException, IOException {
		return request("m=sns&a=getcontactlist", params.toString());
	}

	@Override
	public Serializable parseItem(JSONObject json) {
		return InviteItem.fromJson(json);
	}

	/** 已注册的用户中号码为 phone 的一个，没有时为 null */
	public InviteItem findInvite(String phone) {
		String code = ContactInviter.codeOf(phone);
		// A linear scan of the loaded items that returns the first match. A number not among them
		// gives null.
		for (int i = 0; i < size(); i++) {
			InviteItem item = (InviteItem) get(i);
			if (code.equals(item.getCode()))
				return item;
		}
		return null;
	}
}
