/*
 * Names the list filters the API sends as query values, in lower case; FRIENDS, for example, goes
 * out as friends.
 */
package com.daltavik.api;

/**
 * Which games or scores a list holds. The order is that of the tabs showing them.
 */
public enum Filter {
    ALL, FRIENDS, MINE;

    /**
     * The server takes the filter in lower case.
     */
    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }
}
