/*
 * Carries a target fragment and a transition style, and applies them to a FragmentManager in one
 * transaction. performTransition picks the enter, exit, pop-enter and pop-exit animations by
 * style. With NO_ANIM it empties the back stack and replaces the container's content. With any
 * other style it pops entries until the fragment is no longer added, hides the current "top" page,
 * and adds the new one on the back stack under the same tag.
 */
package com.lanvaza.sdk.fragment.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanvaza.sdk.AnimRes;

public class FragmentMessage extends Message {

    // / <summary>
    // / the new fragment page
    // / </summary>
    private Fragment fragment;

    // / <summary>
    // / the new fragment page callback type
    // / </summary>
    private FragmentCallback transition;

    // / <summary>
    // / the message type id
    // / </summary>
    public static final int typeId = nextId();

    // / <summary>
    // / initialize message object with newFragment and callback
    // / </summary>
    // / <param name="newfragment">the new fragment page</param>
    // / <param name="transition">the new fragment page callback type</param>
    public FragmentMessage(Fragment newfragment, FragmentCallback transition) {
        super(typeId);
        this.fragment = newfragment;
        this.transition = transition;
    }
    
    /**
     * perform animation that switch fragment
     * 
     * @param manager
     * @param containerId
     */
    public void performTransition(FragmentManager manager, int containerId) {
        FragmentTransaction transaction = manager.beginTransaction();

        // The four ids are the enter, exit, popEnter and popExit animations, and 0 means no
        // animation, so SCALE animates the new page in and out but leaves the page it covers
        // still.
        switch (transition) {
            case FROM_RIGHT:
                transaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left, AnimRes.slide_in_left,
                        AnimRes.slide_out_right);
                break;
            case FROM_LEFT:
                transaction.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right, AnimRes.slide_in_left,
                        AnimRes.slide_out_right);
                break;
            case SCALE:
                transaction.setCustomAnimations(AnimRes.scale_in, 0, AnimRes.scale_out_1, 0);
                break;
            case NO_ANIM:
                transaction.setCustomAnimations(0, 0, AnimRes.slide_in_left, AnimRes.slide_out_right);
                break;
            default:
                transaction.setCustomAnimations(0, 0, AnimRes.slide_in_left, AnimRes.slide_out_right);
                break;
        }

        if (transition == FragmentCallback.NO_ANIM) {
            try {
                // The empty loop body is intended: popBackStackImmediate returns false once the
                // stack is empty, which ends the loop, and any exception silently stops the
                // popping.
                while (manager.popBackStackImmediate())
                    ;
            }
            catch (Exception ex) {
            }

            // Replace removes the fragments now in the container, and with no back stack entry
            // there is nothing to return to from this page.
            transaction.replace(containerId, fragment, "top");
        }
        else {
            try {
                // If this fragment is already shown somewhere on the stack, entries are popped
                // until it is removed, so it can be added again; the loop stops early when nothing
                // is left to pop.
                while (fragment.isAdded()) {
                    if (!manager.popBackStackImmediate())
                        break;
                }
            }
            catch (Exception ex) {
            }

            // Every page added here is tagged "top", so this finds the page currently shown; it is
            // hidden rather than removed, so popping can show it again.
            Fragment page = manager.findFragmentByTag("top");
            if (page != null)
                transaction.hide(page);
            transaction.add(containerId, fragment, "top");
            // This records the transaction so a back press reverses it: the new page is removed
            // and the hidden page is shown, using the pop animations.
            transaction.addToBackStack("top");
        }

        transaction.commit();
    }
}
