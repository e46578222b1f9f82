/*
 * Creates threads named "AsyncTask #1", "AsyncTask #2" and so on, counted per factory by an atomic
 * counter.
 */
package com.lanvaza.sdk.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(1);

    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTask #" + this.threadCount.getAndIncrement());
    }
}
