/*
 * Message center page with two tabs, activity notifications and private conversations, each backed
 * by its own paged adapter that is kept between tab switches. switchList saves the outgoing list's
 * scroll spot, attaches the incoming adapter, restores its spot, and either starts loading or
 * reports the list as loaded. All adapters are rebuilt when the signed-in user differs from the
 * one they were built for. Tapping a row opens the actor's space, a detail view or the
 * conversation page, and marks the tapped item read in the background. Red dots on the tabs follow
 * the user's unread counters.
 */
package com.dorlevo.hshare.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.filelist.DetailLauncher;
import com.dorlevo.hshare.infolist.SpacePage;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.api.FeedListRequest;
import com.lanvaza.sdk.api.MessageRequest;
import com.lanvaza.sdk.disk.Notification;
import com.lanvaza.sdk.disk.Readable;
import com.lanvaza.sdk.disk.UserDetail;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.ui.PagedListAdapter;
import com.lanvaza.sdk.ui.PagedListener;

public class MessagePage extends ContentPage implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, PagedListener {
	private PagedListAdapter list;
	private DynamicAdapter dynamicAdapter;
	private ConversationAdapter conversationAdapter;
	private UserInfo user;

	/**
	 * 切换消息的列表
	 * 
	 * @param adapter
	 */
	private void switchList(PagedListAdapter adapter) {
		// The outgoing adapter stores its first visible index in its start index and the first
		// child's top pixel offset in its page size. Both are fed back to setSelectionFromTop when
		// that adapter is shown again. Its listener is cleared so load callbacks for the hidden
		// list no longer reach this page.
		ListView listView = (ListView) findViewById(R.id.lstEmpty);
		if (list != null) {
			list.setStartIndex(listView.getFirstVisiblePosition());
			View topChild = listView.getChildAt(0);
			int top = topChild == null ? 0 : topChild.getTop();
			list.setPageSize(top);
			list.setListener(null);
		}
		list = adapter;
		listView.setAdapter(list);
		listView.setOnItemClickListener(this);
		listView.setSelectionFromTop(list.getStartIndex(), list.getPageSize());
		list.setListener(this);
		// An empty adapter starts its first page load; a filled one just updates the loading tips
		// as if a load had finished.
		if (list.getCount() < 1) {
			list.loadMore();
		} else {
			onLoaded(list);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setPageTitle(R.string.message);
		if(user == null){
			user = UserSession.getCurrentUser();
		}
		// After an account change, all adapters are dropped so that no list from the previous
		// account is shown.
		if(!user.equals(UserSession.getCurrentUser())){
			user = UserSession.getCurrentUser();
			list = null;
			dynamicAdapter = null;
			conversationAdapter = null;
		}
		if(list == null){
			// The activity tab is the default. The conversation adapter is built only when the
			// messages tab is first selected.
			dynamicAdapter = new DynamicAdapter(this, new FeedListRequest("all"));
			switchList(dynamicAdapter);
		}else{
			switchList(list);
		}

		RadioGroup group = (RadioGroup) findViewById(R.id.rdoGroup);
		group.setOnCheckedChangeListener(this);
		
		updateRedDots();
	}
	
	private void updateRedDots(){
		UserInfo user = UserSession.getCurrentUser();
		
		RadioButton dynamicBtn = (RadioButton) findViewById(R.id.rdoDynamic);
		// The activity tab's dot counts both new feed items and new comments, matching how
		// MarkReadTask lowers either counter for notifications.
		dynamicBtn.setCompoundDrawablesWithIntrinsicBounds((user.getNewFeedCount() + user.getNewCommentCount() > 0)? R.drawable.hs_ic_red_point : 0, 0, 0, 0);
		
		RadioButton msgBtn = (RadioButton) findViewById(R.id.rdoMsg);
		msgBtn.setCompoundDrawablesWithIntrinsicBounds(user.getNewPmCount() > 0 ? R.drawable.hs_ic_red_point : 0, 0, 0, 0);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (!isResumed())
			return;

		switch (checkedId) {
		case R.id.rdoDynamic:
			switchList(dynamicAdapter);
			break;
		case R.id.rdoMsg:
			if (conversationAdapter == null) {
				conversationAdapter = new ConversationAdapter(this, new MessageRequest());
			}
			switchList(conversationAdapter);
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_message, container, false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the page becomes visible again, the dots and the current list are refreshed to pick
		// up counters and read flags that changed meanwhile.
		if (!hidden) {
			updateRedDots();
			list.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = parent.getItemAtPosition(position);
		ContentPage page = null;
		
		if (obj instanceof Notification) {
			Notification item = (Notification) obj;
			if (item.isUnavailable())
				return;

			// A follow notification with a user opens the follower's space; an info-type
			// notification launches the resource detail loader instead of opening a page.
			if (item.isNote() && item.getUser() != null) {
				page = new SpacePage().withUser(this, item.getUser());
			}else if(item.isInfoType()){
				DetailLauncher launcher = new DetailLauncher(this, getActivity(), item.getResourceId());
				launcher.loadDetails();
			}
		} else if (obj instanceof UserDetail) {
			page = new MessageDetailPage().setup(this, (UserDetail) obj);
			// For a conversation, the item marked read is its first feed entry, the same entry
			// shown as the row preview.
			obj = ((UserDetail) obj).getFeeds().get(0);
		}

		// The read task starts before the page replacement, and it cancels itself if the item is
		// already read.
		if (obj instanceof Readable) {
			MarkReadTask task = new MarkReadTask(this, (Readable) obj);
			task.execute(new Void[0]);
		}

		if (page != null) {
			replaceRootPage(page);
		}
	}

	@Override
	public void onLoaded(PagedListAdapter list) {
		// Any exception from these view updates, such as views being absent, is ignored. A null
		// list counts as non-empty and just hides the tips.
		try {
			
			findViewById(R.id.progBar).setVisibility(View.GONE);
			
			TextView view = ((TextView) findViewById(R.id.lblLoadTips));

			if (list != null && list.getCount() < 1) {
				view.setTextSize(20);
				view.setVisibility(View.VISIBLE);
				view.setText(R.string.no_data);
			} else {
				view.setVisibility(View.GONE);
			}
		} catch (Exception ignored) {
		}
	}

	@Override
	public void onLoading(PagedListAdapter list) {
		try {
			findViewById(R.id.progBar).setVisibility(View.VISIBLE);
			TextView view = ((TextView) findViewById(R.id.lblLoadTips));
			view.setVisibility(View.VISIBLE);
			view.setTextSize(14);
			view.setText(R.string.data_is_loading);
		} catch (Exception ignored) {
		}
	}

}
