/*
 * A callback pair that receives either a background result or the exception that stopped the work.
 */
package com.daltavik.tasks;

public interface Completion<T> {
    void onSuccess(T data);
    void onError(Exception exception);
}
