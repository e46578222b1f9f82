package com.lanvaza.sdk.api;

import com.lanvaza.sdk.ApiException;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;

/**
 * 列表（用于分页加载）
 * 
 */
public abstract class ItemList implements Serializable {
	/**
	 * Vector gives synchronized single calls; capacity starts at 20 and grows by 20.
	 */
	protected List items = new Vector<Serializable>(20, 20);

	/**
	 * 获取指定位置的item
	 * 
	 * @param index
	 *            索引
	 */
	public Serializable get(int index) {
		// Out-of-range indexes return null instead of throwing.
		if (index >= 0 && index < items.size())
			return (Serializable) items.get(index);
		else
			return null;
	}

	/**
	 * 插入指定位置的item
	 * 
	 * @param index
	 *            索引
	 * @param item
	 *            对象
	 */
	public void insert(int index, Serializable item) {
		items.add(index, item);
	}

	/**
	 * 移除指定item
	 * 
	 * @param item
	 *            对象
	 */
	public boolean remove(Serializable item) {
		// Subclasses override this to delete on the server as well; removeItem only touches the
		// local list.
		return removeItem(item);
	}

	/** 添加item */
	public void add(Serializable item) {
		items.add(item);
	}

	/**
	 * 移除指定item
	 * 
	 * @param item
	 *            对象
	 */
	public final boolean removeItem(Serializable item) {
		// Final, so subclasses can rely on it as a purely local removal with equals-based
		// matching.
		return items.remove(item);
	}

	/** @return items的长度 */
	public int size() {
		return items.size();
	}

	/** 清空列表 */
	public void clear() {
		items.clear();
	}

	public List getItems() {
		return items;
	}

}
