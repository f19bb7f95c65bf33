/*
 * Runs a BackgroundWork off the main thread and routes the outcome to onSuccess or onError in
 * onPostExecute. Any exception thrown by the work is caught and stored in a field, then checked
 * once the task finishes. A cancelled task reports to neither callback.
 */
package com.daltavik.tasks;

import android.os.AsyncTask;
import android.util.Log;

abstract class AbstractTask<T> extends AsyncTask<Void, Void, T> {

    private BackgroundWork<T> backgroundWork;
    private Exception exception;

    AbstractTask(BackgroundWork<T> backgroundWork) {
        this.backgroundWork = backgroundWork;
    }

    @Override
    protected final T doInBackground(Void... params) {
        T result = null;
        try {
            result = backgroundWork.doInBackground();
        } catch (Exception e) {
            // The exception is stored rather than rethrown, so the task still completes; the
            // result passed on stays null.
            exception = e;
        }

        return result;
    }

    @Override
    protected final void onPostExecute(T result) {
        if (!isCancelled()) {
            if (exception == null) {
                onSuccess(result);
            } else {
                Log.w(getClass().getSimpleName(), exception);
                onError(exception);
            }
        }
    }

    protected abstract void onSuccess(T result);
    protected abstract void onError(Exception e);
}
