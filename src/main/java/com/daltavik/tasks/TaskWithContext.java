/*
 * Adapts AbstractTask's callbacks to a CompletionWithContext, passing the Context given at
 * construction on every call. The task keeps that Context until it finishes, and a null completion
 * drops both the result and any error.
 */
package com.daltavik.tasks;

import android.content.Context;

/**
 * Like Task, with the Context handed back to the completion.
 */
class TaskWithContext<T> extends AbstractTask<T> {

    private final Context context;
    private final CompletionWithContext<T> completion;

    TaskWithContext(Context context, BackgroundWork<T> backgroundWork, CompletionWithContext<T> completion) {
        super(backgroundWork);
        this.context = context;
        this.completion = completion;
    }

    @Override
    protected void onSuccess(T result) {
        if (completion != null) {
            completion.onSuccess(context, result);
        }
    }

    @Override
    protected void onError(Exception e) {
        if (completion != null) {
            completion.onError(context, e);
        }
    }
}
