/*
 * Holds a keyed, labelled group whose items live in a mutable list that callers fill through
 * getItems; key is stored but has no getter.
 */
package com.lanvaza.sdk.disk;

import java.util.ArrayList;
import java.util.List;

public class Group extends ApiObject {
	private String key;
	private String label;
	private List items;

	public Group(String key, String label) {
		this.key = key;
		this.label = label;
		items = new ArrayList();
	}

	public String getLabel() {
		return label;
	}

	public List getItems() {
		return items;
	}
}
