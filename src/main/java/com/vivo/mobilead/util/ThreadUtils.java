/*
 * Runs background work on one shared worker thread, so a task queued later can rely on earlier
 * tasks having finished.
 */
package com.vivo.mobilead.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    // One shared worker: tasks run one after another, in the order they were given.
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
