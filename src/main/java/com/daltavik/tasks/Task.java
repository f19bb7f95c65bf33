/*
 * Adapts AbstractTask's success and error callbacks to a Completion. A null completion is allowed,
 * and then both the result and any error are dropped.
 */
package com.daltavik.tasks;

/**
 * Runs a BackgroundWork and hands its result or error to the completion on the main thread.
 */
class Task<T> extends AbstractTask<T> {

    private final Completion<T> completion;

    Task(BackgroundWork<T> backgroundWork, Completion<T> completion) {
        super(backgroundWork);
        this.completion = completion;
    }

    @Override
    protected void onSuccess(T result) {
        if (completion != null) {
            completion.onSuccess(result);
        }
    }

    @Override
    protected void onError(Exception e) {
        if (completion != null) {
            completion.onError(e);
        }
    }
}
