/*
 * Parse failure that hands a message and a token position, counted from the queue's end, to
 * InterpreterException.
 */
package com.daltavik.interpreter.parser;

import com.daltavik.interpreter.InterpreterException;

public class SyntaxException extends InterpreterException {

    public SyntaxException(String message, int tokenPositionFromEnd) {
        super(message, tokenPositionFromEnd);
    }

}
