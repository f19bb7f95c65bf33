/*
 * Token for a lexed unary operator. doc shows the symbol followed by the operand type it expects.
 */
package com.daltavik.interpreter.lexer;

public class UnaryOperatorToken extends Token {

    public final UnaryOperator op;

    public UnaryOperatorToken(UnaryOperator op) {
        super(Type.UNARY_OPERATOR);
        this.op = op;
    }

    @Override
    public String toString() {
        return op.stringToken;
    }

    @Override
    public String doc() {

        String doc;

        // Yields "- Integer" for MINUS and "! Boolean" for NOT.
        switch (op) {

            case MINUS:
                doc = this.toString() + " Integer";
                break;

            case NOT:
                doc = this.toString() + " Boolean";
                break;

            default:
                // Reached only by a constant added to UnaryOperator without a case here.
                throw new IllegalStateException("Unknown operator");

        }

        return doc;

    }

}
