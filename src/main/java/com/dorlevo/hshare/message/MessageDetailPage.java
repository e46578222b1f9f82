/*
 * Shows one conversation's message thread and a reply box. setup must run before the page is
 * shown, because onActivityCreated reads the conversation to set the title and to hide the reply
 * box for anonymous (system) senders. Sending goes through SendMessageTask with this page as the
 * callback. On success, onSent appends a locally built message to the conversation's feed list,
 * which LetterAdapter reads directly, so the thread updates without a reload. Tapping a text
 * message opens its info detail or link page; tapping any other kind opens the partner's space.
 */
package com.dorlevo.hshare.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.filelist.DetailLauncher;
import com.dorlevo.hshare.huodong.WebHuodongPage;
import com.dorlevo.hshare.infolist.SpacePage;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.disk.PrivateMessage;
import com.lanvaza.sdk.disk.UserDetail;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.util.StringUtils;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;

public class MessageDetailPage extends ContentPage implements View.OnClickListener, AdapterView.OnItemClickListener, SendCallback{
	UserDetail conversation;
	private LetterAdapter adapter;
	
	
	public MessageDetailPage setup(FragmentMessageHandler activity, UserDetail conversation){
		init(activity);
		this.conversation = conversation;
		return this;
	}

	@Override
	public void onSent(Exception e, String content, String userId, String extra) {
		if(e == null){
			UserInfo user = UserSession.getCurrentUser();
			PrivateMessage lastMsg = new PrivateMessage("0", 2, content, userId, conversation.getUser().getDisplayName(), 
						user.getUid(), user.getDisplayName(), true, 1, System.currentTimeMillis());
			conversation.getFeeds().add(lastMsg);
			
			// This refresh is enough because the adapter's count and items come straight from the
			// conversation's feed list.
			adapter.notifyDataSetChanged();
		}else{
			// API errors show their own text; any other failure shows a generic send-failed toast.
			if(e instanceof ApiException){
				showToast(e.toString());
			}else{
				showToast(getString(R.string.send_msg) + getString(R.string.failure));
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		UserInfo user = conversation.getUser();
		
		if(user.isAnonymous()){
			findViewById(R.id.layoutReply).setVisibility(View.GONE);
			setPageTitle(R.string.system_msg);		
		}else{
			findViewById(R.id.layoutReply).setVisibility(View.VISIBLE);
			findViewById(R.id.btnSend).setOnClickListener(this);
			setPageTitle(user.getDisplayName());
		}
		
		ListView listView = (ListView) findViewById(R.id.lstEmpty);
		// The adapter is created once and reattached whenever the view is rebuilt.
		if(adapter == null){
			adapter = new LetterAdapter(this);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		UserInfo user = conversation.getUser();
		EditText content = (EditText) findViewById(R.id.txtContent);
		String text = content.getText().toString().trim();

		// The text is trimmed first, so whitespace-only input counts as empty and shows the prompt
		// instead of sending.
		if(StringUtils.isEmpty(text)){
			showToast(R.string.please_say_something);
		}else{
			SendMessageTask sendTask = new SendMessageTask(this, getActivity(), text, user.getUid(), null);
			sendTask.setListener(this);
			sendTask.send();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_msg_detail, container, false);
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PrivateMessage message = adapter.getMessage(position);

		ContentPage page = null;
		// Info messages launch the detail loader with the message extra, and link messages open a
		// web page for it. In the info case and for any other text kind, page stays null and no
		// page replacement happens.
		if(message.isTextMessage()){
			if(message.isInfo()){
				DetailLauncher launcher = new DetailLauncher(this, getActivity(), message.getExtra());
				launcher.loadDetails();
			}else if(message.isLink()){
				page = new WebHuodongPage().init(this, message.getExtra(), "");
			}
		}else{
			page = new SpacePage().withUser(this, conversation.getUser());
		}
		
		if(page != null){
			replaceRootPage(page);
		}
	}
	
}
