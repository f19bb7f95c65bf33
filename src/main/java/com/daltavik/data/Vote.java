/*
 * Two-valued vote whose text form is lowercase. fromString matches any letter case and throws
 * IllegalArgumentException for anything other than up or down.
 */
package com.daltavik.data;

public enum Vote {
    UP, DOWN;

    public static Vote fromString(String string) {
        for (Vote vote : Vote.values()) {
            if (vote.name().equals(string.toUpperCase())) {
                return vote;
            }
        }
        throw new IllegalArgumentException("vote has to be up or down");
    }

    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }
}
