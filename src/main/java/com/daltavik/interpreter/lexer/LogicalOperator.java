/*
 * Boolean operators of the language, each tied to the symbol the lexer matches. Token.Type builds
 * the LOGICAL_OPERATOR pattern from toString, and fromString maps the matched text back to a
 * constant.
 */
package com.daltavik.interpreter.lexer;

import com.daltavik.interpreter.ExecutionException;

public enum LogicalOperator {

    OR("||"),
    AND("&&");

    String stringToken;

    LogicalOperator(String stringToken) {
        this.stringToken = stringToken;
    }

    public static LogicalOperator fromString(String string) {

        for(LogicalOperator operator : LogicalOperator.values()) {
            // Exact comparison, so text matching neither "||" nor "&&" gives null.
            if(operator.stringToken.equals(string)) return operator;
        }

        return null;

    }

    @Override
    public String toString() {
        return stringToken;
    }

    public boolean apply(boolean left, boolean right) throws ExecutionException {

        switch (this) {

            case OR:
                // Both operands arrive already evaluated, so no short-circuiting happens here.
                return (left || right);

            case AND:
                return (left && right);

        }

        throw new IllegalStateException("Unknown logical operator");

    }

}
