/*
 * Background task for AtFriendsSimplePage. It fetches a page of Tencent friends when the adapter
 * is empty, then selects every friend if there are three or fewer, otherwise three distinct random
 * ones, and hands the selection to onSelected.
 */
package com.dorlevo.hshare.huodong;

import com.lanvaza.sdk.ui.LoadingTask;

import java.util.Random;

class SimpleRandomFriendsTask extends LoadingTask {

	final AtFriendsSimplePage page;

	public SimpleRandomFriendsTask(AtFriendsSimplePage page) {
		super(page.getActivity());
		this.page = page;
	}

	protected Void loadFriends(Void... params) {
		try {
			// Loading is skipped when friends are already present. Load errors are swallowed, and
			// the selection step then works with whatever the adapter holds.
			if (page.friendAdapter.getCount() < 1) {
				page.friendAdapter.getRepository().loadNextPage();
				page.friendAdapter.getRepository().flushPage();
			}
		} catch (Exception e) {
		}
		return null;
	}

	protected void pickRandomFriends(Void result) {
		super.onPostExecute(result);
		if (page.friendAdapter.getCount() <= 3) {
			for (int i = 0; i < page.friendAdapter.getCount(); i++)
				page.friendAdapter.selectAt(i);
		} else {
			// flipped marks the positions already drawn, so the retry loop never selects the same
			// friend twice.
			boolean flipped[] = new boolean[page.friendAdapter.getCount()];
			Random random = new Random();
			for (int i = 0; i < 3; i++) {
				int index = -1;
				do {
					index = random.nextInt(page.friendAdapter.getCount());
				} while (flipped[index]);
				flipped[index] = true;
				page.friendAdapter.selectAt(index);
			}
		}
		page.onSelected(page.friendAdapter.getSelectedList());
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadFriends((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		pickRandomFriends((Void) result);
	}
}
