package com.daltavik;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltavik.data.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;

import gameserver.GameServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the game-server stand-in, one server for the whole run.
 * The app keeps some state in static fields, made once per process; each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static GameServer server;

    static {
        try {
            server = new GameServer(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("hack.server", server.address());
    }

    @Before
    public void freshApp() throws Exception {
        System.clearProperty("twitter.user");
        System.clearProperty("twitter.user.id");
        setStatic(Class.forName("com.daltavik.data.Data"), "currentUser", null);
        setStatic(Class.forName("com.daltavik.data.Data"), "lastRetrievedTimeFromServer", new HashMap<>());
        setStatic(Class.forName("com.daltavik.data.DatabaseAccess"), "databaseHelper",
                OpenHelperManager.getHelper(HackApplication.get(), DatabaseHelper.class));
        Field client = com.daltavik.twitter.TwitterHelper.class.getDeclaredField("hackTwitterApiClient");
        client.setAccessible(true);
        client.set(com.daltavik.twitter.TwitterHelper.getInstance(), null);
        com.twitter.sdk.android.Twitter.getSessionManager().setActiveSession(null);
    }

    @After
    public void closeDatabase() throws Exception {
        // Work still running in the background would land in the next test.
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 5000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
        }
        Field field = Class.forName("com.daltavik.data.DatabaseAccess").getDeclaredField("databaseHelper");
        field.setAccessible(true);
        ((OrmLiteSqliteOpenHelper) field.get(null)).close();
        OpenHelperManager.setHelper(null);
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs what is posted to the main thread, including what background work posts back. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the background threads and the main thread run until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("Timed out waiting for " + what);
    }

    protected static MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Starts the app and signs in through the Twitter stand-in as the given account. */
    protected static MainActivity signedIn(String handle) throws Exception {
        System.setProperty("twitter.user", handle);
        MainActivity main = startMain();
        com.daltavik.twitter.TwitterHelper.getInstance().connectToTwitter(main);
        waitFor("the sign-in", () -> ("Logged in as " + handle).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        return main;
    }

    /** The screen in the activity's fragment container. */
    protected static android.support.v4.app.Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The screen on show: the one in the container, or the one a wrapper there shows. */
    protected static android.support.v4.app.Fragment screen(MainActivity main) {
        android.support.v4.app.Fragment fragment = current(main);
        if (fragment instanceof com.daltavik.ui.fragment.WrapperFragment) {
            fragment = fragment.getChildFragmentManager().findFragmentById(R.id.wrappedFragmentContainer);
        }
        return fragment;
    }

    /** A view of the screen on show (screens that leave keep their views while they slide out). */
    protected static View find(MainActivity main, int id) {
        View view = screen(main).getView().findViewById(id);
        if (view == null) {
            throw new AssertionError("No view " + main.getResources().getResourceEntryName(id) + " in " + screen(main));
        }
        return view;
    }

    /** Taps the view, then lets what the tap started run. */
    protected static void click(View view) {
        if (!view.performClick()) {
            throw new AssertionError("Nothing listens to " + view);
        }
        idle();
    }

    /** Taps a key of the token keyboard, once the page before it has slid away. */
    protected static void tap(MainActivity main, String key) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        View keyboard = find(main, R.id.keyboard);
        View button = keyboard.findViewById(key.hashCode());
        click(button != null ? button : findText(keyboard, key));
    }

    /** The dialog on top, once it is showing. */
    protected static android.app.Dialog dialog() throws Exception {
        waitFor("a dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** The first visible TextView below the view whose text is the given text. */
    protected static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
