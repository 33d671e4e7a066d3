/*
 * Stand-in for an ad library's shared executor, which is not served here: a plain thread pool
 * that the app's background work is submitted to.
 */
package com.smartad.smtadlibrary;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncExecutor {

    public static final ExecutorService executorService = Executors.newCachedThreadPool();
}
