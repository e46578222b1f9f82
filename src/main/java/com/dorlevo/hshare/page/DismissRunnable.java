/*
 * Dismisses a ToastDialog's dialog when run; it skips a dialog that was never created and ignores
 * failures.
 */
package com.dorlevo.hshare.page;

class DismissRunnable implements Runnable{
	final ToastDialog toast;
	
	DismissRunnable(ToastDialog toast){
		this.toast = toast;
	}
	
	@Override
	public void run() {
		try{
				if(this.toast.dialog!=null){
					this.toast.dialog.dismiss();
				}
		}catch(Exception e){
			
		}
		
	}
}
