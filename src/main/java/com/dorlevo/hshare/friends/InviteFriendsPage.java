/*
 * Friends screen that switches one ListView between a contact invite list and a friend search
 * list. Picking a title menu item stores the picked view's id and rebuilds the list. Each adapter
 * and the invite request are made once and reused across switches. Search paging callbacks drive
 * the loading and empty labels, and tapping a row can open that user's space page.
 */
package com.dorlevo.hshare.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.infolist.PeopleAdapter;
import com.dorlevo.hshare.infolist.SpacePage;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.api.InviteListRequest;
import com.lanvaza.sdk.api.SnsSearchRequest;
import com.lanvaza.sdk.disk.Group;
import com.lanvaza.sdk.disk.InviteItem;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.ui.BaseListAdapter;
import com.lanvaza.sdk.ui.PagedListAdapter;
import com.lanvaza.sdk.ui.PagedListener;

import java.util.List;

public class InviteFriendsPage extends ContentPage implements AdapterView.OnItemClickListener, MenuItemSelectListener, PagedListener{

	public static final String TAG = InviteFriendsPage.class.getName();
	private PageTitleMenu titleMenu;

	private final int[] iconIds = new int[]{
			R.drawable.hs_main_ic_invite_friend,
			R.drawable.hs_main_ic_search_friend
	};
	/**
	 * Holds a drawable id used as the mode key; any value other than the search icon shows the
	 * invite list.
	 */
	private int selectedId = iconIds[0];

	private PeopleAdapter peopleAdapter; 
	ContactListAdapter contactAdapter;
	InviteListRequest inviteRequest;
	
	/**
	 * Hides the progress bar and shows the no-data label only for an adapter with no rows; a null
	 * adapter just hides the label, and missing views are ignored.
	 */
	private void updateEmptyView(BaseListAdapter adapter) {
		try {
			findViewById(R.id.progBar).setVisibility(View.GONE);
			TextView noDataView = (TextView) findViewById(R.id.lblLoadTips);
			if(adapter != null && adapter.getCount() < 1) {
				noDataView.setTextSize(20f);
				noDataView.setVisibility(View.VISIBLE);
				noDataView.setText(R.string.no_data);
			}
			else {
				noDataView.setVisibility(View.GONE);
			}
		}
		catch(Exception e) {}
	}
	private void setupTitleMenu() {
		if(titleMenu == null) {
			titleMenu = new PageTitleMenu(this);
			titleMenu.setMenuListener(this);
			String[] conTexts = new String[]{
					getString(R.string.invite_friends),
					getString(R.string.find_friends),
			};
			// onItemPicked stores picked view ids and compares them with these drawable ids, so
			// the menu items must carry them.
			titleMenu.showMenu(iconIds, conTexts, iconIds );
		}
		titleMenu.bindTitle();
	}

	private void showSelectedList() {
		ListView listView = (ListView) findViewById(R.id.lstEmpty);
		if( selectedId == R.drawable.hs_main_ic_search_friend){
			if(peopleAdapter == null) {
				peopleAdapter = new FindFriendsAdapter(getActivity(), new SnsSearchRequest(1));
			}
			listView.setAdapter(peopleAdapter);
			peopleAdapter.setListener(this);
			// An empty search list starts its first load, whose callbacks update the labels;
			// otherwise the labels are set now.
			if(peopleAdapter.getCount() < 1) {
				peopleAdapter.loadMore();
			}else {
				updateEmptyView(peopleAdapter);
			}
			setPageTitle(R.string.find_friends);
		}
		else {
			if(inviteRequest == null) {
				inviteRequest = new InviteListRequest();
			}
			// The load runs asynchronously, so rows may show no invite marks until the task
			// redraws the adapter.
			if(inviteRequest.size() < 1) {
				new InviteDataLoadTask(this).execute(new Void[0]);
			}
			if(contactAdapter == null) {
				contactAdapter = new ContactListAdapter(getActivity(), inviteRequest);
			}
			listView.setAdapter(contactAdapter);

			// Detaching stops search paging callbacks from changing the labels while the invite
			// list is shown.
			if(peopleAdapter != null) {
				peopleAdapter.setListener((PagedListener) null);
			}
			updateEmptyView(contactAdapter);
			setPageTitle(R.string.invite_friends);
		}
		listView.setOnItemClickListener(this);
	}
	
	
	//------------------Events--------------------
	
	@Override
	public void onItemPicked(View item) {
		selectedId = item.getId();
		showSelectedList();
	}

	@Override
	public void onLoaded(PagedListAdapter adapter) {
		updateEmptyView(adapter);
	}

	@Override
	public void onLoading(PagedListAdapter adapter) {
		try {
			findViewById(R.id.progBar).setVisibility(View.VISIBLE);
			TextView noDataView = (TextView) findViewById(R.id.lblLoadTips);
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setTextSize(14f);
			noDataView.setText(R.string.data_is_loading);
		}
		catch(Exception e) {}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupTitleMenu();
		showSelectedList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_list, container, false);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		Object obj = adapterView.getItemAtPosition(pos);
		if(obj instanceof UserInfo) {
			UserInfo user = (UserInfo) obj;
			SpacePage userSpacePage = new SpacePage().withUser(this, user);
			replaceRootPage(userSpacePage);
		}
		else if(obj instanceof Group) {
			Group group = (Group) obj;
			InviteItem item = null;
			// Uses the same first-match lookup as row binding; a group opens a space page only
			// when one of its numbers has an invite record, and that record supplies the uid and
			// name.
			for(String num : (List<String>) group.getItems()) {
				item = inviteRequest.findInvite(num);
				if(item != null) {
					break;
				}
			}
			if(item != null) {
				UserInfo user = new UserInfo(item.getUid(), item.getName());
				SpacePage userSpacePage = new SpacePage().withUser(this, user);
				replaceRootPage(userSpacePage);
			}
		}
	}

}
