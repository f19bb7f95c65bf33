/*
 * Prefix minus and logical not of the language. The symbols form the lexer's UNARY_OPERATOR
 * pattern, fromString maps matched text back, and apply evaluates the operand.
 */
package com.daltavik.interpreter.lexer;

import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.type.Types;

public enum UnaryOperator {

    MINUS("-"),
    NOT("!");

    String stringToken;

    UnaryOperator(String stringToken) {
        this.stringToken = stringToken;
    }

    public static UnaryOperator fromString(String string) {

        for(UnaryOperator token : UnaryOperator.values()) {
            if(token.stringToken.equals(string)) return token;
        }

        return null;

    }

    @Override
    public String toString() {
        return stringToken;
    }

    public Object apply(Object right, int tokenPosFromEnd) throws ExecutionException {

        switch (this) {

            case MINUS:
                // The operand is coerced by Types.castToInt, then negated in int arithmetic, so
                // Integer.MIN_VALUE negates to itself.
                return -Types.castToInt(right, tokenPosFromEnd);

            case NOT:
                // The operand is coerced by Types.castToBool, which reports a non-boolean at
                // tokenPosFromEnd.
                return !Types.castToBool(right, tokenPosFromEnd);

        }

        throw new IllegalStateException("Unknown operator");

    }

}
