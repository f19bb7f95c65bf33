/*
 * Persists a user-written robot program as one row of the robots table through ORMLite, linked to
 * its creator by the creator_id column. Public column-name constants let query code name the same
 * columns that the annotations map.
 */
package com.daltavik.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "robots")
public class Robot {

    public static final String ID_FIELD = "id";
    public static final String CREATOR_ID_FIELD = "creator_id";
    public static final String NAME_FIELD = "name";
    public static final String SOURCE_CODE_FIELD = "source_code";

    /**
     * A plain id column, not a generated one, so it must be set through the constructor or setId
     * before the row is inserted.
     */
    @DatabaseField(id = true, columnName = ID_FIELD)
    private String id;

    /**
     * With foreignAutoRefresh, loading a robot also loads the full creator User row rather than
     * one holding only its id.
     */
    @DatabaseField(foreign = true, columnName = CREATOR_ID_FIELD, foreignAutoRefresh = true)
    private User creator;

    @DatabaseField(columnName = NAME_FIELD)
    private String name;

    /**
     * LONG_STRING stores the source as long text instead of a length-limited string column.
     */
    @DatabaseField(columnName = SOURCE_CODE_FIELD, dataType = DataType.LONG_STRING)
    private String sourceCode;

    public Robot() { // needed by ORM

    }

    public Robot(String id, User creator, String name, String sourceCode) {
        this.id = id;
        this.creator = creator;
        this.name = name;
        this.sourceCode = sourceCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }
}
