/*
 * Holds a string literal's raw text for the lexer; toString puts the quotes back, so a value of
 * a\"b prints as "a\"b".
 */
package com.daltavik.interpreter.lexer;

/**
 * A string literal. The value is the text between the quotes, with its backslash escapes kept as
 * written.
 */
public class StringToken extends Token {

    public final String value;

    public StringToken(String value) {
        super(Type.STRING);
        this.value = value;
    }

    /**
     * The literal as written in source, quotes included, so the program text lexes again.
     */
    @Override
    public String toString() {
        return "\"" + value + "\"";
    }

}
