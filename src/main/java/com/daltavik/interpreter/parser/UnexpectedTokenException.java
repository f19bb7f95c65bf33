/*
 * Raised by Parser.expect when a required token type is absent; it keeps that type in expected and
 * builds the message "<type> expected".
 */
package com.daltavik.interpreter.parser;

import com.daltavik.interpreter.lexer.Token;

public class UnexpectedTokenException extends SyntaxException {

    public final Token.Type expected;

    public UnexpectedTokenException(Token.Type expected, int tokenPositionFromEnd) {
        super(expected.toString() + " expected", tokenPositionFromEnd);
        this.expected = expected;
    }

}
