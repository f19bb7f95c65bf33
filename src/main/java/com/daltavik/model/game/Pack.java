/*
 * Persists a pack of problems in the packs table, with a name, creation time, hackoin price and
 * purchased flag. Its problems are an eager ORMLite foreign collection, loaded together with the
 * pack. getProblems hands out a copy sorted by level, and getMissionsLeftCount walks that copy to
 * count the unsolved problems.
 */
package com.daltavik.model.game;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = "packs")
public class Pack {

    public static final String ID_FIELD = "id";
    public static final String NAME_FIELD = "name";
    public static final String CREATED_TIME_FIELD = "created_time";
    public static final String HACKOINS_PRICE_FIELD = "hackoins_price";
    public static final String PROBLEMS_FIELD = "problems";

    /**
     * Private, unlike the other column names, so only this class refers to the purchased column.
     */
    private static final String PURCHASED_FIELD = "purchased";

    @DatabaseField(id = true, columnName = ID_FIELD)
    private String id;

    @DatabaseField(columnName = NAME_FIELD)
    private String name;

    @DatabaseField(columnName = CREATED_TIME_FIELD)
    private Date createdTime;

    @DatabaseField(columnName = HACKOINS_PRICE_FIELD)
    private int hackoinsPrice;

    @DatabaseField(columnName = PURCHASED_FIELD)
    private boolean purchased;

    /**
     * Eager, so reading a pack also reads its PackProblem rows; on packs built with the
     * constructors it stays null until setProblems is called.
     */
    @ForeignCollectionField(columnName = PROBLEMS_FIELD, eager = true)
    private Collection<PackProblem> problems;

    private Pack() {
        // needed by ORM
    }

    /**
     * Sets only the id; every other field keeps its default, and problems stays null.
     */
    public Pack(String id) {
        this.id = id;
    }

    public Pack(String id, String name, Date createdTime, int hackoinsPrice) {
        this.id = id;
        this.name = name;
        this.createdTime = createdTime;
        this.hackoinsPrice = hackoinsPrice;
    }

    public Collection<PackProblem> getProblems() {
        // Builds a new list on each call, so sorting never reorders the stored collection and
        // changes to the result do not reach it. A null collection makes this copy throw
        // NullPointerException.
        List<PackProblem> problemsList = new ArrayList<>(problems);
        // sort ascending level
        Collections.sort(problemsList, new Comparator<PackProblem>() {
            @Override
            public int compare(PackProblem first, PackProblem second) {
                // Ascending by level. Collections.sort is stable, so equal levels keep the
                // collection's order, e.g. levels 3, 1, 2 come back as 1, 2, 3.
                return first.getLevel() > second.getLevel() ? 1 : first.getLevel() < second.getLevel() ? -1 : 0;
            }
        });
        return problemsList;
    }

    public void setProblems(Collection<PackProblem> problems) {
        this.problems = problems;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public int getHackoinsPrice() {
        return hackoinsPrice;
    }

    public void setHackoinsPrice(int hackoinsPrice) {
        this.hackoinsPrice = hackoinsPrice;
    }

    /**
     * A price of exactly 0 counts as free, whatever the purchased flag says.
     */
    public boolean isFree() {
        return hackoinsPrice == 0;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    /**
     * Left out of JSON output; for example, four problems with one solved give 3.
     */
    @JsonIgnore
    public int getMissionsLeftCount() {
        int leftCount = 0;
        for (PackProblem problem : getProblems()) {
            if (!problem.isSolved()) {
                ++leftCount;
            }
        }
        return leftCount;
    }
}
