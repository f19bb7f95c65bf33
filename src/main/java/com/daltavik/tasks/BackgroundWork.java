/*
 * A unit of work to run off the main thread; it may throw any Exception.
 */
package com.daltavik.tasks;

public interface BackgroundWork<T> {
    T doInBackground() throws Exception;
}
