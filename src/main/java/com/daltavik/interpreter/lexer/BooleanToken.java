package com.daltavik.interpreter.lexer;

/**
 * Corresponds to a lexer token corresponding to a boolean like true or false
 */
public class BooleanToken extends Token {

    /**
     * toString yields "true" or "false", the same spelling as the literal.
     */
    public boolean value;

    public BooleanToken(boolean value) {
        super(Type.BOOLEAN);
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
