/*
 * Holds an interest id and name that fromJson reads from server JSON; the fields have no setters,
 * so fromJson is where they get set.
 */
package com.lanvaza.sdk.disk;

import org.json.JSONObject;

public class Interest extends ApiObject {
	private String id;
	private String name;

	public static Interest fromJson(JSONObject json) {
		Interest interest = null;
		try {
			interest = new Interest();
			interest.id = json.optString("interestid");
			interest.name = json.optString("name");
		} catch (Exception e) {
			interest = null;
		}
		return interest;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
