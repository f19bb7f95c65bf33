/*
 * Token carrying a lexed logical operator; it prints as the operator's symbol, e.g. "&&" for AND.
 */
package com.daltavik.interpreter.lexer;

public class LogicalOperatorToken extends Token {

    public final LogicalOperator logicalOperator;

    public LogicalOperatorToken(LogicalOperator logicalOperator) {
        super(Type.LOGICAL_OPERATOR);
        this.logicalOperator = logicalOperator;
    }

    @Override
    public String toString() {
        return logicalOperator.stringToken;
    }

}
