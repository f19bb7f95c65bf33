/*
 * Interpreter error raised while running a program, as opposed to parsing it.
 */
package com.daltavik.interpreter;

public class ExecutionException extends InterpreterException {
    public ExecutionException(String message, int tokenPositionFromEnd) {
        super(message, tokenPositionFromEnd);
    }
}
