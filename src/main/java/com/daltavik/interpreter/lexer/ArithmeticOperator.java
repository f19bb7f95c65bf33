/*
 * Defines the four arithmetic operators, maps their symbols to constants and evaluates them. Two
 * Integers go through an overflow check and then int arithmetic. A String on either side with plus
 * concatenates, and any other pair raises an ExecutionException naming both operand types.
 */
package com.daltavik.interpreter.lexer;

import com.daltavik.interpreter.Checks;
import com.daltavik.interpreter.ExecutionException;

public enum ArithmeticOperator {

    PLUS("+"),
    MINUS("-"),
    MULTIPLY("*"),
    DIVIDE("/");

    /**
     * Package-private so the token classes can print the symbol directly.
     */
    String stringToken;

    ArithmeticOperator(String stringToken) {
        this.stringToken = stringToken;
    }

    /**
     * Returns null for any text that is not one of the four symbols.
     */
    public static ArithmeticOperator fromString(String string) {
        for (ArithmeticOperator op : values()) {
            if (op.stringToken.equals(string)) {
                return op;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return stringToken;
    }

    /**
     * Applies this operator on the given left and right values
     * @return the result of the left and right values
     * @throws ExecutionException in case of integer overflow for example
     */
    public Object apply(Object left, Object right, int tokenPosFromEnd) throws ExecutionException {
        if (left instanceof Integer && right instanceof Integer) {
            return apply(((Integer) left).intValue(), ((Integer) right).intValue(), tokenPosFromEnd);
        } else {
            // "a" + 1 gives "a1" and 1 + "a" gives "1a"; minus on a String falls through to the
            // error.
            if ((left instanceof String || right instanceof String) && this == PLUS) {
                return left.toString() + right.toString();
            }
        }
        throw new ExecutionException("Cannot apply " + this.toString() + " to " + left.getClass().getSimpleName() + ", " + right.getClass().getSimpleName(), tokenPosFromEnd);
    }

    /**
     * Applies this operator on the given operands
     * @throws ExecutionException in case of overflow or division by zero
     */
    private int apply(int left, int right, int tokenPosFromEnd) throws ExecutionException {
        // Checked before computing, so an overflowing result is never returned.
        checkOverflow(left, right, tokenPosFromEnd);
        switch (this) {
            case PLUS:
                return left + right;
            case MINUS:
                return left - right;
            case MULTIPLY:
                return left * right;
            case DIVIDE:
                return left / right;
            default:
                throw new IllegalStateException("Unknown operator");
        }
    }

    /**
     * Each case redoes the operation in long and compares it with the int result, and the two
     * differ only when the int result wrapped: 2147483647 + 1 is -2147483648 as an int but
     * 2147483648 as a long.
     */
    public void checkOverflow(int left, int right, int tokenPosFromEnd) throws ExecutionException {
        long longLeft = left;
        long longRight = right;
        boolean overflow = false;
        switch (this) {
            case PLUS: overflow = left + right != longLeft + longRight; break;
            case MINUS: overflow = left - right != longLeft - longRight; break;
            case MULTIPLY: overflow = left * right != longLeft * longRight; break;
            case DIVIDE:
                Checks.checkDivisionByZero(right, tokenPosFromEnd);
                // For -2147483648 / -1 the int result stays -2147483648 while the long result is
                // 2147483648, so this counts as overflow.
                overflow = left / right != longLeft / longRight; break;
            default:
                throw new IllegalStateException("Unknown operator");
        }
        if (overflow) {
            throw new ExecutionException("Number too big", tokenPosFromEnd);
        }
    }

}
