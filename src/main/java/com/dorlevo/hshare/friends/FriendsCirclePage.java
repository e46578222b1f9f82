/*
 * Hub page of the friends circle. Its buttons open people search, recommendations and contact
 * matching, find Sina Weibo friends, and bind or unbind the mobile number and three social
 * accounts. The page listens for bind, unbind and status-refresh callbacks and answers each by
 * redrawing the status labels through refreshStatus. A StatusRefresher started in
 * onActivityCreated fills the labels once the account states are known.
 */
package com.dorlevo.hshare.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlevo.hshare.AccountApi;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.account.AccountBinder;
import com.dorlevo.hshare.account.AccountUnboundCallback;
import com.dorlevo.hshare.account.BindCallback;
import com.dorlevo.hshare.account.BindFlow;
import com.dorlevo.hshare.account.MobileBindFragment;
import com.dorlevo.hshare.account.StatusListener;
import com.dorlevo.hshare.account.StatusRefresher;
import com.dorlevo.hshare.account.UnbindDialog;
import com.dorlevo.hshare.account.UnbindResultCallback;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.social.QqManager;
import com.lanvaza.sdk.social.SinaWeiboManager;
import com.lanvaza.sdk.social.ThirdPartyBinding;
import com.lanvaza.sdk.social.TencentBinding;
import com.lanvaza.sdk.ui.SdkPage;

