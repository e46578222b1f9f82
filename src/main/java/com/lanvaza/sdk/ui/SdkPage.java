package com.lanvaza.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.analytics.tracking.Analytics;
import com.lanvaza.image.ImageLoader;
import com.lanvaza.sdk.fragment.message.FragmentCallback;
import com.lanvaza.sdk.fragment.message.FragmentMessage;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.lanvaza.sdk.fragment.message.Message;
import com.lanvaza.sdk.util.StringUtils;

/**
 * Base page that forwards messages to its owner, keeps its return button in step with the back
 * stack, and reports page start and end to analytics.
 */
public class SdkPage extends Fragment implements FragmentManager.OnBackStackChangedListener, FragmentMessageHandler {
    /*
     * =====================================================================================
     * ========= static members
     * ===========================================================
     * =======================
     * =====================================================================================
     */
    private static int sEventCounter = 1;

    /**
     * Ids start at 1 and grow by one per call; this counter is separate from Message ids.
     */
    public static final int generateEvent() {
        return sEventCounter++;
    }

    /*
     * =====================================================================================
     * ========= member fields
     * ===========================================================
     * ===================
     * =====================================================================================
     */

    /**
     * the flag whether forbid back button
     */
    protected boolean forbidReturn;

    /**
     * the owner FragmentMessageHandler object
     */
    private FragmentMessageHandler owner;

    /*
     * =====================================================================================
     * ========= protected methods
     * ===========================================================
     * ===========================
     * =====================================================================================
     */

    /**
     * load image with default background & error image
     * 
     * @param imageView
     * @param imageUrl the image url
     * @param defaultImageId the default image resource id
     */
    public void loadImage(ImageView imageView, String imageUrl, int defaultImageId) {
        // Only null is skipped here; an empty URL is still passed on, unlike
        // loadImageWithDrawable.
        if (imageUrl != null)
            ImageLoader.getInstance(getActivity()).displayImage(imageUrl, imageView, imageUrl, defaultImageId);
    }

    /**
     * load image with default background & error image
     * 
     * @param imageView
     * @param url the image url
     * @param defaultDrawable the default image drawable
     */
    public void loadImageWithDrawable(ImageView imageView, String url, Drawable defaultDrawable) {
        // Both null and empty URLs are skipped.
        if (!StringUtils.isEmpty(url))
            ImageLoader.getInstance(getActivity()).displayImage(url, imageView, url, defaultDrawable);
    }

