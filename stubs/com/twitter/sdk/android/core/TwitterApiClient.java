/*
 * Stand-in for the Twitter Kit (not served by any registry): a REST client for the Twitter API,
 * signed with the session's token. Its address is the game server's "hack.server", whose stand-in
 * answers the Twitter paths the app calls.
 */
package com.twitter.sdk.android.core;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.twitter.sdk.android.core.models.Tweet;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class TwitterApiClient {

    private final RestAdapter restAdapter;

    public TwitterApiClient(final TwitterSession session) {
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("hack.server", "http://127.0.0.1:8080"))
                .setConverter(new GsonConverter(new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        if (session != null) {
                            // Only the bare token goes into the header, with no signature; the
                            // real client signs each request with OAuth 1.0a, adding the consumer
                            // key, a nonce, a timestamp and a signature.
                            request.addHeader("Authorization", "OAuth oauth_token=\"" + session.getAuthToken().token + "\"");
                        }
                    }
                })
                .build();
    }

    public StatusesService getStatusesService() {
        return getService(StatusesService.class);
    }

    protected <T> T getService(Class<T> service) {
        return restAdapter.create(service);
    }

    public interface StatusesService {
        @FormUrlEncoded
        @POST("/1.1/statuses/update.json")
        void update(@Field("status") String status, @Field("in_reply_to_status_id") Long inReplyToStatusId,
                    @Field("possibly_sensitive") Boolean possiblySensitive, @Field("lat") Double latitude,
                    @Field("long") Double longitude, @Field("place_id") String placeId,
                    @Field("display_coordinates") Boolean displayCoordinates, @Field("trim_user") Boolean trimUser,
                    Callback<Tweet> callback);
    }
}
