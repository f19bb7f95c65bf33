/*
 * Stand-in for the Twitter Kit (not served by any registry). Sign-in does not open Twitter: it
 * signs in the account named by the system property "twitter.user" (with "twitter.user.id", else
 * an id made from the name) and answers through the callback; with no account set it is refused.
 */
package com.twitter.sdk.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

public final class Twitter {

    private static final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    private Twitter() {
    }

    public static SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }

    public static void logIn(Activity activity, final Callback<TwitterSession> callback) {
        final String userName = System.getProperty("twitter.user");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userName == null || userName.isEmpty()) {
                    callback.failure(new TwitterException("Sign-in refused: no Twitter account on this device"));
                    return;
                }
                // If twitter.user.id is not set, the id is the hash of the name masked to a
                // non-negative value, so the same name always gets the same id; the real kit takes
                // the id from Twitter's sign-in answer.
                long userId = Long.parseLong(System.getProperty("twitter.user.id", String.valueOf(userName.hashCode() & 0x7fffffff)));
                TwitterSession session = new TwitterSession(new TwitterAuthToken(UUID.randomUUID().toString(),
                        UUID.randomUUID().toString()), userId, userName);
                sessionManager.setActiveSession(session);
                callback.success(new Result<>(session, null));
            }
        });
    }
}
