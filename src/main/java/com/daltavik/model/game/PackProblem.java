/*
 * Persists one problem of a pack in the problems table. It extends Problem with a pack link, a
 * level that orders it within its pack, a solved flag and an eager collection of Example rows.
 * getDisplayedExamples and getHiddenExamples split that collection by each example's displayed
 * flag, and each builds its list once and caches it. Jackson annotations keep the pack and the raw
 * examples out of written JSON while still accepting them on read.
 */
package com.daltavik.model.game;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltavik.interpreter.lexer.Token;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "problems")
public class PackProblem extends Problem {

    public static final String PACK_FIELD = "pack";
    public static final String LEVEL_FIELD = "level";
    public static final String CREATED_TIME_FIELD = "created_time";
    public static final String EXAMPLES_FIELD = "examples";
    public static final String SOLVED_FIELD = "solved";

    @DatabaseField(columnName = CREATED_TIME_FIELD)
    private Date createdTime;

    /**
     * Without foreignAutoRefresh, the pack of a loaded problem holds only its id.
     */
    @DatabaseField(foreign = true, columnName = PACK_FIELD)
    private Pack pack;

    @DatabaseField(columnName = LEVEL_FIELD)
    private int level;

    @DatabaseField(columnName = SOLVED_FIELD)
    private boolean solved;

    @ForeignCollectionField(columnName = EXAMPLES_FIELD, eager = true)
    private Collection<Example> examples;

    /**
     * Caches filled on the first call to the matching getter; they are not database columns.
     */
    private ArrayList<Example> displayedExamples;
    private ArrayList<Example> hiddenExamples;

    private PackProblem() { // needed by ORM
    }

    public PackProblem(String id, String title, Date createdTime, Pack pack, int level) {
        super(id, title);
        this.createdTime = createdTime;
        this.pack = pack;
        this.level = level;
    }

    /**
     * Returns null for every pack problem.
     */
    @Override
    public Map<Token.Type, List<Token>> getIncludedTokensMap() {
        return null;
    }

    @Override
    public List<Example> getHiddenExamples() {
        // Built once from the examples present at the first call; a later setExamples does not
        // rebuild it. Each example lands in exactly one of the hidden or displayed lists.
        if (hiddenExamples == null) {
            hiddenExamples = new ArrayList<>();
            for (Example example : getExamples()) {
                if (!example.isDisplayed()) {
                    hiddenExamples.add(example);
                }
            }
        }
        return hiddenExamples;
    }

    @Override
    public List<Example> getDisplayedExamples() {
        if (displayedExamples == null) {
            displayedExamples = new ArrayList<>();
            for (Example example : getExamples()) {
                if (example.isDisplayed()) {
                    displayedExamples.add(example);
                }
            }
        }
        return displayedExamples;
    }

    /**
     * Kept out of written JSON; the two filtered lists carry the examples instead.
     */
    @JsonIgnore
    public Collection<Example> getExamples() {
        return examples;
    }

    @JsonProperty
    public void setExamples(Collection<Example> examples) {
        this.examples = examples;
    }

    /**
     * Skipped when writing, because Pack serializes its problems and following this back link
     * would recurse; the setter still accepts it on read.
     */
    @JsonIgnore
    public Pack getPack() {
        return pack;
    }

    @JsonProperty
    public void setPack(Pack pack) {
        this.pack = pack;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public boolean isSolved() {
        return solved;
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
    }
}
