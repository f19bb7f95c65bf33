/*
 * Static facade the app uses for its persisted state: small preferences, per-problem drafts and
 * scores go through FileAccess, model objects go through DatabaseAccess, and the user and some
 * lists are also synced with the HackApi server. The current user is loaded lazily into a static
 * field that most methods read and update. Progress changes flow through saveProgress into a local
 * save, then a remote update whose answer is merged back. Pack and freestyle game reads return the
 * local copy first, then refresh from the server when the per-type timestamp kept in a static map
 * is older than three minutes.
 */
package com.daltavik.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.daltavik.api.Filter;
import com.daltavik.api.HackApi;
import com.daltavik.lesson.Lesson;
import com.daltavik.model.CurrentUser;
import com.daltavik.model.Robot;
import com.daltavik.model.User;
import com.daltavik.model.game.Example;
import com.daltavik.model.game.FreestyleGame;
import com.daltavik.model.game.FreestyleGameInSlot;
import com.daltavik.model.game.Pack;
import com.daltavik.model.game.PackProblem;
import com.daltavik.model.game.Problem;
import com.daltavik.model.game.Scenario;
import com.daltavik.model.game.Scenarios;
import com.daltavik.model.game.StoryProblem;
import com.daltavik.model.operation.Operation;
import com.daltavik.model.operation.ProblemScoreOperation;
import com.daltavik.tasks.BackgroundWork;
import com.daltavik.tasks.Completion;
import com.daltavik.tasks.CompletionWithContext;
import com.daltavik.tasks.Tasks;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;
import retrofit.client.Response;

public final class Data {
    public static final String DEFAULT_USERNAME = "anonymous hacker";
    private static final String TAG = Data.class.getSimpleName();
    /**
     * Lifetime of server lists: 3 minutes, i.e. 180000 ms, compared against the entries in
     * lastRetrievedTimeFromServer.
     */
    private static final long DELAY_BEFORE_REFRESH = TimeUnit.MINUTES.toMillis(3);
    /**
     * Filled lazily by getCurrentUser and replaced by saveCurrentUser; static, so every caller
     * shares the same instance.
     */
    private static CurrentUser currentUser;
    /**
     * Maps a model class to the wall-clock time of its last successful server fetch; a missing
     * entry or 0 means stale.
     */
    private static Map<Class, Long> lastRetrievedTimeFromServer = new HashMap<>();

    public static void saveBooleanPref(String key, boolean value) {
        FileAccess.saveBoolean(key, value);
    }

    public static Boolean getBooleanPref(String key, boolean defaultValue) {
        return FileAccess.retrieveBoolean(key, defaultValue);
    }

    public static void saveStringPref(String key, String value) {
        FileAccess.saveString(key, value);
    }

    public static String getStringPref(String key) {
        return FileAccess.retrieveString(key);
    }

