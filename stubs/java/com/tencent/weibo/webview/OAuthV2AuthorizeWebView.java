// Stand-in for the Tencent Weibo SDK's sign-in page: asks for the account name and returns the "oauth" extra signed in for it with result code 2.
package com.tencent.weibo.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class OAuthV2AuthorizeWebView extends Activity {
	public static final int RESULT_CODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final EditText account = new EditText(this);
		account.setText("tencent");
		Button ok = new Button(this);
		ok.setText("OK");
		ok.setOnClickListener(v -> {
			com.tencent.weibo.f.a oauth = (com.tencent.weibo.f.a) getIntent().getSerializableExtra("oauth");
			if (oauth != null && oauth.signIn(account.getText().toString().trim()))
				setResult(RESULT_CODE, new Intent().putExtra("oauth", oauth));
			finish();
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(account);
		layout.addView(ok);
		setContentView(layout);
	}
}
