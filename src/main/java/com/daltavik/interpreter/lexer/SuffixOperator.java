/*
 * Postfix increment and decrement of the language. The symbols feed the lexer's SUFFIX_OPERATOR
 * pattern, fromString maps matched text back, and apply computes the result.
 */
package com.daltavik.interpreter.lexer;

import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.type.Types;

public enum SuffixOperator {

    INCREMENT("++"),
    DECREMENT("--");

    String stringToken;

    SuffixOperator(String stringToken) {
        this.stringToken = stringToken;
    }

    public static SuffixOperator fromString(String string) {

        for(SuffixOperator token : SuffixOperator.values()) {
            if(token.stringToken.equals(string)) return token;
        }

        return null;

    }

    @Override
    public String toString() {
        return stringToken;
    }

    /**
     * Returns the new value without storing it, e.g. 4 gives 5 for INCREMENT. Non-integer operands
     * fail in Types.castToInt at the given position. int arithmetic wraps, so Integer.MAX_VALUE +
     * 1 gives Integer.MIN_VALUE.
     */
    public Object apply(Object left, int tokenPosFromEnd) throws ExecutionException {

        switch (this) {

            case INCREMENT:
                int leftInt = Types.castToInt(left, tokenPosFromEnd);
                return (leftInt + 1);

            case DECREMENT:
                leftInt = Types.castToInt(left, tokenPosFromEnd);
                return (leftInt - 1);

        }

        throw new IllegalStateException("Unknown operator");

    }

}
