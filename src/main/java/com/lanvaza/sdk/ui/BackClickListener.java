/*
 * Click handler for a page's return button that pops one entry from that page's fragment back
 * stack.
 */
package com.lanvaza.sdk.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final SdkPage page;

    /** 
     * @param page
     */
    BackClickListener(SdkPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.getFragmentManager().popBackStack();
    }
}
