/*
 * Lifecycle states a TransferTask moves through, starting at WAITING.
 */
package com.lanvaza.sdk.disk;

public enum TaskState {
  WAITING, RUNNING, ERROR, FINISHED;
}
