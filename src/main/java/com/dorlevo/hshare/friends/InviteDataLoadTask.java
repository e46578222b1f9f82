/*
 * Loads the next page of invite records in the background, then redraws the page's contact list.
 * It uses InviteFriendsPage's package-level inviteRequest and contactAdapter fields directly.
 */
package com.dorlevo.hshare.friends;

import com.lanvaza.sdk.ui.LoadingTask;

class InviteDataLoadTask extends LoadingTask{

	final InviteFriendsPage page;
	
	public InviteDataLoadTask(InviteFriendsPage page) {
		super(page.getActivity());
		this.page = page;
	}
	
	protected Void loadInvites(Void... param) {
		try{
			// flushPage runs only when loadNextPage reports a loaded page; exceptions are
			// swallowed, so the redraw still happens.
			if(page.inviteRequest.loadNextPage()) {
				page.inviteRequest.flushPage();
			}
		}catch(Exception e){}
		return null;
	}
	
	protected void onResult(Void result){
		super.onPostExecute(result);
		if(page.contactAdapter != null) {
			page.contactAdapter.notifyDataSetChanged();
		}
		
	}
	@Override
	protected Object doInBackground(Object... params) {
		return loadInvites((Void[])params);
	}
	@Override
	protected void onPostExecute(Object result) {
		onResult((Void)result);
	}

}
