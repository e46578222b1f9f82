package com.lanvaza.sdk.util;

/**
 * Moves only forward: PENDING, then RUNNING on execute, then FINISHED after finish.
 */
public enum TaskStatus {
    // / <summary>
    // / task is pending
    // / </summary>
    PENDING,

    // / <summary>
    // / task is running
    // / </summary>
    RUNNING,

    // / <summary>
    // / task has finished
    // / </summary>
    FINISHED
}
