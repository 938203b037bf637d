package com.tencent.wmpf.utils;

/**
 * A Runnable that may throw E.
 */
public interface ExceptionalRunnable<E extends Exception> {
    void run() throws E;
}
