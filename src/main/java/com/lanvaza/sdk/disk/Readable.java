/*
 * Read state of an item, plus a call that reports whether marking it read succeeded.
 */
package com.lanvaza.sdk.disk;

public abstract interface Readable {
	public abstract boolean isRead();

	public abstract boolean markRead();
}
