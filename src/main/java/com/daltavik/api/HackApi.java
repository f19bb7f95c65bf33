/*
 * Declares the game server's REST calls for Retrofit: users, freestyle game slots, games with
 * their votes and counters, packs, examples, scores and purchases. Holder builds one shared proxy
 * the first time service() is called, with a Jackson converter and an interceptor that adds the
 * user header. Retrofit passes path and query arguments through their string form, so Filter
 * values reach the server in lower case.
 */
package com.daltavik.api;

import com.daltavik.data.Data;
import com.daltavik.data.Vote;
import com.daltavik.model.Purchase;
import com.daltavik.model.User;
import com.daltavik.model.game.ChapterScore;
import com.daltavik.model.game.FreestyleGame;
import com.daltavik.model.game.FreestyleGameInSlot;
import com.daltavik.model.game.Pack;
import com.daltavik.model.game.ProblemScore;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.JacksonConverter;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The game server's API. Methods with a callback run in the background and answer on the main
 * thread; the others block. Every request names the current user in the X-User-Id header. The
 * server's address is the system property "hack.server".
 */
public interface HackApi {

    String SERVER_PROPERTY = "hack.server";
    /**
     * Used only when the system property is unset at the moment Holder is first loaded. The
     * endpoint is read once, so later changes to the property have no effect on the built service.
     */
    String DEFAULT_SERVER = "http://127.0.0.1:8080";
    String USER_HEADER = "X-User-Id";

    /**
     * For calls whose answer nobody waits for.
     */
    Callback<Response> IGNORING_CALLBACK = new Callback<Response>() {
        @Override
        public void success(Response response, Response response2) {
        }

        @Override
        public void failure(RetrofitError error) {
        }
    };

    @POST("/users")
    User createUser(@Body User user);

    @PUT("/users/me")
    User updateUser(@Body User user);

    @GET("/slots")
    List<FreestyleGameInSlot> getSlots();

    @POST("/slots")
    void buySlot(@Body FreestyleGameInSlot gameInSlot, Callback<Response> callback);

    @GET("/games")
    List<FreestyleGame> getFreestyleGames(@Query("filter") Filter filter);

    @GET("/games/{id}")
    FreestyleGame getFreestyleGameById(@Path("id") String id);

    @PUT("/games")
    void putFreestyleGame(@Body FreestyleGame game, Callback<Response> callback);

    @POST("/games/{id}/votes/{vote}")
    void vote(@Path("id") String gameId, @Path("vote") Vote vote, Callback<Response> callback);

    @POST("/games/{id}/played")
    void gamePlayed(@Path("id") String gameId, Callback<Response> callback);

    @POST("/games/{id}/shared")
    void gameShared(@Path("id") String gameId, Callback<Response> callback);

    @POST("/games/{id}/saved")
    void gameSaved(@Path("id") String gameId, Callback<Response> callback);

    @GET("/packs")
    List<Pack> getPacks();

    @POST("/packs/{id}/purchase")
    void buyPack(@Path("id") String packId, Callback<Response> callback);

    @POST("/examples/{id}/purchase")
    void buyExample(@Path("id") String exampleId, Callback<Response> callback);

    @POST("/problem_scores")
    void putProblemScore(@Body ProblemScore problemScore, Callback<Response> callback);

    @GET("/problems/{id}/scores")
    void getPackProblemScores(@Path("id") String problemId, @Query("filter") Filter filter, Callback<List<ProblemScore>> callback);

    @POST("/chapter_scores")
    void putChapterScore(@Body ChapterScore chapterScore, Callback<Response> callback);

    @GET("/chapters/{index}/scores")
    void getChapterScoresByIndex(@Path("index") int chapterIndex, @Query("filter") Filter filter, Callback<List<ChapterScore>> callback);

    @POST("/purchases")
    void performPurchase(@Body Purchase purchase, Callback<Response> callback);

    /**
     * The service, built on first use.
     */
    static HackApi service() {
        // The JVM initializes Holder only on this first access and runs the builder exactly once,
        // even when several threads call at the same time.
        return Holder.SERVICE;
    }

    final class Holder {
        /**
         * The ObjectMapper has FAIL_ON_UNKNOWN_PROPERTIES off, so JSON fields that have no
         * matching model property are skipped instead of failing the call.
         */
        private static final HackApi SERVICE = new RestAdapter.Builder()
                .setEndpoint(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER))
                .setConverter(new JacksonConverter(new ObjectMapper()
                        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // Runs for every request, so Data.getCurrentUser() must return a user
                        // before any call is made; its id goes in the header.
                        request.addHeader(USER_HEADER, Data.getCurrentUser().getId());
                    }
                })
                .build()
                .create(HackApi.class);

        private Holder() {
        }
    }
}
