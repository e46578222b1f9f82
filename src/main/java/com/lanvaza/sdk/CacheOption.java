package com.lanvaza.sdk;

/**
 * Caching rules for requestWithCache. A null option means no caching at all.
 */
public class CacheOption {
	public boolean forceRefresh;
	public long cacheTimeoutMillis;
	
	/**
	 * 用于缓存操作
	 * @param forceRefresh 是否强制刷新
	 * @param cacheSeconds 缓存时间（秒）
	 */
	public CacheOption(boolean forceRefresh, long cacheSeconds) {
		this.forceRefresh = forceRefresh;
		// The argument is in seconds, for example 3600 becomes 3,600,000 ms.
		this.cacheTimeoutMillis = cacheSeconds * 1000;
	}
	
	
}
