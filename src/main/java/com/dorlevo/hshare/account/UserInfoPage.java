/*
 * Shows a user's profile: name, gender, avatar, latest brief, Sina nickname and hobbies, plus
 * follow and send-message buttons. setup must run before the activity is created, since
 * onActivityCreated reads the user. Missing values are fetched by LoadSignatureTask and
 * RefreshHobbyTask, which call bindSinaNickname and bindHobby when done. FollowTask calls
 * bindFollowButton after each toggle.
 */
package com.dorlevo.hshare.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.api.InterestRequest;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.lanvaza.sdk.util.StringUtils;

public class UserInfoPage extends ContentPage implements View.OnClickListener {
	UserInfo user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_user_info, container, false);
	}

	/**
	 * Returns this so creating and setting up the page can be chained; every bind method reads the
	 * user given here.
	 */
	public UserInfoPage setup(FragmentMessageHandler host, UserInfo user) {
		super.init(host);
		this.user = user;
		return this;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setPageTitle(getString(R.string.user_info));
		bindFollowButton();
		((TextView) findViewById(R.id.lblUserName)).setText(this.user.getDisplayName());
		TextView genderView = (TextView) findViewById(R.id.lblGender);
		ImageView userIcon = (ImageView) findViewById(R.id.iconUser);
		// Gender sets both the label icon and the default image passed to loadImage for the
		// avatar.
		if (this.user.isFemale()) {
			genderView.setText(R.string.female);
			genderView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hs_ic_female_light, 0);
			loadImage(userIcon, this.user.getAvatar(), R.drawable.hs_pic_girlhead);
		} else {
			genderView.setText(R.string.male);
			genderView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hs_ic_male_light, 0);
			loadImage(userIcon, this.user.getAvatar(), R.drawable.hs_pic_boyhead);
		}
		((TextView) findViewById(R.id.lblBrief)).setText(this.user.getLastBrief());
		// If auth info is already cached, the nickname shows at once. Otherwise it is fetched when
		// the user needs a refresh or has a Sina uid; with neither, the label shows unknown
		// status.
		if (StringUtils.isEmpty(this.user.getAuthInfo())) {
			if (user.needsRefresh() || !StringUtils.isEmpty(this.user.getSinaUid())) {
				new LoadSignatureTask(this).execute(new Void[0]);
			} else {
				bindSinaNickname();
			}
		} else {
			bindSinaNickname();
		}
		// The interest list lives in InterestRequest's singleton, so it is loaded only while it is
		// empty and reused after that.
		if (InterestRequest.getInstance().size() < 1) {
			new RefreshHobbyTask(this).execute(new Void[0]);
		} else {
			bindHobby();
		}
		findViewById(R.id.btnSendMsg).setOnClickListener(this);
	}

	/**
	 * Hidden when nobody is logged in or the page shows the logged-in user. Otherwise the label
	 * and background follow whether the session already notes this user, and clicks go to onClick.
	 */
	final void bindFollowButton() {
		Button attentionView = (Button) findViewById(R.id.btnChangeAttention);
		if (!UserSession.isLoggedIn() || this.user.equals(UserSession.getCurrentUser())) {
			attentionView.setVisibility(View.GONE);
			return;
		}
		attentionView.setVisibility(View.VISIBLE);
		if (UserSession.isNoted(this.user.getUid())) {
			attentionView.setText(R.string.unfollow);
			attentionView.setBackgroundResource(R.drawable.hs_kongjian_bg_cancel_attention);
		} else {
			attentionView.setText(R.string.follow);
			attentionView.setBackgroundResource(R.drawable.hs_kongjian_bg_pay_attention);
		}
		attentionView.setOnClickListener(this);
	}

	/**
	 * Marks the user's interests as selected in the shared list and shows their names. An empty
	 * name string becomes the no-hobby tip only if the list has entries, so a list that failed to
	 * load leaves the label blank.
	 */
	final void bindHobby() {
		InterestRequest hobbyManager = InterestRequest.getInstance();
		hobbyManager.setSelected(user.getInterest());
		TextView hobbyView = (TextView) findViewById(R.id.lblHobby);
		String hobby = hobbyManager.getSelectedNames();
		if (StringUtils.isEmpty(hobby) && hobbyManager.size() > 0) {
			hobby = getString(R.string.no_hobby_tips);
		}
		hobbyView.setText(hobby);
	}

	/**
	 * Shows the auth info, which LoadSignatureTask fills with the Sina nickname, or unknown status
	 * when it is empty.
	 */
	public void bindSinaNickname() {
		TextView nickname = (TextView) findViewById(R.id.lblSinaNickname);
		if (StringUtils.isEmpty(this.user.getAuthInfo())) {
			nickname.setText(R.string.unknown_status);
		} else {
			nickname.setText(this.user.getAuthInfo());
		}
	}

	@Override
	public void onClick(View v) {
		// Only the send-message and follow buttons use this listener, so any other id counts as a
		// follow toggle.
		if (v.getId() == R.id.btnSendMsg) {
			FeedbackFragment page = new FeedbackFragment().setup(this, this.user);
			replaceRootPage(page);
		} else {
			new FollowTask(this).execute(new Void[0]);
		}
	}
}
