/*
 * Makes a named variable usable both as the target and the source of an access. put stores a value
 * under the Variable in the ExecutionContext and get reads it back, so all variable state lives in
 * the context and not in this node.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.lexer.Variable;

/**
 * Corresponds to an access to a Variable like a=1
 */
public class VariableExpression extends AccessExpression {

    private Variable variable;

    public VariableExpression(Variable variable, int tokenPosFromEnd) {
        super(tokenPosFromEnd);
        this.variable = variable;
    }

    @Override
    public void put(Object object, ExecutionContext executionContext) throws ExecutionException {
        executionContext.putVariable(variable, object);
    }

    @Override
    public Object get(ExecutionContext executionContext) throws ExecutionException {
        return executionContext.getVariable(variable);
    }

}
