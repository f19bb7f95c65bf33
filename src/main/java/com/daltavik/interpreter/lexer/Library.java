/*
 * Names four library groups as plain enum constants.
 */
package com.daltavik.interpreter.lexer;

public enum Library {

    MATH,
    LIST,
    GAME,
    ROBOT

}
