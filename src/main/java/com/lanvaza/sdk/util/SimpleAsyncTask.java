/*
 * Runs runInBackground on a shared thread pool and reports the result through a static Handler;
 * each task can run only once. execute moves the status from PENDING to RUNNING, calls
 * onPreExecute on the calling thread, stores the params in the worker and queues the future.
 * TaskFuture.done then posts the result or the cancellation to ResultHandler, which calls finish
 * or onCancelled. finish calls onPostExecute and marks the task FINISHED.
 */
package com.lanvaza.sdk.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class SimpleAsyncTask {

    private static final BlockingQueue sWorkQueue = new LinkedBlockingQueue(10);

    private static final ThreadFactory sThreadFactory = new NamedThreadFactory();

    /**
     * The pool keeps 5 core threads and queues up to 10 tasks. It adds threads, up to 128, only
     * when the queue is full, and spare threads idle for 10 seconds end. When threads and queue
     * are both full, the oldest queued task is silently dropped.
     */
    private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(5, 128, 10,
            TimeUnit.SECONDS, sWorkQueue, sThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

    static final ResultHandler sHandler = new ResultHandler();

    private volatile TaskStatus status = TaskStatus.PENDING;

    /**
     * worker callable
     */
    private final ParamsCallable worker = new WorkerCallable(this);

    private final FutureTask future = new TaskFuture(this, worker);

    protected abstract Object runInBackground(Object... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Object result) {
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    protected void onCancelled() {
    }

    protected void onProgressUpdate(Object... values) {
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    /**
     * finish the task
     * 
     * @param result the task result
     */
    void finish(Object result) {
        // A result that arrives after cancel is passed on as null.
        onPostExecute(isCancelled() ? null : result);
        status = TaskStatus.FINISHED;
    }

    /**
     * execute the task
     * 
     * @param params
     */
    public final SimpleAsyncTask execute(Object... params) {
        if (status != TaskStatus.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException(
                            "Cannot execute task: the task is already running.");

                case FINISHED:
                    throw new IllegalStateException(
                            "Cannot execute task: the task has already been executed (a task can be executed only once)");

                default:
                    break;
            }
        }

        status = TaskStatus.RUNNING;

        onPreExecute();
        worker.params = params;
        sExecutor.execute(future);

        return this;
    }

}
