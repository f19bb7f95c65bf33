/*
 * Runs a body once for each element of a list value, binding each element to the loop variable in
 * the current context. It yields the last body result, or the empty value for an empty list.
 */
package com.daltavik.interpreter.expression;

import com.daltavik.interpreter.ExecutionContext;
import com.daltavik.interpreter.ExecutionException;
import com.daltavik.interpreter.lexer.Variable;
import com.daltavik.interpreter.type.Empty;

import java.util.ArrayList;
import java.util.List;

public class ForeachExpression extends Expression {

  private Variable variable;
  private Expression listExpression;
  private Expression expressionToLoop;

  public ForeachExpression(
      Variable variable, Expression listExpression, Expression expressionToLoop,
      int tokenPosFromEnd) {
    super(tokenPosFromEnd);
    this.variable = variable;
    this.listExpression = listExpression;
    this.expressionToLoop = expressionToLoop;
  }

  @Override
  public Object evaluate(ExecutionContext executionContext) throws ExecutionException {
    // Iterates over a copy, so a body that adds to or removes from the source list does not
    // disturb this loop.
    List list = new ArrayList(listExpression.evaluateAsList(executionContext));
    Object result = Empty.theEmptyValue();
    for(Object item : list) {
      executionContext.putVariable(variable, item);
      result = expressionToLoop.evaluate(executionContext);
      if (executionContext.shouldReturn()) {
        break;
      }
    }
    return result;
  }
}
