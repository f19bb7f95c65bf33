/*
 * Lexer token carrying one ArithmeticOperator, printed as its symbol and documented as an
 * operation on two Integers.
 */
package com.daltavik.interpreter.lexer;

public class ArithmeticOperatorToken extends Token {

    public final ArithmeticOperator op;
    /**
     * True for plus and minus only, false for multiply and divide.
     */
    public final boolean isSum;

    public ArithmeticOperatorToken(ArithmeticOperator op) {
        super(Token.Type.ARITHMETIC_OPERATOR);
        this.op = op;
        this.isSum = op == ArithmeticOperator.PLUS || op == ArithmeticOperator.MINUS;
    }

    @Override
    public  String toString() {
        return op.stringToken;
    }

    @Override
    public String doc() {
        return "Integer " + toString() + " Integer";
    }
}
