// Stand-in for the Sina Weibo SDK's sign-in listener (WeiboDialogListener, obfuscated com.c.a.w).
package com.c.a;

import android.os.Bundle;

public interface w {
	void a(Bundle values);

	void a(b error);

	void a();

	void a(x exception);
}
