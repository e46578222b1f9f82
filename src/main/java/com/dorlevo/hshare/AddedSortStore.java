/*
 * Keeps the ids of added sorts in a static in-memory set and persists it as a JSON array string
 * under kAddedSort in private SharedPreferences. loadAddedSort merges stored ids into the set,
 * addSort and removeSort rewrite the whole array only when the set changed, and containsSort reads
 * memory only, so it reflects what was loaded or changed since the process started.
 */
package com.dorlevo.hshare;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class AddedSortStore {
	public static final String TAG = AddedSortStore.class.getName();
	private static Set addedSet = new HashSet();
	private static Set pendingSet = new HashSet();
	private static Set cacheSet = new HashSet();
	public static void loadAddedSort(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		try {
			// A missing key reads as "[]"; a parse failure is swallowed, keeping any ids added
			// before it.
			JSONArray array = new JSONArray(prefs.getString("kAddedSort", "[]"));
			for (int i = 0; i < array.length(); i++) {
				addedSet.add(array.getString(i));
			}
		} catch (Exception e) {
		}
	}

	public static boolean addSort(Context context, String sortId) {
		try {
			if (addedSet.add(sortId)) {
				SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
				// Saved as a JSON array of quoted strings, so loadAddedSort reads each back the same.
				prefs.edit().putString("kAddedSort", new JSONArray(addedSet).toString()).commit();
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean containsSort(String sortId) {
		return addedSet.contains(sortId);
	}

	public static boolean removeSort(Context context, String sortId) {
		try {
			if (addedSet.remove(sortId)) {
				SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
				prefs.edit().putString("kAddedSort", new JSONArray(addedSet).toString()).commit();
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
}
