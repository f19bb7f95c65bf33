/*
 * Token carrying an integer literal already parsed by the lexer, printed back in decimal.
 */
package com.daltavik.interpreter.lexer;

public class NumberToken extends Token {

    public final int value;

    public NumberToken(int value) {
        super(Type.NUMBER);
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

}
