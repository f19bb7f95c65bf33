/*
 * Static guards for the interpreter: each one either returns quietly or throws with a message and
 * the token position it was given, so the error points at the token at fault. checkIsAccess is the
 * only guard that throws SyntaxException, for checks on expression shape. Every other guard throws
 * ExecutionException, for values met while running. Type tests use Class.isInstance, so subclasses
 * pass and null never passes.
 */
package com.daltavik.interpreter;

import com.daltavik.interpreter.expression.AccessExpression;
import com.daltavik.interpreter.expression.Expression;
import com.daltavik.interpreter.lexer.Method;
import com.daltavik.interpreter.parser.SyntaxException;

import java.util.List;

public final class Checks {
    /**
     * The class holds only static methods and is never instantiated.
     */
    private Checks() {
    }

    /**
     * Fails unless the expression is an AccessExpression, and takes the error position from the
     * expression itself rather than from a parameter.
     */
    public static void checkIsAccess(Expression accessExpression) throws SyntaxException {
        if (!(accessExpression instanceof AccessExpression)) {
            throw new SyntaxException("Variable, function or list item expected", accessExpression.getTokenPosFromEnd());
        }
    }


    /**
     * The message is the expected type's simple name, e.g. "Integer expected" when a String is
     * checked against Integer.class.
     */
    public static void checkType(Object object, Class type, int tokenPosFromEnd) throws ExecutionException {
        if (!type.isInstance(object)) {
            throw new ExecutionException(type.getSimpleName() + " expected", tokenPosFromEnd);
        }
    }

    public static void checkNotEmpty(List list, int tokenPosFromEnd) throws ExecutionException {
        if (list.isEmpty()) {
            throw new ExecutionException("Empty list", tokenPosFromEnd);
        }
    }

    public static void checkIndexOutOfBound(int index, List list, int tokenPosFromEnd) throws ExecutionException {
        // Valid indexes run from 0 to size - 1; for a list of 3, index 3 fails with "Index out of
        // bound. Size: 3 Index: 3", and so does -1.
        if (index < 0 || index >= list.size()) {
            throw new ExecutionException("Index out of bound. Size: " + list.size() + " Index: " + index,
                                         tokenPosFromEnd);
        }
    }

    /**
     * Same bounds as the List overload, counted in characters: for "abc", indexes 0 to 2 pass.
     */
    public static void checkIndexOutOfBound(int index, String string, int tokenPosFromEnd) throws ExecutionException {
        if (index < 0 || index >= string.length()) {
            throw new ExecutionException("Index out of bound. Size: " + string.length() + " Index: " + index,
                                         tokenPosFromEnd);
        }
    }

    public static void checkDivisionByZero(int divisor, int tokenPosFromEnd) throws ExecutionException {
        if (divisor == 0) {
            throw new ExecutionException("Division by zero", tokenPosFromEnd);
        }
    }

    /**
     * Passes when self is an instance of selfType; otherwise the message names the method and
     * self's runtime class.
     */
    public static void checkSelf(Method method, Object self, Class selfType, int tokenPosFromEnd)
            throws ExecutionException {
        if (!selfType.isInstance(self)) {
            throw new ExecutionException(method + " cannot be called on " + self.getClass().getSimpleName(),
                                         tokenPosFromEnd);
        }
    }

    public static void checkNumberOfArguments(List args, List params, int tokenPosFromEnd) throws ExecutionException {
        if (args.size() != params.size()) {
            throw new ExecutionException("Wrong number of arguments. Expected: " + params.size() + " Found: " +
                                                 args.size(), tokenPosFromEnd);
        }
    }

    public static void checkArguments(List<Object> args, List<Class> parametersTypes, int tokenPosFromEnd) throws ExecutionException {
        // Checking the count first keeps args.get(i) below within range, since the loop walks
        // parametersTypes.
        checkNumberOfArguments(args, parametersTypes, tokenPosFromEnd);
        int i = 0;
        for (Class expectedType : parametersTypes) {
            // i tracks the position of expectedType, so the argument and the type at the same
            // index are compared; the first mismatch throws.
            if (!expectedType.isInstance(args.get(i))) {
                throw new ExecutionException(parametersTypes.get(i).getSimpleName() + " argument expected",
                                             tokenPosFromEnd);
            }
            i++;
        }
    }

    public static void checkAllListMembersAreComparables(List<Object> list, int tokenPosFromEnd)
            throws ExecutionException {
        // An empty list passes; otherwise every item, the first included, is checked against the
        // first, so all must be instances of its class.
        if (list.size() > 0) {
            Object first = list.get(0);
            for (Object item : list) {
                checkAreComparables(first, item, tokenPosFromEnd);
            }
        }
    }

    public static void checkAreComparables(Object object1, Object object2, int tokenPosFromEnd) throws ExecutionException {
        // object2 must be an instance of object1's runtime class and implement Comparable; an
        // Integer paired with a String fails, as does any pair whose second item is not
        // Comparable.
        if (!object1.getClass().isInstance(object2) || !(object2 instanceof Comparable)) {
            throw new ExecutionException("Cannot compare those items", tokenPosFromEnd);
        }
    }
}
