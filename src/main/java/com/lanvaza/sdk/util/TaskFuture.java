/*
 * Hands the FutureTask's completion back to its SimpleAsyncTask. done runs on the thread that
 * finished or cancelled the future and reads the result. It posts the result to the static handler
 * as what 1, or posts what 3 on cancellation.
 */
package com.lanvaza.sdk.util;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * reply the task result
 */
class TaskFuture extends FutureTask {
    final SimpleAsyncTask owner;

    /** 
     * @param worker 
     */
    @SuppressWarnings("unchecked")
    TaskFuture(SimpleAsyncTask owner, Callable worker) {
        super(worker);
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void done() {
        Object result = null;
        try {
            result = get();
        }
        catch (InterruptedException ee) {
            Log.w("AsyncTask", ee);
        }
        catch (ExecutionException ee) {
            // A failure in runInBackground is rethrown with its cause, so no message is posted and
            // onPostExecute never runs for that task.
            throw new RuntimeException(
                    "An error occured while executing doInBackground()", ee.getCause());
        }
        catch (CancellationException ee) {
            SimpleAsyncTask.sHandler.obtainMessage(3, new TaskResult(owner, (Object[]) null)).sendToTarget();
            return;
        }
        catch (Throwable t) {
            throw new RuntimeException("An error occured while executing doInBackground()", t);
        }
        SimpleAsyncTask.sHandler.obtainMessage(1, new TaskResult(owner, result)).sendToTarget();
    }
}
