/*
 * The work done on a pool thread: it lowers the thread to background priority, then runs
 * runInBackground with the stored params.
 */
package com.lanvaza.sdk.util;

class WorkerCallable extends ParamsCallable {
    final SimpleAsyncTask owner;

    /** 
     * @param owner 
     */
    WorkerCallable(SimpleAsyncTask owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        return owner.runInBackground(this.params);
    }
}
