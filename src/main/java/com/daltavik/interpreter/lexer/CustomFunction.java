/*
 * Sixteen fixed names, f1 to f16, for user-defined functions.
 */
package com.daltavik.interpreter.lexer;

public enum CustomFunction {

    F1,
    F2,
    F3,
    F4,
    F5,
    F6,
    F7,
    F8,
    F9,
    F10,
    F11,
    F12,
    F13,
    F14,
    F15,
    F16;

    /**
     * Matches case-insensitively by upper-casing the input, so "f3" and "F3" both give F3; unknown
     * names give null.
     */
    public static CustomFunction fromString(String string) throws IllegalArgumentException {
        for (CustomFunction fun : values()) {
            if (fun.name().equals(string.toUpperCase())) {
                return fun;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }
}
