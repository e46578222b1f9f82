/*
 * Shows one user's space: a shared header with avatar, title, follow and message icons and four
 * count buttons, over four pull-to-refresh lists of the user's shared infos, favorites, followed
 * users and fans. withUser picks the user and whether it is the session's own; onActivityCreated
 * builds one holder per list in tabs, fills the header and selects a tab. The radio group switches
 * the visible list. SpaceLoadTask and SpaceFollowTask change user and call updateHeader;
 * people-list follow changes arrive through onFollowChanged.
 */
package com.dorlevo.hshare.infolist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.account.EditUserInfoFragment;
import com.dorlevo.hshare.account.FeedbackFragment;
import com.dorlevo.hshare.account.UserInfoPage;
import com.dorlevo.hshare.page.ContentPage;
import com.dorlevo.hshare.filelist.CommentDetailPage;
import com.dorlevo.hshare.huodong.WebHuodongPage;
import com.lanvaza.sdk.BackgroundTasks;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.api.FavoriteListRequest;
import com.lanvaza.sdk.api.NoteUserRequest;
import com.lanvaza.sdk.api.SearchInfoRequest;
import com.lanvaza.sdk.disk.Favorite;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.ui.SdkPage;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import se.emilsjolander.stickylistheaders.PullToRefreshStickyHeadListView;

