/*
 * Persists a user-shared freestyle game in freestyle_games. On top of the common game columns it
 * adds usage counters (saves, plays, shares, unique players, positive and negative votes), created
 * and updated timestamps, and a link to another game of the same table. The counters and times
 * change only through setters; this class never increments or stamps them itself.
 */
package com.daltavik.model.game;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "freestyle_games")
public class FreestyleGame extends AbstractGame {

    /**
     * Column name for the originalGame link.
     */
    public static final String ORIGINAL_GAME_ID = "original_game_id";
    public static final String SAVED_COUNT_FIELD = "saved_count";
    public static final String PLAYED_COUNT_FIELD = "played_count";
    public static final String SHARED_COUNT_FIELD = "shared_count";
    public static final String UNIQUE_PLAYERS_COUNT_FIELD = "unique_players_count";
    public static final String POSITIVE_VOTE_COUNT_FIELD = "positive_vote_count";
    public static final String NEGATIVE_VOTE_COUNT_FIELD = "negative_vote_count";

    public static final String CREATED_TIME_FIELD = "created_time";
    public static final String UPDATED_TIME_FIELD = "updated_time";

    /**
     * All counters start at 0 on a new instance, whether it comes from the copy constructor or
     * from the ORM constructor.
     */
    @DatabaseField(columnName = SAVED_COUNT_FIELD)
    private long savedCount;

    @DatabaseField(columnName = PLAYED_COUNT_FIELD)
    private long playedCount;

    @DatabaseField(columnName = SHARED_COUNT_FIELD)
    private long sharedCount;

    @DatabaseField(columnName = UNIQUE_PLAYERS_COUNT_FIELD)
    private long uniquePlayersCount;

    @DatabaseField(columnName = POSITIVE_VOTE_COUNT_FIELD)
    private long positiveVoteCount;

    @DatabaseField(columnName = NEGATIVE_VOTE_COUNT_FIELD)
    private long negativeVoteCount;

    /**
     * Both dates stay null until set; FreestyleGame(AbstractGame) does not fill them.
     */
    @DatabaseField(columnName = CREATED_TIME_FIELD)
    private Date createdTime;

    @DatabaseField(columnName = UPDATED_TIME_FIELD)
    private Date updatedTime;

    /**
     * A foreign key into this same table. Without foreignAutoRefresh, the originalGame of a loaded
     * game carries only its id, and it stays null unless setOriginalGame was called before saving.
     */
    @DatabaseField(foreign = true, columnName = ORIGINAL_GAME_ID)
    private FreestyleGame originalGame;

    /**
     * Protected, so subclasses can call it as well as the ORM.
     */
    protected FreestyleGame() { // needed by ORM
    }

    /**
     * Takes only the common fields from any AbstractGame, e.g. a FreestyleGameInSlot, and drops
     * subclass fields such as the slot index.
     */
    public FreestyleGame(AbstractGame game) {
        super(game);
    }

    public long getSavedCount() {
        return savedCount;
    }

    public void setSavedCount(long savedCount) {
        this.savedCount = savedCount;
    }

    public long getPlayedCount() {
        return playedCount;
    }

    public void setPlayedCount(long playedCount) {
        this.playedCount = playedCount;
    }

    public long getSharedCount() {
        return sharedCount;
    }

    public void setSharedCount(long sharedCount) {
        this.sharedCount = sharedCount;
    }

    public long getUniquePlayersCount() {
        return uniquePlayersCount;
    }

    public void setUniquePlayersCount(long uniquePlayersCount) {
        this.uniquePlayersCount = uniquePlayersCount;
    }

    public long getPositiveVoteCount() {
        return positiveVoteCount;
    }

    public void setPositiveVoteCount(long positiveVoteCount) {
        this.positiveVoteCount = positiveVoteCount;
    }

    public long getNegativeVoteCount() {
        return negativeVoteCount;
    }

    public void setNegativeVoteCount(long negativeVoteCount) {
        this.negativeVoteCount = negativeVoteCount;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public Date getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(Date updatedTime) {
        this.updatedTime = updatedTime;
    }

    public FreestyleGame getOriginalGame() {
        return originalGame;
    }

    public void setOriginalGame(FreestyleGame originalGame) {
        this.originalGame = originalGame;
    }
}