    /**
     * short toast with txt
     * 
     * @param content the content
     */
    protected void showToast(String content) {
        Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * short toast with resId
     * 
     * @param resId the resource id
     */
    public void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    /*
     * =====================================================================================
     * ========= public methods
     * ===========================================================
     * =========================
     * =====================================================================================
     */
    /**
     * find view by id
     * 
     * @param id
     */
    public View findViewById(int id) {
        // Returns null before the view is created or after it is destroyed.
        if (getView() != null)
            return getView().findViewById(id);
        return null;
    }

    /**
     * get Drawable by URL
     * 
     * @param url the image url
     */
    public Drawable getCacheDrawable(String url) {
        if (StringUtils.isEmpty(url))
            return null;

        // find bitmap
        Drawable result = null;
        ImageLoader imageCache = ImageLoader.getInstance(getActivity());
        try {
            // First tries the cached drawable, then builds one from a cached bitmap; any failure
            // yields null, so callers must handle null.
            result = imageCache.getCachedDrawable(url);
            if (result == null) {
                if (imageCache.isCached(url)) {
                    Bitmap bitmap = (Bitmap) ImageLoader.getInstance(getActivity()).getCachedBitmap(url);
                    if (bitmap != null)
                        result = new BitmapDrawable(getResources(), bitmap);
                }
            }
        }
        catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * get Drawable by id
     * 
     * @param id the resource id
     */
    public Drawable getDrawable(int id) {
        // Returns null when the page is not attached to an activity.
        if (getActivity() != null)
            return getActivity().getResources().getDrawable(id);
        else
            return null;
    }

    public FragmentMessageHandler getOwner() {
        return owner;
    }

    /**
     * get the page's fragment return button's id
     * 
     */
    public int getPageReturnButtonId() {
        // Subclasses return their return button's id so onBackStackChanged can show or hide it.
        return 0;
    }

    @Override
    public void handleMsg(Message msg) {
        // Without an owner set through init, messages are dropped.
        if (owner != null)
            owner.handleMsg(msg);
    }

    /**
     * hide input box
     */
    public void hideInputBox() {
        // Failures are ignored, for example when the page has no activity or view.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch (Exception ee) {
        }
    }

    /**
     * Returns this so creation and init can be chained.
     */
    public SdkPage init(FragmentMessageHandler owner) {
        this.owner = owner;
        return this;
    }

    /**
     * if true, forbid back button
     */
    public boolean isForbidReturn() {
        return forbidReturn;
    }

    @Override
    public void onBackStackChanged() {
        View returnButton = findViewById(this.getPageReturnButtonId());
        if (returnButton != null) {
            // The button shows only when there is an entry to pop and returning is allowed;
            // otherwise it is hidden but still takes its layout space.
            if (getFragmentManager().getBackStackEntryCount() > 0 && !forbidReturn) {
                returnButton.setVisibility(View.VISIBLE);
                returnButton.setOnClickListener(new BackClickListener(this));
            }
            else {
                returnButton.setVisibility(View.INVISIBLE);
                returnButton.setOnClickListener(null);
            }
        }
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removed again in onDestroy; every page on the stack hears back stack changes, not only
        // the top one.
        getFragmentManager().addOnBackStackChangedListener(this);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getFragmentManager().removeOnBackStackChangedListener(this);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        Analytics.trackPageEnd(getClass().getSimpleName());
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        // Paired with trackPageEnd in onPause, with the concrete subclass name as the page name.
        Analytics.trackPageStart(getClass().getSimpleName());

        try {
            // Moves focus from whatever held it to this page's view, then hides the keyboard;
            // failures while detached are ignored.
            View focused = getActivity().getCurrentFocus();
            if (focused != null)
                focused.clearFocus();
            getView().requestFocus();
        }
        catch (Exception ee) {
        }

        hideInputBox();
    }

    /**
     * pop pages until the given page is removed
     * 
     * @param page the target page
     */
    public void popPage(Fragment page) {
        try {
            // Pops one entry at a time until the page is no longer added; stops when nothing is
            // left to pop and ignores exceptions from popping.
            while (page.isAdded()) {
                if (!page.getFragmentManager().popBackStackImmediate())
                    break;
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * pop this page and the pages above it
     */
    public void closePage() {
        popPage(this);
    }

    /**
     * replace the root page
     * 
     * @param page the new page
     */
    public final void replaceRoot(Fragment page, FragmentCallback callback) {
        // The new page shows only if an owner handles this message.
        this.handleMsg(new FragmentMessage(page, callback));
    }

    /**
     * replace the root page with animation. the animation is new page come from
     * right of screen
     * 
     * @param page the new page
     */
    public final void replaceRootPage(Fragment page) {
        replaceRoot(page, FragmentCallback.FROM_RIGHT);
    }

    /**
     * replace the root page with animation. the animation is new page come from
     * left of screen
     * 
     * @param page the new page
     */
    public final void replaceRootPageFromLeft(Fragment page) {
        replaceRoot(page, FragmentCallback.FROM_LEFT);
    }

    /**
     * replace the root page with animation. the animation is new page come from
     * small to big
     * 
     * @param page the new page
     */
    public final void replaceRootPageScale(Fragment page) {
        replaceRoot(page, FragmentCallback.SCALE);
    }
    
    public void sendUiMsg(int id) {
        // Sends a bare message with the given id to the owner.
        handleMsg(new Message(id));
    }

    public void popBackStackDelayed() {
        // Pops one entry 300 ms later; the Handler needs a Looper on the calling thread.
        new Handler().postDelayed(new PopBackStackRunnable(this), 300);
    }
}
