package com.tencent.wmpf.cli.api;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs API calls one after another on a worker thread, until released.
 */
public class WMPFClientDefaultExecutor {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public <T> Future<T> submit(Callable<T> callable) {
        return executor.submit(callable);
    }

    public void release() {
        executor.shutdown();
    }
}
