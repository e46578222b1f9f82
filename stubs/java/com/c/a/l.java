// Stand-in for the Sina Weibo SDK's utility (obfuscated com.c.a.l): the stand-in keeps no cookies and needs no header.
package com.c.a;

import android.content.Context;

public class l {
	public static void b(Context context) {
	}

	public static void a(d header) {
	}
}
