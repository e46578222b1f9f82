/*
 * Runs after InfoActionListener has shown its input dialog and toggles the soft keyboard through
 * the adapter's context.
 */
package com.dorlevo.hshare.filelist;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class KeyboardHider implements Runnable {
	final InfoActionListener owner;

	KeyboardHider( InfoActionListener owner ) {
		this.owner = owner;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) owner.infoAdapter.getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
		imm.toggleSoftInput( 0, InputMethodManager.HIDE_NOT_ALWAYS );
	}
}
