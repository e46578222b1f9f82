/*
 * Runnable that calls the owner's showDialog, letting showMenu hand the dialog work to the UI
 * thread.
 */
package com.dorlevo.hshare.share;

class ShowMenuRunnable implements Runnable {
	final ShareMenuBase owner;

	ShowMenuRunnable(ShareMenuBase owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.showDialog();
	}
}
