/*
 * The login page: it inflates its layout, wires seven buttons to one click handler and dispatches
 * by view id. Account login reads the fields and starts LoginTask, and registration opens a choice
 * dialog whose listener swaps in an email or mobile registration page. Forgot password replaces
 * the root page, and mobile login starts CheckMobileLoginTask only when not on Wi-Fi. The three
 * social buttons each start a ThirdPartyLoginHelper with a different provider instance.
 */
package com.dorlevo.hshare.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.account.ForgetPasswordFragment;
import com.dorlevo.hshare.page.ContentPage;
import com.dorlevo.hshare.settings.NetworkSettingPage;
import com.lanvaza.sdk.InputValidator;
import com.lanvaza.sdk.social.QqManager;
import com.lanvaza.sdk.social.SinaWeiboManager;
import com.lanvaza.sdk.social.TencentBinding;
import com.lanvaza.sdk.ui.DialogBuilder;
import com.lanvaza.sdk.ui.SdkPage;

public class LoginFragment extends ContentPage implements View.OnClickListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_login, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setPageTitle(getString(R.string.login));

		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnRegister).setOnClickListener(this);
		findViewById(R.id.btnLoginByMobile).setOnClickListener(this);
		findViewById(R.id.btnLoginBySina).setOnClickListener(this);
		findViewById(R.id.btnLoginByTWeibo).setOnClickListener(this);
		findViewById(R.id.btnLoginByQQ).setOnClickListener(this);
		findViewById(R.id.btnForgetPwd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any id not listed falls through the switch with no action.
		switch (v.getId()) {
		case R.id.btnLogin:
			loginWithAccount();
			break;
		case R.id.btnRegister:
		    this.showRegisterChoice();
			break;
		// The braces scope the page variable to this case; the forgot-password page replaces the
		// root page rather than opening on top of it.
		case R.id.btnForgetPwd:{
		    SdkPage page = new ForgetPasswordFragment().init(this);
            this.replaceRootPage(page);
		}
		    break;
		case R.id.btnLoginByMobile:
			// Mobile-number login is attempted only when the network check reports something other
			// than Wi-Fi; on Wi-Fi a fixed toast is shown and no task starts.
			if (!NetworkSettingPage.isWifi(getActivity())) {
				new CheckMobileLoginTask(this).execute(new Void[0]);
			} else {
				showToast("仅联通2G/3G网络下可用");
			}
			break;
		case R.id.btnLoginBySina:
			// Each tap builds a fresh helper, which either logs in at once or binds the provider
			// first.
			new ThirdPartyLoginHelper(this, SinaWeiboManager.getInstance()).start();
			break;
		case R.id.btnLoginByTWeibo:
	        new ThirdPartyLoginHelper(this, TencentBinding.getInstance()).start();
			break;
		case R.id.btnLoginByQQ:
            new ThirdPartyLoginHelper(this, QqManager.getInstance()).start();
			break;
		}
	}

	/**
	 * One listener instance serves all three dialog buttons and tells them apart by id; Cancel
	 * matches neither registration id, so it opens no page.
	 */
	private void showRegisterChoice() {
        RegisterChoiceListener listener = new RegisterChoiceListener(this);
	    new DialogBuilder(getActivity())
        .setLayout(R.layout.hs_wgt_register_choice)
        .setClickListener(R.id.btnEmail, listener)
        .setClickListener(R.id.btnMobile, listener)
        .setClickListener(R.id.btnCancel, listener)
        .show();
    }

    /**
     * Only the account is checked, and only for emptiness; the trimmed password is passed even
     * when empty. Account and password go in as parameters 0 and 1, the indexes LoginTask reads.
     */
    private void loginWithAccount() {
	    EditText et = (EditText) findViewById(R.id.txtAccount);
	    String account = et.getText().toString().trim();
	    et = (EditText) findViewById(R.id.txtPassword);
	    String password = et.getText().toString().trim();
	    if (InputValidator.checkNotEmpty(getActivity(), account)) {
	        new LoginTask(this, getActivity()).execute(account, password);
	    }
	}
}
