/*
 * Pages through a user's list with flag 1 (ofFollowing) or flag 2 (ofFans), and instances are
 * built only through these two factories. While parsing a flag 1 list that belongs to the
 * logged-in account, each listed uid is recorded through UserSession.addNoteUid, so loading the
 * list also updates the session.
 */
package com.lanvaza.sdk.api;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.disk.UserInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteUserRequest extends SessionUserRequest {
	protected String uid;
	private int flag;

	public static NoteUserRequest ofFollowing(String uid) {
		return new NoteUserRequest(uid, 1);
	}

	public static NoteUserRequest ofFans(String uid) {
		return new NoteUserRequest(uid, 2);
	}

	private NoteUserRequest(String uid, int flag) {
		this.uid = uid;
		this.flag = flag;
	}

	@Override
	protected JSONObject buildRequest(JSONObject params) throws ApiException,
			JSONException , IOException {
		// A null uid is left out of the request entirely.
		if (uid != null)
			params.accumulate("uid", uid);
		params.accumulate("flag", flag);
		return request("m=users&a=getnotelist", params.toString());
	}

	public UserInfo parseUser(JSONObject obj) {
		UserInfo user;
		if (flag == 2) {
			// For flag 2 rows, the session's own user object is used in place of the parsed one
			// when the row matches the logged-in account.
			user = super.parseCurrentUser(obj);
		} else {
			user = UserInfo.fromNoteJson(obj);
			// 如果是当前账号，则添加关注
			if (UserSession.isLoggedIn()) {
				// A request made with a null uid (which buildRequest allows) records nothing.
				if (uid != null && uid.equals(UserSession.getCurrentUser().getUid())) {
					UserSession.addNoteUid(user.getUid());// 关注用户
				}
			}
		}

		return user;
	}

	@Override
	public Serializable parseItem(JSONObject json) {
		return parseUser(json);
	}

}
