/*
 * Serves as the base for transfers that run on their own thread. start spawns a thread that
 * executes the subclass's run, while cancel only raises a flag the running code must poll.
 * Subclasses write progress, state and error directly and report through onTaskUpdated and
 * onTaskEnded to the single optional listener.
 */
package com.lanvaza.sdk.disk;

/** 传送任务基类. */
public abstract class TransferTask extends ApiObject implements Runnable {
  protected String name;
  protected int progress;
  protected boolean cancelled;
  protected TaskState state;
  protected Exception error;
  private TaskListener listener;

  public TransferTask(String name) {
    this.name = name;
    this.cancelled = false;
    this.state = TaskState.WAITING;
  }

  public void setListener(TaskListener listener) {
    this.listener = listener;
  }

  /**
   * 是否标记为已经完成.
   * @param isFinished 是否已经完成.
   */
  public void markFinished(boolean isFinished) {
    // A finished task is also flagged cancelled and pinned at 100; passing false changes nothing.
    if (isFinished) {
      this.state = TaskState.FINISHED;
      this.cancelled = true;
      progress = 100;
    }
  }

  public abstract String getPath();

  public String getName() {
    return this.name;
  }

  public int getProgress() {
    return this.progress;
  }

  public void cancel() {
    this.cancelled = true;
  }

  /**
   * 运行任务.
   */
  public void start() {
    // The guard relies on run setting RUNNING. Clearing cancelled lets a task restored in the
    // cancelled state actually proceed.
    if (state != TaskState.RUNNING) {
      cancelled = false;
      new Thread(this).start();
    }
  }

  public boolean isError() {
    return state == TaskState.ERROR;
  }

  public boolean isFinished() {
    return state == TaskState.FINISHED;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  protected void onTaskUpdated() {
    if (listener != null) {
      listener.onTaskUpdated(this);
    }
  }

  protected void onTaskEnded() {
    if (listener != null) {
      listener.onTaskEnded(this);
    }
  }
}
