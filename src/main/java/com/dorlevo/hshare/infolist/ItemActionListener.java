/*
 * Handles each per-row action of InfoAdapter for one Info record: opening the author's page or the
 * list of likers, liking, forwarding, commenting through a bottom input dialog, and sharing. The
 * adapter sets item right after construction, and the handlers read it, so it must be set before
 * any click. Like and forward results come back through DingCallback and SubmitCallback and redraw
 * the adapter. The comment dialog is built once per listener and reused, and its dismiss listener
 * is set or cleared so that the keyboard toggle on dismiss runs only on some dismiss paths.
 */
package com.dorlevo.hshare.infolist;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvaza.sdk.api.CommentRequest;
import com.lanvaza.sdk.api.LikeInfoRequest;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.util.StringUtils;
import com.lanvaza.sdk.ui.SubmitCallback;
import com.lanvaza.sdk.ui.SubmitTask;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.dorlevo.hshare.share.ShareMenuWithCallback;
import com.dorlevo.hshare.task.CommentTask;
import com.dorlevo.hshare.task.DingCallback;
import com.dorlevo.hshare.task.DingTask;

class ItemActionListener
        implements DialogInterface.OnDismissListener,
                DialogInterface.OnKeyListener,
                View.OnClickListener,
                TextView.OnEditorActionListener,
                DingCallback,
                SubmitCallback {

    final InfoAdapter adapter;
    /**
     * Created on first use by showInputDialog and kept for later comments on the same row.
     */
    private Dialog inputDialog;
    /**
     * Set by InfoAdapter after construction; the handlers dereference it without a null check.
     */
    Info item;

    ItemActionListener(InfoAdapter adapter) {
        this.adapter = adapter;
    }

    private void showInputDialog() {
        if (inputDialog == null) {
            inputDialog = new Dialog(adapter.fragment.getActivity(), R.style.ContentOverlay);
            Window window = inputDialog.getWindow();
            // Pins the dialog to the bottom of the screen and widens it to the full screen width.
            window.setGravity(Gravity.BOTTOM);
            inputDialog.setContentView(R.layout.hs_wgt_input_dialog);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            inputDialog.setCancelable(true);
            inputDialog.setCanceledOnTouchOutside(true);

            EditText txt = (EditText) inputDialog.findViewById(R.id.txtInput);
            txt.setOnEditorActionListener(this);

            inputDialog.setOnKeyListener(this);
        }
        // The dismiss listener is set again on each show because onEditorAction and onKey clear it
        // before they dismiss.
        inputDialog.show();
        inputDialog.setOnDismissListener(this);
        // The keyboard is forced open 50 ms later by ShowKeyboardTask, after show has already run.
        new Handler().postDelayed(new ShowKeyboardTask(this), 50);
    }

    @Override
    public void onDingResult(Info item) {
        // A like result only redraws the list; this method changes no count itself.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSubmitted(String id, String type) {
        // A successful forward raises the local count by one, so a count of 3 shows 4 after the
        // redraw, with no reload.
        item.setForwardCount(item.getForwardCount() + 1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the avatar and like-count cases set detailPage; the other cases act in place.
        ContentPage detailPage = null;
        switch (v.getId()) {
            case R.id.item_icon01:
                // A record without a user returns early, which also skips the click animation.
                if (item.getUser() != null)
                    detailPage = new SpacePage().withUser(adapter.fragment, item.getUser());
                else
                    return;
                break;
            case R.id.item_view02:
                // Like, forward and comment require login. When checkLogin returns false the
                // action is skipped, but the animation below still plays.
                if (adapter.fragment.checkLogin()) {
                    DingTask dingTask = new DingTask(adapter.getContext(), item);
                    dingTask.setCallback(this);
                    dingTask.execute();
                }
                break;
            case R.id.item_view03: {
                if (adapter.fragment.checkLogin()) {
                    SubmitTask forwardTask = new SubmitTask(adapter.fragment.getActivity(), item.getId(), "info");
                    forwardTask.setListener(this);
                    forwardTask.execute();
                }
                break;
            }
            case R.id.item_view04:
                if (adapter.fragment.checkLogin()) {
                    showInputDialog();
                }
                break;
            case R.id.item_view05:
                new ShareMenuWithCallback(adapter.fragment, adapter.getContext(), item).showMenu();
                break;
            case R.id.item_text02:
                detailPage = new PeopleListPage().withRequest(adapter.fragment, new LikeInfoRequest(item.getId()), "喜欢TA的");
                break;
        }
        if(detailPage != null){
            adapter.fragment.replaceRootPage(detailPage);
        }

        // Every click that does not return early, including an unmatched id, grows the tapped view
        // to 1.5 times its size around its centre over 500 ms. The animation is not kept after it
        // ends, so the view snaps back.
        Animation anim = new ScaleAnimation(1.f,1.5f,1.f,1.5f,
                Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        anim.setDuration(500);
        v.startAnimation(anim);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the keyboard opened by ShowKeyboardTask. It runs only when the dialog is dismissed
        // with this listener still attached, for example by touching outside the dialog or sending
        // a blank message.
        InputMethodManager imm = (InputMethodManager) adapter.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Send action is handled. A message that is blank after trimming is not posted. A
        // non-blank one is posted untrimmed through CommentTask, and the dismiss listener is
        // removed, so onDismiss will not toggle the keyboard.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            EditText input = (EditText)inputDialog.findViewById(R.id.txtInput);
            String message = input.getText().toString();
            if(!StringUtils.isEmpty(message.trim())){
                new CommentTask(adapter.getContext(), CommentRequest.forInfo(item.getId()), null).execute(message);
                inputDialog.setOnDismissListener(null);
            }
            // The field is cleared in both cases because the same dialog is reused for the next
            // comment.
            input.setText("");
            inputDialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back clears the dismiss listener before dismissing, so onDismiss's keyboard toggle does
        // not run on this path. Returning false lets the key continue to the dialog's own
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            inputDialog.setOnDismissListener(null);
            inputDialog.dismiss();
        }
        return false;
    }
}
