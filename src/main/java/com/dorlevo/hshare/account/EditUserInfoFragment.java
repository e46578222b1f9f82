/*
 * Profile editor page for avatar, nickname, brief, gender and interests, and for the Sina Weibo
 * and mobile bindings. Text and gender edits stay in the views and in the female flag until
 * EditUserInfoClickListener saves them through SaveUserInfoTask. A picked avatar uploads at once
 * through UploadAvatarTask. The page acts as the callback for binding, unbinding, status refresh
 * and image results, and each refresh method redraws one section from the current state. onCreate
 * sets female, the selected interests and needNickname, and onActivityCreated reads all of them
 * when it builds the views.
 */
package com.dorlevo.hshare.account;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevo.hshare.AccountApi;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.InputValidator;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.api.InterestRequest;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.social.SinaWeiboManager;
import com.lanvaza.sdk.social.ThirdPartyBinding;
import com.lanvaza.sdk.fragment.message.Message;
import com.lanvaza.sdk.util.StringUtils;
import com.seldarel.android.widget.ImageCallback;
import com.seldarel.android.widget.ImagePickerFragment;

/**
 * 修改个人资料。页面实现。包括头像、昵称、签名、性别的编辑操作。业务逻辑放在各自的Task或方法中。
 */
public class EditUserInfoFragment extends ContentPage implements OnClickListener, OnFocusChangeListener,
        UnbindResultCallback, AccountUnboundCallback, BindCallback, StatusListener, ImageCallback {
    /** 刷新用户信息的消息 */
    public static final int UI_REFRESH_MSG = Message.nextId();

    /** 当前用户对象。当前登录的用户 */
    UserInfo userInfo;

    /** 当前编辑器中的值。暂不立即保存 */
    boolean female;

    /** 当前昵称不合规，需重新填写 */
    boolean needNickname;

    public EditUserInfoFragment() {
        // userInfo is taken when the page is constructed. refreshAvatar, the nickname and brief
        // fields and the "unchanged" check in EditUserInfoClickListener all read this object.
        userInfo = UserSession.getCurrentUser();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPageTitle(getString(R.string.edit_user_info_title));
        setPageConfirmButton(confirmClickListener);
        findViewById(R.id.btnChangeAvatar).setOnClickListener(this);
        findViewById(R.id.btnChangePwd).setOnClickListener(this);
        findViewById(R.id.iconSina).setOnClickListener(this);
        findViewById(R.id.iconMobile).setOnClickListener(this);
        findViewById(R.id.btnMale).setOnClickListener(this);
        findViewById(R.id.btnFemale).setOnClickListener(this);

        refreshAvatar();
        refreshGender();

        EditText txtName = (EditText) findViewById(R.id.txtNickname);
        // When the stored name fails validation, the field starts empty and a non-cancelable
        // full-screen image dialog is shown. The only way to close it is to click the image.
        if (needNickname) {
            txtName.setText("");

            final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            View view = new View(getActivity());
            view.setBackgroundResource(R.drawable.hs_revise_username);
            view.setOnClickListener(new DismissDialogListener(this, dialog));
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            txtName.setText(userInfo.getUsername());
        }
        // The nickname and brief fields both select all of their text on focus, as done in
        // onFocusChange.
        txtName.setOnFocusChangeListener(this);// 选择全部
        EditText txtBrief = (EditText) findViewById(R.id.txtBrief);
        txtBrief.setText(userInfo.getMood());
        txtBrief.setOnFocusChangeListener(this);// 选择全部

        // 同步绑定状况
        StatusRefresher refresher = new StatusRefresher(getActivity());
        // The listener is set before refreshStatus so that onStatusRefreshed reaches this page
        // when the task finishes.
        refresher.setListener(this);
        refresher.refreshStatus();

        refreshMobileStatus();
        findViewById(R.id.lblHobby).setOnClickListener(this);
        // With an empty interest list, LoadUserInfoTask loads it and calls refreshHobby when done.
        // Otherwise the hobby label is drawn right away.
        if (com.lanvaza.sdk.api.InterestRequest.getInstance().size() < 1) {
            new LoadUserInfoTask(this).execute();
        } else {
            refreshHobby();
        }
    }

    private OnClickListener confirmClickListener = new EditUserInfoClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // female starts from the stored value and changes only through the gender buttons until
        // the profile is saved.
        female = userInfo.isFemale();
        // 设置已选兴趣
        com.lanvaza.sdk.api.InterestRequest.getInstance().setSelected(userInfo.getInterest());
        // Either check failing marks the nickname as needing a new value, and onActivityCreated
        // acts on that.
        needNickname = !InputValidator.isNicknameValid(userInfo.getUsername())
                || !InputValidator.isNicknameCharsValid(userInfo.getUsername());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hs_pg_edit_user_info, container, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChangeAvatar: {
                ImagePickerFragment picker = new ImagePickerFragment();
                picker.setCallback(EditUserInfoFragment.this);
                picker.showIn(getFragmentManager());
            }
                break;
            case R.id.btnChangePwd:
                replaceRootPage(new ChangePasswordFragment().init(this));
                break;
            case R.id.iconSina:// 绑定/解绑微博
                // The Sina icon starts binding or unbinding through AccountBinder, with this page
                // passed for its callbacks.
                new AccountBinder(getActivity(), SinaWeiboManager.getInstance()).bindAccount(this, this);
                break;
            case R.id.iconMobile:
                onMobileClick();
                break;
            case R.id.btnMale:
            case R.id.btnFemale:
                // Both gender buttons share this case: btnFemale sets female to true and btnMale
                // sets it to false. Only the icons change, and nothing is saved yet.
                female = v.getId() == R.id.btnFemale;
                refreshGender();
                break;
            case R.id.lblHobby:
                replaceRootPage(new HobbyFragment().init(this));
                break;
        }
    }

    /** 绑定情况发生变化后，控制文字/图标的切换 */
    private void refreshSinaStatus() {
        ImageView iconSina = (ImageView) findViewById(R.id.iconSina);
        TextView txtSina = (TextView) findViewById(R.id.lblSinaStatus);

        SinaWeiboManager weibo = SinaWeiboManager.getInstance();
        // The off icon and gray text are the default. They are replaced only when the binding is
        // loaded and bound.
        iconSina.setImageResource(R.drawable.gc_ic_sina_weibo_36_off);
        txtSina.setTextColor(getResources().getColor(R.color.gray));
        if (weibo.isLoaded()) {
            if (weibo.isBound()) {
                iconSina.setImageResource(R.drawable.gc_ic_sina_weibo_36_on);
                txtSina.setText(weibo.getNickname());
                txtSina.setTextColor(getResources().getColor(R.color.orange));
            } else {
                txtSina.setText(R.string.unbound);
            }
        } else {
            // When the binding info has not been loaded yet, the label shows an unknown status
            // instead of "unbound".
            txtSina.setText(R.string.unknown_status);
        }
    }

    private void refreshMobileStatus() {
        ImageView iconMob = (ImageView) findViewById(R.id.iconMobile);
        TextView txtMob = (TextView) findViewById(R.id.lblMobileStatus);
        // The mobile state is read from AccountApi on each call, so refreshing after an unbind
        // reflects the new state.
        if (AccountApi.hasMobile()) {
            iconMob.setImageResource(R.drawable.gc_ic_mobile_36_on);
            txtMob.setText(AccountApi.getMobile());
            txtMob.setTextColor(getResources().getColor(R.color.orange));
        } else {
            iconMob.setImageResource(R.drawable.gc_ic_mobile_36_off);
            txtMob.setTextColor(getResources().getColor(R.color.gray));
            txtMob.setText(R.string.unbound);
        }
    }

    private void onMobileClick() {
        // A bound number opens UnbindDialog with this page as its callback. An unbound one opens
        // the bind page.
        if (AccountApi.hasMobile()) {
            UnbindDialog dialog = new UnbindDialog(getActivity());
            dialog.setCallback(this);
            dialog.show();
        } else {
            replaceRootPage(new MobileBindFragment().init(this));
        }
    }

    @Override
    public void onResult(Exception error) {
        // Only success redraws the mobile status. ApiException text is shown unchanged, and other
        // errors get a generic message.
        if (error == null) {
            refreshMobileStatus();
            showToast(getString(R.string.unbind) + getString(R.string.success));
        } else if (error instanceof ApiException) {
            showToast(error.toString());
        } else {
            showToast(getString(R.string.unbind) + getString(R.string.failure));
        }
    }

    private void refreshGender() {
        TextView maleLabel = (TextView) findViewById(R.id.btnMale);
        TextView femaleLabel = (TextView) findViewById(R.id.btnFemale);
        // The two labels swap between dark and light icons according to the unsaved female flag,
        // not the stored gender.
        if (female) {
            maleLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hs_ic_male_dark, 0);
            femaleLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hs_ic_female_light, 0);
        } else {
            maleLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hs_ic_male_light, 0);
            femaleLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hs_ic_female_dark, 0);
        }
    }

    /** EditText 如果获得焦点，则全选 */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && v instanceof EditText) {
            Selection.selectAll(((EditText) v).getEditableText());
        }
    }

    @Override
    public void onUnbound(ThirdPartyBinding account) {
        refreshSinaStatus();
        showToast(getString(R.string.unbind) + getString(R.string.success));
    }

    @Override
    public void onBound(ThirdPartyBinding account) {
        refreshSinaStatus();
        showToast(getString(R.string.bind) + getString(R.string.success));
    }

    @Override
    public void onStatusRefreshed() {
        refreshSinaStatus();

    }

    @Override
    public void onImageReady(Bitmap image) {
        // A picked image uploads immediately, independent of the confirm button.
        new UploadAvatarTask(this, image).execute();
    }

    final void refreshAvatar() {
        ImageView icon = (ImageView) findViewById(R.id.iconUser);
        int defId = R.drawable.hs_pic_boyhead;
        // The default picture follows the stored gender, not the unsaved female flag.
        if (userInfo.isFemale()) {
            defId = R.drawable.hs_pic_girlhead;
        }

        loadImage(icon, userInfo.getAvatar(), defId);
    }

    final void refreshHobby() {
        InterestRequest request = InterestRequest.getInstance();

        TextView txtHobby = (TextView) findViewById(R.id.lblHobby);
        String hobby = request.getSelectedNames();
        // An empty selection shows the no-hobby tip only when the interest list has entries. With
        // no entries, the label is set to the empty names string.
        if (StringUtils.isEmpty(hobby) && (request.size() > 0)) {
            hobby = getString(R.string.no_hobby_tips);
        }
        txtHobby.setText(hobby);
    }
}
