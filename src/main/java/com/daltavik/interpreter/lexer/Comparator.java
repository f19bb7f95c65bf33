/*
 * Defines the four comparison operators, maps their symbols to constants and evaluates them to a
 * boolean. Equality uses equals, so 1 == "1" is false. Ordering needs both sides to pass a
 * Comparable check first.
 */
package com.daltavik.interpreter.lexer;

import com.daltavik.interpreter.Checks;
import com.daltavik.interpreter.ExecutionException;

public enum  Comparator {

    EQUAL("=="),
    DIFFERENT("!="),
    GREATER(">"),
    LESSER("<");

    String stringToken;

    Comparator(String stringToken) {
        this.stringToken = stringToken;
    }

    /**
     * Returns null when the text is not a comparator symbol.
     */
    public static Comparator fromString(String string) {
        for (Comparator comparator : values()) {
            if (comparator.stringToken.equals(string)) {
                return comparator;
            }
        }
        return null;
    }

    public boolean compare(Object left, Object right, int tokenPosFromEnd) throws ExecutionException {
        switch (this) {
            case EQUAL:
                return isEqual(left, right);
            case DIFFERENT:
                return !isEqual(left, right);
            case GREATER:
                Checks.checkAreComparables(left, right, tokenPosFromEnd);
                // The sign of compareTo decides: 3 > 2 has compareTo 1, so it is true.
                return ((Comparable) left).compareTo(right) > 0;
            case LESSER:
                Checks.checkAreComparables(left, right, tokenPosFromEnd);
                return ((Comparable) left).compareTo(right) < 0;
            default:
                throw new IllegalStateException("Unknown comparator");
        }
    }

    @Override
    public String toString() {
        return stringToken;
    }

    private boolean isEqual(Object left, Object right) {
        return left.equals(right);
    }

}
