// Stand-in for the Tencent Weibo SDK's parameter list (QArrayList, obfuscated com.tencent.weibo.g.a): it leaves out empty values.
package com.tencent.weibo.g;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class a extends ArrayList<NameValuePair> {
	public boolean a(NameValuePair pair) {
		return pair.getValue() != null && pair.getValue().length() > 0 && add(pair);
	}
}