    /**
     * Advances the saved progress only when the player just solved the exact problem the progress
     * points at, so replaying an earlier problem changes nothing and returns false. Example:
     * stored progress is (1, 2) and scenario 1 has three problems; solving (1, 2) gives problem
     * index 3, which reaches the size, so progress becomes (2, 0) and the scenario's hackoins
     * reward is added.
     */
    public static boolean incrementProgressIfNeeded(int currentScenarioIndex, int currentProblemIndex) {
        int scenarioIndex = retrieveScenarioProgress();
        if (currentScenarioIndex == scenarioIndex) {
            int problemIndex = retrieveProblemProgressInScenario();
            if (currentProblemIndex == problemIndex) {
                problemIndex++;
                Scenario scenario = Scenarios.getScenario(scenarioIndex);
                if (problemIndex >= scenario.getProblems().size()) {
                    scenarioIndex++;
                    problemIndex = 0;
                    // The reward only changes the in-memory user; the saveProgress call below
                    // persists it together with the new progress.
                    updateHackoinsLocally(scenario.getHackoinsReward());
                }
                saveProgress(scenarioIndex, problemIndex);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Writes both indexes into the cached user, then saves it locally and pushes it to the server.
     */
    public static void saveProgress(int scenarioIndex, int problemIndexInScenario) {
        getCurrentUser().setScenarioProgress(scenarioIndex);
        getCurrentUser().setProblemProgressInScenario(problemIndexInScenario);
        updateCurrentUserLocalThenRemote();
    }

    public static int retrieveScenarioProgress() {
        return getCurrentUser().getScenarioProgress();
    }

    public static int retrieveProblemProgressInScenario() {
        return getCurrentUser().getProblemProgressInScenario();
    }

    /**
     * Changes only the cached user; a later save is needed for the amount to survive a restart.
     */
    public static void updateHackoinsLocally(int hackoinsAdded) {
        int hackoins = (int) getCurrentUser().getHackoins();
        getCurrentUser().setHackoins(hackoins + hackoinsAdded);
    }

    public static boolean hasReadLesson(Lesson lesson) {
        return FileAccess.retrieveBoolean(getKeyForLesson(lesson), false);
    }

    public static void markLessonAsRead(Lesson lesson) {
        FileAccess.saveBoolean(getKeyForLesson(lesson), true);
    }

    /**
     * The key uses the ordinal of the lesson id's enum, so reordering that enum would attach saved
     * flags to different lessons.
     */
    private static String getKeyForLesson(Lesson lesson) {
        return FileAccess.PREF_LESSON_PREFIX + lesson.getId().ordinal();
    }

    public static List<StoryProblem> retrieveProblems() {
        return FileAccess.retrieveProblems();
    }

    public static void retrievePackProblemById(Context context, final String problemId, CompletionWithContext<PackProblem> completion) {
        retrieveByIdFromDBInBackground(context, problemId, PackProblem.class, completion);
    }

    /**
     * Synchronous database read on the calling thread, for a screen rebuilt by the framework. A
     * database error is rethrown as an unchecked exception.
     */
    public static PackProblem retrievePackProblemById(String problemId) {
        try {
            return DatabaseAccess.retrieveById(problemId, PackProblem.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The passed problem is changed at once, while the database write runs in the background with
     * no completion.
     */
    public static void markProblemAsSolved(PackProblem problem) {
        problem.setSolved(true);
        saveInDbInBackground(problem, null);
    }

    public static String retrieveLastEditedProgram(Problem problem) {
        return FileAccess.retrieveString(FileAccess.PREF_LAST_PROGRAM_EDITED + problem.getId());
    }

    public static long retrieveLastTimeElapsed(Problem problem) {
        return FileAccess.retrieveLong(FileAccess.PREF_LAST_TIME_ELAPSED + problem.getId());
    }

    /**
     * Program and elapsed time are stored as a pair under the same problem id, so the two read
     * methods above restore matching values.
     */
    public static void saveLastEditedProgram(Problem problem, String programString, long timeElapsed) {
        FileAccess.saveString(FileAccess.PREF_LAST_PROGRAM_EDITED + problem.getId(), programString);
        FileAccess.saveLong(FileAccess.PREF_LAST_TIME_ELAPSED + problem.getId(), timeElapsed);
    }

    public static long retrieveProblemScore(String problemId) {
        return FileAccess.retrieveLong(FileAccess.PREF_SCORE_PROBLEM + problemId);
    }

    /**
     * Keeps only the best score: with 120 stored, a new score of 100 is ignored and 150 overwrites
     * it.
     */
    public static void saveProblemScoreIfNeeded(String problemId, long score) {
        if (retrieveProblemScore(problemId) < score) {
            FileAccess.saveLong(FileAccess.PREF_SCORE_PROBLEM + problemId, score);
        }
    }

    public static void retrieveFreestyleGamesInSlots(Context context, CompletionWithContext<List<FreestyleGameInSlot>> completion) {
        retrieveAllFromDbInBackground(context, FreestyleGameInSlot.class, completion);
    }

    public static void retrieveFreestyleGameInSlotById(Context context, final String slotId, CompletionWithContext<FreestyleGameInSlot> completion) {
        Tasks.executeInBackground(context, new BackgroundWork<FreestyleGameInSlot>() {

            @Override
            public FreestyleGameInSlot doInBackground() throws Exception {
                return DatabaseAccess.retrieveById(slotId, FreestyleGameInSlot.class);
            }
        }, completion);
    }

    /**
     * Makes a blocking server call on the calling thread, so it belongs on a background thread;
     * each slot is then saved on its own, and a slot that fails to save is logged and skipped.
     */
    public static void restoreFreestyleGamesInSlotsFromServer() {
        List<FreestyleGameInSlot> gamesInSlots = HackApi.service().getSlots();
        Data.saveFreestyleGamesInSlots(gamesInSlots);
    }

    public static void saveFreestyleGamesInSlots(List<FreestyleGameInSlot> gamesInSlots) {
        for (FreestyleGameInSlot game : gamesInSlots) {
            DatabaseAccess.saveIfPossible(game);
        }
    }

    public static void saveFreestyleGameInSlots(FreestyleGameInSlot gameInSlots, Completion<FreestyleGameInSlot> completion) {
        saveInDbInBackground(gameInSlots, completion);
    }

    public static void loadRobots(Context context, CompletionWithContext<List<Robot>> completion) {
        retrieveAllFromDbInBackground(context, Robot.class, completion);
    }

    public static void saveRobot(Robot robot, Completion<Robot> completion) {
        saveInDbInBackground(robot, completion);
    }

    /**
     * Delivers results in up to two steps: first the local list if it is non-empty, then a server
     * refresh when the cache is stale, so completion.onSuccess can run twice. An empty local list
     * is not delivered, so the caller waits for the server.
     */
    public static void retrieveFreestyleGames(final Filter filter, final Completion<List<FreestyleGame>> completion) {
        Tasks.executeInBackground(new BackgroundWork<List<FreestyleGame>>() {
            @Override
            public List<FreestyleGame> doInBackground() throws Exception {
                return DatabaseAccess.retrieveFreestyleGames(filter, getCurrentUser().getId());
            }
        }, new Completion<List<FreestyleGame>>() {
            @Override
            public void onSuccess(List<FreestyleGame> result) {
                if (!result.isEmpty()) {
                    completion.onSuccess(result);
                }
                retrieveFreestyleGameFromServerIfStale(filter, result, completion);
            }

            @Override
            public void onError(Exception e) {
                // A database failure counts as an empty cache, which forces a server fetch whose
                // error then reaches the caller.
                retrieveFreestyleGameFromServerIfStale(filter, null, completion);
            }
        });
    }

    /**
     * Server first: on any error it falls back to the locally stored copy, and only a failure
     * there reaches the caller.
     */
    public static void retrieveFreestyleGameById(Context context, final String freestyleGameId, final CompletionWithContext<FreestyleGame> completion) {
        Tasks.executeInBackground(context, new BackgroundWork<FreestyleGame>() {
            @Override
            public FreestyleGame doInBackground() throws Exception {
                return HackApi.service().getFreestyleGameById(freestyleGameId);
            }
        }, new CompletionWithContext<FreestyleGame>() {
            @Override
            public void onSuccess(Context context, FreestyleGame result) {
                completion.onSuccess(context, result);
            }

            @Override
            public void onError(Context context, Exception e) {
                retrieveFreestyleGameByIdFromDB(context, freestyleGameId, completion);
            }
        });
    }

    private static void retrieveFreestyleGameByIdFromDB(Context context, final String freestyleGameId, final CompletionWithContext<FreestyleGame> completion) {
        Tasks.executeInBackground(context, new BackgroundWork<FreestyleGame>() {
            @Override
            public FreestyleGame doInBackground() throws Exception {
                return DatabaseAccess.retrieveById(freestyleGameId, FreestyleGame.class);
            }
        }, new CompletionWithContext<FreestyleGame>() {
            @Override
            public void onSuccess(Context context, FreestyleGame result) {
                completion.onSuccess(context, result);
            }

            @Override
            public void onError(Context context, Exception e) {
                completion.onError(context, e);
            }
        });
    }

    public static void putFreestyleGame(FreestyleGame freestyleGame, final Callback<Void> callback) {
        HackApi.service().putFreestyleGame(freestyleGame, new retrofit.Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                // Resetting the timestamp makes the next list read go to the server, so the list
                // reflects this write.
                expire(FreestyleGame.class);
                callback.onSuccess(null);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Skips the server only when the last fetch is within DELAY_BEFORE_REFRESH and the cache holds
     * games. A type never fetched has no map entry, which reads as 0, so the first call after
     * start always fetches. The fetched list is written to the database before it is returned.
     */
    private static void retrieveFreestyleGameFromServerIfStale(final Filter filter, final List<FreestyleGame> cachedFreestyleGames, final Completion<List<FreestyleGame>> completion) {
        if (System.currentTimeMillis() - getLastRetrievedFromServer(FreestyleGame.class) <= DELAY_BEFORE_REFRESH && cachedFreestyleGames != null && !cachedFreestyleGames.isEmpty()) {
            Log.v(Data.class.getSimpleName(), "Data fresh enough: not reaching the server ");
        } else {
            Log.v(Data.class.getSimpleName(), "Stale data: retrieving from server");
            Tasks.executeInBackground(new BackgroundWork<List<FreestyleGame>>() {
                @Override
                public List<FreestyleGame> doInBackground() throws Exception {
                    List<FreestyleGame> result = HackApi.service().getFreestyleGames(filter);
                    DatabaseAccess.saveFreestyleGamesIfPossible(result);
                    return result;
                }
            }, new Completion<List<FreestyleGame>>() {
                @Override
                public void onSuccess(List<FreestyleGame> result) {
                    rememberLastRetrievedFromServer(FreestyleGame.class);
                    completion.onSuccess(result);
                }

                @Override
                public void onError(Exception e) {
                    // A server error is hidden when the caller already got cached games, and
                    // reported only when it got nothing.
                    if (cachedFreestyleGames == null || cachedFreestyleGames.isEmpty()) {
                        completion.onError(e);
                    }
                }
            });
        }
    }

    public static void savePack(Pack pack) {
        saveInDbInBackground(pack, null);
    }

    /**
     * Same two-step pattern as retrieveFreestyleGames: non-empty local packs first, then a server
     * refresh when the cache is stale.
     */
    public static void retrievePacks(Context context, CompletionWithContext<List<Pack>> completion) {
        Tasks.executeInBackground(context, new BackgroundWork<List<Pack>>() {
            @Override
            public List<Pack> doInBackground() throws Exception {
                return DatabaseAccess.retrievePacks();
            }
        }, new CompletionWithContext<List<Pack>>() {
            @Override
            public void onSuccess(Context context, List<Pack> result) {
                if (!result.isEmpty()) {
                    completion.onSuccess(context, result);
                }
                retrievePackFromServerIfStale(context, result, completion);
            }

            @Override
            public void onError(Context context, Exception e) {
                retrievePackFromServerIfStale(context, null, completion);
            }
        });
    }

    /**
     * Same check as retrieveFreestyleGameFromServerIfStale, for packs; savePacksIfPossible keeps
     * each pack's local purchased flag when the fetched list is stored.
     */
    private static void retrievePackFromServerIfStale(Context context, final List<Pack> cachedPacks, final CompletionWithContext<List<Pack>> completion) {
        if (System.currentTimeMillis() - getLastRetrievedFromServer(Pack.class) <= DELAY_BEFORE_REFRESH && cachedPacks != null && !cachedPacks.isEmpty()) {
            Log.v(Data.class.getSimpleName(), "Data fresh enough: not reaching the server ");
        } else {
            Log.v(Data.class.getSimpleName(), "Stale data: retrieving from server");
            Tasks.executeInBackground(context, new BackgroundWork<List<Pack>>() {
                @Override
                public List<Pack> doInBackground() throws Exception {
                    List<Pack> result = HackApi.service().getPacks();
                    DatabaseAccess.savePacksIfPossible(result);
                    return result;
                }
            }, new CompletionWithContext<List<Pack>>() {
                @Override
                public void onSuccess(Context context, List<Pack> result) {
                    rememberLastRetrievedFromServer(Pack.class);
                    completion.onSuccess(context, result);
                }

                @Override
                public void onError(Context context, Exception e) {
                    if (cachedPacks == null || cachedPacks.isEmpty()) {
                        completion.onError(context, e);
                    }
                }
            });
        }
    }

    public static Set<String> getExamplesBought() {
        return FileAccess.retrieveStringSet(FileAccess.PREF_HIDDEN_EXAMPLES_BOUGHT);
    }

    public static void saveExampleBought(Example example) {
        // Copies the stored set into a new HashSet, adds the id and writes the whole set back; an
        // id already present leaves the content unchanged.
        Set<String> newSet = new HashSet<>(getExamplesBought());
        newSet.add(example.getId());
        FileAccess.saveStringSet(FileAccess.PREF_HIDDEN_EXAMPLES_BOUGHT, newSet);
    }

    /**
     * On first use, loads the user with a synchronous database read on the calling thread; a
     * database error becomes an unchecked exception. If no row exists for the stored id, a new
     * user named DEFAULT_USERNAME is created. Either way the result is saved back in the
     * background.
     */
    public static CurrentUser getCurrentUser() {
        if (currentUser == null) {
            String currentUserId = FileAccess.retrieveCurrentUserId();
            User user;
            try {
                user = DatabaseAccess.retrieveById(currentUserId, User.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
            if (user == null) {
                currentUser = new CurrentUser(currentUserId, DEFAULT_USERNAME);
            } else {
                currentUser = new CurrentUser(user);
            }
            saveInDbInBackground(currentUser, null);

            // Twitter tokens come from preferences rather than the database row, and are
            // reattached each time the user is loaded or replaced.
            currentUser.setTwitterOAuthToken(getStringPref(FileAccess.PREF_TWITTER_USER_TOKEN));
            currentUser.setTwitterOAuthTokenSecret(getStringPref(FileAccess.PREF_TWITTER_USER_TOKEN_SECRET));
        }
        return currentUser;
    }

    public static void setUserName(String userName) {
        currentUser = getCurrentUser();
        currentUser.setUsername(userName);
        saveInDbInBackground(currentUser, null);
    }

    /**
     * Replaces the cached user with the given one, stores its id as the current one and saves it
     * in the background.
     */
    public static void saveCurrentUser(CurrentUser user) {
        // Never let an incoming user overwrite further local progress
        if (currentUser.getNormalizedProgress() > user.getNormalizedProgress()) {
            user.setScenarioProgress(currentUser.getScenarioProgress());
            user.setProblemProgressInScenario(currentUser.getProblemProgressInScenario());
        }
        currentUser = user;

        currentUser.setTwitterOAuthToken(getStringPref(FileAccess.PREF_TWITTER_USER_TOKEN));
        currentUser.setTwitterOAuthTokenSecret(getStringPref(FileAccess.PREF_TWITTER_USER_TOKEN_SECRET));

        // Storing the id lets getCurrentUser find this user again after a restart.
        FileAccess.saveCurrentUserId(user.getId());
        saveInDbInBackground(currentUser, null);
    }

    public static boolean isLoggedInToTwitter() {
        return !TextUtils.isEmpty(getCurrentUser().getTwitterOAuthToken());
    }

    /**
     * Preferences are written first, and the cached user is updated only if it is already loaded;
     * otherwise getCurrentUser picks the tokens up when it loads.
     */
    public static void saveTwitterCredentials(String token, String tokenSecret) {
        FileAccess.saveString(FileAccess.PREF_TWITTER_USER_TOKEN, token);
        FileAccess.saveString(FileAccess.PREF_TWITTER_USER_TOKEN_SECRET, tokenSecret);
        if (currentUser != null) {
            currentUser.setTwitterOAuthToken(token);
            currentUser.setTwitterOAuthTokenSecret(tokenSecret);
        }
    }

    /**
     * Clears only the Twitter link on the cached user and in preferences; nothing is written to
     * the database here, and progress stays.
     */
    public static void logOut() {
        FileAccess.saveString(FileAccess.PREF_TWITTER_USER_TOKEN, null);
        FileAccess.saveString(FileAccess.PREF_TWITTER_USER_TOKEN_SECRET, null);
        if (currentUser != null) {
            currentUser.setTwitterOAuthToken(null);
            currentUser.setTwitterOAuthTokenSecret(null);
            currentUser.setTwitterHandle(null);
            currentUser.setTwitterId(0);
        }
    }

    public static void deleteUser(String userId) {
        deleteFromDbInBackground(userId, User.class, null);
    }

    /**
     * Sends the cached user to the server. On success it notifies the listener, then merges the
     * server's answer into the local user through saveCurrentUser. Errors are ignored.
     */
    public static void updateCurrentUserRemoteThenLocal(final UserUpdatedListener userUpdatedListener) {
        updateCurrentUserRemote(new Completion<User>() {
            @Override
            public void onSuccess(User result) {
                if (userUpdatedListener != null) {
                    userUpdatedListener.onUserUpdated(result);
                }
                saveCurrentUser(new CurrentUser(result));
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * The local save comes first, so progress is kept even if the server call fails.
     */
    public static void updateCurrentUserLocalThenRemote() {
        saveCurrentUser(getCurrentUser());
        updateCurrentUserRemoteThenLocal(null);
    }

    public static void updateCurrentUserRemote(Completion<User> completion) {
        Tasks.executeInBackground(new BackgroundWork<User>() {
            @Override
            public User doInBackground() throws Exception {
                // The user is read when the background work runs, so it sends whatever state is
                // cached at that moment.
                return HackApi.service().updateUser(getCurrentUser());
            }
        }, completion);
    }

    public static void retrieveUserById(Context context, final String userId, CompletionWithContext<User> completion) {
        Tasks.executeInBackground(context, new BackgroundWork<User>() {
            @Override
            public User doInBackground() throws Exception {
                return DatabaseAccess.retrieveById(userId, User.class);
            }
        }, completion);
    }

    public static void updateUser(User user) {
        saveInDbInBackground(user, null);
    }

    public static void enqueueOperation(Operation operation) {
        saveInDbInBackground(operation, null);
    }

    public static void retrieveProblemScoresOperations(Context context, CompletionWithContext<List<ProblemScoreOperation>> completion) {
        retrieveAllFromDbInBackground(context, ProblemScoreOperation.class, completion);
    }

    public static void deleteOperation(Operation operation) {
        deleteFromDbInBackground(operation.getId(), operation.getClass(), null);
    }

    /**
     * Returns 0 for a type never fetched, which makes any elapsed-time check treat it as stale.
     */
    private static long getLastRetrievedFromServer(Class type) {
        Long time = lastRetrievedTimeFromServer.get(type);
        if (time == null) {
            time = 0L;
        }
        return time;
    }

    private static void rememberLastRetrievedFromServer(Class type) {
        lastRetrievedTimeFromServer.put(type, System.currentTimeMillis());
    }

    /**
     * Storing 0 instead of removing the entry has the same effect: the next read goes to the
     * server.
     */
    private static void expire(Class type) {
        lastRetrievedTimeFromServer.put(type, 0L);
    }

    /**
     * Writes on a background thread and returns the same object that was saved, so a completion
     * receives the instance that was passed in.
     */
    private static <T> void saveInDbInBackground(final T object, Completion<T> completion) {
        Tasks.executeInBackground(new BackgroundWork<T>() {
            @Override
            public T doInBackground() throws Exception {
                DatabaseAccess.save(object);
                return object;
            }
        }, completion);
    }

    private static <T> void retrieveAllFromDbInBackground(Context context, final Class<T> type, CompletionWithContext<List<T>> completion) {
        Tasks.executeInBackground(context, new BackgroundWork<List<T>>() {
            @Override
            public List<T> doInBackground() throws Exception {
                return DatabaseAccess.retrieveAll(type);
            }
        }, completion);
    }

    private static <T> void retrieveByIdFromDBInBackground(Context context, final String id, final Class<T> type, CompletionWithContext<T> completion) {
        Tasks.executeInBackground(context, new BackgroundWork<T>() {
            @Override
            public T doInBackground() throws Exception {
                return DatabaseAccess.retrieveById(id, type);
            }
        }, completion);
    }

    /**
     * Deletes by id on a background thread; the type selects the table.
     */
    private static <T> void deleteFromDbInBackground(final String objectId, final Class<T> type, Completion<Void> completion) {
        Tasks.executeInBackground(new BackgroundWork<Void>() {
            @Override
            public Void doInBackground() throws Exception {
                DatabaseAccess.deleteById(objectId, type);
                return null;
            }
        }, completion);
    }

    /**
     * Result interface used by putFreestyleGame, so callers don't deal with Retrofit's callback
     * types.
     */
    public interface Callback<T> {

        void onSuccess(T result);

        void onError(Exception error);
    }

    public interface UserUpdatedListener {

        void onUserUpdated(User user);
    }
}
