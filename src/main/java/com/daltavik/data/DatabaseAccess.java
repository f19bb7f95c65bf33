/*
 * Wraps ORMLite DAOs from one shared DatabaseHelper to query and store the model classes that Data
 * works with. Reads and plain saves throw SQLException to the caller, while the IfPossible
 * variants log and swallow failures so one bad row does not stop a batch. Saving a CurrentUser
 * writes to the User table.
 */
package com.daltavik.data;

import android.util.Log;

import com.daltavik.HackApplication;
import com.daltavik.api.Filter;
import com.daltavik.model.CurrentUser;
import com.daltavik.model.User;
import com.daltavik.model.game.Example;
import com.daltavik.model.game.FreestyleGame;
import com.daltavik.model.game.Pack;
import com.daltavik.model.game.PackProblem;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

final class DatabaseAccess {

    private static final boolean ASCENDING = true;
    private static final boolean DESCENDING = false;
    private static final String TAG = DatabaseAccess.class.getSimpleName();
    /**
     * Obtained once when the class loads, using the application context, and shared by all
     * methods.
     */
    private static DatabaseHelper databaseHelper = OpenHelperManager.getHelper(HackApplication.get(), DatabaseHelper.class);

    private DatabaseAccess() {
        throw new UnsupportedOperationException();
    }

    public static List<FreestyleGame> retrieveFreestyleGamesWithAuthor(String authorId) throws SQLException {
        return databaseHelper.getDao(FreestyleGame.class).queryForEq("author_id", authorId);
    }

    public static List<FreestyleGame> retrieveFreestyleGames(Filter filter, String userId) throws SQLException {
        Dao<FreestyleGame, String> dao = databaseHelper.getDao(FreestyleGame.class);
        // Sorts by net votes, highest first; for example, 10 up and 2 down (net 8) ranks above 7
        // up and 0 down (net 7).
        QueryBuilder<FreestyleGame, String> queryBuilder = dao.queryBuilder().orderByRaw("positive_vote_count - negative_vote_count " + SortDirection.DESC.name());
        switch (filter) {
            case FRIENDS:
                // This filter returns a new empty list without touching the database.
                return new ArrayList<>();
            case MINE:
                // Restrict to the user's own games, then run the query below
                queryBuilder.where().eq("author_id", userId);
            default:
                return queryBuilder.query();
        }
    }

    public static List<Pack> retrievePacks() throws SQLException {
        Dao<Pack, String> dao = databaseHelper.getDao(Pack.class);
        // Cheapest packs first; among packs with the same price, the newest comes first.
        return dao.queryBuilder().orderBy("hackoins_price", ASCENDING).orderBy("created_time", DESCENDING).query();
    }

    public static <T> List<T> retrieveAll(Class<T> type) throws SQLException {
        Dao<T, String> dao = databaseHelper.getDao(type);
        return dao.queryForAll();
    }

    public static <T> T retrieveById(String id, Class<T> type) throws SQLException {
        Dao<T, String> dao = databaseHelper.getDao(type);
        return dao.queryForId(id);
    }

    /**
     * Each pack's problems, and each problem's examples, get a reference to their parent before
     * they are saved, with children saved before the pack itself. If the local lookup fails, the
     * error is logged and the purchased value from the server is kept.
     */
    public static void savePacksIfPossible(List<Pack> packs) {
        for (Pack pack : packs) {
            try {
                Pack localPack = retrieveById(pack.getId(), Pack.class);
                // PURCHASED flag is local
                if (null != localPack) {
                    pack.setPurchased(localPack.isPurchased());
                }
            } catch (SQLException e) {
                Log.e(TAG,  "Error retrieving pack with id : " + pack.getId());
            }

            for (PackProblem problem : pack.getProblems()) {
                problem.setPack(pack);
                for (Example example : problem.getExamples()) {
                    example.setProblem(problem);
                    saveIfPossible(example);
                }
                saveIfPossible(problem);
            }
            saveIfPossible(pack);
        }
    }

    public static void saveFreestyleGamesIfPossible(List<FreestyleGame> freestyleGames) {
        for (FreestyleGame freestyleGame : freestyleGames) {
            saveIfPossible(freestyleGame.getAuthor());
        }
        saveAllIfPossible(freestyleGames);
    }

    private static <T> void saveAllIfPossible(List<T> objects) {
        try {
            saveAll(objects);
        } catch (SQLException e) {
            Log.w(Data.class.getSimpleName(), e);
        }
    }

    private static <T> void saveAll(List<T> objects) throws SQLException {
        for (T object : objects) {
            save(object);
        }
    }

    public static <T> void saveIfPossible(T object) {
        try {
            save(object);
        } catch (SQLException e) {
            Log.w(Data.class.getSimpleName(), e);
        }
    }

    /**
     * createOrUpdate inserts a new row or updates the row with the same id, so saving the same
     * object twice leaves one row.
     */
    public static <T> void save(T object) throws SQLException {
        Class<T> c = (Class<T>) object.getClass();
        // The current user is stored in the users table
        if (c == CurrentUser.class) {
            c = (Class<T>) User.class;
        }
        Dao<T, String> dao = databaseHelper.getDao(c);
        dao.createOrUpdate(object);
    }

    public static <T> void deleteById(String id, Class<T> type) throws SQLException {
        Dao<T, String> dao = databaseHelper.getDao(type);
        dao.deleteById(id);
    }

    private enum SortDirection {
        ASC, DESC;
    }
}
