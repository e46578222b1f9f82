/*
 * Forces the soft keyboard open when run. ItemActionListener posts it 50 ms after showing its
 * comment input dialog, and it reaches the context through that listener's adapter.
 */
package com.dorlevo.hshare.infolist;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {

    final ItemActionListener listener;

    ShowKeyboardTask(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) listener.adapter.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }
}
