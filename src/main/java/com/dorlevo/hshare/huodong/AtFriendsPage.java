/*
 * Sina Weibo share page that will not send unless the message mentions at least three friends. The
 * text box is locked, so mentions come from one of two places: a RandomFriendsTask that preselects
 * up to three friends on first show, or a FriendSelectPage that the user opens from the label and
 * that calls back onSelected. onSelected rebuilds the mention string and writes it after the
 * shared content. The send click reaches the base class only once the text holds three '@' signs.
 */
package com.dorlevo.hshare.huodong;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.share.FriendListAdapter;
import com.dorlevo.hshare.share.FriendSelectListener;
import com.dorlevo.hshare.share.FriendSelectPage;
import com.dorlevo.hshare.share.SinaShareFragment;
import com.lanvaza.sdk.disk.InviteItem2;
import com.lanvaza.sdk.util.StringUtils;
import com.lanvaza.sdk.social.SinaFriendsList;
import com.lanvaza.sdk.social.SinaWeiboManager;

import java.util.List;
import java.util.regex.Pattern;

public class AtFriendsPage extends SinaShareFragment implements FriendSelectListener {
	private String atText;
	private SinaWeiboManager sinaManager = SinaWeiboManager.getInstance();
	FriendListAdapter friendAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById(R.id.txtContent).setEnabled(false);
		
		TextView atSomeBody = (TextView)findViewById(R.id.lblAtSomeBody);
		atSomeBody.setVisibility(View.VISIBLE);
		atSomeBody.setText("@ 好友 （至少3位）");
		atSomeBody.setOnClickListener(this);
		// The adapter outlives the view, so a friend list that is already loaded is reused instead
		// of being fetched again.
		if(friendAdapter==null){
		friendAdapter=new FriendListAdapter(getActivity(), new SinaFriendsList(getActivity()));	
		}
		
		// Random preselection runs only while no mentions are set, so coming back from the picker
		// keeps the user's choice.
		if(StringUtils.isEmpty(atText)){
			new RandomFriendsTask(this).execute(new Void[0]);
		}
		
	}

	final void pickFriends() {
			FriendSelectPage friendPage = new FriendSelectPage().setup(this,friendAdapter);
			friendPage.setCallback(this);
		replaceRootPage(friendPage);
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.lblAtSomeBody){
			// When not authorized, binding starts first, and AtFriendsAuthListener opens the
			// picker once the binding reports back.
			if (sinaManager.isAuthorized()){
				pickFriends();
			}else{
				sinaManager.startBinding(getActivity(), new AtFriendsAuthListener(this));
			}
		}else{
			EditText txtContent = (EditText)findViewById(R.id.txtContent);
			// The whole text must match: three or more '@' signs with at least one character
			// before, between and after them. "hi @A@B@C" passes and "hi @A@B" fails.
			boolean match = Pattern.compile("[\\S\\s]+@[\\S\\s]+@[\\S\\s]+@[\\S\\s]+").matcher(txtContent.getText().toString()).matches();
			if (!match){
				showToast("请至少@三位好友，谢谢!");
			}else{
				super.onClick(v);
			}
		}
	}
	private void fillAtText(){
		EditText txtContent = (EditText)findViewById(R.id.txtContent);
		txtContent.setText(content+" "+atText);
	}

	@Override
	public void onSelected(List friends) {
		if (friends != null){
			atText = "";
			// Names are joined with no separator, so friends A, B and C give "@A@B@C" and the
			// field reads content + " @A@B@C". A null list leaves the field unchanged.
			for (InviteItem2 contact : (List<InviteItem2>)friends) {
				atText += "@"+contact.getName();
			}
			fillAtText();
		}
	}
}
