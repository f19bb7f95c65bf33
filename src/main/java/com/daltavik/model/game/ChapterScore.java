/*
 * Carries one user's score for one chapter index as a plain Jackson bean; it has no ORMLite
 * annotations, so it is never stored as a table row.
 */
package com.daltavik.model.game;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.daltavik.model.User;

/**
 * Unknown JSON properties are dropped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChapterScore {

    private User user;
    private int chapterIndex;
    private int score;

    public ChapterScore() {
    }

    public ChapterScore(User user, int chapterIndex, int score) {
        this.user = user;
        this.chapterIndex = chapterIndex;
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
