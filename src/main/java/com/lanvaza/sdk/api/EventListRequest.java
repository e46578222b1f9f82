/*
 * Pages through events filtered by a status code and asks the server to include hot users for each
 * event. Each page row becomes an Event, and its participant list is filled from that row's
 * hotuser array.
 */
package com.lanvaza.sdk.api;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.disk.Event;
import com.lanvaza.sdk.disk.UserInfo;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventListRequest extends PagedRequest {
	private int eventStatus;

	public EventListRequest() {
		// The status defaults to 0.
		this(0);
	}

	public EventListRequest(int status) {
		this.eventStatus = status;
		setCache(true, 3600L);// 1 小时
	}

	private void fillHotUsers(Event ev, JSONObject dataObj) {
		try {
			// A missing or malformed hotuser array ends the fill silently, and users already added
			// stay on the event.
			JSONArray users = dataObj.getJSONArray("hotuser");
			for (int i = 0; i < users.length(); i++)
				ev.getParticipants().add(UserInfo.fromJson(users.optJSONObject(i)));
		} catch (Exception e) {
		}
	}

	@Override
	protected JSONObject buildRequest(JSONObject params) throws ApiException,
			JSONException , IOException {
		params.accumulate("eventstatus", eventStatus);
		params.accumulate("geteventuser", 1);// get hot user
		return request("m=events&a=geteventlist", params.toString());
	}

	public Event parseEvents(JSONObject obj) {
		Event ev = Event.fromJson(obj);
		fillHotUsers(ev, obj);
		return ev;
	}

	@Override
	public Serializable parseItem(JSONObject json) {
		return parseEvents(json);
	}
}
