/*
 * Pairs a task with the values a handler message carries for it.
 */
package com.lanvaza.sdk.util;

class TaskResult {
    final SimpleAsyncTask owner;
    final Object[] params;

    /** 
     * @param owner
     * @param params
     */
    TaskResult(SimpleAsyncTask owner, Object... params) {
        this.owner = owner;
        this.params = params;
    }
}
