/*
 * Built-in methods that script code calls on a value. Each declares the receiver type, a return
 * type and its parameter types. apply first validates the receiver and arguments through Checks,
 * then performs the operation. PUSH, INSERT, SORT, SORT_WITH, MAP and FILL change the receiver
 * list in place and return it, POP and REMOVE return the removed element, and COPY returns a new
 * list. SORT_WITH and MAP run script functions through the caller's ExecutionContext.
 */
package com.daltavik.interpreter.lexer;

import com.daltavik.interpreter.Checks;
import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.expression.FunctionDefinitionExpression;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum Method {

    LENGTH(Object.class, Integer.class),                       // works for strings and lists

    PUSH(List.class, List.class, Object.class),                 // push element
    POP(List.class, Object.class),                             // remove last element
    INSERT(List.class, List.class, Integer.class, Object.class), // insert at index
    REMOVE(List.class, Object.class, Integer.class),            // remove at index

    SORT(List.class, List.class),
    SORT_WITH(List.class, List.class, FunctionDefinitionExpression.class),

    MAP(List.class, List.class, FunctionDefinitionExpression.class), // map function
    COPY(List.class, List.class),                               // clone list
    IS_LIST(Object.class, Boolean.class),                       // check if list;

    FILL(List.class, List.class, Object.class);                 // fill list with the given value

    /**
     * Checked against the receiver before any case runs; Object admits every value.
     */
    private final Class selfType;
    private Class returnType;
    private List<Class> parametersTypes;

    /**
     * The first class is the receiver type, the second the return type, and the rest the parameter
     * types in call order.
     */
    Method(Class selfType, Class returnType, Class... parametersTypes) {
        this.selfType = selfType;
        this.returnType = returnType;
        this.parametersTypes = Arrays.asList(parametersTypes);
    }

    public static Method fromString(String string) {

        for (Method method : Method.values()) {
            // Matching is case-insensitive on the constant name, so "Sort_With" finds SORT_WITH,
            // but "sortwith" gives null.
            if (method.name().equals(string.toUpperCase())) return method;
        }

        return null;

    }

    public List<Class> getParametersTypes() {
        return parametersTypes;
    }

    @Override
    public String toString() {
        // Lowercase constant name, e.g. "sort_with", which is also how a MethodToken prints.
        return super.toString().toLowerCase();
    }

    public Object apply(final Object self, final List<Object> args, final ExecutionContext executionContext,
            final int tokenPosFromEnd) throws ExecutionException {

        // Validation runs before the switch, so the cases below can cast the receiver and
        // arguments directly.
        Checks.checkSelf(this, self, selfType, tokenPosFromEnd);
        Checks.checkArguments(args, parametersTypes, tokenPosFromEnd);

        switch (this) {

            case LENGTH:

                // LENGTH declares Object as its receiver type, so it must tell lists from strings
                // itself.
                if (self instanceof List) {

                    List selfList = (List) self;
                    return selfList.size();

                } else if (self instanceof String) {

                    String selfString = (String) self;
                    return selfString.length();

                } else {
                    throw new ExecutionException("List or String expected", tokenPosFromEnd);
                }

            case REMOVE:

                List selfList = (List) self;

                // The index is the first argument. It is bounds-checked before removal, so a bad
                // index becomes an ExecutionException.
                int removeIndex = (int) args.get(0);
                Checks.checkIndexOutOfBound(removeIndex, selfList, tokenPosFromEnd);

                return selfList.remove(removeIndex);

            case POP:

                selfList = (List) self;

                // Guarantees size() - 1 is a valid index before removing the last element.
                Checks.checkNotEmpty(selfList, tokenPosFromEnd);
                return selfList.remove(selfList.size() - 1);

            case IS_LIST:

                return (List.class.isInstance(self));

            case PUSH:

                ((List) self).add(args.get(0));
                return self;

            case INSERT:

                int insertIndex = (int) args.get(0);
                Checks.checkIndexOutOfBound(insertIndex, (List) self, tokenPosFromEnd);

                Object value = args.get(1);
                ((List) self).add(insertIndex, value);

                return self;

            case SORT:

                // Collections.sort uses natural ordering, so every element must be Comparable
                // beforehand.
                Checks.checkAllListMembersAreComparables((List) self, tokenPosFromEnd);

                Collections.sort((List) self);
                return self;

            case SORT_WITH:

                try {

                    // Comparator.compare cannot throw checked exceptions, so script errors are
                    // wrapped in RuntimeException here and unwrapped below.
                    Collections.sort((List) self, new java.util.Comparator() {

                        @Override
                        public int compare(Object lhs, Object rhs) {

                            // The script function returns true when lhs should come first, which
                            // maps to -1. Otherwise it is asked the other way round: true maps to
                            // 1, and false both ways means the pair compares equal.
                            FunctionDefinitionExpression comparator = (FunctionDefinitionExpression) args.get(0);

                            List<Object> comparatorArgs = new ArrayList<Object>();
                            comparatorArgs.add(lhs);
                            comparatorArgs.add(rhs);

                            try {

                                Object result = comparator.apply(comparatorArgs, executionContext);
                                Checks.checkType(result, Boolean.class, tokenPosFromEnd);
                                if ((boolean) result) {
                                    return -1;
                                }

                                // Swaps the pair to ask the function again with the operands
                                // reversed. For a function returning lhs < rhs: with 3 and 5 the
                                // first call is true, giving -1. With 5 and 3 the first call is
                                // false and the reversed call is true, giving 1. With 4 and 4 both
                                // calls are false, giving 0.
                                Collections.reverse(comparatorArgs);
                                result = comparator.apply(comparatorArgs, executionContext);
                                Checks.checkType(result, Boolean.class, tokenPosFromEnd);

                                return ((boolean) result ? 1 : 0);

                            } catch (ExecutionException e) {
                                throw new RuntimeException(e);
                            }

                        }

                    });

                } catch (RuntimeException e) {
                    // Only exceptions wrapped in the comparator are unwrapped. Any other runtime
                    // failure from sorting is rethrown unchanged.
                    if (e.getCause() instanceof ExecutionException) {

                        throw (ExecutionException) e.getCause();

                    } else {
                        throw e;
                    }
                }

                return self;

            case MAP:

                FunctionDefinitionExpression function = (FunctionDefinitionExpression) args.get(0);
                // The index is tracked by hand because the for-each gives no position. set() does
                // not change the list's size, so iteration stays valid.
                int i = 0;

                for (Object item : (List) self) {

                    List<Object> functionArgs = new ArrayList<Object>();
                    functionArgs.add(item);

                    ((List) self).set(i, function.apply(functionArgs, executionContext));
                    i++;

                }

                return self;

            case COPY:

                // The new ArrayList holds the same element references, so nested lists are shared
                // with the original.
                return new ArrayList((List) self);

            case FILL:

                Object fillValue = args.get(0);
                // Overwrites every existing slot without changing the size, so an empty list stays
                // empty.
                Collections.fill((List) self, fillValue);

                return self;

        }

        // Reached only by a constant that has no case in the switch.
        throw new IllegalStateException("Unknown function");

    }

}
