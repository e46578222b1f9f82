// Stand-in for the Tencent Weibo SDK's request interface (RequestAPI, obfuscated com.tencent.weibo.a.b).
package com.tencent.weibo.a;

public interface b {
	String a(String url, com.tencent.weibo.g.a params, com.tencent.weibo.f.a oauth) throws Exception;
}
