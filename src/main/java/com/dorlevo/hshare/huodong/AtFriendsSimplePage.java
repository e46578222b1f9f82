/*
 * Tencent Weibo counterpart of the Sina mention page: the same locked text box, random
 * preselection through SimpleRandomFriendsTask, FriendSelectPage picker and three-'@' check before
 * sending. It differs in two ways: the picker opens with no authorization step, and each mention
 * is preceded by a space.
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
import com.dorlevo.hshare.share.TencentShareFragment;
import com.lanvaza.sdk.disk.InviteItem2;
import com.lanvaza.sdk.util.StringUtils;
import com.lanvaza.sdk.social.TencentFriendList;

import java.util.List;
import java.util.regex.Pattern;

public class AtFriendsSimplePage extends TencentShareFragment implements FriendSelectListener {
	private String atText;
	FriendListAdapter friendAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById(R.id.txtContent).setEnabled(false);
		
		TextView atSomeBody = (TextView)findViewById(R.id.lblAtSomeBody);
		atSomeBody.setVisibility(View.VISIBLE);
		atSomeBody.setText("@ 好友 （至少3位）");
		atSomeBody.setOnClickListener(this);
		// Kept across view recreation, so a Tencent friend list that is already loaded is reused.
		if(friendAdapter==null){
		friendAdapter=new FriendListAdapter(getActivity(), new TencentFriendList());	
		}
		
		// Preselects only while no mentions are set, so random picks never overwrite a result from
		// the picker.
		if(StringUtils.isEmpty(atText)){
			new SimpleRandomFriendsTask(this).execute(new Void[0]);
		}
		
	}

	private void pickFriends() {
			FriendSelectPage	friendPage = new FriendSelectPage().setup(this,friendAdapter);
			friendPage.setCallback(this);
		replaceRootPage(friendPage);
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.lblAtSomeBody){
			pickFriends();
		}else{
			EditText txtContent = (EditText)findViewById(R.id.txtContent);
			// The same whole-text test as the Sina page: three '@' signs, each with text on both
			// sides, so "hi @A @B @C" passes.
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
			// Each mention gets a leading space, so friends A and B give " @A @B" and the field
			// reads content, two spaces, then "@A @B". A null list leaves the field untouched.
			for (InviteItem2 contact : (List<InviteItem2>)friends) {
				atText += " @"+contact.getName();
			}
			fillAtText();
		}
	}
}
