// Stand-in for the Sina Weibo SDK's request parameters (WeiboParameters, obfuscated com.c.a.y).
package com.c.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class y {
	final Map<String, String> values = new LinkedHashMap<String, String>();

	public void a(String key, String value) {
		values.put(key, value);
	}
}
