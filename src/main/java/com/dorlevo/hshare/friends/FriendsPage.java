/*
 * Shows one list that a title menu switches between two modes, invitations and found friends. Each
 * mode's adapter is created on first use and then kept. A switch detaches this page as listener
 * from the other adapter before attaching it to the chosen one. The PagedListener callbacks drive
 * the loading progress and the empty-list message, and tapping a user opens that user's space
 * page.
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
import com.lanvaza.sdk.api.SnsSearchRequest;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.ui.PagedListAdapter;
import com.lanvaza.sdk.ui.PagedListener;

public class FriendsPage extends ContentPage implements AdapterView.OnItemClickListener, MenuItemSelectListener, PagedListener {
	public static final String TAG = FriendsPage.class.getName();
	private InviteFriendsAdapter inviteAdapter;
	private PeopleAdapter findAdapter;
	private PageTitleMenu typeMenu;
	private final int[] typeIcons = new int[] { R.drawable.hs_main_ic_invite_friend, R.drawable.hs_main_ic_search_friend };
	/**
	 * The current mode is held as one of the typeIcons resource ids, with the invite icon as the
	 * default.
	 */
	private int selectedTypeIcon = typeIcons[0];

	private void showTypeMenu() {
		// The menu is built only once; later calls only rebind the title.
		if ( typeMenu == null ) {
			typeMenu = new PageTitleMenu( this );
			typeMenu.setMenuListener( this );
			String[] itemNames = new String[] { getString( R.string.invite_friends ), getString( R.string.find_friends ) };
			typeMenu.showMenu( typeIcons, itemNames, typeIcons );
		}
		typeMenu.bindTitle();
	}

	private void refreshList() {
		PagedListAdapter adapter;
		ListView emptyList = (ListView) this.findViewById( R.id.lstEmpty );
		// Any id other than the search icon falls through to the invite mode.
		if ( selectedTypeIcon == R.drawable.hs_main_ic_search_friend ) {
			if ( findAdapter == null ) {
				findAdapter = new FindFriendsAdapter( getActivity(), new SnsSearchRequest( 2 ) );
			}
			// Detaching the idle adapter keeps its late load callbacks from changing this page's
			// progress bar and message.
			if ( inviteAdapter != null ) {
				inviteAdapter.setListener( null );
			}
			adapter = findAdapter;
			this.setPageTitle( R.string.find_friends );
		} else {
			if ( inviteAdapter == null ) {
				inviteAdapter = new InviteFriendsAdapter( getActivity() );
			}
			if ( findAdapter != null ) {
				findAdapter.setListener( (PagedListener) null );
			}
			adapter = inviteAdapter;
			this.setPageTitle( R.string.invite_friends );
		}
		emptyList.setAdapter( adapter );
		adapter.setListener( this );
		// An empty adapter starts loading its first page. One that still holds rows from an
		// earlier selection goes straight to onLoaded, which resets the progress bar and message.
		if ( adapter.getCount() < 1 ) {
			adapter.loadMore();
		} else {
			this.onLoaded( adapter );
		}
		emptyList.setOnItemClickListener( this );
	}

	@Override
	public void onItemClick( AdapterView parent, View view, int position, long itemId ) {
		Object item = parent.getItemAtPosition( position );
		if ( item instanceof UserInfo ) {
			UserInfo user = (UserInfo) item;
			replaceRootPage( new SpacePage().withUser( this, user ) );
		}
	}

	@Override
	public void onItemPicked( View view ) {
		// The picked view's id is used as the mode, so menu items must carry the icon ids as their
		// view ids for refreshList to match them.
		selectedTypeIcon = view.getId();
		refreshList();
	}

	@Override
	public void onLoaded( PagedListAdapter adapter ) {
		// Any exception while updating these views is swallowed, so this callback never breaks a
		// load.
		try {
			View pb = this.findViewById( R.id.progBar );
			pb.setVisibility( View.GONE );
			TextView emptyMessage = (TextView) this.findViewById( R.id.lblLoadTips );
			// A null adapter counts as having data and only hides the message.
			if ( adapter != null && adapter.getCount() < 1 ) {
				// The empty-list message is size 20, while the loading message in onLoading is
				// size 14.
				emptyMessage.setTextSize( 20 );
				emptyMessage.setVisibility( View.VISIBLE );
				emptyMessage.setText( R.string.no_data );
			} else {
				emptyMessage.setVisibility( View.GONE );
			}
		} catch ( Exception e ) {
		}
	}

	@Override
	public void onLoading( PagedListAdapter adapter ) {
		try {
			View pb = this.findViewById( R.id.progBar );
			pb.setVisibility( View.VISIBLE );
			TextView emptyMessage = (TextView) this.findViewById( R.id.lblLoadTips );
			emptyMessage.setVisibility( View.VISIBLE );
			emptyMessage.setTextSize( 14 );
			emptyMessage.setText( R.string.data_is_loading );
		} catch ( Exception e ) {
		}
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		showTypeMenu();
		refreshList();
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		return inflater.inflate( R.layout.hs_pg_list, container, false );
	}

}
