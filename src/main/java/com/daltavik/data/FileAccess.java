/*
 * Stores app state in a private SharedPreferences file and loads story problems from the
 * "problems" asset folder. Each typed save/retrieve helper opens the same preferences through
 * prefs() and returns a fixed default when a key is missing. The current user id is created
 * lazily: the first read without a stored id makes a random UUID, saves it and reports it to
 * Analytics. Each problem file is parsed line by line, and each example line is evaluated with
 * Program.runProgram.
 */
package com.daltavik.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.daltavik.HackApplication;
import com.daltavik.analytics.Analytics;
import com.daltavik.interpreter.Program;
import com.daltavik.model.game.Example;
import com.daltavik.model.game.StoryProblem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

final class FileAccess {

    private static final String PREFS = "prefs";
    public static final String PREF_HIDDEN_EXAMPLES_BOUGHT = "hidden_examples";

    private static final String PREF_CURRENT_USER_ID = "currentUserId";

    public static final String PREF_TWITTER_USER_TOKEN = "user_twitter_token";

    public static final String PREF_TWITTER_USER_TOKEN_SECRET = "user_twitter_token_secret";

    public static final String PREF_LESSON_PREFIX = "lesson_";

    public static final String PREF_LAST_PROGRAM_EDITED = "last_program_edited";

    public static final String PREF_LAST_TIME_ELAPSED = "last_time_elapsed";

    public static final String PREF_SCORE_PROBLEM = "score_problem_";

    public static final String PREF_PROBLEM_PREFIX = "problem_";

    private static final String PROBLEMS_PATH = "problems";

    /**
     * Throws so that this static-only class is never instantiated, even through reflection.
     */
    private FileAccess() {
        throw new UnsupportedOperationException();
    }

    /**
     * Analytics gets the id before it is persisted, so both always see the same value.
     */
    public static void saveCurrentUserId(String currentUserId) {
        Analytics.setUserId(currentUserId);
        saveString(PREF_CURRENT_USER_ID, currentUserId);
    }

    /**
     * Returns the stored id. If none is stored, or the stored value is empty, it makes a random
     * UUID and saves it, so later calls return that same id.
     */
    public static String retrieveCurrentUserId() {
        String currentUserIdString = retrieveString(PREF_CURRENT_USER_ID);
        String currentUserId;
        if (TextUtils.isEmpty(currentUserIdString)) {
            currentUserId = UUID.randomUUID().toString();
            saveCurrentUserId(currentUserId);
        } else {
            currentUserId = currentUserIdString;
        }
        return currentUserId;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * retrieveString right after this already sees the new value.
     */
    static void saveString(String key, String string) {
        prefs().edit().putString(key, string).apply();
    }

    /**
     * A missing key reads as the empty string rather than null, which is what
     * retrieveCurrentUserId tests for.
     */
    static String retrieveString(String key) {
        return prefs().getString(key, "");
    }

    static void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    static boolean retrieveBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    static void saveInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * A missing key reads as 0, so a stored 0 and an absent key look the same.
     */
    static int retrieveInt(String key) {
        return prefs().getInt(key, 0);
    }

    static void saveLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    static long retrieveLong(String key) {
        return prefs().getLong(key, 0);
    }

    static void saveStringSet(String key, Set<String> set) {
        prefs().edit().putStringSet(key, set).apply();
    }

    /**
     * Returns a new empty set when the key is absent.
     */
    static Set<String> retrieveStringSet(String key) {
        return prefs().getStringSet(key, new HashSet<String>());
    }

    /**
     * Parses every file listed under the problems folder, in the order AssetManager lists them. A
     * failed listing becomes an unchecked RuntimeException, while a single unreadable file adds a
     * null entry.
     */
    public static List<StoryProblem> retrieveProblems() {
        List<StoryProblem> problems = new ArrayList<StoryProblem>();
        try {
            String[] problemsFiles = assets().list(PROBLEMS_PATH);
            for (String problemFile : problemsFiles) {
                problems.add(retrieveProblem(problemFile));
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot load problems", e);
        }
        return problems;
    }

    /**
     * The first line is the title. After it, examples come as pairs of non-empty lines, input then
     * output. Blank lines between pairs are skipped, but a blank or missing output line throws.
     */
    private static StoryProblem retrieveProblem(String problemFileName) {
        StoryProblem problem;
        // The reader is closed on every path, including the format errors thrown below.
        try (InputStream inputStream = assets().open(PROBLEMS_PATH + "/" + problemFileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line = reader.readLine();
            if (line == null || line.isEmpty()) {
                throw new RuntimeException("Empty first line or file in problem " + problemFileName + ". Title expected. ");
            }
            problem = new StoryProblem(0, 0, line, new ArrayList<Example>());

            int indexExample = 0;
            // The loop ends when readLine returns null; the continue on a null line falls back to
            // this test and exits.
            while (line != null) {

                line = reader.readLine();
                if (line == null || line.isEmpty()) {
                    continue;
                }
                Object input = Program.runProgram(line);

                line = reader.readLine();
                if (line == null || line.isEmpty()) {
                    throw new RuntimeException("Empty line or EOF after input in problem " + problemFileName + ". Output expected. ");
                }
                Object output = Program.runProgram(line);

                Example example = new Example(input, output);
                // the first three examples are shown, the rest stay hidden
                if (indexExample < 3) {
                    problem.addDisplayedExample(example);
                } else {
                    problem.addHiddenExample(example);
                }
                // For a title followed by five input/output pairs, the indexes run 0 to 4, giving
                // three displayed and two hidden examples.
                indexExample++;
            }
        } catch (IOException e) {
            //return null if the file cannot be read
            problem = null;
        }

        return problem;
    }

    /**
     * Android returns the same cached SharedPreferences instance for the same name, so all helpers
     * share one set of values.
     */
    private static SharedPreferences prefs() {
        return HackApplication.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static AssetManager assets() {
        Context context = HackApplication.get();
        return context.getResources().getAssets();
    }

}
