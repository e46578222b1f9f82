// Stand-in for the WeChat SDK's utility (obfuscated com.tencent.mm.sdk.platformtools.o): a bitmap as PNG bytes.
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class o {
	public static byte[] a(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle)
			bitmap.recycle();
		return out.toByteArray();
	}
}
