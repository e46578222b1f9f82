/*
 * Registration page for a user arriving from a social provider, which withUserInfo hands over
 * before the page is shown. When the activity is created it starts UserInfoLoadTask, which fills
 * the nickname and head image from the provider's profile. The head image can be replaced through
 * an image picker whose callback sets the bitmap, and the eye button toggles masking. Any other
 * click, in practice the page confirm button, validates nickname and password and starts
 * ThirdPartyRegTask with the image's bitmap.
 */
package com.dorlevo.hshare.login;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.InputValidator;
import com.lanvaza.sdk.social.ThirdPartyBinding;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.seldarel.android.widget.ImageCallback;
import com.seldarel.android.widget.ImagePickerFragment;

public class ThirdPartyRegFragment extends ContentPage implements
        View.OnClickListener, ImageCallback {
    private boolean passwordMasked;

    /**
     * Set only by withUserInfo; it must be set before onActivityCreated, since UserInfoLoadTask
     * and ThirdPartyRegTask both read it.
     */
    ThirdPartyBinding provider;

    /**
     * Called from UserInfoLoadTask after a successful profile fetch; loadImage gets the head URL
     * together with a default drawable resource.
     */
    final void fillUserInfo() {
        TextView tv = (TextView) findViewById(R.id.txtNickname);
        tv.setText(provider.getNickname());
        ImageView iv = (ImageView) findViewById(R.id.iconUser);
        loadImage(iv, provider.getHeadUrl(), R.drawable.hs_pic_boyhead);
    }

    /**
     * Calls init with the handler first, then stores the provider, and returns this so it can be
     * passed straight to replaceRootPage.
     */
    public ThirdPartyRegFragment withUserInfo(FragmentMessageHandler handler,
            ThirdPartyBinding provider) {
        init(handler);
        this.provider = provider;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hs_pg_sina_reg, container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setPageTitle(getString(R.string.third_user_reg));
        // The page is its own confirm listener, so confirm taps reach the final else branch of
        // onClick.
        this.setPageConfirmButton(this);

        // Starts true, so the first tap shows the password.
        this.passwordMasked = true;
        this.findViewById(R.id.iconUser).setOnClickListener(this);
        this.findViewById(R.id.btnShowPwd).setOnClickListener(this);

        // Runs after the views exist, because a successful load writes into the nickname field and
        // head icon.
        new UserInfoLoadTask(this).execute(new Void[0]);
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        ((ImageView) findViewById(R.id.iconUser)).setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View button) {
        if (button.getId() == R.id.iconUser) {
            ImagePickerFragment fragment = new ImagePickerFragment();
            fragment.setCallback(this);
            fragment.showIn(getFragmentManager());
        } else if (button.getId() == R.id.btnShowPwd) {
            TextView txtPwd = (TextView) findViewById(R.id.txtPassword);
            ImageView btnShowPwd = (ImageView) findViewById(R.id.btnShowPwd);
            if (this.passwordMasked) {
                txtPwd.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                btnShowPwd.setImageResource(R.drawable.hs_ic_unlock);
            } else {
                txtPwd.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                btnShowPwd.setImageResource(R.drawable.hs_login_ic_pwd);
            }
            this.passwordMasked = !this.passwordMasked;
        } else {
            EditText et = (EditText) findViewById(R.id.txtNickname);
            String nickname = et.getText().toString().trim();
            et = (EditText) findViewById(R.id.txtPassword);
            String password = et.getText().toString().trim();
            // The nickname is checked both as a nickname and as a user name; the three checks
            // short-circuit in order.
            if (InputValidator.checkNickname(getActivity(), nickname)
                    && InputValidator.checkPassword(getActivity(), password)
                    && InputValidator.checkUserName(getActivity(), nickname)) {
                // The avatar is whatever the icon shows when confirm is tapped, so an image chosen
                // in the picker replaces the provider's.
                BitmapDrawable bd = ((BitmapDrawable) ((ImageView) findViewById(R.id.iconUser)).getDrawable());
                Bitmap head = bd.getBitmap();
                new ThirdPartyRegTask(this, password, nickname, "", head).execute(new Void[0]);
            }
        }
    }
}
