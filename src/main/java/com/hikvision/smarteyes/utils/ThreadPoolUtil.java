/*
 * Runs runnables on one process-wide cached thread pool, which reuses idle threads and adds new
 * ones, so a task does not wait for earlier ones.
 */
package com.hikvision.smarteyes.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's shared worker threads.
 */
public class ThreadPoolUtil {
    private static final ThreadPoolUtil INSTANCE = new ThreadPoolUtil();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPoolUtil getInstance() {
        return INSTANCE;
    }

    public void exe(Runnable runnable) {
        executor.execute(runnable);
    }
}
