/*
 * Holds the full interest list, fetched from m=users&a=getinterestlist with up to 100 rows per
 * page, together with the ids the user has selected. getInstance keeps one shared instance. The
 * selection is stored apart from the list: setSelected and toggle change it, and getSelectedIds
 * and getSelectedNames walk the loaded list. As a result, only selected ids that the list holds
 * appear, in list order.
 */
package com.lanvaza.sdk.api;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.disk.Interest;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兴趣列表（全部兴趣，一次加载）及当前选中的兴趣；选中的id以逗号分隔，作为资料的 interest 保存
 */
public class InterestRequest extends PagedRequest {
	private static InterestRequest instance;
	/**
	 * An insertion-ordered set of ids, so duplicates collapse. Every method that touches it holds
	 * this object's lock.
	 */
	private Set<String> selected = new LinkedHashSet<String>();

	private InterestRequest() {
		setPageRows(100);
	}

	public static synchronized InterestRequest getInstance() {
		if (instance == null)
			instance = new InterestRequest();
		return instance;
	}

	@Override
	protected JSONObject buildRequest(JSONObject params) throws ApiException,
			JSONException, IOException {
		return request("m=users&a=getinterestlist", params.toString());
	}

	@Override
	public Serializable parseItem(JSONObject json) {
		return Interest.fromJson(json);
	}

	/** 兴趣尚未加载 */
	public boolean needsRefresh() {
		return size() < 1;
	}

	public synchronized void setSelected(String ids) {
		// Replaces the whole selection, and null just clears it. Example: " a, ,b" gives {a, b},
		// since each piece is trimmed and blank pieces are dropped.
		selected.clear();
		if (ids != null)
			for (String id : ids.split(","))
				if (id.trim().length() > 0)
					selected.add(id.trim());
	}

	public synchronized void toggle(String id) {
		// remove returns false when the id was absent, so one call selects an id and a second call
		// deselects it.
		if (!selected.remove(id))
			selected.add(id);
	}

	public synchronized boolean isSelected(String id) {
		return selected.contains(id);
	}

	/** Ids of the selected interests that the list holds, in list order, joined by commas. */
	public String getSelectedIds() {
		return join(true, ",");
	}

	public String getSelectedNames() {
		return join(false, " ");
	}

	private synchronized String join(boolean ids, String separator) {
		StringBuilder result = new StringBuilder();
		// Example: list [1 Music, 2 Film, 3 Art] with selection {3, 1, 9} gives ids "1,3" and
		// names "Music Art". 9 is dropped because no loaded item has it.
		for (int i = 0; i < size(); i++) {
			Interest interest = (Interest) get(i);
			if (selected.contains(interest.getId())) {
				if (result.length() > 0)
					result.append(separator);
				result.append(ids ? interest.getId() : interest.getName());
			}
		}
		return result.toString();
	}
}
