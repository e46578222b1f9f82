package com.dorlevo.hshare.yule;

import android.os.AsyncTask;

/**
 * Fetches the shared block list afresh, past its cache, off the UI thread, then asks the owning
 * fragment to reload its blocks.
 */
class CacheClearTask extends AsyncTask<Void, Integer, Void> {
    
    final YuleFragment owner;

    CacheClearTask(YuleFragment fragment) {
        owner = fragment;
    }

    @Override
    protected Void doInBackground(Void... args) {
        // Any failure is swallowed, so the reload below still runs even when the fetch failed.
        try {
            YuleFragment.yuleBlocks.refresh();
            YuleFragment.yuleBlocks.flushPage();
        } catch (Exception e) {
        }
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs on the UI thread after the background work, so touching the fragment's views here
        // is allowed.
        owner.loadBlocks();
    }
}
