/*
 * Fixed set of variable names the language accepts: input plus var_a to var_o. fromString matches
 * names case-insensitively, e.g. "VAR_c" gives VAR_C.
 */
package com.daltavik.interpreter.lexer;

public enum Variable {

    INPUT,

    VAR_A,
    VAR_B,
    VAR_C,
    VAR_D,
    VAR_E,
    VAR_F,
    VAR_G,
    VAR_H,
    VAR_I,
    VAR_J,
    VAR_K,
    VAR_L,
    VAR_M,
    VAR_N,
    VAR_O;

    public static Variable fromString(String string) throws IllegalArgumentException {

        for (Variable variable : Variable.values()) {
            if (variable.name().equals(string.toUpperCase())) return variable;
        }

        // Any other word gives null, which makes the lexer try the next word type.
        return null;

    }

    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }

}
