/*
 * Concrete pages supply the layout and header parts, while the shared actions run here: sending a
 * comment or reply, collecting, liking, sharing, opening the brief page, and routing item taps to
 * a user's space or a file opener. Button clicks land in onClick, and results come back through
 * onCommentResult, onDingResult and onShareFinished. Each of these re-runs refreshHeader so the
 * text and counters match detail. replyTarget ties onReply, updateReplyBox, the send button and
 * the cancel button together.
 */
package com.dorlevo.hshare.filelist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.VideoOpener;
import com.dorlevo.hshare.infolist.SpacePage;
import com.dorlevo.hshare.page.ContentPage;
import com.dorlevo.hshare.share.ShareMenuWithCallback;
import com.dorlevo.hshare.task.CommentCallback;
import com.dorlevo.hshare.task.CommentTask;
import com.dorlevo.hshare.task.DingCallback;
import com.dorlevo.hshare.task.DingTask;
import com.lanvaza.sdk.InputValidator;
import com.lanvaza.sdk.api.CommentRequest;
import com.lanvaza.sdk.disk.Comment;
import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.util.StringUtils;
import com.lanvaza.sdk.ui.PagedListener;
import com.lanvaza.sdk.social.ShareCallback;
import com.lanvaza.sdk.ui.SubmitTask;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;

/**
 * Shared base for info detail pages: holds the Info being shown, the comment adapter, and the
 * comment currently being replied to. withInfo must run before onAttach because the comment adapter
 * is built from detail's id.
 */
public abstract class InfoDetailBasePage extends ContentPage implements
		OnClickListener, OnItemClickListener, ReplyListener, CommentCallback,
		DingCallback, PagedListener, ShareCallback {

    /**
     * Package-visible so subclasses and InfoLoadTask can read it; InfoLoadTask refreshes this same
     * object in place.
     */
    Info detail;
    CommentAdapter commentAdapter;
	/**
	 * null means a plain comment; otherwise the send button passes this comment to CommentTask as
	 * the one being replied to.
	 */
	private Comment replyTarget;
	
	/**
	 * With a target it shows the bar as "reply <name> :" and wires the cancel button; with none it
	 * hides and clears the bar. A target without an author changes nothing, so the bar keeps its
	 * previous state.
	 */
	private void updateReplyBox() {
		TextView who = (TextView) findViewById(R.id.lblReplyWho);
		if(replyTarget == null) {
			findViewById(R.id.layoutReply).setVisibility(View.GONE);
			who.setText("");
			findViewById(R.id.btnCancelReply).setOnClickListener(null);
			return;
		}
		if(replyTarget.getAuthor() == null) 
			return;
		findViewById(R.id.layoutReply).setVisibility(View.VISIBLE);
		who.setText(new StringBuilder(getString(R.string.reply)).append(" ").append(
				replyTarget.getAuthor().getDisplayName()).append(" :").toString());
		findViewById(R.id.btnCancelReply).setOnClickListener(this);
	}

	private void shareDetail() {
		ShareMenuWithCallback menu = new ShareMenuWithCallback(this,
				getActivity(), detail);
		menu.showMenu();
	}

    /**
     * The generic return lets callers chain into the subclass type, as in new
     * InfoBriefPage().withInfo(this, detail); the cast is unchecked, so a mismatched T fails at
     * the caller's assignment.
     */
    public <T extends InfoDetailBasePage> T withInfo(FragmentMessageHandler parent, Info item) {
        super.init(parent);
        detail = item;
        return (T) this;
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The guard keeps already loaded comments when the fragment attaches again.
		if(commentAdapter == null){
			commentAdapter = new CommentAdapter(getActivity(), 
                    CommentRequest.forInfo(detail.getId()) );
			commentAdapter.setListener(this);
	        commentAdapter.setReplyListener(this);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setPageTitle(R.string.info_detail);
	}
	
	@Override
	public void onReply(int position) {
		// position indexes commentAdapter directly, and the cast requires the item there to be a
		// Comment.
		Object item = commentAdapter.getItemAt(position);
		replyTarget = (Comment) item;
		updateReplyBox();
		findViewById(R.id.txtContent).requestFocus();
		((InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(findViewById(R.id.txtContent),
						InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	public void onCommentResult(Comment target, final boolean succeeded) {
		// The reply bar is cleared whether or not sending succeeded, but only success reloads the
		// header and the comment list.
		if(replyTarget != null) {
			replyTarget = null;
			updateReplyBox();
		}
		if(succeeded) {
			refreshHeader();
			commentAdapter.refresh();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
        case R.id.btnSend:
            if (checkLogin()) {
                // The trimmed text must pass InputValidator.checkBrief; the box is emptied and the
                // keyboard hidden only after a task has been started.
                String content = ((EditText) findViewById(R.id.txtContent)).getText().toString().trim();
                if(InputValidator.checkBrief(getActivity(), content)) {
                    // The task reuses the CommentRequest built in onAttach, reached through the
                    // adapter's repository.
                    CommentTask task = new CommentTask(getActivity(), (CommentRequest) commentAdapter .getRepository(), replyTarget);
                    task.setCallback(this);
                    task.execute(new String[] { content });
                    ((EditText) findViewById(R.id.txtContent)).setText("");
                    hideInputBox();
                }
            }
            break;
		case R.id.btnCollect:
			if (checkLogin()) {
				SubmitTask task = new SubmitTask(getActivity(), detail.getId(),
						"info");
				task.execute();
			}
			break;
		case R.id.btnLove:
			if (checkLogin()) {
				DingTask dingTask = new DingTask(getActivity(), detail);
				dingTask.setCallback(this);
				dingTask.execute();
			}
			break;
		case R.id.btnShare:
			shareDetail();
			break;
		case R.id.btnCancelReply:
			replyTarget = null;
			updateReplyBox();
			hideInputBox();
			break;
		// Only subclasses whose refreshHeader sets this listener on the icon reach this case.
		case R.id.icon:
			replaceRootPage(new InfoBriefPage().withInfo(this, detail));
			break;
		}
	}

	@Override
	public void onDingResult(Info item) {
		refreshHeader();
	}

	@Override
	public void onShareFinished() {
		// A finished share counts locally as one more view; the count is not fetched again.
		detail.setViewCount(detail.getViewCount()+1);
		refreshHeader();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object item = parent.getItemAtPosition(position);
		if(item instanceof Comment) {
			UserInfo user = ((Comment) item).getAuthor();
			// Both uid and display name are required to open the author's space; other comment
			// taps do nothing.
			if(user != null && !StringUtils.isEmpty(user.getUid()) 
                    && !StringUtils.isEmpty(user.getDisplayName()) ) {
				replaceRootPage(new SpacePage().withUser(this, user));
			}
		}
		else if(item instanceof FileItem) {
			new VideoOpener(getActivity()).openFile((FileItem) item);
		}
	}

	/**
	 * Subclasses override this to fill their own header parts and then call it. It also binds the
	 * four action buttons, so those buttons respond only after it has run once.
	 */
	protected void refreshHeader() {
		((TextView) findViewById(R.id.lblTitle)).setText(detail.getTitle());
		((TextView) findViewById(R.id.lblBrief)).setText(detail.getSummary());

		((TextView) findViewById(R.id.btnLove)).setText(""
				+ detail.getLikeCount());
		findViewById(R.id.btnLove).setOnClickListener(this);
		findViewById(R.id.btnShare).setOnClickListener(this);
		findViewById(R.id.btnSend).setOnClickListener(this);
		findViewById(R.id.btnCollect).setOnClickListener(this);
	}

}
