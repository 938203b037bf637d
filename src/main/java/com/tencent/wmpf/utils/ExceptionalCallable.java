package com.tencent.wmpf.utils;

/**
 * A Callable that may throw E.
 */
public interface ExceptionalCallable<T, E extends Exception> {
    T call() throws E;
}
