/*
 * Base checked exception for interpreter errors, keeping a message and the token position counted
 * from the end, or -1 when unknown.
 */
package com.daltavik.interpreter;

public abstract class InterpreterException extends Exception {

    public static int INVALID_TOKEN_POSITION = -1;

    private int tokenPositionFromEnd = INVALID_TOKEN_POSITION;

    public InterpreterException(String message, int tokenPositionFromEnd) {
        super(message);
        this.tokenPositionFromEnd = tokenPositionFromEnd;
    }

    public int getTokenPositionFromEnd() {
        return tokenPositionFromEnd;
    }
}
