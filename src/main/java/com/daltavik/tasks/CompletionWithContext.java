/*
 * The same callback pair as Completion, with a Context passed to each call.
 */
package com.daltavik.tasks;

import android.content.Context;

public interface CompletionWithContext<T> {
    void onSuccess(Context context, T data);
    void onError(Context context, Exception exception);
}