public class FriendsCirclePage extends ContentPage implements 
		View.OnClickListener, UnbindResultCallback, AccountUnboundCallback, BindCallback, StatusListener {
	
	/**
	 * Separate callback for the Sina friends flow: unlike the page's own onBound, which only
	 * refreshes the labels, it replaces the root with the friends page.
	 */
	BindCallback bindListener = new BindResultListener(this);
	
	private void refreshStatus() {
		// Parallel arrays: the status of binding i goes to label txtId[i], so both arrays must
		// keep the same order and length.
		ThirdPartyBinding[] bindings = {
				SinaWeiboManager.getInstance(),
				TencentBinding.getInstance(),
				QqManager.getInstance(),
		};
		int[] txtId = {
				R.id.lblSinaStatus,
				R.id.lblTWeiboStatus,
				R.id.lblQQStatus,
		};
		for (int i = 0 ; i < bindings.length ; i++) {
			// The try sits inside the loop, so one failing label is skipped without stopping the
			// others.
			try {
				TextView lbl = (TextView) findViewById(txtId[i]);
				// Each label starts gray. A bound account shows its nickname in orange, an unbound
				// one a fixed text, and an account whose state is not loaded yet shows an
				// unknown-status text.
				lbl.setTextColor(getResources().getColor(R.color.gray));
				if (bindings[i].isLoaded()) {
					if (bindings[i].isBound()) {
						lbl.setText(bindings[i].getNickname());
						lbl.setTextColor(getResources().getColor(R.color.orange));
					}
					else {
						lbl.setText(R.string.unbound);
					}
				}
				else {
					lbl.setText(R.string.unknown_status);
				}
			}  catch (Exception e) {
			}
		}
		
		TextView lbl = (TextView) findViewById(R.id.lblMobileStatus);
		if (AccountApi.hasMobile()) {
			lbl.setText(AccountApi.getMobile());
			lbl.setTextColor(getResources().getColor(R.color.orange));
		}
		else {
			lbl.setTextColor(getResources().getColor(R.color.gray));
			lbl.setText(R.string.unbound);
		}
	}

	private void startSinaBind() {
		SinaWeiboManager manager = SinaWeiboManager.getInstance();
		// Clears the saved Sina session so authorisation starts over; SocialLoginListener then
		// continues with BindFlow.
		manager.clearSession(getActivity());
		manager.startBinding(getActivity(), new SocialLoginListener(this));
	}

	private void startMobileBind() {
		// With a mobile already bound, the button offers unbinding through a dialog that reports
		// to onResult; otherwise it opens the mobile bind page.
		if (AccountApi.hasMobile()) {
			UnbindDialog dlg = new UnbindDialog(getActivity());
			dlg.setCallback(this);
			dlg.show();
		}
		else {
			MobileBindFragment pg = new MobileBindFragment();
			replaceRootPage(pg.init(this));
		}
	}

	@Override
	public void onBound(ThirdPartyBinding binding)
	{
		refreshStatus();
		showToast(getString(R.string.bind)+getString(R.string.success));		
	}

	@Override
	public void onResult(Exception exception)
	{
		// A null exception means unbinding succeeded. An ApiException shows its own text; any
		// other error gets a generic failure message.
		if (exception == null) {
			refreshStatus();
			showToast(getString(R.string.unbind)+getString(R.string.success));
		}
		else {
			if (exception instanceof ApiException) {
				showToast(exception.toString());
			}
			else {
				showToast(getString(R.string.unbind) + getString(R.string.failure));
			}
		}
	}

	@Override
	public void onUnbound(ThirdPartyBinding binding)
	{
		refreshStatus();
		showToast(getString(R.string.unbind)+getString(R.string.success));
	}

	@Override
	public void onStatusRefreshed()
	{
		refreshStatus();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setPageTitle(R.string.circle);

		findViewById(R.id.btnSearchPeople).setOnClickListener(this);
		findViewById(R.id.btnDarenRecmd).setOnClickListener(this);
		findViewById(R.id.btnAddbkFriends).setOnClickListener(this);
		findViewById(R.id.btnSinaFriends).setOnClickListener(this);
		
		findViewById(R.id.btnBindMobile).setOnClickListener(this);
		findViewById(R.id.btnBindSina).setOnClickListener(this);
		findViewById(R.id.btnBindQQ).setOnClickListener(this);
		findViewById(R.id.btnBindTWeibo).setOnClickListener(this);
		
		StatusRefresher refresher = new StatusRefresher(getActivity());
		refresher.setListener(this);
		refresher.refreshStatus();
	}

	@Override
	public void onClick(View v)
	{
		// Navigation buttons only set pg, and the page swap happens once after the switch; the
		// other buttons start their own flows and leave pg null.
		SdkPage pg = null;
		switch (v.getId()) {
		case R.id.btnSearchPeople:
			pg = (new PeopleSearchPage()).init(this);
			break;
			
		case R.id.btnDarenRecmd:
			pg = (new FriendRecommendPage()).init(this);
			break;
			
		case R.id.btnAddbkFriends:
			CallLogMatchController matchController = new CallLogMatchController(this, getActivity());
			matchController.startMatch();
			break;
			
		case R.id.btnSinaFriends:
			SinaWeiboManager mg = SinaWeiboManager.getInstance();
			// Bound and authorised goes straight to the friends page through bindListener. Bound
			// but not authorised, or loaded but unbound, starts a fresh Sina bind. A state not yet
			// loaded runs BindFlow, which reports to bindListener.
			if (mg.isBound()) {
				if (!mg.isAuthorized()) {
					startSinaBind();
				}
				else {
					bindListener.onBound(SinaWeiboManager.getInstance());
				}
			}
			else if (mg.isLoaded()) {
				startSinaBind();
			}
			else {
				BindFlow flow = new BindFlow(getActivity(), SinaWeiboManager.getInstance());
				flow.setCallback(bindListener);
				flow.start();
			}
			break;

		case R.id.btnBindMobile:
			startMobileBind();
			break;
		case R.id.btnBindSina:
			// The page is passed for both callback arguments; it implements the bind and unbind
			// callbacks that refresh the labels.
			AccountBinder binder = new AccountBinder(getActivity(), SinaWeiboManager.getInstance());
			binder.bindAccount(this, this);
			break;
		case R.id.btnBindQQ:
			binder = new AccountBinder(getActivity(), QqManager.getInstance());
			binder.bindAccount(this, this);
			break;
		case R.id.btnBindTWeibo:
			binder = new AccountBinder(getActivity(), TencentBinding.getInstance());
			binder.bindAccount(this, this);
			break;

		}
		if (pg != null) {
			replaceRootPage(pg);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.hs_pg_friends_circle, container, false);
	}
}
