package com.lanvaza.sdk.disk;

/**
 * Called on the worker thread. onTaskUpdated fires as a task starts and on every progress update.
 */
public interface TaskListener {
  void onTaskUpdated(TransferTask task);
  void onTaskEnded(TransferTask task);
}
