/*
 * Handles every tappable control on one info row: the author avatar, the like and favorite counts,
 * the ding, submit, comment and share buttons, and the comment input dialog. Ding and submit
 * results come back through DingCallback and SubmitCallback, which refresh the list. Comment entry
 * uses a bottom dialog whose send action starts CommentTask. Ding, submit and comment check login
 * first, and a failed check returns before the tap animation.
 */
package com.dorlevo.hshare.filelist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.task.CommentTask;
import com.dorlevo.hshare.task.DingCallback;
import com.dorlevo.hshare.task.DingTask;
import com.dorlevo.hshare.infolist.PeopleListPage;
import com.dorlevo.hshare.infolist.SpacePage;
import com.dorlevo.hshare.page.ContentPage;
import com.dorlevo.hshare.share.ShareMenuWithCallback;
import com.lanvaza.sdk.api.CommentRequest;
import com.lanvaza.sdk.api.FavoriteUserRequest;
import com.lanvaza.sdk.api.LikeInfoRequest;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.util.StringUtils;
import com.lanvaza.sdk.ui.SubmitCallback;
import com.lanvaza.sdk.ui.SubmitTask;

class InfoActionListener implements View.OnClickListener, TextView.OnEditorActionListener, DialogInterface.OnKeyListener, DialogInterface.OnDismissListener, DingCallback, SubmitCallback {
	final InfoAdapter infoAdapter;

	InfoActionListener( InfoAdapter infoAdapter ) {
		this.infoAdapter = infoAdapter;
	}

	/**
	 * InfoAdapter sets this right after construction, and every handler reads it, so it must be
	 * set before any click arrives.
	 */
	Info info;
	/**
	 * Created on the first comment tap and reused for later taps on the same listener.
	 */
	private Dialog inputDialog;

	private void showInputDialog() {
		if ( inputDialog == null ) {
			// Built only once: bottom gravity, full width, cancellable by touching outside, with
			// this object as its editor-action and key listener.
			inputDialog = new Dialog( infoAdapter.fragment.getActivity(), R.style.ContentOverlay );
			Window win = inputDialog.getWindow();
			win.setGravity( Gravity.BOTTOM );
			inputDialog.setContentView( R.layout.hs_wgt_input_dialog );
			WindowManager.LayoutParams params = win.getAttributes();
			params.width = LayoutParams.MATCH_PARENT;
			win.setAttributes( params );

			inputDialog.setCancelable( true );
			inputDialog.setCanceledOnTouchOutside( true );
			EditText textView = (EditText) inputDialog.findViewById( R.id.txtInput );
			textView.setOnEditorActionListener( this );
			inputDialog.setOnKeyListener( this );
		}
		inputDialog.show();
		// Set again on every show because the send and back paths clear it before dismissing;
		// those paths therefore skip the keyboard toggle in onDismiss.
		inputDialog.setOnDismissListener( this );
		// KeyboardHider toggles the soft keyboard 50 ms later, after the dialog has been shown.
		new Handler().postDelayed( new KeyboardHider( this ), 50 );
	}


	@Override
	public void onDingResult( Info info ) {
		infoAdapter.notifyDataSetChanged();
	}


	@Override
	public void onSubmitted( String recordId, String key ) {
		// A successful submit adds one to the local forward count (4 becomes 5, for example), so
		// the row updates without a reload.
		info.setForwardCount( info.getForwardCount() + 1 );
		infoAdapter.notifyDataSetChanged();

	}


	@Override
	public void onClick( View view ) {
		ContentPage page = null;
		switch ( view.getId() ) {
		case R.id.item_icon01:
			// An item without an author has no space page to open, and the early return also skips
			// the animation.
			if ( info.getUser() != null ) {
				page = new SpacePage().withUser( infoAdapter.fragment, info.getUser() );
			} else {
				return;
			}
			break;
		case R.id.item_text02:
			// Both count taps open a people list with the same title; only the request differs,
			// likes here and favorites below.
			page = new PeopleListPage().withRequest( infoAdapter.fragment, new LikeInfoRequest( info.getId() ), "喜欢TA的" );
			break;
		case R.id.item_text03:
			page = new PeopleListPage().withRequest( infoAdapter.fragment, new FavoriteUserRequest( info.getId() ), "喜欢TA的" );
			break;
		case R.id.item_view02:
			if ( infoAdapter.fragment.checkLogin() ) {
				DingTask task = new DingTask( infoAdapter.getContext(), info );
				task.setCallback( this );
				task.execute();
			} else {
				return;
			}
			break;
		case R.id.item_view03:
			if ( infoAdapter.fragment.checkLogin() ) {
				SubmitTask task = new SubmitTask( infoAdapter.fragment.getActivity(), info.getId(), "info" );
				task.setListener( this );
				task.execute();
			} else {
				return;
			}
			break;
		case R.id.item_view04:
			if ( infoAdapter.fragment.checkLogin() ) {
				this.showInputDialog();
			} else {
				return;
			}
			break;
		case R.id.item_view05:
			// Sharing runs without a login check.
			new ShareMenuWithCallback(infoAdapter.fragment, infoAdapter.getContext(), info).showMenu();
			break;
		}
		if ( page != null ) {
			infoAdapter.fragment.replaceRootPage( page );
		}
		// Every click that gets this far scales the view up to 1.5 times its size around its
		// center over 500 ms.
		Animation animation = new ScaleAnimation( 1.0F, 1.5F, 1.0F, 1.5F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F );
		animation.setDuration( 500 );
		view.startAnimation( animation );
	}

	@Override
	public void onDismiss( DialogInterface dialogInterface ) {
		// Toggles rather than hides, undoing the toggle made when the dialog was shown.
		InputMethodManager imm = (InputMethodManager) infoAdapter.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.toggleSoftInput( 0, InputMethodManager.HIDE_NOT_ALWAYS );
	}


	@Override
	public boolean onEditorAction( TextView textView, int actionId, KeyEvent keyEvent ) {
		if ( actionId == EditorInfo.IME_ACTION_SEND ) {
			EditText input = (EditText) inputDialog.findViewById( R.id.txtInput );
			String message = input.getText().toString();
			// Whitespace-only text is not sent, but the field is still cleared and the dialog
			// closed; onDismiss then runs its keyboard toggle.
			if ( !StringUtils.isEmpty( message.trim() ) ) {
				new CommentTask( infoAdapter.getContext(), CommentRequest.forInfo( info.getId() ), null ).execute( message );
				// Clearing the dismiss listener before dismiss means a sent comment skips the
				// keyboard toggle in onDismiss.
				inputDialog.setOnDismissListener( null );
			}
			input.setText( "" );
			inputDialog.dismiss();
		}
		return false;
	}


	@Override
	public boolean onKey( DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent ) {
		// Back closes the dialog with the dismiss listener cleared, so the toggle in onDismiss is
		// skipped. Returning false lets the dialog handle the key as well.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			inputDialog.setOnDismissListener( null );
			inputDialog.dismiss();
		}
		return false;
	}

}
