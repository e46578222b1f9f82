/*
 * Runnable that pops one entry from the given page's fragment back stack when it runs.
 */
package com.lanvaza.sdk.ui;

class PopBackStackRunnable implements Runnable{
    final SdkPage page;

    /** 
     * @param page
     */
    PopBackStackRunnable(SdkPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.getFragmentManager().popBackStack();
    }
}
