/*
 * Static entry points that wrap a BackgroundWork and its callbacks in a task. They start the task
 * on AsyncTask's shared thread pool, so several tasks can run at once instead of waiting on the
 * serial default executor.
 */
package com.daltavik.tasks;

import android.content.Context;
import android.os.AsyncTask;

public final class Tasks {

    /**
     * Throws so that this holder of static methods is never instantiated, even through reflection.
     */
    private Tasks() {
        throw new UnsupportedOperationException();
    }

    public static <T> void executeInBackground(BackgroundWork<T> backgroundWork, Completion<T> completion) {
        new Task<T>(backgroundWork, completion)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static <T> void executeInBackground(Context context, BackgroundWork<T> backgroundWork, CompletionWithContext<T> completion) {
        new TaskWithContext<T>(context, backgroundWork, completion)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
