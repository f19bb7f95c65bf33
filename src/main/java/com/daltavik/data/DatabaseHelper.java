/*
 * Opens the app's SQLite database through OrmLite and, when the database file is first created,
 * makes one table for each model class listed in TABLES.
 */
package com.daltavik.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.daltavik.model.Robot;
import com.daltavik.model.User;
import com.daltavik.model.game.Example;
import com.daltavik.model.game.FreestyleGame;
import com.daltavik.model.game.FreestyleGameInSlot;
import com.daltavik.model.game.Pack;
import com.daltavik.model.game.PackProblem;
import com.daltavik.model.operation.ProblemScoreOperation;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The local database: one table for each stored model.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "hack.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * onCreate creates the tables in this order. Because onCreate runs only once per database
     * file, a model added here reaches only databases created after the change.
     */
    private static final Class<?>[] TABLES = {User.class, Robot.class, FreestyleGame.class,
            FreestyleGameInSlot.class, Pack.class, PackProblem.class, Example.class, ProblemScoreOperation.class};

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // Rethrown unchecked because onCreate cannot throw SQLException; the failure reaches
            // the code that first opened the database.
            throw new RuntimeException("Cannot create the database", e);
        }
    }

    /**
     * A version change does nothing here, so raising DATABASE_VERSION on its own leaves existing
     * tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
