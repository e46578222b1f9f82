package com.lanvaza.sdk.disk;

/**
 * Called on the worker thread. onTaskStarted also fires on every progress update.
 */
public interface TaskListener {
  void onTaskStarted(TransferTask task);
  void onTaskEnded(TransferTask task);
}
