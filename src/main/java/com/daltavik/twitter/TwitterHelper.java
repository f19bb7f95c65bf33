/*
 * Logs the user in through the Twitter SDK, turns the session into app credentials and a
 * server-side user, posts tweets, and finds profile picture URLs. connectToTwitter runs the SDK
 * login, copies the session's name, id, token and secret into a HackAuthToken, and hands it to
 * storeCredentials. storeCredentials saves everything in a background task and then notifies a
 * listener; connectToTwitter's listener passes the updated user on to the fragment in
 * R.id.container. The single shared instance caches a HackTwitterApiClient, which
 * initTwitterInstance rebuilds whenever the active session changes; postTweet and the Twitter
 * picture lookup call it before using the client.
 */
package com.daltavik.twitter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.daltavik.R;
import com.daltavik.api.HackApi;
import com.daltavik.data.Data;
import com.daltavik.model.CurrentUser;
import com.daltavik.model.User;
import com.daltavik.tasks.BackgroundWork;
import com.daltavik.tasks.CompletionWithContext;
import com.daltavik.tasks.Tasks;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * All the logic relative to the Twitter interaction
 */
public final class TwitterHelper {


    public static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    public static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

    /**
     * Null until initTwitterInstance first runs, and replaced whenever the active session is a
     * different object.
     */
    private HackTwitterApiClient hackTwitterApiClient;

    /**
     * Initialization-on-demand holder: the JVM creates the instance once, the first time
     * getInstance touches Holder, with no explicit locking.
     */
    private static class Holder {
        private static TwitterHelper instance = new TwitterHelper();
    }

    public static TwitterHelper getInstance() {
        return Holder.instance;
    }

    /**
     * Private, so getInstance is the only way to obtain a TwitterHelper.
     */
    private TwitterHelper() {
        // Force singleton
    }

