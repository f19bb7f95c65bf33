/*
 * Base type for stored pending work. Each subclass gets a string id, kept as the primary-key
 * column, and defines what performOperation does with a Context.
 */
package com.daltavik.model.operation;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;

public abstract class Operation {

    public static final String ID_FIELD = "id";

    @DatabaseField(columnName = ID_FIELD, id = true)
    private String id;

    /**
     * No-argument constructor, needed when ORMLite builds rows read from the table.
     */
    protected Operation() {}

    protected Operation(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public abstract void performOperation(Context context);
}
