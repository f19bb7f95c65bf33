/*
 * Base for the app's Robolectric tests. A static block starts one GameServer for the whole run and
 * points the app at it through the hack.server property before any app code reads it. Before each
 * test, freshApp resets the static state the app keeps: user, fetch times, database helper,
 * Twitter client and session. After each test, closeDatabase waits for AsyncTask work to settle
 * and closes the helper. The remaining helpers drive the UI: idle and waitFor pump the main
 * looper, find, click and tap walk the screen on show, and Answers collects callback results for
 * await.
 */
package com.daltavik;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavik.data.Data;
import com.daltavik.data.DatabaseHelper;
import com.daltavik.tasks.Completion;
import com.daltavik.tasks.CompletionWithContext;
import com.daltavik.twitter.TwitterHelper;
import com.daltavik.ui.fragment.WrapperFragment;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.twitter.sdk.android.Twitter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import gameserver.GameServer;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the game-server stand-in, one server for the whole run.
 * The app keeps some state in static fields, made once per process; each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Shared by every test in the run; onServer reads stored users straight from it.
     */
    protected static GameServer server;

    /**
     * Set by startMain; stays null in tests that never start MainActivity.
     */
    protected ActivityController<MainActivity> controller;

    static {
        try {
            // Port 0 is passed in, and the address actually in use is read back through address()
            // below.
            server = new GameServer(0);
        } catch (Exception e) {
            // A server that fails to start fails the class load, so every subclass errors instead
            // of running with no server.
            throw new IllegalStateException(e);
        }
        // Set in the static block so it is in place before any test's app code runs.
        System.setProperty("hack.server", server.address());
    }

    @Before
    public void freshApp() throws Exception {
        // A test that signed in leaves its handle in these properties; clearing them keeps the
        // next test signed out unless it calls signedIn.
        System.clearProperty("twitter.user");
        System.clearProperty("twitter.user.id");
        // Resets the static user so no test sees the previous test's player.
        setStatic(Data.class, "currentUser", null);
        // An empty map, so no fetch times carry over from an earlier test.
        setStatic(Data.class, "lastRetrievedTimeFromServer", new HashMap<>());
        // A fresh helper from OpenHelperManager replaces the one that closeDatabase closed after
        // the previous test.
        setStatic(Class.forName("com.daltavik.data.DatabaseAccess"), "databaseHelper",
                OpenHelperManager.getHelper(HackApplication.get(), DatabaseHelper.class));
        // TwitterHelper is a singleton, so its cached API client survives between tests unless it
        // is cleared here by reflection.
        Field client = TwitterHelper.class.getDeclaredField("hackTwitterApiClient");
        client.setAccessible(true);
        client.set(TwitterHelper.getInstance(), null);
        // Dropping the active session as well means each test starts signed out of Twitter.
        Twitter.getSessionManager().setActiveSession(null);
    }

    @After
    public void closeDatabase() throws Exception {
        // Work still running in the background would land in the next test.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Capped at 5 seconds: the loop ends after five quiet checks in a row, 20 ms apart, or at
        // the deadline even if work is still running.
        long end = System.currentTimeMillis() + 5000;
        // Example: busy, busy, then five idle checks gives quiet the values 0, 0, 1 … 5, so the
        // loop exits about 100 ms after the work drained. Any busy check resets quiet to 0. The
        // sleep runs after each pass.
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Pumping the main looper lets callbacks posted by finished tasks run, and those may
            // start further tasks.
            idle();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
        }
        // The helper set in freshApp is closed here, and OpenHelperManager's is cleared so the
        // next freshApp gets a new one.
        Field field = Class.forName("com.daltavik.data.DatabaseAccess").getDeclaredField("databaseHelper");
        field.setAccessible(true);
        ((OrmLiteSqliteOpenHelper) field.get(null)).close();
        OpenHelperManager.setHelper(null);
    }

    /**
     * Works only on static fields, because the target passed to set is null; private fields work
     * too, through setAccessible.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs what is posted to the main thread, including what background work posts back. */
    protected static void idle() {
        // Runs only what is due now; delayed messages need idleMainLooper with a time, as tap
        // uses.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the background threads and the main thread run until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Capped at 15 seconds. The main looper is pumped from the test thread before each check,
        // every 10 ms, so results that background work posts back get delivered.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // The failure message names what never happened.
        fail("Timed out waiting for " + what);
    }

    protected MainActivity startMain() {
        // setup drives the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the first screen's posted work run before the test looks at it.
        idle();
        return controller.get();
    }

    /** Starts the app and signs in through the Twitter stand-in as the given account. */
    protected MainActivity signedIn(String handle) throws Exception {
        // The handle goes into twitter.user before the activity starts. The sign-in started below
        // is then recognised by its toast.
        System.setProperty("twitter.user", handle);
        MainActivity main = startMain();
        TwitterHelper.getInstance().connectToTwitter(main);
        // Only the latest toast reading "Logged in as" plus the handle ends the wait; any other
        // toast keeps it waiting until the timeout.
        waitFor("the sign-in", () -> ("Logged in as " + handle).equals(ShadowToast.getTextOfLatestToast()));
        return main;
    }

    /** What the game server holds in the given field of the current user, read from the stand-in itself. */
    protected static String onServer(String field) {
        // Needs a current user. String.valueOf lets tests compare against plain strings such as
        // "5", whatever type the server stores.
        return String.valueOf(server.knownUser(Data.getCurrentUser().getId()).get(field));
    }

    /** The timer threads now running; the editors and the game pad redraw on one each. */
    protected static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" followed by a number, so this picks out
            // every running Timer.
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    /** The one timer thread started since the given ones were running. */
    protected static Thread timerStartedSince(Set<Thread> before) {
        // Takes a snapshot now and removes the earlier snapshot; exactly one new thread must
        // remain, or the assertion fails.
        Set<Thread> started = timerThreads();
        started.removeAll(before);
        assertEquals(1, started.size());
        return started.iterator().next();
    }

    /** Goes from the menu to the story's scenario list and taps the first scenario. */
    protected static void openFirstScenario(MainActivity main) {
        click(find(main, R.id.puzzles));
        click(find(main, R.id.story));
        // Position 0 is the first scenario in the list.
        tapItem((ListView) find(main, R.id.scenarioList), 0);
    }

    protected static void tapItem(ListView list, int position) {
        // The row view comes fresh from the adapter, so the row does not need to have been laid
        // out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        idle();
    }

    /** The screen in the activity's fragment container. */
    protected static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The screen on show: the one in the container, or the one a wrapper there shows. */
    protected static Fragment screen(MainActivity main) {
        Fragment fragment = current(main);
        // A WrapperFragment shows its screen through its child fragment manager, so the container
        // alone would return the wrapper.
        if (fragment instanceof WrapperFragment) {
            fragment = fragment.getChildFragmentManager().findFragmentById(R.id.wrappedFragmentContainer);
        }
        return fragment;
    }

    /** A view of the screen on show (screens that leave keep their views while they slide out). */
    protected static View find(MainActivity main, int id) {
        // Searches only the screen on show, so a view with the same id on a screen sliding out is
        // not matched. A missing view throws with the resource name.
        View view = screen(main).getView().findViewById(id);
        if (view == null) {
            throw new AssertionError("No view " + main.getResources().getResourceEntryName(id) + " in " + screen(main));
        }
        return view;
    }

    /** Taps the view, then lets what the tap started run. */
    protected static void click(View view) {
        // performClick returns false when no click listener is set, which turns a dead button into
        // a clear failure.
        if (!view.performClick()) {
            throw new AssertionError("Nothing listens to " + view);
        }
        idle();
    }

    /** Taps a key of the token keyboard, once the page before it has slid away. */
    protected static void tap(MainActivity main, String key) {
        // Advances the main looper's clock by 300 ms so the slide before the keyboard has
        // finished.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        View keyboard = find(main, R.id.keyboard);
        // A key is looked up first by an id equal to its text's hashCode, then by its visible
        // text.
        View button = keyboard.findViewById(key.hashCode());
        click(button != null ? button : findText(keyboard, key));
    }

    /** The dialog on top, once it is showing. */
    protected static Dialog dialog() throws Exception {
        // The latest dialog may be an earlier one already dismissed, so this also waits until it
        // is showing.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The first visible TextView below the view whose text is the given text. */
    protected static TextView findText(View root, String text) {
        // A view that is not visible hides everything below it, so its whole branch is skipped.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Searches depth-first with children in order, so the first match in layout order wins.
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

    /** Takes the answers of work that reports through a callback; await waits for them. */
    public static final class Answers<T> implements Completion<T>, CompletionWithContext<T>, Data.Callback<T>, Callback<T> {
        /**
         * Synchronized because callbacks can arrive on background threads while await reads on the
         * test thread.
         */
        private final List<Object> answers = Collections.synchronizedList(new ArrayList<>());

        /** The last of the given number of answers; an error fails the test. */
        @SuppressWarnings("unchecked")
        public T await(int count) throws Exception {
            waitFor("the answer", () -> answers.size() >= count);
            Object last = answers.get(count - 1);
            if (last instanceof Exception) {
                throw new AssertionError(last);
            }
            return (T) last;
        }

        @Override
        public void onSuccess(T data) {
            answers.add(data);
        }

        @Override
        public void onError(Exception exception) {
            answers.add(exception);
        }

        @Override
        public void onSuccess(Context context, T data) {
            answers.add(data);
        }

        @Override
        public void onError(Context context, Exception exception) {
            answers.add(exception);
        }

        @Override
        public void success(T data, Response response) {
            answers.add(data);
        }

        @Override
        public void failure(RetrofitError error) {
            // RetrofitError is an exception, so await treats it as a failure.
            answers.add(error);
        }
    }
}
