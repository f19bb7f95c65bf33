/*
 * Stand-in for the Twitter Kit (not served by any registry): the result of a call, as the app's
 * callbacks read it.
 */
package com.twitter.sdk.android.core;

import retrofit.client.Response;

public class Result<T> {

    public final T data;
    public final Response response;

    public Result(T data, Response response) {
        this.data = data;
        this.response = response;
    }
}
