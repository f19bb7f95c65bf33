/*
 * Tracks in a boolean preference whether a logged-in user has authenticated through the Twitter
 * SDK, and asks users who haven't to log in again. isAuthenticatedWithTwitter4J is true only when
 * Data reports a Twitter login and the preference is not set yet. migrationToTwitterSDKCompleted
 * sets the preference, and TwitterHelper calls it after storing credentials successfully.
 * showTwitterMigrationDialog shows a non-cancelable dialog whose button starts TwitterHelper's
 * login.
 */
package com.daltavik.twitter;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.daltavik.data.Data;
import com.daltavik.ui.dialog.HackDialog;

/**
 * Handles the migration from Twitter4j authentication to the official Twitter SDK.
 */
public class TwitterMigration {

    /**
     * Preference key; when it is absent it reads as false, meaning not migrated.
     */
    private static final String AUTH_WITH_TWITTER_SDK = "pref_auth_with_twitter_sdk";


    public static void showTwitterMigrationDialog(final FragmentActivity activity) {
        HackDialog.Builder builder = new HackDialog.Builder();

        builder.setTitle("re-login needed");
        builder.setMessage("We just integrated the new Twitter SDK!\n\n" +
                "In order to keep your progress saved and access to all functionalities, please sign in again " +
                "by clicking the login button below.\n\nSorry for the inconvenience.");
        builder.setPositiveButton("login", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connect again
                TwitterHelper.getInstance().connectToTwitter(activity);
            }
        });

        HackDialog dialog = builder.create();
        // Non-cancelable, which leaves the login button as the way forward.
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    public static boolean isAuthenticatedWithTwitter4J() {
        // Example: logged in with the preference unset gives true; once the preference is set, the
        // result is false no matter the login state.
        return Data.isLoggedInToTwitter() && !Data.getBooleanPref(AUTH_WITH_TWITTER_SDK, false);
    }

    public static void migrationToTwitterSDKCompleted() {
        Data.saveBooleanPref(AUTH_WITH_TWITTER_SDK, true);
    }
}
