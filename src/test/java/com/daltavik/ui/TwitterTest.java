/*
 * Drives MainActivity through Twitter sign-in, tweeting, the profile picture and a stale saved
 * login, then checks Data, the views, toasts and the server's records. Twitter.logIn reads the
 * account from the system property twitter.user and answers later on the main looper. Each test
 * therefore sets the properties before it triggers a sign-in and uses waitFor instead of asserting
 * at once.
 */
package com.daltavik.ui;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavik.AppTest;
import com.daltavik.MainActivity;
import com.daltavik.R;
import com.daltavik.api.HackApi;
import com.daltavik.data.Data;
import com.daltavik.model.User;
import com.daltavik.twitter.TwitterHelper;
import com.daltavik.ui.fragment.PackListFragment;
import com.twitter.sdk.android.Twitter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Twitter sign-in, tweets and profile pictures, through the Twitter Kit and game-server stand-ins.
 */
public class TwitterTest extends AppTest {

    private MainActivity main;

    /** Signs in from the profile screen as the account the Twitter stand-in is set to. */
    private void signInFromTheProfile(String handle, long twitterId) throws Exception {
        // Set before the click because Twitter.logIn reads twitter.user when it is called, while
        // twitter.user.id is read only when its posted answer runs; without the id, the account
        // would get a number made from the hash of its name.
        System.setProperty("twitter.user", handle);
        System.setProperty("twitter.user.id", String.valueOf(twitterId));
        main = startMain();
        click(find(main, R.id.profile));
        click(find(main, R.id.twitterLoginButton));
        // The answer arrives later on the main looper, so the test waits until the button shows
        // the handle, for example "@neo" after signing in as neo.
        waitFor("the sign-in", () -> ("@" + handle).equals(((TextView) find(main, R.id.twitterLoginButton)).getText().toString()));
    }

    @Test
    public void signingInLinksTheAccountAndOpensThePacks() throws Exception {
        String localId = Data.getCurrentUser().getId();
        signInFromTheProfile("neo", 4242);
        assertTrue(Data.isLoggedInToTwitter());
        // Signing in with a Twitter id the server holds for no one keeps the local user and its id
        // and links the Twitter account to it.
        assertEquals(localId, Data.getCurrentUser().getId());
        assertEquals("neo", ((TextView) find(main, R.id.userName)).getText().toString());
        // 4242 is the id given in twitter.user.id, not one made from the name.
        assertEquals("4242", onServer("twitterId"));
        assertEquals("neo", onServer("twitterHandle"));

        main.onBackPressed();
        idle();
        click(find(main, R.id.puzzles));
        click(find(main, R.id.morePuzzles));
        assertTrue(screen(main) instanceof PackListFragment);
        waitFor("the packs", () -> ((ListView) find(main, R.id.listView)).getAdapter() != null
                && ((ListView) find(main, R.id.listView)).getAdapter().getCount() == 2);
        // Once signed in with Twitter, the Twitter prompt in the pack list is hidden.
        assertEquals(View.GONE, find(main, R.id.packTwitterLogin).getVisibility());
    }

    @Test
    public void signingInAsAnAccountTheServerKnowsTakesThatUser() throws Exception {
        String otherDevice = UUID.randomUUID().toString();
        User known = new User(otherDevice, "Morpheus");
        // This user is stored first under another device id, so the sign-in below with Twitter id
        // 777 finds an existing user and takes its id and name in place of the local ones.
        known.setTwitterId(777);
        known.setTwitterHandle("morpheus");
        HackApi.service().createUser(known);
        String localId = Data.getCurrentUser().getId();

        signInFromTheProfile("morpheus", 777);
        assertEquals(otherDevice, Data.getCurrentUser().getId());
        assertEquals("Morpheus", ((TextView) find(main, R.id.userName)).getText().toString());
        main.onBackPressed();
        idle();
        assertEquals("Morpheus", Data.getCurrentUser().getUsername());
        // Retried until a lookup of the replaced local id finds no user.
        waitFor("the local user dropped", () -> {
            Answers<User> found = new Answers<>();
            Data.retrieveUserById(main, localId, found);
            return found.await(1) == null;
        });
    }

    @Test
    public void aTweetAfterSigningInAsAnotherAccountIsSignedByThatAccount() throws Exception {
        main = signedIn("smith");
        TwitterHelper.getInstance().postTweet(main, "first");
        waitFor("the first tweet", () -> "Tweet posted".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("twitter.user", "jones");
        TwitterHelper.getInstance().connectToTwitter(main);
        // Changing twitter.user to jones and signing in again replaces the active session, so the
        // session read below is the new one.
        waitFor("the second sign-in", () -> "Logged in as jones".equals(ShadowToast.getTextOfLatestToast()));

        TwitterHelper.getInstance().postTweet(main, "second");
        // Each sign-in makes a random token, so the token tells the two sessions apart. The
        // Authorization header stored with a tweet wraps the token in oauth_token="...", which is
        // why the check uses contains rather than equals.
        String token = Twitter.getSessionManager().getActiveSession().getAuthToken().token;
        waitFor("the second tweet", () -> server.tweets().stream().anyMatch(tweet ->
                "second".equals(tweet.get("text")) && String.valueOf(tweet.get("token")).contains(token)));
    }

    @Test
    public void aRefusedSignInFromTheLoginDialogLeavesThePlayerSignedOut() throws Exception {
        main = startMain();
        openFirstScenario(main);
        click(dialog().findViewById(R.id.positiveButton));
        Dialog login = dialog();
        TextView button = (TextView) login.findViewById(R.id.twitterLoginButton);
        assertEquals("Sign in with Twitter", button.getText().toString());
        // The test expects Twitter.logIn to refuse, as it does when twitter.user is unset or
        // empty; the dialog closes at the click, before the refusal arrives.
        click(button);
        assertFalse(login.isShowing());
        waitFor("the error", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Error connecting to Twitter"));
        assertFalse(Data.isLoggedInToTwitter());
    }

    @Test
    public void aSignedInPlayersPictureIsLoadedIntoTheProfile() throws Exception {
        signInFromTheProfile("trinity", 99);
        main.onBackPressed();
        idle();
        click(find(main, R.id.profile));
        final ImageView picture = (ImageView) find(main, R.id.profilePic);
        final Drawable placeholder = main.getResources().getDrawable(R.drawable.profile_solid);
        // The picture counts as loaded once its width differs from the placeholder's, so an image
        // of the same width would keep the test waiting.
        waitFor("the picture", () -> picture.getDrawable().getIntrinsicWidth() != placeholder.getIntrinsicWidth());
    }

    @Test
    public void anOldLoginIsAskedToSignInAgain() throws Exception {
        Data.saveTwitterCredentials("old-token", "old-secret");
        System.setProperty("twitter.user", "oldtimer");
        main = startMain();
        Dialog relogin = dialog();
        assertTrue(findText(relogin.getWindow().getDecorView(), "re-login needed") != null);
        click(relogin.findViewById(R.id.positiveButton));
        waitFor("the new login", () -> "oldtimer".equals(Data.getCurrentUser().getTwitterHandle()));
        // The new sign-in makes a fresh random token, so the saved token can no longer be
        // old-token.
        assertNotEquals("old-token", Data.getCurrentUser().getTwitterOAuthToken());
    }
}
