/*
 * Lexer token wrapping one Comparator and printing its symbol, such as == or <.
 */
package com.daltavik.interpreter.lexer;

public class ComparatorToken extends Token {

    public final Comparator comparator;

    public ComparatorToken(Comparator comparator) {
        super(Type.COMPARATOR);
        this.comparator = comparator;
    }

    @Override
    public  String toString() {
        return comparator.stringToken;
    }

}
