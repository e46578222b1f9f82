package com.lanvaza.sdk.fragment.message;

/**
 * the callback type of fragment  
 */
public enum FragmentCallback {
    /**
     * NO_ANIM also clears the whole back stack before replacing the page.
     */
    NO_ANIM, FROM_LEFT, FROM_RIGHT, SCALE, DEFAULT
}
