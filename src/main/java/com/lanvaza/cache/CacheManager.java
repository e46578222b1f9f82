package com.lanvaza.cache;

import android.content.Context;

import java.io.File;

/**
 * Size and clearing of the app's cache directory, where the image loader keeps its files.
 */
public class CacheManager {
	private static CacheManager instance;
	private final File dir;

	private CacheManager(Context context) {
		dir = context.getCacheDir();
	}

	public static synchronized CacheManager getInstance(Context context) {
		if (instance == null)
			instance = new CacheManager(context);
		return instance;
	}

	/** Bytes held by the cache directory, in all its subdirectories. */
	public long getCacheSize() {
		return sizeOf(dir);
	}

	public void clearAll() {
		delete(dir, false);
	}

	private static long sizeOf(File file) {
		File[] children = file.listFiles();
		if (children == null)
			return file.length();
		long size = 0;
		for (File child : children)
			size += sizeOf(child);
		return size;
	}

	private static void delete(File file, boolean self) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child, true);
		if (self)
			file.delete();
	}
}