    /**
     * Connect to Twitter and store the resulting credentials
     * @param context
     */
    public void connectToTwitter(final Activity context) {
        // Starts the SDK login; later exactly one of success or failure is called.
        Twitter.logIn(context, new Callback<TwitterSession>() {

            @Override
            public void success(Result<TwitterSession> result) {
                // Session is set, grab tokens
                if (context != null && result.data != null) {
                    // Only reached when both the activity and the session data are non-null;
                    // otherwise a successful login does nothing further.
                    Toast.makeText(context, "Logging in as " + result.data.getUserName() + "...", Toast.LENGTH_SHORT).show();

                    TwitterSession session = result.data;

                    TwitterAuthToken authToken = session.getAuthToken();
                    // Copies the four values the rest of the flow needs, so storeCredentials
                    // depends only on HackAuthToken and not on the SDK session.
                    final HackAuthToken hackAuthToken = new HackAuthToken(session.getUserName(), session.getUserId(), authToken.token, authToken.secret);

                    // This listener runs only after storeCredentials' background work has
                    // succeeded.
                    storeCredentials(context, hackAuthToken, new Data.UserUpdatedListener() {
                        @Override
                        public void onUserUpdated(User user) {
                            // Notify the current fragment, so it refreshes
                            if (context instanceof FragmentActivity) {
                                // If the activity is not a FragmentActivity, or the fragment in
                                // R.id.container does not implement the listener, nothing is
                                // notified.
                                Fragment currentFragment = ((FragmentActivity)context).getSupportFragmentManager().findFragmentById(R.id.container);
                                if (currentFragment instanceof Data.UserUpdatedListener) {
                                    ((Data.UserUpdatedListener)currentFragment).onUserUpdated(user);
                                }
                            }
                        }
                    });

                }

            }

            @Override
            public void failure(TwitterException e) {
                // On failure no credentials are stored; the toast shows the exception's string
                // form.
                Toast.makeText(context, "Error connecting to Twitter: " + e, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * The listener may be null; on error the user is logged out instead of being notified.
     */
    public void storeCredentials(final Context context, final HackAuthToken hackAuthToken, final Data.UserUpdatedListener listener) {
        Toast.makeText(context, "Connecting you to Twitter...", Toast.LENGTH_SHORT).show();

        Tasks.executeInBackground(context, new BackgroundWork<User>() {
            @Override
            public User doInBackground() throws Exception {
                Data.saveTwitterCredentials(hackAuthToken.getToken(), hackAuthToken.getSecret());
                // The local user is filled in with the Twitter handle, id and username, sent to
                // the server, and the server's reply becomes the current user.
                CurrentUser localUser = Data.getCurrentUser();
                localUser.setTwitterHandle(hackAuthToken.getUsername());
                localUser.setTwitterId(hackAuthToken.getUserId());
                localUser.setUsername(hackAuthToken.getUsername());
                // Network call; if it throws, none of the later steps run and onError logs the
                // user out.
                User createdUser = HackApi.service().createUser(localUser);

                // Now save current user
                CurrentUser newCurrentUser = new CurrentUser(createdUser);
                // Replaces the stored current user with the server's version; the old local record
                // is kept until the id check below.
                Data.saveCurrentUser(newCurrentUser);

                // Save the tokens again for the new current user
                Data.saveTwitterCredentials(hackAuthToken.getToken(), hackAuthToken.getSecret());

                // If the server returned a different user, delete the
                // local one we created previously
                if (!TextUtils.equals(createdUser.getId(), localUser.getId())) {
                    // Example: local id "a" and server id "b" differ, so record "a" is deleted;
                    // equal ids keep it, and TextUtils.equals treats two nulls as equal.
                    Data.deleteUser(localUser.getId());
                }

                // Restore freestyle games in slots from the server
                Data.restoreFreestyleGamesInSlotsFromServer();

                // This user is what onSuccess receives below.
                return createdUser;
            }

        }, new CompletionWithContext<User>() {
            // Marks the migration as done, so isAuthenticatedWithTwitter4J returns false from now
            // on, then shows the handle and notifies the listener if there is one.
            @Override
            public void onSuccess(Context context, User user) {
                // Remember that we migrated to the Twitter SDK
                TwitterMigration.migrationToTwitterSDKCompleted();

                Toast.makeText(context, "Logged in as " + user.getTwitterHandle(), Toast.LENGTH_LONG).show();

                if (listener != null) {
                    listener.onUserUpdated(user);
                }
            }

            @Override
            public void onError(Context context, Exception e) {
                Toast.makeText(context, "Error connecting to Twitter: " + e.getMessage(), Toast.LENGTH_LONG).show();
                // Any exception from the background work ends with a logout.
                Data.logOut();
            }
        });
    }

    /**
     * Init Twitter API client with the active session
     */
    private void initTwitterInstance(){
        // Built lazily and cached while the active session stays the one it was built with.
        TwitterSession session = Twitter.getSessionManager().getActiveSession();
        // Compares by reference, so a new session object triggers a rebuild even if its contents
        // are the same.
        if (hackTwitterApiClient == null || hackTwitterApiClient.session != session) {
            hackTwitterApiClient = new HackTwitterApiClient(session);
        }
    }

    /**
     * Post a tweet
     * @param tweet - Message
     */
    public void postTweet(final Context context, String tweet) {
        // Ensure we have valid credentials
        initTwitterInstance();

        // Only the status text is passed and the seven other parameters are null; the result is
        // reported only as a toast, and both callbacks check context for null.
        hackTwitterApiClient.getStatusesService().update(tweet, null, null, null, null, null, null, null, new Callback<Tweet>() {
            @Override
            public void success(Result<Tweet> result) {
                if (context != null) {
                    Toast.makeText(context, "Tweet posted", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(TwitterException e) {
                if (context != null) {
                    Toast.makeText(context, "Error posting tweet: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Retrieve the profile picture url of a user, from the server or else from Twitter
     * @param user
     */
    public void getUserProfilePictureUrl(final Context context, final User user, final CompletionWithContext<String> completionWithContext) {
        // Tries the app's stored user first; a missing user, an empty URL or an error all fall
        // back to Twitter.
        Data.retrieveUserById(context, user.getId(), new CompletionWithContext<User>() {
            @Override
            public void onSuccess(Context context, User result) {
                if (result == null || TextUtils.isEmpty(result.getProfileImageUrl())) {
                    getUserProfilePictureUrlFromTwitter(context, user, completionWithContext);
                } else {
                    // The server already has a URL, so no Twitter request is made.
                    completionWithContext.onSuccess(context, result.getProfileImageUrl());
                }
            }

            @Override
            public void onError(Context context, Exception e) {
                getUserProfilePictureUrlFromTwitter(context, user, completionWithContext);
            }
        });
    }

    /**
     * Looks up the user on Twitter by Twitter id in a background task, stores the URL on the user,
     * and passes it to the caller's completion.
     */
    private void getUserProfilePictureUrlFromTwitter(final Context context, final User user, final CompletionWithContext completionWithContext) {
        Tasks.executeInBackground(context, new BackgroundWork<String>() {
            @Override
            public String doInBackground() throws Exception {
                // Ensure we have valid credentials
                initTwitterInstance();

                // Runs inside doInBackground because this interface method returns the user
                // directly and blocks until Twitter answers.
                com.twitter.sdk.android.core.models.User twitterUser = hackTwitterApiClient.getUserService().show(user.getTwitterId());
                String profilePictureUrl = twitterUser.profileImageUrl;

                // Save url on server
                user.setProfileImageUrl(profilePictureUrl);
                // Stores the fetched URL on the user through Data before returning it.
                Data.updateUser(user);

                return profilePictureUrl;
            }
        }, completionWithContext);
    }

    /**
     * Retrofit interface for specific API calls
     */
    interface UserService {
        /**
         * Retrofit 1 request GET /1.1/users/show.json?id=<id>; because the return type is not a
         * Callback, the call is synchronous.
         */
        @GET("/1.1/users/show.json")
        com.twitter.sdk.android.core.models.User show(@Query("id") long id);
    }

    /*
    * API client with custom methods
    */
    private class HackTwitterApiClient extends TwitterApiClient {

        /**
         * The session this client was built with; initTwitterInstance compares it with the active
         * one to spot a new session.
         */
        private final TwitterSession session;

        public HackTwitterApiClient(TwitterSession session) {
            super(session);
            this.session = session;
        }

        public UserService getUserService() {
            // Asks TwitterApiClient for a UserService implementation that sends its requests with
            // this client's session.
            return getService(UserService.class);
        }
    }

    /**
     * Immutable holder for the logged-in Twitter user's name, numeric id, OAuth token and secret.
     */
    private final class HackAuthToken {

        private final String username;
        private final long userId;
        private final String token;
        private final String secret;

        public HackAuthToken(String username, long userId, String token, String secret) {
            this.username = username;
            this.userId = userId;
            this.token = token;
            this.secret = secret;
        }

        public String getUsername() {
            return username;
        }

        public long getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }

        public String getSecret() {
            return secret;
        }
    }

}