public class SpacePage extends ContentPage implements View.OnClickListener,
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, FollowListener {

	private View headerView;
	private RadioGroup tabGroup;
	private RadioButton releaseButton;
	private RadioButton collectionButton;
	private RadioButton attentionButton;
	private RadioButton fansButton;

	/**
	 * Shared with SpaceLoadTask: true while an info load runs, so a second load started meanwhile
	 * cancels itself.
	 */
	boolean loading;

	UserInfo user;

	private boolean isSelf = false;

	private HeaderAdapter releaseAdapter;

	private InfoAdapter collectionAdapter;

	private PeopleAdapter attentionAdapter;

	private PeopleAdapter fansAdapter;

	/**
	 * Holders for the release, collection, attention and fans lists at indices 0 to 3, matching
	 * the radio ids; rebuilt on each onActivityCreated.
	 */
	PullRefreshHolder[] tabs = new PullRefreshHolder[4];

	/**
	 * Hides every other non-null tab, shows the chosen one and starts it only if not yet started.
	 * For example, selectTab(2) hides tabs 0, 1 and 3 and shows the attention list, attaching
	 * header and adapter on a fresh holder.
	 */
	private void selectTab(int index) {
		PullRefreshHolder tab = tabs[index];
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == null || index == i)
				continue;
			tabs[i].getRefreshable().setVisibility(View.GONE);
		}
		tab.getRefreshable().setVisibility(View.VISIBLE);
		if (!tab.isRefreshing())
			tab.startRefresh();
		currentTab = index;
	}

	private int currentTab = 0;

	public SpacePage withUser(FragmentMessageHandler handler, UserInfo user) {
		super.init(handler);
		// A null user opens the session's own space; a user equal to the logged-in one is swapped
		// for the session's object and marked as self.
		if (user != null) {
			if (UserSession.isLoggedIn()
					&& user.equals(UserSession.getCurrentUser())) {
				this.user = UserSession.getCurrentUser();
				this.isSelf = true;
			} else {
				this.user = user;
			}
		} else {
			this.user = UserSession.getCurrentUser();
			this.isSelf = true;
		}
		return this;
	}

	@Override
	public void onFollowChanged(final PeopleAdapter adapter, UserInfo person) {
		// Only the session's own space reacts, since only its counts and lists change when the
		// session follows or unfollows someone.
		if (this.user.equals(UserSession.getCurrentUser())) {
			// 刷新空间
			new SpaceLoadTask(this).execute();
			// On the attention list an unfollowed person is removed from the loaded rows at once;
			// a change made from the fans list instead reloads the fans tab after 300 ms.
			if (adapter == attentionAdapter) {
				if (!UserSession.isNoted(person.getUid())) {
					adapter.getRepository().remove(person);
					adapter.notifyDataSetChanged();
				}
			} else {
				tabs[3].setRefreshingDelayed(false);
			}
		}
	}

	@Override
	public View findViewById(int resId) {
		// Views of the shared list header are looked up first
		if (headerView != null) {
			View view = headerView.findViewById(resId);
			if (view != null) {
				return view;
			}
		}
		return super.findViewById(resId);
	}

	/**
	 * Redraws the header from user: avatar with a gender default, page title, group title, follow
	 * and message icons, and four count buttons. Each button shows a count and label on two lines;
	 * 12 fans gives "12", a line break, then the fans label.
	 */
	protected void updateHeader() {

        ImageView avatar = (ImageView) findViewById(R.id.iconUser);
         ImageView mask = (ImageView) findViewById(R.id.iconUserMask);
        mask.setOnClickListener(this);
        int defaultAvatar = user.isFemale() ? R.drawable.hs_pic_girlhead : R.drawable.hs_pic_boyhead;
        this.loadImage(avatar, user.getAvatar(), defaultAvatar);
		// Compared by reference, so the own-space title shows only when user holds the same object
		// getCurrentUser returns, as withUser and onActivityCreated assign in the self case.
		if (UserSession.isLoggedIn()
                && UserSession.getCurrentUser() == user) {
			this.setPageTitle(getString(R.string.wo_de_kongjian));
		} else {
			this.setPageTitle(user.getDisplayName());
		}

		TextView userBrief = (TextView) findViewById(R.id.lblUserBrief);
		userBrief.setText(user.getGroupTitle());
		userBrief.setOnClickListener(this);

		ImageView followIcon = (ImageView) findViewById(R.id.iconFollow);
		ImageView msgIcon = (ImageView) findViewById(R.id.iconMsg);
		// Follow and message icons appear only for a logged-in visitor on someone else's space;
		// the follow icon shows the unfollow image while the user is followed.
		if (UserSession.isLoggedIn() && !user.equals(UserSession.getCurrentUser())) {
            followIcon.setVisibility(View.VISIBLE);
			msgIcon.setVisibility(View.VISIBLE);
			if (UserSession.isNoted(user.getUid())) {
				followIcon.setImageResource(R.drawable.hs_wo_unfollow);
			} else {
				followIcon.setImageResource(R.drawable.hs_wo_follow);
			}
			followIcon.setOnClickListener(this);
			msgIcon.setOnClickListener(this);
		} else {
			followIcon.setVisibility(View.GONE);
			msgIcon.setVisibility(View.GONE);
		}

		StringBuilder builder = new StringBuilder();
		builder.append(user.getShareNum());
		builder.append("\n");
		builder.append(getString(R.string.kongjian_release));
		releaseButton.setText(builder.toString());

		builder = new StringBuilder();
		builder.append(user.getFavoriteNum());
		builder.append("\n");
		builder.append(getString(R.string.kongjian_collection));
		collectionButton.setText(builder.toString());

		builder = new StringBuilder();
		builder.append(user.getFansNum());
		builder.append("\n");
		builder.append(getString(R.string.kongjian_fans));
		fansButton.setText(builder.toString());

		builder = new StringBuilder();
		builder.append(user.getNoteNum());
		builder.append("\n");
		builder.append(getString(R.string.kongjian_attention));
		attentionButton.setText(builder.toString());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The header is inflated once and kept, so re-created list views all reuse the same header
		// instance.
		if (headerView == null) {
			headerView = View.inflate(getActivity(),
					R.layout.hs_pg_kongjian_header, null);
		}

		// For the own space, user is re-pointed at the session's current object, which may have
		// been replaced since withUser ran.
		if (isSelf && user != UserSession.getCurrentUser()) {
			user = UserSession.getCurrentUser();
		}

		tabGroup = (RadioGroup) findViewById(R.id.kongjianGroup);
		releaseButton = (RadioButton) findViewById(R.id.rdoRelease);
		collectionButton = (RadioButton) findViewById(R.id.rdoCollection);
		attentionButton = (RadioButton) findViewById(R.id.rdoAttention);
		fansButton = (RadioButton) findViewById(R.id.rdoFans);

		PullToRefreshStickyHeadListView releaseListView = (PullToRefreshStickyHeadListView) findViewById(R.id.releaseListView);
		// Adapters are made once and keep their loaded rows; only the holders and list views are
		// new on each call.
		if (releaseAdapter == null) {
			releaseAdapter = new HeaderAdapter(this,
					new SearchInfoRequest("126", true).setUid(user.getUid()));
		}
		tabs[0] = new StickyRefreshHolder(releaseListView, releaseAdapter, headerView,
				this);

		PullToRefreshListView collectionListView = (PullToRefreshListView) findViewById(R.id.collectionListView);
		if (collectionAdapter == null) {
			collectionAdapter = new InfoAdapter(this,
					new FavoriteListRequest(user.getUid()));
		}
		tabs[1] = new ListRefreshHolder(collectionListView, collectionAdapter,
				headerView, this);

		PullToRefreshListView attentionListView = (PullToRefreshListView) findViewById(R.id.attentionListView);
		if (attentionAdapter == null) {
			attentionAdapter = new PeopleAdapter(getActivity(),
					NoteUserRequest.ofFollowing(user.getUid()));
			attentionAdapter.setListener(this);
		}
		tabs[2] = new ListRefreshHolder(attentionListView, attentionAdapter,
				headerView, this);

		PullToRefreshListView fansListView = (PullToRefreshListView) findViewById(R.id.fansListView);
		if (fansAdapter == null) {
			fansAdapter = new PeopleAdapter(getActivity(),
					NoteUserRequest.ofFans(user.getUid()));
			fansAdapter.setListener(this);
		}
		tabs[3] = new ListRefreshHolder(fansListView, fansAdapter, headerView,
				this);

		updateHeader();

		// Counts are fetched only for a user whose info is marked to be fetched.
		if (user.needsRefresh()) {
			new SpaceLoadTask(this).execute();
		}

		// Starts the tab last shown, or tab 0 at first, and only then attaches the check listener,
		// whose handler calls selectTab on the filled tabs array.
		selectTab(currentTab);
		tabGroup.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio id maps to tab index 0 to 3 and passes a pair of event tags to
		// BackgroundTasks; other ids do nothing.
		switch (checkedId) {
		case R.id.rdoRelease:
			selectTab(0);
			BackgroundTasks.execute("kongjian", "release");
			break;
		case R.id.rdoCollection:
			selectTab(1);
			BackgroundTasks.execute("kongjian", "collection");
			break;
		case R.id.rdoAttention:
			selectTab(2);
			BackgroundTasks.execute("kongjian", "follow");
			break;
		case R.id.rdoFans:
			selectTab(3);
			BackgroundTasks.execute("kongjian", "fans");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		SdkPage nextPage = null;
		// At most one page is chosen; iconFollow starts SpaceFollowTask instead and leaves
		// nextPage null, so no page change follows.
		switch (view.getId()) {
		case R.id.iconFollow:
			new SpaceFollowTask(this).execute();
			break;
		case R.id.iconUserMask:
			if(UserSession.isLoggedIn() && user.equals(UserSession.getCurrentUser())){
				nextPage = new EditUserInfoFragment().init(this);
			} else {
				nextPage = new UserInfoPage().setup(this, user);
			}
			break;
		case R.id.iconMsg:
			nextPage = new FeedbackFragment()
					.setup(this, user);
			break;
		case R.id.lblUserBrief:
			nextPage = new WebHuodongPage().init(
					this,
					"http://www.points-portal.example/wap/jifen/grade.php",
					"头衔进阶规则");
			break;
		}
		if (nextPage != null) {
			replaceRootPage(nextPage);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// An enter event with the shown user's uid goes to BackgroundTasks each time the view is
		// created, so user must already be set by withUser.
		BackgroundTasks.execute("kongjian", "enter", user.getUid());
		return inflater.inflate(R.layout.hs_pg_kongjian, null);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Object item = adapterView.getItemAtPosition(position);
		ContentPage nextPage = null;
		// Rows are told apart by type: Info opens its detail, Favorite opens its info's detail
		// unless deleted, UserInfo opens that user's space. A deleted favorite only shows a toast;
		// any other favorite opens nothing.
		if (item instanceof Info) {
			nextPage = new CommentDetailPage().withInfo(SpacePage.this,
					(Info) item);
		} else if (item instanceof Favorite) {
			Favorite favorite = (Favorite) item;
			if (favorite.isDeleted()) {
				showToast(R.string.file_has_been_deleted);
			} else if (favorite.isInfoType()) {
				nextPage = new CommentDetailPage().withInfo(SpacePage.this,
                        favorite.getInfo());
			} else if (favorite.isCommentFavorite()) {
				nextPage = new CommentDetailPage().withInfo(SpacePage.this,
                        favorite.getInfo());
			}
		} else if (item instanceof UserInfo) {
			nextPage = new SpacePage().withUser(this, (UserInfo) item);
		}
		if (nextPage != null) {
			replaceRootPage(nextPage);
		}
	}
}
