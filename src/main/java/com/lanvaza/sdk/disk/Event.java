/*
 * Represents an event that the client can show and vote in. It is filled from server JSON, either
 * through fromJson or later through refresh, which fetches the event info and passes its data
 * object to updateFromJson. The constructor sets empty defaults and a forced-refresh cache option,
 * and refresh requests go through sendRequest with that option. vote is static and posts through
 * HttpHelper.requestJson, so it needs no instance.
 */
package com.lanvaza.sdk.disk;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Event extends ApiObject {
	private String id;
	private String title;
	private String poster;
	private String pcPoster;
	private String summary;
	private String detail;
	private String reward;
	private long startTime;
	private long endTime;
	private List participants;
	private int status;
	private String wlUrl;
	private int eventType;

	public Event(String id) {
		this.id = id;
		this.participants = new ArrayList();
		this.title = "";
		this.poster = "";
		this.summary = "";
		this.startTime = 0L;
		this.endTime = 0L;
		this.detail = "";
		this.reward = "";
		this.pcPoster = "";
		this.eventType = 3;
		// Force refresh with a 360000-second lifetime applies to every sendRequest from this
		// event, refresh included.
		setCacheParams(true, 360000L);
	}

	public static Event fromJson(JSONObject json) {
		Event event = null;
		if (json != null) {
			// Starts with an empty id so that updateFromJson takes the id from the eventid field.
			event = new Event("");
			event.updateFromJson(json);
		}
		return event;
	}

	public static void vote(String id, String targetId, String targetType)
			throws ApiException, JSONException, IOException {
		JSONObject json = new JSONObject();
		json.accumulate("id", targetId);
		json.accumulate("idtype", targetType);
		json.accumulate("eventid", id);
		HttpHelper.requestJson("m=events&a=vote", json.toString());
	}

	public String getId() {
		return this.id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void updateFromJson(JSONObject event) {
		// The id is filled only while it is empty, so an id given to the constructor is never
		// replaced by later JSON.
		if (StringUtils.isEmpty(this.id)) {
			this.id = event.optString("eventid");
		}
		this.title = event.optString("title");
		this.poster = event.optString("poster");
		this.summary = event.optString("ments");
		this.startTime = (event.optLong("starttime") * 1000l);
		this.endTime = (event.optLong("endtime") * 1000l);
		this.detail = event.optString("detail");
		this.reward = event.optString("reward");
		this.pcPoster = event.optString("pcposter");
		this.status = event.optInt("eventstatus");
		this.wlUrl = event.optString("wlurl");
		this.eventType = event.optInt("eventtype");
	}

	public String getPoster() {
		return this.poster;
	}

	public boolean isOngoing() {
		return this.status == 3;
	}

	public String getPcPoster() {
		return this.pcPoster;
	}

	@Override
	public boolean equals(Object other) {
		// Events compare by id; a null or non-Event argument falls back to the identity check
		// inherited through super.equals.
		return ((other == null) || (!(other instanceof Event))) ? super
				.equals(other) : this.id.equals(((Event) other).getId());
	}

	public List getParticipants() {
		return this.participants;
	}

	public String getWlUrl() {
		return this.wlUrl;
	}

	public void refresh() throws ApiException, JSONException , IOException {
		JSONObject json = new JSONObject();
		json.accumulate("eventid", this.id);

		JSONObject response = sendRequest("m=events&a=geteventinfo",
				json.toString());
		// getJSONObject throws JSONException when the response has no data object, and the fields
		// then stay unchanged.
		updateFromJson(response.getJSONObject("data"));
	}
}
